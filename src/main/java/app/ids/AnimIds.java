/*
 * Four int constants, each equal to 2130837504 plus the number in its name.
 */
package app.ids;

public final class AnimIds {
    public static final int anim24 = 2130837528;
    public static final int anim1 = 2130837505;
    public static final int anim25 = 2130837529;
    public static final int anim2 = 2130837506;
}
