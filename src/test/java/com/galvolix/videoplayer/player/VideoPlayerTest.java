/*
 * Checks the video player screen as another screen launches it through VideoPlayer.launch. The
 * toolbar shows the given title, playback starts once Host prepares the view's decoder, and the
 * screen finishes when playback completes. Other tests check the position kept across stop and
 * restart and a new intent replacing the playing clip. They also check the dialogs shown for a
 * missing file, a non-video file, a URI with no path and an intent with no data, after each of
 * which the screen finishes.
 */
package com.galvolix.videoplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import host.Host;
import host.TestClips;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private Application app;
    private File dir;

    @Before
    public void setUp() {
        app = Host.setUp();
        dir = app.getExternalFilesDir(null);
    }

    /** Launches the player from another screen, as the picker and the conversion list do. */
    private ActivityController<VideoPlayer> launch(String path, String title) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayer.launch(caller, path, title);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(VideoPlayer.class, intent).setup();
    }

    /**
     * Fails unless the latest dialog is still showing, then reads its message text.
     */
    private static String latestDialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Idles after dismissing, so work the dismissal posts has run before the test checks whether
     * the screen is finishing.
     */
    private static void dismissLatestDialog() {
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheClipPlaysItAndFinishesAtTheEnd() throws Exception {
        File clip = TestClips.video(dir, "clip.mp4", 2, true);
        VideoPlayer player = launch(clip.getPath(), "My clip").get();
        assertEquals("My clip", player.getToolbar().getTitle().toString());

        // Host prepares the view's decoder and returns the MediaPlayer it used; the 2-second clip
        // reports 2000 ms, within 100 ms.
        MediaPlayer decoder = Host.preparePlayback(player.videoView);
        assertTrue(player.videoView.isPlaying());
        assertEquals(2000, player.videoView.getDuration(), 100);

        // Completing playback finishes the screen.
        Host.completePlayback(player.videoView, decoder);
        assertTrue(player.isFinishing());
    }

    @Test
    public void positionIsKeptAcrossStopAndStart() throws Exception {
        File clip = TestClips.video(dir, "clip.mp4", 3, false);
        ActivityController<VideoPlayer> controller = launch(clip.getPath(), "clip");
        VideoPlayer player = controller.get();
        Host.preparePlayback(player.videoView);
        // Seeks to 1500 ms before a full pause, stop, restart, start and resume cycle.
        player.videoView.seekTo(1500);

        controller.pause().stop().restart().start().resume();
        // After re-preparing, playback resumes at 1500 ms and is playing again.
        Host.preparePlayback(player.videoView);
        assertEquals(1500, player.videoView.getCurrentPosition());
        assertTrue(player.videoView.isPlaying());
    }

    @Test
    public void missingOrNonVideoFilesOfferOtherAppsThenFinish() throws Exception {
        String openWith = app.getString(res.StringIds.messageOpenWith);
        // A path to a file that does not exist shows the open-with message.
        VideoPlayer missing = launch(new File(dir, "gone.mp4").getPath(), "gone").get();
        assertEquals(openWith, latestDialogMessage());
        dismissLatestDialog();
        assertTrue(missing.isFinishing());

        File text = new File(dir, "notes.txt");
        Files.writeString(text.toPath(), "not a video");
        // A file that is not a video shows the same message.
        VideoPlayer notVideo = launch(text.getPath(), "notes").get();
        assertEquals(openWith, latestDialogMessage());
        dismissLatestDialog();
        assertTrue(notVideo.isFinishing());

        // A URI that gives no path has nothing to hand on: OK just closes the player.
        VideoPlayer noPath = Robolectric.buildActivity(VideoPlayer.class, new Intent(app, VideoPlayer.class)
                .setData(Uri.parse("content://media/external/video/media/999"))).setup().get();
        assertEquals(openWith, latestDialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the OK button posted before the screen is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(noPath.isFinishing());
    }

    @Test
    public void aNewClipReplacesTheOneInTheForeground() throws Exception {
        File first = TestClips.video(dir, "first.mp4", 2, false);
        File second = TestClips.video(dir, "second.mp4", 3, false);
        ActivityController<VideoPlayer> controller = launch(first.getPath(), "first");
        Host.preparePlayback(controller.get().videoView);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayer.launch(caller, second.getPath(), "second");
        // Delivers the second launch to the same activity instance instead of building a new one.
        controller.newIntent(shadowOf(caller).getNextStartedActivity());
        VideoPlayer player = controller.get();
        assertEquals("second", player.getToolbar().getTitle().toString());
        Host.preparePlayback(player.videoView);
        // The 3-second second clip now plays: duration 3000 ms, within 100 ms.
        assertEquals(3000, player.videoView.getDuration(), 100);
        assertTrue(player.videoView.isPlaying());
    }

    @Test
    public void noDataShowsTheNoFileDialogThenFinishes() {
        // An intent with no data shows the no-file message instead of the open-with one.
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class,
                new Intent(app, VideoPlayer.class)).setup().get();
        assertEquals(app.getString(res.StringIds.messageNoFile), latestDialogMessage());
        dismissLatestDialog();
        assertTrue(player.isFinishing());
    }
}
