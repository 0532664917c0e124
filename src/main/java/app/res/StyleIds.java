/*
 * Holds the fixed style resource used as the dialog's default theme.
 */
package app.res;

public final class StyleIds {
    public static final int dialogStyleId = 2131886319;

}
