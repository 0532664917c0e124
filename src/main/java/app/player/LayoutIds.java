/*
 * Fixed layout resource id that the player fragment inflates for its view.
 */
package app.player;

public final class LayoutIds {

  public static final int playerLayout = 2131492950;
}
