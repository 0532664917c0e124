/*
 * Names the raw sound resource so code refers to it.
 */
package res;

public final class Raw {
    public static final int sound = R.raw.sound;
}
