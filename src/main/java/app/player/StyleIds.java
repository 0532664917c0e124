/*
 * Fixed style resource id for the theme of the player dialog and its alert.
 */
package app.player;

public final class StyleIds {

  public static final int dialogTheme = 2131886350;
}
