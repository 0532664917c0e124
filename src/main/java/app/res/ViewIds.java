/*
 * Fixed view identifiers that FileDialogs looks up in its inflated layout to bind the path label,
 * the list, the up icon and four buttons.
 */
package app.res;

public final class ViewIds {
    public static final int cancelButtonId = 2131296389;
    public static final int confirmButtonId = 2131296713;
    public static final int newFolderButtonId = 2131296325;
    public static final int parentButtonId = 2131296361;
    public static final int pathLabelId = 2131296493;
    public static final int upIconId = 2131296517;
    public static final int listViewId = 2131296545;
}
