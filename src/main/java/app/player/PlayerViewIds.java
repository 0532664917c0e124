/*
 * Fixed integer view ids that MusicPlayerFragment looks up in its inflated layout to bind the
 * album art, labels, seek bar, play button and tap container.
 */
package app.player;

public final class PlayerViewIds {

  public static final int containerId = 2131296650;
  public static final int timeId = 2131296798;
  public static final int titleId = 2131296801;
  public static final int albumArtId = 2131296335;
  public static final int playButtonId = 2131296652;
  public static final int seekBarId = 2131296709;
  public static final int artistId = 2131296345;
}
