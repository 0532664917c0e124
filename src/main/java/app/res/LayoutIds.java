/*
 * Fixed integer layout resource identifiers; the dialog inflates two of them.
 */
package app.res;

public final class LayoutIds {
    public static final int dialogLayoutId = 2131492926;
    public static final int editTextLayoutId = 2131492925;
    public static final int listItemLayoutId = 2131492927;

}
