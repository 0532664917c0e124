/*
 * Runs real conversions through the batch-conversion screen and its background service. Each test
 * builds an ordered task list of ffmpeg commands with ProcessListBuilder and opens the screen with
 * it. It then polls the statuses shown in the screen's list, or the service's own task list, until
 * the expected state arrives. The service is reached through static methods and its state outlives
 * a single test, so the @After hook waits for it to stop before the next test begins. Cases
 * covered: tasks succeeding in order followed by the report screen, cancel-all between tasks, a
 * rejected command whose output is deleted, and cancelling the task that is running.
 */
package com.galvolix.fmpegmediaconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.ListView;

import app.convert.model.ConvertTask;
import app.resourceids.ViewIds;
import com.galvolix.fmpegmediaconverter.activity.ConvertReportActivity;
import com.galvolix.fmpegmediaconverter.activity.MultiConvertActivity;
import com.galvolix.fmpegmediaconverter.service.MultiConvertService;
import com.galvolix.videoplayer.player.VideoPlayer;
import ffmpeg.shell.FfmpegCommand;
import host.Host;
import host.HostTime;
import host.TestClips;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiConvertActivityTest {
    private Application app;
    private File dir;
    private File clip;
    /**
     * Holds the index of the task in each onProgress report; the ordering test expects index 2
     * among them once both tasks are done.
     */
    private final List<Integer> progress = new ArrayList<>();
    /**
     * One string per hand-over, "previous-title STATUS > next-title"; a null previous task shows
     * as "null".
     */
    private final List<String> changes = new ArrayList<>();
    /**
     * Only onCommandChanged and onProgress record anything; every other callback is left empty.
     */
    private final MultiConvertService.ConvertListener progressListener = new MultiConvertService.ConvertListener() {
        @Override public void onCommandChanged(ConvertTask task, ConvertTask nextTask) {
            changes.add((task == null ? null : task.title + " " + task.status) + " > " + nextTask.title);
        }
        @Override public void onServiceReady(List<ConvertTask> allTasks) { }
        @Override public void onTasksAdded(List<ConvertTask> taskList) { }
        @Override public void onFinished(ConvertTask task) { }
        @Override public void onProgress(ConvertTask task, int percent) { progress.add(task.index); }
        @Override public void onError(Exception e, List<ConvertTask> allTasks) { }
        @Override public void onCancelled(ConvertTask task) { }
    };

    @Before
    public void setUp() throws Exception {
        app = Host.setUp();
        dir = app.getExternalFilesDir(null);
        // Two-second source clip in the app's external files directory, converted by most tasks
        // below.
        clip = TestClips.video(dir, "clip.mp4", 2, true);
    }

    @After
    public void waitForTheServiceToStop() throws Exception {
        // Waits for the service to stop, so a run still finishing cannot change the task list or
        // files of the next test.
        HostTime.waitFor(() -> !MultiConvertService.isRunning());
    }

    /** Mirrors the clip into out; realTime reads the input at its own speed, so it takes its length. */
    private FfmpegCommand mirror(File in, File out, boolean realTime) {
        // The last argument to ProcessListBuilder.add matches the input clip's length in
        // milliseconds in every call here: 2000 for the 2-second clip, 20000 for the 20-second
        // one.
        FfmpegCommand.Builder builder = new FfmpegCommand.Builder();
        if (realTime) {
            // -re is added before -i because ffmpeg applies input options to the input that
            // follows them.
            builder.addOption("-re");
        }
        // Always flips and re-encodes to mpeg4, so each task does real decoding and encoding work
        // and writes a non-empty file.
        return builder.addOptionValue("-i", in.getPath()).addOptionValue("-vf", "hflip")
                .addOptionValue("-c:v", "mpeg4").addArgument(out.getPath()).build();
    }

    /**
     * Builds the screen from the intent createIntent produces, so the task list reaches it the way
     * a real caller's would.
     */
    private MultiConvertActivity open(MultiConvertActivity.ProcessListBuilder tasks) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = MultiConvertActivity.createIntent(caller, Activity.class, 0, null, null, tasks);
        return Robolectric.buildActivity(MultiConvertActivity.class, intent).setup().get();
    }

    private static ConvertTask task(MultiConvertActivity screen, int position) {
        return (ConvertTask) ((ListView) screen.findViewById(res.R.id.list)).getAdapter().getItem(position);
    }

    private static ConvertTask.ConvertStatus status(MultiConvertActivity screen, int position) {
        ListView list = screen.findViewById(res.R.id.list);
        // Gives null while the list has no row at that position yet, so the polling conditions
        // evaluate to false instead of throwing while the screen is still filling its list.
        return list.getCount() > position ? task(screen, position).status : null;
    }

    @Test
    public void tasksRunInOrderThenTheReportListsThem() throws Exception {
        // The listener is registered before the screen opens, so the first hand-over is recorded
        // too.
        File first = new File(dir, "first.mp4");
        File second = new File(dir, "second.mp4");
        MultiConvertService.addListener(progressListener);
        // The first task runs as fast as it can; the second reads its input in real time and takes
        // about two seconds, leaving time to see first SUCCESS and second RUNNING together.
        MultiConvertActivity screen = open(MultiConvertActivity.ProcessListBuilder.create()
                .add(mirror(clip, first, false), first.getPath(), "first", 2000)
                .add(mirror(clip, second, true), second.getPath(), "second", 2000));

        // The second task runs once the first has succeeded.
        HostTime.waitFor(() -> status(screen, 0) == ConvertTask.ConvertStatus.SUCCESS
                && status(screen, 1) == ConvertTask.ConvertStatus.RUNNING);
        assertTrue(first.length() > 0);
        // Opening the finished row plays the video.
        ListView list = screen.findViewById(res.R.id.list);
        // The open button on the finished first row starts VideoPlayer with that task's output
        // path.
        list.getChildAt(0).findViewById(ViewIds.openButton).performClick();
        Intent played = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), played.getComponent().getClassName());
        assertEquals(first.getPath(), played.getData().getPath());

        // When the last task ends, the screen finishes itself and starts the report screen.
        HostTime.waitFor(screen::isFinishing);
        assertTrue(second.length() > 0);
        assertTrue(progress.contains(2));
        // The second task starts with the first one as the last finished task.
        assertTrue(changes.toString(), changes.contains("first SUCCESS > second"));
        // The player intent was already taken at the earlier getNextStartedActivity call, so this
        // one returns the report intent.
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConvertReportActivity.class.getName(), report.getComponent().getClassName());
        // The report receives the tasks as a ConvertTask parcelable array under "ARG_TASKS", in
        // run order.
        Parcelable[] reported = report.getParcelableArrayExtra("ARG_TASKS");
        assertEquals(2, reported.length);
        assertEquals("first", ((ConvertTask) reported[0]).title);
        assertEquals(ConvertTask.ConvertStatus.SUCCESS, ((ConvertTask) reported[1]).status);
        ConvertReportActivity reportScreen = Robolectric.buildActivity(ConvertReportActivity.class, report).setup().get();
        // The report screen shows one row per task, two here.
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) reportScreen.findViewById(res.R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void cancelAllBetweenTwoTasksEndsTheRun() throws Exception {
        File first = new File(dir, "first.mp4");
        File second = new File(dir, "second.mp4");
        // The main looper is not idled in this test, so nothing posted to the UI thread runs.
        open(MultiConvertActivity.ProcessListBuilder.create()
                .add(mirror(clip, first, false), first.getPath(), "first", 2000)
                .add(mirror(clip, second, false), second.getPath(), "second", 2000));
        // Starts the service from its pending intents, so the conversion runs on the service side
        // alone.
        Host.deliverServiceIntents();
        // The main looper stays paused, so the first task's result waits there and the second
        // task cannot start.
        long end = System.nanoTime() + 60_000_000_000L;
        while (MultiConvertService.getAllTasks().get(0).status != ConvertTask.ConvertStatus.SUCCESS) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
        }
        // Takes the second task before cancelling, so its status can be checked after the service
        // stops.
        ConvertTask next = MultiConvertService.getAllTasks().get(1);
        // Asks the service to cancel everything still queued by starting it with
        // ACTION_CANCEL_ALL.
        app.startService(new Intent(app, MultiConvertService.class).setAction(MultiConvertService.ACTION_CANCEL_ALL));
        HostTime.waitFor(() -> !MultiConvertService.isRunning());
        // The second task never started: it ends as CANCEL and its output file is never created.
        assertEquals(ConvertTask.ConvertStatus.CANCEL, next.status);
        assertFalse(second.exists());
    }

    @Test
    public void commandFfmpegRejectsFailsAndItsOutputIsDeleted() throws Exception {
        File out = new File(dir, "broken.mp4");
        // A stale file sits at the output path before the run, so its absence afterwards shows
        // that the failed task removed it.
        Files.writeString(out.toPath(), "left from an earlier run");
        // ffmpeg has no encoder by this name, so the command fails and the task ends as FAIL.
        FfmpegCommand rejected = new FfmpegCommand.Builder().addOptionValue("-i", clip.getPath())
                .addOptionValue("-c:v", "no_such_encoder").addArgument(out.getPath()).build();
        MultiConvertActivity screen = open(MultiConvertActivity.ProcessListBuilder.create()
                .add(rejected, out.getPath(), "broken", 2000));

        HostTime.waitFor(() -> status(screen, 0) == ConvertTask.ConvertStatus.FAIL);
        // The worker marks the task failed before it deletes the output; the run ends after both.
        HostTime.waitFor(() -> !MultiConvertService.isRunning());
        assertFalse(out.exists());
    }

    @Test
    public void cancellingTheRunningTaskStopsFfmpegAndRunsTheNext() throws Exception {
        // Cancelling uses a 20-second input read in real time, so the first task is still running
        // when cancel is pressed.
        File slow = new File(dir, "slow.mp4");
        File next = new File(dir, "next.mp4");
        File longClip = TestClips.video(dir, "long.mp4", 20, false);
        MultiConvertActivity screen = open(MultiConvertActivity.ProcessListBuilder.create()
                .add(mirror(longClip, slow, true), slow.getPath(), "slow", 20000)
                .add(mirror(clip, next, false), next.getPath(), "next", 2000));
        // Waits until ffmpeg has created the output file, so cancelling has a partial file to
        // remove.
        HostTime.waitFor(() -> status(screen, 0) == ConvertTask.ConvertStatus.RUNNING && slow.exists());

        long started = System.nanoTime();
        // The action button cancels the running task only; the queue then goes on to the next
        // task.
        screen.findViewById(res.R.id.action_button).performClick();
        HostTime.waitFor(() -> status(screen, 0) == ConvertTask.ConvertStatus.CANCEL);
        assertFalse(slow.exists());
        HostTime.waitFor(() -> status(screen, 1) == ConvertTask.ConvertStatus.SUCCESS);
        assertTrue(next.length() > 0);
        // The whole sequence must take under 15 seconds, well short of the 20-second real-time
        // input, so ffmpeg must have been stopped rather than left to finish.
        assertTrue("ffmpeg kept running", System.nanoTime() - started < 15_000_000_000L);
    }
}
