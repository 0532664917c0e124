/*
 * Holds forty-one int identifiers as public static final fields in no sorted order, with no
 * methods or state.
 */
package app.ids;

// Resource identifiers, named after their values.
public final class ResIdsLayout {
    /**
     * Name and value agree: 0x7f090000 is 2131296256, and adding 0x219 (537) gives 2131296793.
     */
    public static final int res7f090219 = 2131296793;
    public static final int res7f09009f = 2131296415;
    /**
     * Neighbouring names differ by one in value too: 2131296794 here against 2131296793 two lines
     * up.
     */
    public static final int res7f09021a = 2131296794;
    public static final int res7f0901cd = 2131296717;
    public static final int res7f09012c = 2131296556;
    public static final int res7f090150 = 2131296592;
    public static final int res7f090128 = 2131296552;
    public static final int res7f090145 = 2131296581;
    public static final int res7f0901ad = 2131296685;
    public static final int res7f090129 = 2131296553;
    public static final int res7f090132 = 2131296562;
    public static final int res7f09014e = 2131296590;
    public static final int res7f0901d9 = 2131296729;
    public static final int res7f09013a = 2131296570;
    /**
     * Because each initializer is a constant expression, these fields can serve as case labels in
     * a switch elsewhere.
     */
    public static final int res7f090087 = 2131296391;
    public static final int res7f090152 = 2131296594;
    public static final int res7f09012a = 2131296554;
    public static final int res7f09015c = 2131296604;
    public static final int res7f09015e = 2131296606;
    public static final int res7f090215 = 2131296789;
    public static final int res7f090130 = 2131296560;
    public static final int res7f09014f = 2131296591;
    public static final int res7f090217 = 2131296791;
    public static final int res7f090155 = 2131296597;
    public static final int res7f090162 = 2131296610;
    public static final int res7f090213 = 2131296787;
    public static final int res7f090158 = 2131296600;
    public static final int res7f090144 = 2131296580;
    public static final int res7f0900b6 = 2131296438;
    public static final int res7f09012f = 2131296559;
    public static final int res7f090143 = 2131296579;
    public static final int res7f0900b7 = 2131296439;
    public static final int res7f0901d8 = 2131296728;
    public static final int res7f090151 = 2131296593;
    public static final int res7f090142 = 2131296578;
    public static final int res7f090157 = 2131296599;
    public static final int res7f09012d = 2131296557;
    public static final int res7f090218 = 2131296792;
    public static final int res7f090216 = 2131296790;
    public static final int res7f090099 = 2131296409;
    /**
     * Declaration order carries no meaning, so a new entry can go anywhere; a second field with an
     * existing name will not compile.
     */
    public static final int res7f090140 = 2131296576;
}
