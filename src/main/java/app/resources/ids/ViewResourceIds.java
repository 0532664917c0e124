/*
 * View ids in two groups: literal values as written, then aliases into R.id for menu actions, list
 * and grid item views, loading, empty and refresh views, tabs and the pager. Several R ids appear
 * under two constant names.
 */
package app.resources.ids;

import com.galvolix.videorotator.R;

public final class ViewResourceIds
{
    /**
     * These literal ids stay correct only while the packaged resource table assigns the same
     * numbers.
     */
    public static final int abstractId = 0x7f0900d0;
    public static final int caseId = 0x7f09014a;
    public static final int catchId = 0x7f0901f8;
    public static final int classId = 0x7f090124;
    public static final int constId = 0x7f0901a0;
    public static final int defaultId = 0x7f090148;
    public static final int doId = 0x7f09017a;
    public static final int elseId = 0x7f0901a1;
    public static final int finalId = 0x7f090187;
    public static final int finallyId = 0x7f09006a;
    public static final int forId = 0x7f090234;
    public static final int gotoId = 0x7f090149;
    public static final int ifId = 0x7f09025b;
    public static final int implementsId = 0x7f09025c;
    public static final int instanceofId = 0x7f09016d;
    public static final int interfaceId = 0x7f0901cb;
    public static final int newId = 0x7f090235;
    public static final int protectedId = 0x7f090252;
    public static final int publicId = 0x7f09019e;
    public static final int returnId = 0x7f0900e0;
    public static final int staticId = 0x7f09014c;
    public static final int strictfpId = 0x7f09019d;
    public static final int superId = 0x7f090106;
    public static final int synchronizedId = 0x7f090225;
    public static final int thisId = 0x7f09019c;
    public static final int throwId = 0x7f090236;
    public static final int throwsId = 0x7f09014b;
    public static final int volatileId = 0x7f09007d;
    public static final int whileId = 0x7f09018a;

    /**
     * The aliases below take their values from R.id at build time, so renaming a view id in a
     * layout also means changing the alias here.
     */
    public static final int action_done = R.id.action_done;
    public static final int action_show_selection = R.id.action_show_selection;
    public static final int adContainer = R.id.adContainer;
    public static final int albumText = R.id.albumText;
    public static final int artImage = R.id.artImage;
    public static final int artistText = R.id.artistText;
    public static final int captureButton = R.id.captureButton;
    public static final int captureIcon = R.id.captureIcon;
    public static final int captureLabel = R.id.captureLabel;
    public static final int countText = R.id.countText;
    public static final int durationText = R.id.durationText;
    /**
     * emptyView and empty_view alias the same id, as do fastScroller with
     * lib_media_recycler_fast_scroller, layout_refresh with swipeRefresh, loadingLayout with
     * loading_view, recyclerView with recycler_view, and searchBox with search_field. Changing one
     * underlying view id therefore affects both names.
     */
    public static final int emptyView = R.id.empty_view;
    public static final int empty_view = R.id.empty_view;
    public static final int fastScroller = R.id.fast_scroller;
    public static final int lib_media_recycler_fast_scroller = R.id.fast_scroller;
    public static final int layout_refresh = R.id.layout_refresh;
    public static final int swipeRefresh = R.id.layout_refresh;
    public static final int loadingLayout = R.id.loading_view;
    public static final int loading_view = R.id.loading_view;
    public static final int menuButton = R.id.menuButton;
    public static final int menuDone = R.id.menuDone;
    public static final int menuHelp = R.id.menuHelp;
    public static final int menuSelection = R.id.menuSelection;
    public static final int menuViewMode = R.id.menuViewMode;
    public static final int nameText = R.id.nameText;
    public static final int pick_container = R.id.pick_container;
    public static final int pick_message = R.id.pick_message;
    public static final int recyclerView = R.id.recycler_view;
    public static final int recycler_view = R.id.recycler_view;
    public static final int searchBox = R.id.search_field;
    public static final int search_field = R.id.search_field;
    public static final int selectedOverlay = R.id.selectedOverlay;
    public static final int selectionIcon = R.id.selectionIcon;
    public static final int tabStrip = R.id.tabStrip;
    public static final int titleText = R.id.titleText;
    public static final int viewPager = R.id.viewPager;
}
