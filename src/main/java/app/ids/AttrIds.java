/*
 * Thirty-two int constants whose values follow one rule: each attrN equals 2130968576 + N, so
 * attr55 is 2130968631 and attr908 is 2130969484. Declaration order is not numeric order and
 * carries no meaning.
 */
package app.ids;

public final class AttrIds {
    /**
     * Being static final with constant initializers, these fields are compile-time constants that
     * Java copies into classes that reference them, so a changed value reaches those classes only
     * when they are recompiled.
     */
    public static final int attr104 = 2130968680;
    public static final int attr908 = 2130969484;
    public static final int attr203 = 2130968779;
    /**
     * The value 2130969218 is also the entry at position 5 of StyleableIds.styleable15, a position
     * that has no index constant there.
     */
    public static final int attr642 = 2130969218;
    public static final int attr167 = 2130968743;
    public static final int attr577 = 2130969153;
    public static final int attr865 = 2130969441;
    public static final int attr194 = 2130968770;
    public static final int attr304 = 2130968880;
    public static final int attr582 = 2130969158;
    public static final int attr306 = 2130968882;
    public static final int attr55 = 2130968631;
    public static final int attr778 = 2130969354;
    public static final int attr195 = 2130968771;
    public static final int attr782 = 2130969358;
    public static final int attr847 = 2130969423;
    public static final int attr210 = 2130968786;
    public static final int attr583 = 2130969159;
    public static final int attr779 = 2130969355;
    public static final int attr862 = 2130969438;
    public static final int attr781 = 2130969357;
    public static final int attr565 = 2130969141;
    public static final int attr139 = 2130968715;
    public static final int attr207 = 2130968783;
    public static final int attr564 = 2130969140;
    public static final int attr152 = 2130968728;
    public static final int attr707 = 2130969283;
    public static final int attr436 = 2130969012;
    public static final int attr780 = 2130969356;
    public static final int attr204 = 2130968780;
    public static final int attr62 = 2130968638;
    public static final int attr307 = 2130968883;
}
