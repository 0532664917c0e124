/*
 * Combines two kinds of static final fields: int scalars, all between 0 and 126, and int arrays
 * whose entries fall in two bands, one near 16.8 million and one near 2.13 billion. Unlike in the
 * Keyword classes, scalar values repeat freely, so one number often belongs to several names. The
 * scalars are compile-time constants inlined into readers; the arrays are not, and are built once
 * when the class is initialised. Every array is in strictly ascending order, so its lower-band
 * entries always come before its upper-band ones.
 */
package return_ids;

public final class StyleableIds {
    /**
     * idA through idE climb by one from 10 to 14, then idF and idG skip to 17 and 18, leaving out
     * 15 and 16; idH has no base field at all.
     */
    public static final int idA = 10;
    /**
     * The suffix-0 fields from idA0 to idU0 count up by one along the alphabet from 2 to 22, so
     * idK0, eleven letters in, is 2 + 10 = 12; there is no idV0, and idW0, idX0, idY0 and idZ0
     * hold 1, 5, 7 and 8.
     */
    public static final int idA0 = 2;
    /**
     * idA1 and idA2 are both 1, just as idB1 and idB2 are both 2; because of repeats like these,
     * the scalars cannot all be used as case labels of one switch, which would not compile.
     */
    public static final int idA1 = 1;
    public static final int idA2 = 1;
    public static final int idB = 11;
    public static final int idB0 = 3;
    public static final int idB1 = 2;
    public static final int idB2 = 2;
    public static final int idC = 12;
    public static final int idC0 = 4;
    public static final int idC1 = 3;
    public static final int idD = 13;
    public static final int idD0 = 5;
    public static final int idD1 = 4;
    public static final int idD2 = 0;
    public static final int idE = 14;
    public static final int idE0 = 6;
    public static final int idE2 = 1;
    public static final int idF = 17;
    public static final int idF0 = 7;
    /**
     * Uppercase suffix-1 values restart more than once: idF1 counts from 0 up to idK1 at 5, idL1
     * through idQ1 run 10 to 15, and after idS1 at 0, idT1 through idZ1 run 2 to 8.
     */
    public static final int idF1 = 0;
    public static final int idF2 = 2;
    public static final int idG = 18;
    public static final int idG0 = 8;
    public static final int idG1 = 1;
    public static final int idH0 = 9;
    public static final int idH1 = 2;
    /**
     * idI and idJ drop back to 0 and 1 after idG's 18, while idK leaps to 86 and idL through idV
     * then run 116 to 126.
     */
    public static final int idI = 0;
    public static final int idI0 = 10;
    public static final int idI1 = 3;
    public static final int idJ = 1;
    public static final int idJ0 = 11;
    public static final int idJ1 = 4;
    public static final int idK = 86;
    public static final int idK0 = 12;
    public static final int idK1 = 5;
    public static final int idL = 116;
    public static final int idL0 = 13;
    public static final int idL1 = 10;
    public static final int idM = 117;
    public static final int idM0 = 14;
    public static final int idM1 = 11;
    public static final int idN = 118;
    public static final int idN0 = 15;
    public static final int idN1 = 12;
    public static final int idO = 119;
    public static final int idO0 = 16;
    public static final int idO1 = 13;
    public static final int idP = 120;
    public static final int idP0 = 17;
    public static final int idP1 = 14;
    public static final int idQ = 121;
    public static final int idQ0 = 18;
    public static final int idQ1 = 15;
    public static final int idR = 122;
    public static final int idR0 = 19;
    public static final int idS = 123;
    public static final int idS0 = 20;
    public static final int idS1 = 0;
    public static final int idT = 124;
    public static final int idT0 = 21;
    public static final int idT1 = 2;
    public static final int idU = 125;
    public static final int idU0 = 22;
    public static final int idU1 = 3;
    public static final int idV = 126;
    public static final int idV1 = 4;
    public static final int idW0 = 1;
    public static final int idW1 = 5;
    /**
     * idX and idZ share the value 0, and there is no idY base field.
     */
    public static final int idX = 0;
    public static final int idX0 = 5;
    public static final int idX1 = 6;
    public static final int idY0 = 7;
    public static final int idY1 = 7;
    public static final int idZ = 0;
    public static final int idZ0 = 8;
    public static final int idZ1 = 8;
    /**
     * ida, ida0, abstractId and breakId all equal 1, so a value read back cannot tell which of
     * these fields produced it.
     */
    public static final int ida = 1;
    public static final int ida0 = 1;
    /**
     * ida2 through idu2 form the longest unbroken run here, 9 to 29 one letter at a time, so idk2
     * is 9 + 10 = 19; idw2, idx2 and idz2 fall back to 0, 4 and 0, and neither idv2 nor idy2
     * exists.
     */
    public static final int ida2 = 9;
    /**
     * A keyword-named scalar here has no tie to the same name in the Keyword classes: abstractId
     * is 1 here but 2131230730 in KeywordResIdsD. The names finally, else, catch, for, package and
     * transient appear in this class only as arrays.
     */
    public static final int abstractId = 1;
    public static final int idb = 2;
    public static final int idb0 = 2;
    public static final int idb1 = 0;
    public static final int idb2 = 10;
    public static final int breakId = 1;
    public static final int idc = 3;
    public static final int idc0 = 3;
    public static final int idc1 = 2;
    public static final int idc2 = 11;
    public static final int caseId = 12;
    public static final int classId = 7;
    public static final int constId = 28;
    public static final int continueId = 0;
    public static final int idd2 = 12;
    public static final int defaultId = 9;
    public static final int doId = 17;
    public static final int ide = 0;
    /**
     * Lowercase suffix-0 values run 0 to 8 from ide0 to idm0, restart at 0 with ido0, and restart
     * again with idr0, which climbs to idw0 at 5.
     */
    public static final int ide0 = 0;
    public static final int ide1 = 0;
    public static final int ide2 = 13;
    public static final int extendsId = 3;
    public static final int idf = 1;
    public static final int idf0 = 1;
    public static final int idf1 = 1;
    public static final int idf2 = 14;
    public static final int finalId = 20;
    public static final int idg = 2;
    public static final int idg0 = 2;
    public static final int idg2 = 15;
    public static final int gotoId = 10;
    public static final int idh = 3;
    public static final int idh0 = 3;
    /**
     * Lowercase suffix-1 fields climb by one from idh1 at 0 to idx1 at 16, with no idy1; before
     * that run, idb1, idc1, ide1 and idf1 hold 0, 2, 0 and 1.
     */
    public static final int idh1 = 0;
    public static final int idh2 = 16;
    public static final int idi0 = 4;
    public static final int idi1 = 1;
    public static final int idi2 = 17;
    public static final int ifId = 4;
    public static final int implementsId = 5;
    public static final int importId = 5;
    public static final int instanceofId = 15;
    public static final int interfaceId = 0;
    /**
     * finallyIds holds 29 upper-band entries, ascending from 2130968645 to 2130969481; as with
     * every array here, final fixes only the reference, not the elements.
     */
    public static final int[] finallyIds = new int[] {2130968645, 2130968652, 2130968653, 2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 2130968839, 2130968856, 2130968857, 2130968881, 2130968973, 2130968980, 2130968986, 2130968987, 2130968990, 2130969002, 2130969022, 2130969131, 2130969214, 2130969260, 2130969267, 2130969268, 2130969366, 2130969370, 2130969469, 2130969481};
    /**
     * The plain lowercase fields restart several times: idj is 0 and climbs to idp at 6, and idr
     * restarts at 1 and steps by one through idz at 9.
     */
    public static final int idj = 0;
    public static final int idj0 = 5;
    public static final int idj1 = 2;
    public static final int idj2 = 18;
    public static final int idk = 1;
    public static final int idk0 = 6;
    public static final int idk1 = 3;
    public static final int idk2 = 19;
    public static final int idl = 2;
    public static final int idl0 = 7;
    public static final int idl1 = 4;
    public static final int idl2 = 20;
    public static final int idm = 3;
    public static final int idm0 = 8;
    public static final int idm1 = 5;
    public static final int idm2 = 21;
    public static final int idn = 4;
    public static final int idn1 = 6;
    public static final int idn2 = 22;
    public static final int nativeId = 7;
    public static final int newId = 0;
    public static final int ido = 5;
    public static final int ido0 = 0;
    public static final int ido1 = 7;
    public static final int ido2 = 23;
    public static final int idp = 6;
    public static final int idp0 = 1;
    public static final int idp1 = 8;
    public static final int idp2 = 24;
    public static final int privateId = 4;
    public static final int protectedId = 3;
    public static final int publicId = 27;
    public static final int idq1 = 9;
    public static final int idq2 = 25;
    public static final int idr = 1;
    public static final int idr0 = 0;
    public static final int idr1 = 10;
    public static final int idr2 = 26;
    public static final int returnId = 2;
    public static final int ids = 2;
    public static final int ids0 = 1;
    public static final int ids1 = 11;
    public static final int ids2 = 27;
    public static final int staticId = 14;
    public static final int strictfpId = 26;
    public static final int superId = 3;
    public static final int switchId = 2;
    public static final int synchronizedId = 0;
    public static final int idt = 3;
    public static final int idt0 = 2;
    public static final int idt1 = 12;
    public static final int idt2 = 28;
    public static final int thisId = 25;
    public static final int throwId = 2;
    public static final int throwsId = 13;
    public static final int tryId = 6;
    public static final int idu = 4;
    public static final int idu0 = 3;
    public static final int idu1 = 13;
    public static final int idu2 = 29;
    public static final int idv = 5;
    public static final int idv0 = 4;
    public static final int idv1 = 14;
    public static final int volatileId = 0;
    public static final int idw = 6;
    public static final int idw0 = 5;
    public static final int idw1 = 15;
    public static final int idw2 = 0;
    public static final int whileId = 22;
    public static final int idx = 7;
    public static final int idx1 = 16;
    public static final int idx2 = 4;
    public static final int idy = 8;
    public static final int idy0 = 0;
    public static final int idz = 9;
    public static final int idz0 = 1;
    public static final int idz1 = 0;
    public static final int idz2 = 0;
    /**
     * elseIds and catchIds hold one lower-band entry each, 16842931 and 16843071, so index 0 is
     * their only valid position.
     */
    public static final int[] elseIds = new int[] {16842931};
    public static final int[] catchIds = new int[] {16843071};
    /**
     * forIds shares five of its six entries with finallyIds (2130968645, 2130968652, 2130968973,
     * 2130969370, 2130969481); each array is its own list, and one value may appear in several.
     */
    public static final int[] forIds = new int[] {2130968645, 2130968652, 2130968759, 2130968973, 2130969370, 2130969481};
    /**
     * packageIds begins with its single lower-band entry, 16842994, followed by seven upper-band
     * entries, as ascending order requires.
     */
    public static final int[] packageIds = new int[] {16842994, 2130968700, 2130968701, 2130969120, 2130969121, 2130969210, 2130969329, 2130969331};
    public static final int[] transientIds = new int[] {16843033, 2130969345, 2130969467, 2130969468};
    public static final int[] idsD = new int[] {16843074, 2130969463, 2130969464, 2130969465};
    /**
     * idsI contains seven entries, all from the lower band, including the adjacent runs 16843117
     * to 16843120 and 16843666 to 16843667.
     */
    public static final int[] idsI = new int[] {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * idsQ's 21 entries include all four upper-band values of idsE1 (2130968950, 2130968959,
     * 2130969411, 2130969439), and it opens with 16842804, which is also the first entry of idsI.
     */
    public static final int[] idsQ = new int[] {16842804, 2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130968865, 2130968866, 2130968867, 2130968868, 2130968870, 2130968871, 2130968872, 2130968873, 2130968928, 2130968950, 2130968959, 2130969044, 2130969113, 2130969411, 2130969439};
    /**
     * idsH is by far the largest array here, with two lower-band entries followed by more than a
     * hundred upper-band ones, still strictly ascending throughout.
     */
    public static final int[] idsH = new int[] {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968616, 2130968620, 2130968621, 2130968622, 2130968623, 2130968638, 2130968676, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968702, 2130968703, 2130968715, 2130968724, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968780, 2130968781, 2130968787, 2130968811, 2130968853, 2130968854, 2130968855, 2130968858, 2130968860, 2130968875, 2130968876, 2130968878, 2130968879, 2130968880, 2130968986, 2130968999, 2130969116, 2130969117, 2130969118, 2130969119, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969238, 2130969239, 2130969240, 2130969259, 2130969261, 2130969283, 2130969285, 2130969286, 2130969287, 2130969309, 2130969310, 2130969311, 2130969312, 2130969342, 2130969343, 2130969377, 2130969422, 2130969424, 2130969425, 2130969426, 2130969428, 2130969429, 2130969430, 2130969431, 2130969434, 2130969435, 2130969483, 2130969484, 2130969485, 2130969486, 2130969515, 2130969524, 2130969525, 2130969526, 2130969527, 2130969528, 2130969529, 2130969530, 2130969531, 2130969532, 2130969533};
    /**
     * idsW is the only one-element array whose entry comes from the upper band.
     */
    public static final int[] idsW = new int[] {2130968624};
    public static final int[] idsY = new int[] {16843015, 2130968698, 2130968704, 2130968705};
    public static final int[] idsD0 = new int[] {16842927, 16842948, 16843046, 16843047, 16843048, 2130968857, 2130968859, 2130969171, 2130969324};
    /**
     * idsN0 holds just the two adjacent lower-band values 16843436 and 16843437, while idsD1 holds
     * only two upper-band values, so an array need not draw from both bands.
     */
    public static final int[] idsN0 = new int[] {16843436, 16843437};
    public static final int[] idsQ0 = new int[] {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * idsX0 mixes thirteen lower-band entries with ten upper-band ones and contains five of
     * idsQ0's six entries, lacking only 16843232.
     */
    public static final int[] idsX0 = new int[] {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968626, 2130968795, 2130968996, 2130968997, 2130969220, 2130969322, 2130969488};
    public static final int[] idsV0 = new int[] {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969265, 2130969364};
    public static final int[] idsA1 = new int[] {16843126, 16843465, 2130969228};
    public static final int[] idsD1 = new int[] {2130969230, 2130969236};
    public static final int[] idsG1 = new int[] {16842970, 16843039, 16843296, 16843364, 2130968752, 2130968788, 2130968848, 2130968969, 2130968998, 2130969045, 2130969281, 2130969282, 2130969307, 2130969308, 2130969365, 2130969374, 2130969517};
    /**
     * 16843126 appears in both idsA1 and idsY1, and 2130969260 appears in idsY1, idsR1 and
     * finallyIds.
     */
    public static final int[] idsY1 = new int[] {16842930, 16843126, 16843131, 16843362, 2130969260};
    /**
     * idsE1 has twelve lower-band entries and four upper-band ones; its 16844165 is the largest
     * lower-band value in any array here.
     */
    public static final int[] idsE1 = new int[] {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968950, 2130968959, 2130969411, 2130969439};
    /**
     * idsR1 has 30 entries and shares 2130968796 through 2130968801, as well as 2130969131,
     * 2130969260, 2130969366 and 2130969469, with finallyIds.
     */
    public static final int[] idsR1 = new int[] {16842927, 16843072, 2130968699, 2130968760, 2130968761, 2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 2130969131, 2130969132, 2130969164, 2130969172, 2130969211, 2130969212, 2130969260, 2130969366, 2130969368, 2130969369, 2130969469, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480};
    /**
     * idsV2 opens with 16842752, the smallest lower-band value in any array here.
     */
    public static final int[] idsV2 = new int[] {16842752, 16842970, 2130969232, 2130969235, 2130969441};
    public static final int[] idsY2 = new int[] {16842964, 2130968654, 2130968655};
    /**
     * idsC2 holds only lower-band values; 16842960 also appears in idsQ0 and idsX0, and 16842994
     * appears in packageIds.
     */
    public static final int[] idsC2 = new int[] {16842960, 16842994, 16842995};
}
