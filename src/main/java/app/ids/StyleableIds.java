/*
 * Thirty int arrays, each followed by index constants naming positions within it. Every array
 * lists its values in ascending order. A value can appear in several arrays at different
 * positions, so an index constant is valid only for its own array: 16843191 sits at position 1 of
 * styleable13 but position 0 of styleable16. Inserting or removing an array value shifts every
 * later position, and every later index constant for that array would need the same shift. Some
 * positions have no index constant and can only be reached by number.
 */
package app.ids;

/**
 * Attribute sets and the indices into them. Each {@code styleableN_indexK}
 * constant is the position of an attribute within the array {@code styleableN}.
 */
public final class StyleableIds {
    /**
     * Eight values at positions 0–7, all with constants. Its first value, 16842964, is also
     * position 0 of styleable13, and 2130968881 at position 3 recurs at position 9 of styleable13
     * and position 6 of styleable26.
     */
    public static final int[] styleable1 = {
            16842964,
            16843919,
            16844096,
            2130968881,
            2130968904,
            2130969110,
            2130969111,
            2130969360
    };
    public static final int styleable1_index0 = 0;
    public static final int styleable1_index1 = 1;
    public static final int styleable1_index2 = 2;
    public static final int styleable1_index3 = 3;
    public static final int styleable1_index4 = 4;
    public static final int styleable1_index5 = 5;
    public static final int styleable1_index6 = 6;
    /**
     * This is the last valid position, since styleable1.length is 8.
     */
    public static final int styleable1_index7 = 7;
    /**
     * Two consecutive values, like the pair 2130969110 and 2130969111 at positions 5 and 6 of
     * styleable1.
     */
    public static final int[] styleable2 = {
            2130969108,
            2130969109
    };
    public static final int styleable2_index0 = 0;
    public static final int styleable2_index1 = 1;
    /**
     * Eighteen values at positions 0–17, while the index constants stop at styleable3_index16, so
     * the last value, 2130969319, has no constant. The final two values match styleable19 exactly.
     */
    public static final int[] styleable3 = {
            16843039,
            16843840,
            2130968654,
            2130968666,
            2130968667,
            2130968668,
            2130968669,
            2130968670,
            2130968672,
            2130968673,
            2130968674,
            2130968967,
            2130969231,
            2130969233,
            2130969234,
            2130969237,
            2130969316,
            2130969319
    };
    public static final int styleable3_index0 = 0;
    public static final int styleable3_index1 = 1;
    public static final int styleable3_index2 = 2;
    public static final int styleable3_index3 = 3;
    public static final int styleable3_index4 = 4;
    public static final int styleable3_index5 = 5;
    public static final int styleable3_index6 = 6;
    public static final int styleable3_index7 = 7;
    public static final int styleable3_index8 = 8;
    public static final int styleable3_index9 = 9;
    public static final int styleable3_index10 = 10;
    public static final int styleable3_index11 = 11;
    public static final int styleable3_index12 = 12;
    public static final int styleable3_index13 = 13;
    public static final int styleable3_index14 = 14;
    public static final int styleable3_index15 = 15;
    /**
     * Position 16 holds 2130969316, the last value that has a constant here.
     */
    public static final int styleable3_index16 = 16;
    /**
     * Forty-two values: seven below 17000000 first, then thirty-five larger ones, keeping the
     * array ascending. Index constants cover 0–37 and 39–41. Position 38, holding 2130969319, has
     * none. Position 0 (16842804) also opens styleable21 and styleable30, and position 4
     * (16843039) recurs in styleable3, styleable26 and styleable29.
     */
    public static final int[] styleable4 = {
            16842804,
            16842901,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130968718,
            2130968719,
            2130968722,
            2130968723,
            2130968725,
            2130968726,
            2130968727,
            2130968729,
            2130968730,
            2130968731,
            2130968732,
            2130968733,
            2130968734,
            2130968735,
            2130968740,
            2130968741,
            2130968742,
            2130968744,
            2130968752,
            2130968753,
            2130968754,
            2130968755,
            2130968756,
            2130968757,
            2130968758,
            2130968893,
            2130968979,
            2130968991,
            2130968995,
            2130969300,
            2130969316,
            2130969319,
            2130969326,
            2130969436,
            2130969440
    };
    public static final int styleable4_index0 = 0;
    public static final int styleable4_index1 = 1;
    public static final int styleable4_index2 = 2;
    public static final int styleable4_index3 = 3;
    public static final int styleable4_index4 = 4;
    public static final int styleable4_index5 = 5;
    public static final int styleable4_index6 = 6;
    public static final int styleable4_index7 = 7;
    public static final int styleable4_index8 = 8;
    public static final int styleable4_index9 = 9;
    public static final int styleable4_index10 = 10;
    public static final int styleable4_index11 = 11;
    public static final int styleable4_index12 = 12;
    public static final int styleable4_index13 = 13;
    public static final int styleable4_index14 = 14;
    public static final int styleable4_index15 = 15;
    public static final int styleable4_index16 = 16;
    public static final int styleable4_index17 = 17;
    public static final int styleable4_index18 = 18;
    public static final int styleable4_index19 = 19;
    public static final int styleable4_index20 = 20;
    public static final int styleable4_index21 = 21;
    public static final int styleable4_index22 = 22;
    public static final int styleable4_index23 = 23;
    public static final int styleable4_index24 = 24;
    public static final int styleable4_index25 = 25;
    public static final int styleable4_index26 = 26;
    public static final int styleable4_index27 = 27;
    public static final int styleable4_index28 = 28;
    public static final int styleable4_index29 = 29;
    public static final int styleable4_index30 = 30;
    public static final int styleable4_index31 = 31;
    public static final int styleable4_index32 = 32;
    public static final int styleable4_index33 = 33;
    public static final int styleable4_index34 = 34;
    public static final int styleable4_index35 = 35;
    public static final int styleable4_index36 = 36;
    /**
     * Position 37 holds 2130969316; the next constant, styleable4_index39, passes over position
     * 38.
     */
    public static final int styleable4_index37 = 37;
    /**
     * Each constant still equals its position after the gap: styleable4_index39 is 39 and selects
     * 2130969326.
     */
    public static final int styleable4_index39 = 39;
    public static final int styleable4_index40 = 40;
    /**
     * This is the last valid position, since styleable4.length is 42.
     */
    public static final int styleable4_index41 = 41;
    /**
     * Seven values at positions 0–6. Positions 4 and 6 (2130969313 and 2130969333) are also the
     * last two values of styleable14, where they sit at 1 and 2.
     */
    public static final int[] styleable5 = {
            2130968717,
            2130968736,
            2130968737,
            2130968738,
            2130969313,
            2130969332,
            2130969333
    };
    public static final int styleable5_index0 = 0;
    public static final int styleable5_index1 = 1;
    public static final int styleable5_index2 = 2;
    public static final int styleable5_index3 = 3;
    public static final int styleable5_index4 = 4;
    public static final int styleable5_index5 = 5;
    public static final int styleable5_index6 = 6;
    /**
     * Two values, both with constants.
     */
    public static final int[] styleable6 = {
            2130968748,
            2130968751
    };
    public static final int styleable6_index0 = 0;
    public static final int styleable6_index1 = 1;
    /**
     * Three values. The middle one, 2130969157, is the sole value of styleable23, so it is
     * selected with styleable7_index1 here but with styleable23_index0 there.
     */
    public static final int[] styleable7 = {
            2130968749,
            2130969157,
            2130969314
    };
    public static final int styleable7_index0 = 0;
    public static final int styleable7_index1 = 1;
    public static final int styleable7_index2 = 2;
    /**
     * Two values; position 0 repeats styleable9's only value, 2130968664.
     */
    public static final int[] styleable8 = {
            2130968664,
            2130968665
    };
    public static final int styleable8_index0 = 0;
    public static final int styleable8_index1 = 1;
    /**
     * A one-element array, so styleable9_index0 is its only valid position.
     */
    public static final int[] styleable9 = {
            2130968664
    };
    public static final int styleable9_index0 = 0;
    /**
     * Two values, both with constants.
     */
    public static final int[] styleable10 = {
            2130969031,
            2130969114
    };
    public static final int styleable10_index0 = 0;
    public static final int styleable10_index1 = 1;
    /**
     * Two values below 17000000, then one larger value; all three positions have constants.
     */
    public static final int[] styleable11 = {
            16843017,
            16843264,
            2130968963
    };
    public static final int styleable11_index0 = 0;
    public static final int styleable11_index1 = 1;
    public static final int styleable11_index2 = 2;
    /**
     * A single value declared inline; only position 0 is valid.
     */
    public static final int[] styleable12 = {16843296};
    public static final int styleable12_index0 = 0;
    /**
     * Twenty-one values. Positions 1–4 repeat the first four values of styleable16. Positions 6–7
     * repeat positions 4–5 of styleable26. Index constants cover 0–16, 19 and 20.
     */
    public static final int[] styleable13 = {
            16842964,
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130968654,
            2130968655,
            2130968818,
            2130968881,
            2130968990,
            2130968992,
            2130968993,
            2130968994,
            2130968996,
            2130968997,
            2130969300,
            2130969316,
            2130969319,
            2130969362,
            2130969363
    };
    public static final int styleable13_index0 = 0;
    public static final int styleable13_index1 = 1;
    public static final int styleable13_index2 = 2;
    public static final int styleable13_index3 = 3;
    public static final int styleable13_index4 = 4;
    public static final int styleable13_index5 = 5;
    public static final int styleable13_index6 = 6;
    public static final int styleable13_index7 = 7;
    public static final int styleable13_index8 = 8;
    public static final int styleable13_index9 = 9;
    public static final int styleable13_index10 = 10;
    public static final int styleable13_index11 = 11;
    public static final int styleable13_index12 = 12;
    public static final int styleable13_index13 = 13;
    public static final int styleable13_index14 = 14;
    public static final int styleable13_index15 = 15;
    /**
     * Position 16 holds 2130969300. The next constant passes over positions 17 and 18, which hold
     * 2130969316 and 2130969319.
     */
    public static final int styleable13_index16 = 16;
    public static final int styleable13_index19 = 19;
    public static final int styleable13_index20 = 20;
    /**
     * Three values, all with constants. Its first value, 2130968716, is one below styleable5's
     * first, 2130968717.
     */
    public static final int[] styleable14 = {
            2130968716,
            2130969313,
            2130969333
    };
    public static final int styleable14_index0 = 0;
    public static final int styleable14_index1 = 1;
    public static final int styleable14_index2 = 2;
    /**
     * Ten values, with index constants for 1–4 and 6–9 only. Position 0 (16843277) and position 5
     * (2130969218, the same number as AttrIds.attr642) have none.
     */
    public static final int[] styleable15 = {
            16843277,
            2130968842,
            2130968843,
            2130968844,
            2130968845,
            2130969218,
            2130969284,
            2130969534,
            2130969535,
            2130969536
    };
    public static final int styleable15_index1 = 1;
    public static final int styleable15_index2 = 2;
    public static final int styleable15_index3 = 3;
    public static final int styleable15_index4 = 4;
    /**
     * This constant follows styleable15_index4 directly and passes over position 5.
     */
    public static final int styleable15_index6 = 6;
    public static final int styleable15_index7 = 7;
    public static final int styleable15_index8 = 8;
    public static final int styleable15_index9 = 9;
    /**
     * Ten values at positions 0–9, all with constants. Its first four values are the same as
     * styleable13's positions 1–4.
     */
    public static final int[] styleable16 = {
            16843191,
            16843192,
            16843193,
            16843194,
            2130969015,
            2130969024,
            2130969025,
            2130969032,
            2130969033,
            2130969037
    };
    public static final int styleable16_index0 = 0;
    public static final int styleable16_index1 = 1;
    public static final int styleable16_index2 = 2;
    public static final int styleable16_index3 = 3;
    public static final int styleable16_index4 = 4;
    public static final int styleable16_index5 = 5;
    public static final int styleable16_index6 = 6;
    public static final int styleable16_index7 = 7;
    public static final int styleable16_index8 = 8;
    public static final int styleable16_index9 = 9;
    /**
     * Same two values in the same order as styleable18. The two initializers create separate array
     * objects, so each index constant belongs to its own array even though the numbers agree.
     */
    public static final int[] styleable17 = {
            2130968704,
            2130969511
    };
    public static final int styleable17_index0 = 0;
    public static final int styleable17_index1 = 1;
    public static final int[] styleable18 = {
            2130968704,
            2130969511
    };
    public static final int styleable18_index0 = 0;
    public static final int styleable18_index1 = 1;
    /**
     * Holds exactly the pair 2130969316, 2130969319. The same pair ends styleable3 and also
     * appears inside styleable4, styleable13 and styleable29.
     */
    public static final int[] styleable19 = {
            2130969316,
            2130969319
    };
    public static final int styleable19_index0 = 0;
    public static final int styleable19_index1 = 1;
    /**
     * Differs from styleable21 only at position 0 (16843958 here, 16842804 there); positions 1 and
     * 2 match.
     */
    public static final int[] styleable20 = {
            16843958,
            16844159,
            2130969113
    };
    public static final int styleable20_index0 = 0;
    public static final int styleable20_index1 = 1;
    public static final int styleable20_index2 = 2;
    public static final int[] styleable21 = {
            16842804,
            16844159,
            2130969113
    };
    public static final int styleable21_index0 = 0;
    public static final int styleable21_index1 = 1;
    public static final int styleable21_index2 = 2;
    /**
     * Three values at positions 0–2, all with constants.
     */
    public static final int[] styleable22 = {
            2130969213,
            2130969367,
            2130969470
    };
    public static final int styleable22_index0 = 0;
    public static final int styleable22_index1 = 1;
    public static final int styleable22_index2 = 2;
    /**
     * One value, also found at position 1 of styleable7.
     */
    public static final int[] styleable23 = {
            2130969157
    };
    public static final int styleable23_index0 = 0;
    /**
     * One value, 2130968671. It falls between styleable3's 2130968670 and 2130968672 but is not
     * itself in styleable3.
     */
    public static final int[] styleable24 = {
            2130968671
    };
    public static final int styleable24_index0 = 0;
    /**
     * Ten values in two consecutive runs, 2130968813–2130968817 at positions 0–4 and
     * 2130968819–2130968823 at positions 5–9. The gap value, 2130968818, sits at position 8 of
     * styleable13 instead.
     */
    public static final int[] styleable25 = {
            2130968813,
            2130968814,
            2130968815,
            2130968816,
            2130968817,
            2130968819,
            2130968820,
            2130968821,
            2130968822,
            2130968823
    };
    public static final int styleable25_index0 = 0;
    public static final int styleable25_index1 = 1;
    public static final int styleable25_index2 = 2;
    public static final int styleable25_index3 = 3;
    public static final int styleable25_index4 = 4;
    public static final int styleable25_index5 = 5;
    public static final int styleable25_index6 = 6;
    public static final int styleable25_index7 = 7;
    public static final int styleable25_index8 = 8;
    public static final int styleable25_index9 = 9;
    /**
     * Eight values, all with constants. Position 0 (16843039) also appears at position 0 of
     * styleable3, 4 of styleable4 and 2 of styleable29.
     */
    public static final int[] styleable26 = {
            16843039,
            2130968612,
            2130968630,
            2130968651,
            2130968654,
            2130968655,
            2130968881,
            2130969163
    };
    public static final int styleable26_index0 = 0;
    public static final int styleable26_index1 = 1;
    public static final int styleable26_index2 = 2;
    public static final int styleable26_index3 = 3;
    public static final int styleable26_index4 = 4;
    public static final int styleable26_index5 = 5;
    public static final int styleable26_index6 = 6;
    public static final int styleable26_index7 = 7;
    /**
     * Sixteen values: twelve below 17000000, then four larger. Index constants cover 0–10, 12 and
     * 14, so positions 11, 13 and 15 have none.
     */
    public static final int[] styleable27 = {
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130968950,
            2130968959,
            2130969411,
            2130969439
    };
    public static final int styleable27_index0 = 0;
    public static final int styleable27_index1 = 1;
    public static final int styleable27_index2 = 2;
    public static final int styleable27_index3 = 3;
    public static final int styleable27_index4 = 4;
    public static final int styleable27_index5 = 5;
    public static final int styleable27_index6 = 6;
    public static final int styleable27_index7 = 7;
    public static final int styleable27_index8 = 8;
    public static final int styleable27_index9 = 9;
    /**
     * After this constant the next ones jump by two. styleable27_index12 selects 2130968950 and
     * styleable27_index14 selects 2130969411.
     */
    public static final int styleable27_index10 = 10;
    public static final int styleable27_index12 = 12;
    public static final int styleable27_index14 = 14;
    /**
     * A single value declared inline; only position 0 is valid.
     */
    public static final int[] styleable28 = {2130969437};
    public static final int styleable28_index0 = 0;
    /**
     * Sixty-five values, the largest array here, built mostly from runs of consecutive numbers.
     * Index constants cover 0–54 and 57–64. Positions 55 and 56, holding 2130969316 and
     * 2130969319, have none.
     */
    public static final int[] styleable29 = {
            16842766,
            16842906,
            16843039,
            16843071,
            16843088,
            2130968681,
            2130968682,
            2130968683,
            2130968684,
            2130968685,
            2130968686,
            2130968687,
            2130968688,
            2130968689,
            2130968690,
            2130968691,
            2130968824,
            2130968825,
            2130968826,
            2130968827,
            2130968828,
            2130968829,
            2130968885,
            2130968886,
            2130968887,
            2130968888,
            2130968889,
            2130968890,
            2130968894,
            2130968895,
            2130968896,
            2130968897,
            2130968898,
            2130968899,
            2130968900,
            2130968905,
            2130968974,
            2130968975,
            2130968976,
            2130968977,
            2130968982,
            2130968983,
            2130968984,
            2130968985,
            2130969241,
            2130969242,
            2130969243,
            2130969244,
            2130969245,
            2130969254,
            2130969255,
            2130969256,
            2130969262,
            2130969263,
            2130969264,
            2130969316,
            2130969319,
            2130969348,
            2130969349,
            2130969350,
            2130969351,
            2130969352,
            2130969371,
            2130969372,
            2130969373
    };
    public static final int styleable29_index0 = 0;
    public static final int styleable29_index1 = 1;
    public static final int styleable29_index2 = 2;
    public static final int styleable29_index3 = 3;
    public static final int styleable29_index4 = 4;
    /**
     * This starts the run of 2130968681 onward. For K from 5 to 15, position K holds 2130968676 +
     * K; for example, index15 selects 2130968691.
     */
    public static final int styleable29_index5 = 5;
    public static final int styleable29_index6 = 6;
    public static final int styleable29_index7 = 7;
    public static final int styleable29_index8 = 8;
    public static final int styleable29_index9 = 9;
    public static final int styleable29_index10 = 10;
    public static final int styleable29_index11 = 11;
    public static final int styleable29_index12 = 12;
    public static final int styleable29_index13 = 13;
    public static final int styleable29_index14 = 14;
    public static final int styleable29_index15 = 15;
    public static final int styleable29_index16 = 16;
    public static final int styleable29_index17 = 17;
    public static final int styleable29_index18 = 18;
    public static final int styleable29_index19 = 19;
    public static final int styleable29_index20 = 20;
    public static final int styleable29_index21 = 21;
    public static final int styleable29_index22 = 22;
    public static final int styleable29_index23 = 23;
    public static final int styleable29_index24 = 24;
    public static final int styleable29_index25 = 25;
    public static final int styleable29_index26 = 26;
    public static final int styleable29_index27 = 27;
    public static final int styleable29_index28 = 28;
    public static final int styleable29_index29 = 29;
    public static final int styleable29_index30 = 30;
    public static final int styleable29_index31 = 31;
    public static final int styleable29_index32 = 32;
    public static final int styleable29_index33 = 33;
    public static final int styleable29_index34 = 34;
    public static final int styleable29_index35 = 35;
    public static final int styleable29_index36 = 36;
    public static final int styleable29_index37 = 37;
    public static final int styleable29_index38 = 38;
    public static final int styleable29_index39 = 39;
    public static final int styleable29_index40 = 40;
    public static final int styleable29_index41 = 41;
    public static final int styleable29_index42 = 42;
    public static final int styleable29_index43 = 43;
    public static final int styleable29_index44 = 44;
    public static final int styleable29_index45 = 45;
    public static final int styleable29_index46 = 46;
    public static final int styleable29_index47 = 47;
    public static final int styleable29_index48 = 48;
    public static final int styleable29_index49 = 49;
    public static final int styleable29_index50 = 50;
    public static final int styleable29_index51 = 51;
    public static final int styleable29_index52 = 52;
    public static final int styleable29_index53 = 53;
    /**
     * Selects 2130969264, the end of the run 2130969262–2130969264 at positions 52–54.
     */
    public static final int styleable29_index54 = 54;
    /**
     * Selects 2130969348. From here to index64 each constant still equals its position.
     */
    public static final int styleable29_index57 = 57;
    public static final int styleable29_index58 = 58;
    public static final int styleable29_index59 = 59;
    public static final int styleable29_index60 = 60;
    public static final int styleable29_index61 = 61;
    public static final int styleable29_index62 = 62;
    public static final int styleable29_index63 = 63;
    /**
     * This is the last valid position, since styleable29.length is 65.
     */
    public static final int styleable29_index64 = 64;
    /**
     * Three values, but only positions 0 and 1 have constants. Position 2 holds 2130968892.
     */
    public static final int[] styleable30 = {
            16842804,
            2130968891,
            2130968892
    };
    public static final int styleable30_index0 = 0;
    public static final int styleable30_index1 = 1;
}
