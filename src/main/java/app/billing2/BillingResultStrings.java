package app.billing2;

/**
 * String ids that PurchaseExecutor shows for billing response codes. Each decimal value must equal
 * the hex in its note. For example, 0x7f110048 is 2131820616.
 */
public final class BillingResultStrings {
    // aapt resource value: 0x7f110048
    public static final int billingUnavailable = 2131820616;

    // aapt resource value: 0x7f11004e
    public static final int itemUnavailable = 2131820622;

    // aapt resource value: 0x7f11004b
    public static final int featureNotSupported = 2131820619;

    // aapt resource value: 0x7f11004c
    public static final int itemAlreadyOwned = 2131820620;

    // aapt resource value: 0x7f110119
    public static final int loadingMessage = 2131820825;

    // aapt resource value: 0x7f110046
    public static final int notPurchasedMessage = 2131820614;

    // aapt resource value: 0x7f11004d
    public static final int itemNotOwned = 2131820621;

    // aapt resource value: 0x7f110051
    public static final int userCanceled = 2131820625;

    // aapt resource value: 0x7f110049
    public static final int developerError = 2131820617;

    // aapt resource value: 0x7f110050
    public static final int serviceUnavailable = 2131820624;

    // aapt resource value: 0x7f11004a
    public static final int unknownError = 2131820618;

    // aapt resource value: 0x7f11004f
    public static final int serviceDisconnected = 2131820623;

    // aapt resource value: 0x7f110047
    public static final int purchasedMessage = 2131820615;
}
