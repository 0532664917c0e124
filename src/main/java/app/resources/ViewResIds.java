package app.resources;

/**
 * View ids looked up with findViewById; doResId must match the toolbar view in every layout passed
 * to ToolbarActivity.setContentView.
 */
public final class ViewResIds {
    public static final int abstractResId = 2131296428;
    public static final int caseResId = 2131296710;
    public static final int catchResId = 2131296876;
    public static final int classResId = 2131296628;
    public static final int constResId = 2131296872;
    public static final int continueResId = 2131296886;
    public static final int defaultResId = 2131296652;
    /**
     * Changing this value breaks toolbar lookup in ToolbarActivity.
     */
    public static final int doResId =2131296805;
    public static final int elseResId = 2131296874;
    public static final int finalResId = 2131296861;
    public static final int finallyResId = 2131296384;
    public static final int forResId = 2131296878;
    public static final int gotoResId = 2131296664;
    public static final int ifResId = 2131296883;
    public static final int implementsResId = 2131296884;
    public static final int instanceofResId = 2131296795;
    public static final int interfaceResId = 2131296875;
    public static final int newResId = 2131296879;
    public static final int packageResId = 2131296885;
    public static final int protectedResId = 2131296882;
    public static final int publicResId = 2131296871;
    public static final int returnResId =2131296430;
    public static final int staticResId = 2131296758;
    public static final int strictfpResId = 2131296870;
    public static final int superResId = 2131296473;
    public static final int synchronizedResId = 2131296877;
    public static final int thisResId = 2131296869;
    public static final int throwResId = 2131296881;
    public static final int throwsResId = 2131296747;
    public static final int volatileResId = 2131296417;
    public static final int whileResId = 2131296868;
}
