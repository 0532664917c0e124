/*
 * Pairs a twelve-entry integer array with named index constants, one for each position from zero
 * to eleven, so each constant picks exactly one entry of attrIds.
 */
package app.theme;

public final class ThemeAttrs {
  public static final int[] attrIds;

  static  {
    // Order matters because the index constants refer to positions here; inserting or reordering
    // entries shifts every lookup.
    attrIds = new int[] { 16842948, 16842987, 16842993, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130969048, 2130969293, 2130969340, 2130969346 };
  }

  public static final int abstractAttr = 1;

  public static final int caseAttr = 7;

  public static final int classAttr = 4;

  public static final int defaultAttr = 5;

  public static final int doAttr = 11;

  public static final int gotoAttr = 6;

  public static final int instanceofAttr = 10;

  public static final int returnAttr = 2;

  public static final int staticAttr = 9;

  public static final int superAttr = 3;

  public static final int throwsAttr = 8;

  public static final int volatileAttr = 0;
}
