/*
 * Names the player controls' height dimension for code.
 */
package res;

public final class DimenIds {
    public static final int controlsHeight = R.dimen.player_controls_height;
}
