/*
 * Checks the range the trimmer screen returns when set by its step buttons, by dragging, or by the
 * older trimmer it opens from the menu. It also covers cancelling with back and rejecting an empty
 * path. setUp makes a 10 s clip without sound when none exists yet, and a plain Activity to act as
 * the caller for createIntent. open builds the intent as a caller would, starts the screen and has
 * Host act out the player getting ready. assertResult then reads the result the screen set before
 * finishing.
 */
package com.galvolix.videotrimmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;

import androidx.appcompat.widget.Toolbar;

import app.resources.ViewResIds;
import com.galvolix.videotrimmer.view.RangeSeekBarView;
import host.Host;
import host.TestClips;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VidTrimmerTest {
    private Application app;
    private Activity caller;
    private File clip;

    @Before
    public void setUp() throws Exception {
        app = Host.setUp();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        clip = new File(app.getExternalFilesDir(null), "clip.mp4");
        // The clip is made only when the file is absent, so an existing one is reused.
        if (!clip.exists()) {
            TestClips.video(clip.getParentFile(), clip.getName(), 10, false);
        }
    }

    /** Opens the trimmer as ConvertActivity does, for a 10 s clip, and lets the video load. */
    private VidTrimmer open(int min, int max, int start, int end) throws Exception {
        // min, max, start and end are in ms and relate to the 10000 ms length passed before them.
        Intent intent = VidTrimmer.createIntent(caller, clip.getPath(), 10000, min, max, start, end, "Cut", "Trim it");
        VidTrimmer trimmer = Robolectric.buildActivity(VidTrimmer.class, intent).setup().get();
        // VideoView has no decoder here, so Host prepares it from position 0 with the probed
        // duration. Idling afterwards runs what the prepared listener posted.
        Host.preparePlayback(trimmer.videoView);
        shadowOf(Looper.getMainLooper()).idle();
        return trimmer;
    }

    private static void click(Activity activity, int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
    }

    /** Asserts RESULT_OK with the clip, the start and the length, to the ms the percents allow. */
    private void assertResult(Activity activity, int start, int length) {
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        assertEquals(Uri.parse(clip.getPath()), data.getParcelableExtra("EXTRA_TRIM_URI"));
        // The 2 ms tolerance allows for rounding when ms are turned into the range bar's percents
        // and back. The -1 default makes a missing extra fail.
        assertEquals(start, data.getIntExtra("EXTRA_TRIM_START_POSITION", -1), 2);
        assertEquals(length, data.getIntExtra("EXTRA_TRIM_TIME", -1), 2);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmReturnsTheRangeThatTheStepButtonsSet() throws Exception {
        // The expected numbers fit 300 ms per tap: start 1000 + 2×300 = 1600, end 5000 − 300 =
        // 4700, length 4700 − 1600 = 3100.
        VidTrimmer trimmer = open(3000, 6000, 1000, 5000);
        click(trimmer, ViewResIds.B_start_plus, 2);
        click(trimmer, ViewResIds.B_end_minus, 1);
        click(trimmer, ViewResIds.btn_trim, 1);
        assertResult(trimmer, 1600, 3100);
    }

    @Test
    public void rangeShorterThanTheMinimumIsStretchedOnConfirm() throws Exception {
        VidTrimmer trimmer = open(3000, 6000, 1000, 5000);
        // Five taps bring the end to 5000 − 5×300 = 3500, a 2500 ms span below the 3000 ms
        // minimum. Confirming keeps the start at 1000 and stretches the length to 3000.
        click(trimmer, ViewResIds.B_end_minus, 5);
        click(trimmer, ViewResIds.btn_trim, 1);
        assertResult(trimmer, 1000, 3000);
    }

    @Test
    public void draggingCapsTheSpanAtTheMaximum() throws Exception {
        VidTrimmer trimmer = open(3000, 6000, 1000, 5000);
        RangeSeekBarView range = trimmer.findViewById(ViewResIds.skb_range);
        int offset = range.getThumbs().get(1).getOffset();
        // The touch must land on the end thumb. Its x is the offset, plus the thumb's percent of
        // the width left after one offset at each side, plus half an offset.
        float endX = offset + (range.getWidth() - 2 * offset) * range.getThumbs().get(1).getPercent() / 100 + offset / 2f;
        long now = SystemClock.uptimeMillis();
        range.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, endX, 5, 0));
        // Moving to the right edge would put the end at 10000 ms, a 9000 ms span, which must be
        // held to the 6000 ms maximum while the start stays at 1000.
        range.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, range.getWidth(), 5, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, range.getWidth(), 5, 0));

        click(trimmer, ViewResIds.btn_trim, 1);
        assertResult(trimmer, 1000, 6000);
    }

    @Test
    public void backCancelsAndAnEmptyPathIsRefused() throws Exception {
        ActivityController<VidTrimmer> controller = Robolectric.buildActivity(VidTrimmer.class,
                VidTrimmer.createIntent(caller, clip.getPath(), 10000, 0, 0, 0, 0, null, null)).setup();
        controller.get().onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
        assertTrue(controller.get().isFinishing());

        try {
            // createIntent checks the path itself, so an empty one throws IllegalArgumentException
            // before any screen starts.
            VidTrimmer.createIntent(caller, "", 10000, 0, 0, 0, 0, null, null);
            fail("an empty path was accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void menuOpensTheClassicTrimmerWhoseConfirmIsReturned() throws Exception {
        // With min and max both 0, the menu must still offer action_old; choosing it starts
        // VidTrimmerOld for result code 1001.
        VidTrimmer trimmer = open(0, 0, 2000, 8000);
        Menu menu = ((Toolbar) trimmer.findViewById(ViewResIds.toolbarId)).getMenu();
        assertTrue(menu.findItem(ViewResIds.action_old).isVisible());
        menu.performIdentifierAction(ViewResIds.action_old, 0);

        ShadowActivity.IntentForResult request = shadowOf(trimmer).getNextStartedActivityForResult();
        assertEquals(1001, request.requestCode);
        VidTrimmerOld old = Robolectric.buildActivity(VidTrimmerOld.class, request.intent).setup().get();
        Host.preparePlayback(old.videoView);
        // One minus tap on the old screen's start gives 2000 − 300 = 1700 and a length of 8000 −
        // 1700 = 6300.
        click(old, ViewResIds.minusStartButton, 1);
        click(old, ViewResIds.confirmButton, 1);
        assertResult(old, 1700, 6300);

        // Handing the old screen's result back to the new screen must make it return the same
        // range and finish.
        shadowOf(trimmer).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(old).getResultIntent());
        assertResult(trimmer, 1700, 6300);
    }
}
