/*
 * Fixed integer drawable resource ids that the player fragment shows as images.
 */
package app.player;

public final class DrawableIds {

  public static final int pauseIcon = 2131230887;
  public static final int playIcon = 2131230885;
  public static final int defaultAlbumArt = 2131230886;
}
