/*
 * Exercises the media picker against real media files. setUp writes two video clips and a tagged
 * song, gives the clips fixed modification times, and indexes all three through Host so the
 * picker's lists can find them. Each test opens the picker with a data type (0 shows the video
 * list, 1 the audio list) and an optional target activity, then waits for the RecyclerView on the
 * pager's list page to show its rows. The tests cover sorting, search, picking, the audio row's
 * player dialog, the storage-permission path and the system chooser on the second page. With a
 * target, a pick launches that activity with the file path; without one, the path becomes the
 * picker's own result.
 */
package com.galvolix.mediapicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.player.DrawableIds;
import app.player.MusicPlayerFragment;
import app.player.PlayerViewIds;
import app.resources.ids.StringResourceIds;
import app.resources.ids.ViewResourceIds;
import com.galvolix.easypermissionsrequest.PermissionsRequestActivity;
import com.galvolix.mediapicker.view.activity.MediaPickActivity;
import host.Host;
import host.HostTime;
import host.TestClips;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaPickActivityTest {
    private Application app;
    private File older;
    private File newer;
    private File song;
    /**
     * URIs from indexing; the chooser test expects indexed.get(0) to resolve to the older clip.
     */
    private List<Uri> indexed;

    @Before
    public void setUp() throws Exception {
        app = Host.setUp();
        File dir = app.getExternalFilesDir(null);
        older = TestClips.video(dir, "Beach.mp4", 2, false);
        newer = TestClips.video(dir, "Alps.mp4", 3, false);
        // Title and artist tags are written into the song so its row and the player can show them.
        song = TestClips.audio(dir, "Tune.mp3", 2, "title=Rain Song", "artist=Ana");
        // Fixed timestamps make the default order stable: the newer clip, Alps, is listed before
        // Beach.
        older.setLastModified(1_600_000_000_000L);
        newer.setLastModified(1_700_000_000_000L);
        indexed = Host.indexMedia(older, newer, song);
    }

    /**
     * The intent's target is the activity a pick launches; null makes the pick the picker's result
     * instead.
     */
    private MediaPickActivity open(int dataType, Class<?> target) {
        Intent intent = MediaPickActivity.createIntent(app, dataType, 0, target, null, null);
        MediaPickActivity picker = Robolectric.buildActivity(MediaPickActivity.class, intent).setup().get();
        idle();
        return picker;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the RecyclerView from the pager's first child view, which holds the list page right
     * after the picker opens.
     */
    private static RecyclerView list(Activity picker) {
        ViewPager pager = picker.findViewById(ViewResourceIds.viewPager);
        return pager.getChildAt(0).findViewById(ViewResourceIds.recyclerView);
    }

    /** The rows' texts, each "name|detail": title and duration, or title and artist. */
    private static List<String> rows(RecyclerView list, int nameId, int detailId) throws InterruptedException {
        // Waits until the adapter has items and each one has a laid-out child, so
        // findViewHolderForAdapterPosition below returns a holder for every index.
        HostTime.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.getChildCount() == list.getAdapter().getItemCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(nameId)).getText() + "|" + ((TextView) row.findViewById(detailId)).getText());
        }
        return rows;
    }

    @Test
    public void videoTabListsClipsSortsFiltersAndPicksForTheTarget() throws Exception {
        // Video list with a target activity; rows read "name|duration", with a 3-second clip shown
        // as 00:03.
        MediaPickActivity picker = open(0, Activity.class);
        RecyclerView list = list(picker);
        assertEquals(List.of("Alps|00:03", "Beach|00:02"), rows(list, ViewResourceIds.nameText, ViewResourceIds.durationText));

        // Sort by title, Z to A, as the sort dialog offers.
        ((app.media.picker.MediaPickFragment) picker.getSupportFragmentManager().getFragments().get(0)).showSelectionDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        HostTime.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && "Beach".contentEquals(((TextView) list
                .findViewHolderForAdapterPosition(0).itemView.findViewById(ViewResourceIds.nameText)).getText()));

        // The search box sits three parents above the RecyclerView. The lowercase query "alp"
        // still matches "Alps", so the filter ignores case.
        EditText search = ((View) list.getParent().getParent().getParent()).findViewById(ViewResourceIds.searchBox);
        search.setText("alp");
        HostTime.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Alps|00:03"), rows(list, ViewResourceIds.nameText, ViewResourceIds.durationText));

        // Picking starts the target with the clip's file path (not a content URI) as data and
        // ARG_RETURN_DATA set to true.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(picker).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(newer.getPath(), started.getData().toString());
        assertTrue(started.getBooleanExtra("ARG_RETURN_DATA", false));
    }

    @Test
    public void withoutTargetThePickIsTheResult() throws Exception {
        MediaPickActivity picker = open(0, null);
        RecyclerView list = list(picker);
        // Called only to wait until the rows are laid out.
        rows(list, ViewResourceIds.nameText, ViewResourceIds.durationText);
        // Row 1 in the default newest-first order is Beach, the older clip.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(older.getPath(), shadowOf(picker).getResultIntent().getData().toString());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void audioTabRowMenuPlaysTheSong() throws Exception {
        // Audio list, with rows reading "title|artist" taken from the song's tags.
        MediaPickActivity picker = open(1, null);
        RecyclerView list = list(picker);
        // The row shows the file's title and artist tags.
        assertEquals(List.of("Rain Song|Ana"), rows(list, ViewResourceIds.titleText, ViewResourceIds.artistText));

        // The row's menu button opens the player as a dialog fragment tagged "MusicPlayer".
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewResourceIds.menuButton).performClick();
        idle();
        // The player lives in the framework fragment manager, not the support one.
        android.app.DialogFragment player = (android.app.DialogFragment) picker.getFragmentManager().findFragmentByTag("MusicPlayer");
        assertNotNull(player);
        View root = player.getView();
        assertEquals("Rain Song", ((TextView) root.findViewById(PlayerViewIds.titleId)).getText().toString());
        assertEquals("Ana", ((TextView) root.findViewById(PlayerViewIds.artistId)).getText().toString());
        ImageView play = root.findViewById(PlayerViewIds.playButtonId);
        // The player shows playIcon while it plays.
        assertEquals(DrawableIds.playIcon, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void grantingStorageToThePlayingSongKeepsOnePlayer() {
        // Both storage permissions are denied before the player is created, yet playback starts,
        // as the isPlaying check below shows.
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(app).denyPermissions(storage);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MusicPlayerFragment player = MusicPlayerFragment.newInstance(host, song.getPath());
        idle();
        // Reads the private mediaPlayer field by reflection to get the player instance that is
        // actually sounding.
        MediaPlayer playing = ReflectionHelpers.getField(player, "mediaPlayer");
        assertTrue(playing.isPlaying());

        shadowOf(app).grantPermissions(storage);
        // Delivers the grant with request code 1 and both permissions granted.
        player.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        View root = player.getView();
        assertEquals("Rain Song", ((TextView) root.findViewById(PlayerViewIds.titleId)).getText().toString());
        // A tap pauses the song that is heard.
        root.findViewById(PlayerViewIds.containerId).performClick();
        // The tap pauses the same MediaPlayer taken before the grant, so the grant did not start a
        // second player.
        assertFalse(playing.isPlaying());
    }

    @Test
    public void refusedStoragePermissionEndsWithToastAndFinish() {
        // With storage denied, opening the picker first starts the permission request screen for a
        // result.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaPickActivity picker = open(0, null);

        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        PermissionsRequestActivity asking = Robolectric.buildActivity(PermissionsRequestActivity.class, request.intent).setup().get();
        // Both permissions are refused, and the request screen answers RESULT_CANCELED.
        asking.onRequestPermissionsResult(1, PermissionsRequestActivity.storagePermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(Activity.RESULT_CANCELED, shadowOf(asking).getResultCode());

        // Hands that result to the picker as if the request had returned; it shows the
        // permission-denied toast and finishes.
        shadowOf(picker).receiveResult(request.intent, shadowOf(asking).getResultCode(), null);
        assertEquals(app.getString(StringResourceIds.permissionDenied), ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void chooserTabPicksTheReturnedFile() {
        MediaPickActivity picker = open(0, null);
        ViewPager pager = picker.findViewById(ViewResourceIds.viewPager);
        // Page 1 holds the chooser button instead of a list.
        pager.setCurrentItem(1);
        idle();
        picker.findViewById(ViewResourceIds.pick_container).performClick();

        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        // The button starts a system chooser for a result.
        assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
        // A picker app that answers OK without an intent picks nothing.
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, null);
        // An OK result with no intent picks nothing, so the picker stays open.
        assertFalse(picker.isFinishing());
        // Runs main-looper work delayed up to 300 ms before the button is pressed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        picker.findViewById(ViewResourceIds.pick_container).performClick();
        request = shadowOf(picker).getNextStartedActivityForResult();
        // The chooser returns the indexed content URI of the older clip, and the picker answers
        // with that clip's file path.
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(indexed.get(0)));
        assertEquals(older.getPath(), shadowOf(picker).getResultIntent().getData().toString());
        assertTrue(picker.isFinishing());
    }
}
