/*
 * Drives the video rotator's screens under Robolectric, from the launcher through the media picker
 * and the rotate screen to the conversion screen. It checks the ffmpeg command each edit builds
 * and, for some runs, the real output. Before every test, setUp prepares the host and writes and
 * indexes a 2 s clip with a tone. The helpers chain in order: load opens the rotate screen on that
 * clip, convert gets through the option and export dialogs and returns the conversion intent, and
 * arguments and task read the command from that intent. run then executes the command and returns
 * the output file, which similarity compares with the source through ffmpeg. Waits go through
 * HostTime, which runs the main looper and delivers service intents while work on other threads
 * finishes.
 */
package com.galvolix.videorotator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.convert.model.ConvertTask;
import app.export.ExportResIds;
import app.resources.ids.ViewResourceIds;
import com.galvolix.fmpegmediaconverter.activity.MultiConvertActivity;
import com.galvolix.mediapicker.view.activity.MediaPickActivity;
import com.galvolix.videorotator.R;
import host.Host;
import host.HostTime;
import host.TestClips;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class VideoRotatorTest {
    private Application app;
    /**
     * The 2 s, 320x240 clip named Holiday.mp4 that the tests edit; it is made and indexed again
     * before each test.
     */
    private File clip;

    @Before
    public void setUp() throws Exception {
        app = Host.setUp();
        clip = TestClips.video(app.getExternalFilesDir(null), "Holiday.mp4", 2, true);
        // Adds the clip to the media provider and registers it with the player shadow, so the
        // picker's query can find it and players can open it.
        Host.indexMedia(clip);
    }

    private static void idle() {
        // Runs the tasks already due on the paused main looper, so work posted by a click, such as
        // showing a dialog, takes effect before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible before
        // returning it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity from) throws InterruptedException {
        // Starting the next screen can follow background work, so this polls until an intent is
        // queued. Peeking leaves the intent in place; getNextStartedActivity then removes it, so a
        // later call sees the following one.
        HostTime.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The rotate screen as the picker opens it, once the clip is probed and its frame shows. */
    private ConvertActivity load(String path) throws InterruptedException {
        ConvertActivity screen = open(ConvertActivity.class, new Intent(app, ConvertActivity.class)
                .setData(Uri.parse(path)).putExtra("ARG_RETURN_DATA", true));
        // A drawable in the preview is taken as the sign that the clip was probed and its frame is
        // shown, so the buttons can be used.
        HostTime.waitFor(() -> screen.mPreview.getDrawable() != null);
        return screen;
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling right after the click lets handler work and any dialog the click opens appear
        // before the caller looks.
        idle();
    }

    /** Taps Convert, takes re-encoding if asked, saves in the export dialog; returns the intent. */
    private static Intent convert(ConvertActivity screen) {
        // R.id.rotate_encoding is the option picked whenever the options dialog appears.
        return convert(screen, R.id.rotate_encoding);
    }

    /** Taps Convert, takes the given rotate option if asked, saves in the export dialog. */
    private static Intent convert(ConvertActivity screen, int option) {
        click(screen, R.id.btn_convert);
        // The options dialog is handled only if the latest dialog is an AlertDialog that is still
        // showing; otherwise the flow goes straight on to the export dialog.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
            // The option is clicked before OK, so the positive button acts on the chosen option.
            options.findViewById(option).performClick();
            idle();
            options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        // The export dialog is a framework DialogFragment, so it is found by its tag through
        // getFragmentManager and not through a support fragment manager.
        DialogFragment export = (DialogFragment) screen.getFragmentManager().findFragmentByTag("ExportFileDialog");
        export.getView().findViewById(ExportResIds.saveButtonId).performClick();
        idle();
        // Saving is expected to start the conversion screen for a result; its intent carries the
        // task list that the other helpers read.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    private static ConvertTask task(Intent conversion) {
        Parcelable[] tasks = conversion.getParcelableArrayExtra("ARG_MULTI_PROCESS_LIST");
        // Each test converts one clip, so only the first entry of ARG_MULTI_PROCESS_LIST is read.
        return (ConvertTask) tasks[0];
    }

    /** Runs the conversion screen and returns the output once it finished. */
    private static File run(Intent conversion) throws InterruptedException {
        // The conversion screen is started directly from the captured intent, and its finishing is
        // taken as the end of the work.
        MultiConvertActivity converting = open(MultiConvertActivity.class, conversion);
        HostTime.waitFor(converting::isFinishing);
        ListView list = converting.findViewById(res.R.id.list);
        // The list's first item must report SUCCESS before the output is used.
        assertEquals(ConvertTask.ConvertStatus.SUCCESS, ((ConvertTask) list.getAdapter().getItem(0)).status);
        return new File(task(conversion).outputPath);
    }

    /** How alike ffmpeg finds the output and the source turned by the filter: 1 is identical. */
    private double similarity(File output, String filter) throws Exception {
        // The output is input 0 and the source is input 1. The filter is applied to the source to
        // give the expected picture, ssim compares it with the output, and -f null writes no file.
        // For example, with transpose=1 the source is turned a quarter turn clockwise, so a
        // correct right rotation scores close to 1.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-i", output.getPath(), "-i", clip.getPath(), "-lavfi",
                "[1:v]" + filter + "[ref];[0:v][ref]ssim", "-f", "null", "-").redirectErrorStream(true).start();
        String report = "";
        // stdout and stderr are merged and read to the end before waitFor, because ffmpeg writes
        // its summary to stderr and a full, unread pipe could stall it.
        try (BufferedReader out = new BufferedReader(new InputStreamReader(ffmpeg.getInputStream()))) {
            for (String line; (line = out.readLine()) != null; ) {
                report += line + "\n";
            }
        }
        ffmpeg.waitFor();
        // The value after All: on the SSIM summary line is taken. If the line is missing, the
        // whole report becomes the failure message.
        Matcher all = Pattern.compile("SSIM .*All:([0-9.]+)").matcher(report);
        assertTrue(report, all.find());
        return Double.parseDouble(all.group(1));
    }

    private static List<String> arguments(Intent conversion) {
        // The command's arguments as a list, so the tests can look for a filter graph or read the
        // value that follows an option.
        return task(conversion).command.getArguments();
    }

    @Test
    public void fromTheLauncherToARotatedThenAFlippedVideo() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = open(SplashActivity.class, launch);
        MainActivity home = open(MainActivity.class, next(splash));
        click(home, R.id.select_file);
        // Select file opens the rotate screen with no clip, which is expected to finish at once
        // and start the media picker instead.
        ConvertActivity empty = open(ConvertActivity.class, next(home));
        assertTrue(empty.isFinishing());

        MediaPickActivity picker = open(MediaPickActivity.class, next(empty));
        // The picker's first page holds the RecyclerView; one child means the indexed clip was
        // loaded from the media provider.
        RecyclerView clips = ((ViewPager) picker.findViewById(ViewResourceIds.viewPager)).getChildAt(0)
                .findViewById(ViewResourceIds.recyclerView);
        HostTime.waitFor(() -> clips.getChildCount() == 1);
        // The entry shows the file's name without its extension.
        assertEquals("Holiday", ((TextView) clips.getChildAt(0).findViewById(ViewResourceIds.nameText)).getText().toString());
        clips.getChildAt(0).performClick();

        ConvertActivity rotate = open(ConvertActivity.class, next(picker));
        HostTime.waitFor(() -> rotate.mPreview.getDrawable() != null);
        click(rotate, R.id.right_rotate);
        Intent conversion = convert(rotate);
        // A right quarter turn is expected as transpose=1 on the video stream, labelled v.
        assertTrue(arguments(conversion).contains("[0:v]transpose=1[v]"));
        File turned = run(conversion);
        // The output must match the source turned clockwise and must not match it turned
        // counterclockwise, so a swapped direction fails.
        assertTrue(similarity(turned, "transpose=1") > 0.9);
        assertTrue(similarity(turned, "transpose=2") < 0.9);

        // The second edit opens the clip by its path, as load does, not through the picker.
        ConvertActivity flip = load(clip.getPath());
        click(flip, R.id.fvflip);
        File flipped = run(convert(flip));
        assertTrue(similarity(flipped, "vflip") > 0.9);
        // Comparing with the unfiltered source, using the null filter, shows that the flip really
        // changed the picture.
        assertTrue(similarity(flipped, "null") < 0.9);
    }

    @Test
    public void foldedTurnsAndFlipsReachTheCommand() throws Exception {
        ConvertActivity fullTurn = load(clip.getPath());
        // Four left quarter turns make a full turn that cancels out, so only the vertical flip is
        // expected in the graph.
        for (int i = 0; i < 4; i++) {
            click(fullTurn, R.id.left_rotate);
        }
        click(fullTurn, R.id.fvflip);
        assertTrue(arguments(convert(fullTurn)).contains("[0:v]vflip[v]"));

        // Vertical flip, left turn, horizontal flip, left turn: moving the horizontal flip past a
        // quarter turn makes it vertical, the two vertical flips cancel, and a half turn is left.
        // That half turn is written as two counterclockwise transposes.
        ConvertActivity twoFlips = load(clip.getPath());
        click(twoFlips, R.id.fvflip);
        click(twoFlips, R.id.left_rotate);
        click(twoFlips, R.id.fhflip);
        click(twoFlips, R.id.left_rotate);
        assertTrue(arguments(convert(twoFlips)).contains("[0:v]transpose=2,transpose=2[v]"));
    }

    @Test
    public void quickRotationCopiesTheStreamUnderTheVideosName() throws Exception {
        ConvertActivity screen = load(clip.getPath());
        click(screen, R.id.right_rotate);
        // With the quick option the video is expected to be stream-copied, so the value after -c
        // must be copy, and the turn must appear as rotate=90.
        Intent conversion = convert(screen, R.id.rotate_quick);
        List<String> arguments = arguments(conversion);
        assertEquals("copy", arguments.get(arguments.indexOf("-c") + 1));
        assertTrue(arguments.contains("rotate=90"));
        // The output is named after the source's base name with -rotated added and the same
        // extension.
        assertEquals("Holiday-rotated.mp4", new File(task(conversion).outputPath).getName());
    }

    @Test
    public void seekingShowsTheFrameThere() throws Exception {
        ConvertActivity screen = load(clip.getPath());
        Drawable first = screen.mPreview.getDrawable();
        screen.mSeekBar.setProgress(1500);
        // The seek is finished by calling the registered onStopTrackingTouch, as the end of a drag
        // would.
        shadowOf(screen.mSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(screen.mSeekBar);
        // The wait ends once the preview holds a drawable other than the first frame's.
        HostTime.waitFor(() -> screen.mPreview.getDrawable() != null && screen.mPreview.getDrawable() != first);
    }

    @Test
    public void trimRangeReachesTheCommand() throws Exception {
        ConvertActivity screen = load(clip.getPath());
        click(screen, R.id.cut);
        // The trimmer screen is not run; the request it was started with is answered directly with
        // a 1050 ms start and a 1000 ms length.
        Intent trim = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(trim, Activity.RESULT_OK, new Intent()
                .putExtra("EXTRA_TRIM_START_POSITION", 1050).putExtra("EXTRA_TRIM_TIME", 1000));
        List<String> arguments = arguments(convert(screen));
        // The start must reach -ss as a clock time, with 1050 ms written as 00:00:01.050, and the
        // length must reach -t in seconds, with 1000 ms written as 1.0.
        assertEquals("00:00:01.050", arguments.get(arguments.indexOf("-ss") + 1));
        assertEquals("1.0", arguments.get(arguments.indexOf("-t") + 1));
    }

    @Test
    public void unreadableFileEndsInTheErrorDialog() throws Exception {
        // A text file with a video extension, so probing it fails while its name still looks like
        // a clip.
        File notes = new File(app.getExternalFilesDir(null), "notes.mp4");
        Files.writeString(notes.toPath(), "not a video");
        ConvertActivity screen = open(ConvertActivity.class, new Intent(app, ConvertActivity.class)
                .setData(Uri.parse(notes.getPath())).putExtra("ARG_RETURN_DATA", true));
        HostTime.waitFor(() -> screen.errorDialog != null && screen.errorDialog.isShowing());
        assertEquals(app.getString(R.string.read_file_failed),
                ((TextView) screen.errorDialog.findViewById(android.R.id.message)).getText().toString());
        // Without media info there is nothing to trim.
        click(screen, R.id.cut);
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        // Confirming the error dialog is expected to close the screen.
        screen.errorDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backOnTheHomeScreenAsksBeforeExiting() {
        MainActivity home = open(MainActivity.class, new Intent(app, MainActivity.class));
        // The first back press only asks. Cancelling must keep the home screen open, and a second
        // back press confirmed with the positive button finishes it.
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.exit_msg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(home.isFinishing());
    }
}
