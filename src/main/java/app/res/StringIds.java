/*
 * Fixed string resource identifiers for the new-folder dialog title, its confirm button and its
 * error toasts.
 */
package app.res;

public final class StringIds {
    public static final int createFailedStringId = 2131820644;
    public static final int invalidNameStringId = 2131820645;
    public static final int titleStringId = 2131820643;
    public static final int positiveButtonStringId = 2131820642;

}
