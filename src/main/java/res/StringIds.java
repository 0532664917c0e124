/*
 * Gathers string resource ids under short field names, so code reaches messages, titles and the
 * back-press prompt through one class.
 */
package res;

public final class StringIds {
    public static final int messageOpenWith = R.string.player_open_with_message;
    public static final int chooserTitle = R.string.chooser_title;
    public static final int messageNoFile = R.string.player_no_file;
    public static final int defaultTitle = R.string.player_default_title;
    public static final int pressBackAgain = R.string.player_press_back_again;
    public static final int toolbarTitle = R.string.player_toolbar_title;
}
