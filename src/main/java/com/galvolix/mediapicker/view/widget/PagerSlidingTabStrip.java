/*
 * Builds one equal-width text tab per adapter page inside a horizontal LinearLayout held by the
 * scroll view, and draws an indicator bar under the tab of the pager's current item. setViewPager
 * is the entry point: it rebuilds the tabs and hooks page selection, so updateTabs restyles them
 * and asks for a redraw. A tab click first goes to the optional OnTabClickListener, then calls
 * setCurrentItem, and the resulting page change feeds back into updateTabs.
 */
package com.galvolix.mediapicker.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one for each page of a ViewPager and titled by its adapter, with a line under
 * the current one. A tapped tab is reported before the pager moves to its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Indicator thickness in dp; the constructor turns it into pixels, e.g. 3 dp at density 2.75
     * gives Math.round(8.25) = 8 px.
     */
    private static final int INDICATOR_DP = 3;

    private final LinearLayout tabs;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private ViewPager pager;
    private OnTabClickListener tabClickListener;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the tab row stretch to the full width, so the weighted tabs can share it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Needed because ViewGroups skip onDraw by default, and the indicator is painted there.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = Math.round(INDICATOR_DP * context.getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(Color.WHITE);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * The pager must already have an adapter, since its count is read right away; titles are read
     * once, so later adapter changes need another call.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click lambda keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setAllCaps(true);
            tab.setOnClickListener(v -> {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(position);
                }
                // The listener runs before the page change, so it still sees the old current item.
                pager.setCurrentItem(position);
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            boolean current = i == pager.getCurrentItem();
            // Alpha 0xB3 is 179 of 255, about 70% opaque white, for every tab but the current one.
            tab.setTextColor(current ? Color.WHITE : Color.argb(0xB3, 0xFF, 0xFF, 0xFF));
            tab.setSelected(current);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before setViewPager, or with an empty adapter, there is no tab to underline.
        if (pager == null || tabs.getChildCount() == 0) {
            return;
        }
        View tab = tabs.getChildAt(pager.getCurrentItem());
        // The bar spans the current tab's left and right edges and fills the bottom
        // indicatorHeight pixels of the strip.
        canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
