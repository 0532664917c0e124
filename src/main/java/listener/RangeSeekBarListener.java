package listener;

import com.galvolix.videotrimmer.view.RangeSeekBarView;

/**
 * Told how the user moves the thumbs of a RangeSeekBarView. A mode is a thumb index: 0 the start,
 * 1 the end. Positions are percents of the bar.
 */
public interface RangeSeekBarListener {
    void onRangeDragStarted(RangeSeekBarView view, int mode, float percent);

    void onRangeThumbMoved(RangeSeekBarView view, int mode, float percent);

    /** Both thumbs moved together, keeping their span. */
    void onRangeScaling(RangeSeekBarView view, int mode, float startPercent, float endPercent);

    /**
     * Carries both ends and no mode, so a listener gets the final range in one call.
     */
    void onRangeDragFinished(RangeSeekBarView view, float startPercent, float endPercent);

    /**
     * Unlike onRangeDragFinished, this names the thumb that was touched.
     */
    void onRangeTouchEnded(RangeSeekBarView view, int mode, float percent);
}
