/*
 * Holds forty-six int identifiers as public static final fields, listed in no sorted order and
 * with no methods or state. The hex digits in a name read back as the decimal value beside it.
 */
package app.ids;

// Resource identifiers, named after their values.
public final class ResIdsStyle {
    /**
     * 0x7f070000 is 2131165184; adding 0x16d (365) gives 2131165549, which is how this name and
     * value line up.
     */
    public static final int res7f07016d = 2131165549;
    /**
     * Pairs with res7f070097 further down, one higher at 2131165335.
     */
    public static final int res7f070096 = 2131165334;
    public static final int res7f07018f = 2131165583;
    public static final int res7f070131 = 2131165489;
    public static final int res7f07019b = 2131165595;
    public static final int res7f0700ce = 2131165390;
    public static final int res7f0700e5 = 2131165413;
    public static final int res7f0700aa = 2131165354;
    public static final int res7f0700e2 = 2131165410;
    public static final int res7f070125 = 2131165477;
    /**
     * This entry and the a4, a5 and a6 entries below hold the consecutive values 2131165603 to
     * 2131165606.
     */
    public static final int res7f0701a3 = 2131165603;
    public static final int res7f0700ab = 2131165355;
    public static final int res7f0700dc = 2131165404;
    public static final int res7f0701a4 = 2131165604;
    public static final int res7f0700e3 = 2131165411;
    public static final int res7f070133 = 2131165491;
    public static final int res7f0701a5 = 2131165605;
    public static final int res7f0700dd = 2131165405;
    public static final int res7f070083 = 2131165315;
    public static final int res7f0700ec = 2131165420;
    public static final int res7f0701a6 = 2131165606;
    public static final int res7f0700b1 = 2131165361;
    public static final int res7f07011f = 2131165471;
    public static final int res7f070123 = 2131165475;
    public static final int res7f070135 = 2131165493;
    public static final int res7f0700d5 = 2131165397;
    public static final int res7f0700e4 = 2131165412;
    public static final int res7f07014c = 2131165516;
    public static final int res7f0700fc = 2131165436;
    /**
     * Shares the trailing digits 0124 with a field in ResIdsAlt, but the values differ (2131165476
     * against 2131099940) because 07 and 06 differ in the names.
     */
    public static final int res7f070124 = 2131165476;
    public static final int res7f070134 = 2131165492;
    public static final int res7f07011d = 2131165469;
    public static final int res7f0700e1 = 2131165409;
    public static final int res7f070097 = 2131165335;
    public static final int res7f0700d0 = 2131165392;
    public static final int res7f0700e0 = 2131165408;
    public static final int res7f07009c = 2131165340;
    public static final int res7f070132 = 2131165490;
    public static final int res7f0700eb = 2131165419;
    public static final int res7f0700df = 2131165407;
    public static final int res7f07011c = 2131165468;
    public static final int res7f0700cf = 2131165391;
    public static final int res7f07014e = 2131165518;
    public static final int res7f07014b = 2131165515;
    public static final int res7f070092 = 2131165330;
    /**
     * Read as ResIdsStyle.res7f0700de; because it is a constant variable, the compiler copies
     * 2131165406 into the calling code.
     */
    public static final int res7f0700de = 2131165406;
}
