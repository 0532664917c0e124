/*
 * Fixed string resource ids for the player's no-app message and chooser title.
 */
package app.player;

public final class StringIds {

  public static final int noAppMessage = 2131820727;
  public static final int chooserTitle = 2131820729;
}
