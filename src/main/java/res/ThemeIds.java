/*
 * Names the alert dialog style resource for code.
 */
package res;

public final class ThemeIds {
    public static final int alertTheme = R.style.PlayerAlertTheme;
}
