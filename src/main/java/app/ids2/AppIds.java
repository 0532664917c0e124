/*
 * Holds one fixed integer resource identifier constant.
 */
package app.ids2;

public final class AppIds {
    public static final int resourceId = 2131296865;
}
