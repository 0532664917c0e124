/*
 * Holds int constants under keyword names, plus one named toolbarTitle, in a final class with no
 * methods. As static final ints set from literals, they are copied into reading classes at compile
 * time, so a changed value needs those classes recompiled.
 */
package app.resourceids;

/**
 * The field names repeat those in JavaKeywordIds and the smaller classes, but each name carries
 * its own value here, so a reference must name this class.
 */
public final class KeywordIdsPrimary {
    public static final int abstractId = 2131820665;
    public static final int caseId = 2131820675;
    public static final int toolbarTitle = 2131820695;
    public static final int classId = 2131820668;
    public static final int constId = 2131820689;
    public static final int defaultId = 2131820672;
    public static final int doId = 2131820680;
    public static final int elseId = 2131820690;
    public static final int finalId = 2131820681;
    public static final int finallyId = 2131820663;
    public static final int forId = 2131820698;
    public static final int gotoId = 2131820673;
    public static final int instanceofId = 2131820678;
    public static final int interfaceId = 2131820691;
    public static final int newId = 2131820699;
    public static final int publicId = 2131820686;
    public static final int returnId = 2131820666;
    public static final int staticId = 2131820677;
    public static final int strictfpId = 2131820685;
    public static final int superId = 2131820667;
    public static final int synchronizedId = 2131820696;
    public static final int thisId = 2131820684;
    public static final int throwId = 2131820701;
    public static final int throwsId = 2131820676;
    public static final int volatileId = 2131820664;
    public static final int whileId = 2131820682;
}
