/*
 * Runs a queue of media conversion tasks one at a time on a dedicated worker thread, starting an
 * ffmpeg process for each task and turning its status lines into percent progress. Intents handled
 * in handleIntent either start a run with a first batch, append tasks to a running batch, cancel
 * one task by index, or cancel everything. The worker's Looper handler takes the next pending
 * task, and the ffmpeg callbacks post results to commandHandler on the main thread. commandHandler
 * notifies listeners and then either asks the worker for the next task or closes the run through
 * abortService. The static task lists, currentTask and the flags are changed under one lock object
 * in most paths, and a foreground notification shows progress and then a completion summary.
 */
package com.galvolix.fmpegmediaconverter.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.galvolix.easypermissionsrequest.PermissionsRequestActivity;
import com.galvolix.fmpegmediaconverter.activity.ConvertReportActivity;
import com.galvolix.fmpegmediaconverter.activity.MultiConvertActivity;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import resources.R;

import app.compat.FileDeleter;

import ffmpeg.shell.FFmpegShell;
import ffmpeg.shell.FFmpegListener;

import app.convert.model.ConvertTask;

import app.logging.DebugLog;

import app.media2.AudioPlayer;
import app.media2.MediaShare;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Background service that executes {@link ConvertTask} items sequentially using
 * an FFmpeg process, emits progress and result callbacks, and maintains a
 * foreground notification. It exposes helpers for enqueueing conversions and
 * cancelling jobs.
 */
public class MultiConvertService extends Service {

    /**
     * The text is lowercased once here so that comparing it with each lowercased output line
     * ignores case.
     */
    private static final String noSpaceMessage = "No space left on device".toLowerCase();//Matched against ffmpeg output to detect a full storage
    /**
     * Thread that runs prepareRunnable and whose Looper backs workerHandler; abortService joins it
     * for at most JOIN_MS.
     */
    private Thread workerThread;
    /**
     * Set by cancel-all and reset by startWorker. While it is true, the ffmpeg callbacks,
     * markSuccess, markFailed and the worker's next-task step all return early.
     */
    private boolean cancelled;

    /**
     * Null until prepareRunnable has set it up, and null again after abortService; if it is still
     * null after preparing, startWorker treats that as a failure to prepare.
     */
    private Handler workerHandler;//Handler bound to worker thread that is used to schedule the ffmpeg tasks

    /**
     * Assigned in onStart, destroyed by cancelCurrentTask or abortService, and set back to null
     * afterwards.
     */
    private Process ffmpegProcess;//Here we hold ffmpeg process, when it is running, so we can cancel it

    /**
     * Created lazily by ensureAudioPlayer and used only for the finish alert.
     */
    private AudioPlayer audioPlayer;
    /**
     * Partial wake lock taken in startWorker and released on every stop path; set to null once
     * released.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Static, so isRunning answers without a service instance. True from startWorker until
     * abortService; it decides whether a new batch starts a run or is appended to the current one.
     */
    private static boolean running = false;
    /**
     * Monitor shared by the prepare handshake, the wait for a cancelled process and most changes
     * to task state.
     */
    private final Object lock = new Object();
    /**
     * One RemoteViews reused by the progress, processing and finish notifications; created on
     * first use.
     */
    private RemoteViews notificationView;
    private NotificationManager notificationManager;
    /**
     * Shared by the progress paths; rebuilt whenever the service is not yet in the foreground.
     */
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Last percent shown. It is reset to -1 for each task so that the first update always draws,
     * and a value of 100 makes a cancel request for that task be ignored.
     */
    private int lastProgress = -1;

    /**
     * Static, so listeners can register before the service exists; abortService clears it, so
     * listeners have to register again for each run.
     */
    private static List<ConvertListener> listeners = new ArrayList<>();
    /**
     * Every accepted task of the run in index order. It is cleared only when a new run starts or
     * the service is destroyed while idle, so the finish notification and getAllTasks can still
     * read it after the run has ended.
     */
    private static List<ConvertTask> allTasks = new ArrayList<>();
    /**
     * FIFO of tasks waiting to run; the worker removes tasks from the head.
     */
    private static List<ConvertTask> pendingTasks = new ArrayList<>();
    /**
     * Tasks in the order they ended. The last entry is passed to onCommandChanged as the previous
     * task.
     */
    private static List<ConvertTask> finishedTasks = new ArrayList<>();

    /**
     * Resource id found by name in mipmap; 0 means it has not been looked up yet or was not found.
     */
    private int launcherIcon;

    /**
     * When false, playFinishAlert does nothing at the end of a run.
     */
    private static boolean finishAlertEnabled = true;

    /**
     * Created once on the worker thread; null means that creation failed.
     */
    private FFmpegShell ffmpegShell;
    /**
     * Static bundle holding the first batch's extras plus the icon ids and the parent class; read
     * through getExtra.
     */
    private static Bundle extras;
    /**
     * Task the worker last took from the queue. It is RUNNING while ffmpeg works on it and null
     * between tasks and after a cancel.
     */
    private static ConvertTask currentTask;
    /**
     * Read once, from the first intent that carries it.
     */
    private Class<?> parentClass;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True after startForeground has succeeded. While it is false, the notification code rebuilds
     * the builder and calls startForeground instead of notify.
     */
    private boolean foregroundStarted = false;
    /**
     * Posted 4 s after onCreate on API 26+. It shows the processing notification if nothing has
     * put the service in the foreground yet, and every stop path removes it.
     */
    private Runnable foregroundRunnable = new Runnable() {
        @Override
        public void run() {
            if (!foregroundStarted) {
                showProgressNotification();
            }
        }
    };
    /**
     * True from startWorker until prepareRunnable has either finished setup or failed; startWorker
     * waits on lock while it holds.
     */
    private boolean preparing = false;
    /**
     * Small icon id taken from the intent extra; 0 if the extra is absent.
     */
    private int notifIconId;

    /**
     * Body of the worker thread: it creates the shell, binds a handler to this thread's Looper,
     * wakes startWorker, and then loops until abortService quits the Looper.
     */
    Runnable prepareRunnable = new Runnable() {
        @Override
        public void run() {
            // Must come before Looper.myLooper and Looper.loop on this new thread.
            Looper.prepare();

            if (ffmpegShell == null) {
                try {
                    // If this throws, workerHandler stays null and the thread ends without
                    // looping; startWorker then reports the prepare error.
                    ffmpegShell = FFmpegShell.getInstance(MultiConvertService.this);

                } catch (Throwable th) {
                    // Cleared before notifyAll so that the wait loop in startWorker sees false and
                    // leaves.
                    preparing = false;

                    try {
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    } catch (IllegalMonitorStateException e) {
                    }

                    ffmpegShell = null;

                    return;
                }
            }


            // Created before preparing is cleared, so startWorker finds it non-null when it wakes.
            workerHandler = new ConvertHandler(Looper.myLooper());

            preparing = false;

            try {
                synchronized (lock) {
                    lock.notifyAll();
                }
            } catch (IllegalMonitorStateException e) {
            }

            // Blocks until abortService quits this Looper, after which the thread ends.
            Looper.loop();


        }
    };
    /**
     * Time in ms of the last progress report. It is reset to -1 at the start and end of a task so
     * that the first status line of the next task passes the one-second throttle.
     */
    private long lastProgressTime = -1;


    /**
     * Main-thread handler. The ffmpeg callbacks and the worker reach listeners through it, so
     * onProgress, onFinished, onCancelled and onCommandChanged run on the main thread.
     */
    private Handler commandHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COMMAND_CHANGED: {
                    ConvertTask task = (ConvertTask) msg.obj;
                    for (ConvertListener listener : listeners) {
                        if (listener != null) {
                            // The previous task is the last finished entry, or null for the first
                            // task of the run; the second argument is the task that has just
                            // started.
                            listener.onCommandChanged(finishedTasks.size() > 0 ?
                                            finishedTasks.get(finishedTasks.size() - 1) : null,
                                    task);
                        }
                    }
                    break;
                }

                case MSG_PROGRESS_UPDATE:
                    ConvertTask task = (ConvertTask) msg.obj;
                    int cpos = msg.arg1;
                    // The notification is refreshed before the listeners are told.
                    updateProgress(cpos);

                    for (ConvertListener listener : listeners) {
                        if (listener != null) {
                            listener.onProgress(task, cpos);
                        }
                    }
                    break;

                case MSG_CANCELLED:
                    task = (ConvertTask) msg.obj;
                    // Already on the main looper, so dispatchCancelled calls the listeners
                    // directly.
                    dispatchCancelled(task);
                    break;
                // Both outcomes arrive here: markFailed also posts MSG_SUCCESS, carrying a FAIL or
                // NO_LEFT_SPACE_ERROR status.
                case MSG_SUCCESS:
                    task = (ConvertTask) msg.obj;
                    if (task != null) {
                        dispatchFinished(task);

                        // While tasks remain queued the worker is asked to start the next one;
                        // otherwise playFinishAlert runs and the run is closed.
                        if (!pendingTasks.isEmpty()) {
                            // On the worker, MSG_COMMAND_CHANGED takes the next pending task and
                            // starts it.
                            workerHandler.sendEmptyMessage(MSG_COMMAND_CHANGED);
                        } else {
                            playFinishAlert();
                            // Drops any queued start request so that the worker does not begin
                            // anything once the run is closing.
                            workerHandler.removeMessages(MSG_COMMAND_CHANGED);
                            commandHandler.sendEmptyMessage(MSG_EXECUTION_FINISHED);
                        }
                    }
                    break;

                // Closes the run. msg.obj is the error passed to onError; it is null when the
                // message was sent empty at a normal end of the queue.
                case MSG_EXECUTION_FINISHED:
                    // Drops queued updates so that none reaches a listener after teardown.
                    removeMessages(MSG_PROGRESS_UPDATE);
                    removeMessages(MSG_SUCCESS);
                    removeMessages(MSG_CANCELLED);
                    removeMessages(MSG_COMMAND_CHANGED);

                    // Tasks still waiting are reported as FAIL; these same objects are moved to
                    // finishedTasks a few lines below.
                    for (ConvertTask task1 : pendingTasks) {
                        if (task1 != null) {
                            task1.status = ConvertTask.ConvertStatus.FAIL;
                            dispatchFinished(task1);
                        }
                    }

                    // A task still marked RUNNING at this point is recorded as a failed copy
                    // before the service stops.
                    if (currentTask != null && currentTask.status == ConvertTask.ConvertStatus.RUNNING) {
                        currentTask.status = ConvertTask.ConvertStatus.FAIL;

                        ConvertTask processInfo = ConvertTask.copy(currentTask);
                        processInfo.status = ConvertTask.ConvertStatus.FAIL;
                        finishedTasks.add(processInfo);

                        dispatchFinished(processInfo);
                    }

                    finishedTasks.addAll(pendingTasks);
                    pendingTasks.clear();
                    currentTask = null;

                    // abortService clears the queues, stops the worker and calls stopSelf.
                    abortService((Exception) msg.obj);
                    break;
            }


        }

    };


    /**
     * Removes tasks from the head and skips nulls, returning null once the queue is empty. For [A,
     * null, B] the first call returns A and the next call drops the null and returns B.
     */
    private ConvertTask pollPendingTask() {
        synchronized (lock) {
            while (!pendingTasks.isEmpty()) {
                ConvertTask task = pendingTasks.remove(0);
                if (task != null) {
                    return task;
                }
            }
            return null;
        }
    }

    /**
     * Receives ffmpeg's lines, start and exit. Each handler returns early when there is no current
     * task, when that task is not RUNNING, or while a cancel-all is in effect.
     */
    private FFmpegListener ffmpegCallback = new FFmpegListener() {
        @Override
        public void onOutput(String line) {
            DebugLog.log("FFmpegShell", line);

            if (currentTask == null) {
                return;
            }


            if (currentTask.status != ConvertTask.ConvertStatus.RUNNING) {
                return;
            }

            if (cancelled) {
                return;
            }

            // Blank and whitespace-only lines are skipped.
            if (!TextUtils.isEmpty(line) && !TextUtils.isEmpty(line.trim())) {

                //looking for not enough space error
                if (line.toLowerCase().contains(noSpaceMessage)) {
                    // Stays set for the rest of the task; the worker resets it before the next
                    // task. A non-zero exit then becomes NO_LEFT_SPACE_ERROR.
                    noSpaceLeft = true;
                }

                parseProgressLine(line);
            }
        }

        @Override
        public void onStart(Process process) {
            // Resets the throttle so that the first status line of this task is reported.
            lastProgressTime = -1;

            if (currentTask == null) {
                return;
            }


            if (currentTask.status != ConvertTask.ConvertStatus.RUNNING) {
                return;
            }

            if (cancelled) {
                return;
            }

            // Kept so that a cancel or teardown can destroy this process.
            ffmpegProcess = process;

            ConvertTask copy = ConvertTask.copy(currentTask);

            Message msg = Message.obtain();
            msg.what = MSG_COMMAND_CHANGED;
            msg.obj = copy;
            commandHandler.sendMessage(msg);
        }

        @Override
        public void onFinish(int code) {
            lastProgressTime = -1;

            if (currentTask == null) {
                return;
            }

            if (currentTask.status != ConvertTask.ConvertStatus.RUNNING) {
                return;
            }

            if (cancelled) {
                return;
            }


            // Exit code 0 counts as success; any other code is a failure.
            if (code == 0) {
                markSuccess();
            } else {
                markFailed();
            }

        }
    };

    /**
     * Returns true when the parent folder of outputPath exists or could be made. An empty path, or
     * a bare name such as "out.mp4" whose getParentFile is null, gives false; for "/a/b/out.mp4"
     * it creates /a/b as needed.
     */
    private boolean ensureOutputDir(String outputPath) {
        if (TextUtils.isEmpty(outputPath)) {
            return false;
        }

        File dir = new File(outputPath).getParentFile();
        if (dir == null) {
            return false;
        }
        if (dir.exists() && dir.isDirectory()) {
            return true;
        }

        if (dir.mkdirs()) {
            return true;
        }

        // mkdirs returns false when the folder already exists, for example if it was created
        // meanwhile, so existence is checked again.
        return dir.exists();
    }

    private static final int MSG_CANCELLED = 3;
    private static final int MSG_PROGRESS_UPDATE = 2;
    /**
     * On the worker this code means "start the next task"; on commandHandler it means "a task has
     * started".
     */
    private static final int MSG_COMMAND_CHANGED = 1;
    private static final int MSG_EXECUTION_FINISHED = 5;
    private static final int MSG_SUCCESS = 4;
    private boolean noSpaceLeft;

    /**
     * Runs on the main thread for each MSG_PROGRESS_UPDATE, with cpos between 0 and 100. It
     * returns when the percent has not changed or no task is running; otherwise it redraws the
     * progress notification and puts the service in the foreground on the first draw.
     */
    private void updateProgress(int cpos) {
        if (!running) {
            return;
        }

        synchronized (lock) {
            if (lastProgress == cpos) {
                return;
            }

            if (currentTask == null || (currentTask.status != ConvertTask.ConvertStatus.RUNNING)) {
                return;
            }

            String title = currentTask.title;
            lastProgress = cpos;

            if (notificationView == null) {
                notificationView = new RemoteViews(getPackageName(), R.layout.progress_notification);
            }


            // On API 26+ the channel has to exist before a notification is posted to it.
            if (Build.VERSION.SDK_INT >= 26) {
                createChannel(CHANNEL_PROGRESS);
            }

            //The builder is kept while the service stays in the foreground
            if (!foregroundStarted || notificationBuilder == null) {
                notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_PROGRESS)
                        .setContent(notificationView)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setOngoing(true)
                        .setContentTitle(title);

                // Forces the startForeground branch below so that the new builder is the one in
                // the foreground.
                foregroundStarted = false;
            }

            notificationBuilder.setSmallIcon(notifIconId);
            Intent intent =
                    new Intent(this, MultiConvertActivity.class);
            intent.putExtra("fromNotification", true);

            TaskStackBuilder builder = TaskStackBuilder.create(this);
            builder.addParentStack(MultiConvertActivity.class);
            builder.addNextIntent(intent);
            // Tapping opens MultiConvertActivity on top of its parent stack; request code 1 with
            // FLAG_UPDATE_CURRENT keeps a single PendingIntent that is refreshed each time.
            PendingIntent notificationIntent = builder.getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationView.setViewVisibility(R.id.progress_cancel, View.VISIBLE);
            // The cancel button sends ACTION_CANCEL_PROCESS with this task's index. Using the
            // index as the request code gives each task its own PendingIntent.
            notificationView.setOnClickPendingIntent(R.id.progress_cancel, PendingIntent.getService(this,
                    currentTask.index, createCancelIntent(this, currentTask.index), PendingIntent.FLAG_UPDATE_CURRENT));
            notificationView.setViewVisibility(R.id.finishedBlock, View.INVISIBLE);

            notificationBuilder.setContentIntent(notificationIntent);
            notificationBuilder.setOnlyAlertOnce(true);


            notificationView.setTextViewText(R.id.progress_date, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
            notificationView.setTextViewText(R.id.progress_date2, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
            notificationView.setTextViewText(R.id.progressFileName, title);
            notificationView.setTextViewText(R.id.progress_text, getString(R.string._CONVERTING));

            notificationView.setImageViewResource(R.id.progress_icon, launcherIcon);
            notificationView.setTextViewText(R.id.percentageView, cpos + "%");
            // Determinate bar with a maximum of 100, so cpos is used as it is.
            notificationView.setProgressBar(R.id.progress_bar, 100, cpos, false);

            notificationView.setTextViewText(R.id.progress_end, "100%");
            notificationView.setTextViewText(R.id.progress_filename2, title);

            try {
                Notification notification = notificationBuilder.build();
                if (!foregroundStarted) {
                    // Id 1 is shared with the finish notification, which therefore replaces this
                    // one.
                    startForeground(1, notification);
                    foregroundStarted = true;
                } else {
                    getNotificationManager().notify(1, notification);
                }

                lastProgressTime = now();
            } catch (Throwable ignored) {
            }
        }
    }

    private long now() {
        return System.currentTimeMillis();
    }

    /**
     * Called on the main thread for the first batch. It blocks until the worker thread has
     * prepared or failed, tells the listeners, and then either starts the first task or reports
     * the prepare error.
     */
    private void startWorker() {
        acquireWakeLock();

        // Flags are set before the thread starts so that prepareRunnable and the wait loop below
        // see them.
        running = true;
        cancelled = false;
        preparing = true;

        workerThread = new Thread(prepareRunnable);
        workerThread.start();

        synchronized (lock) {
            // An interrupt does not end the wait; the loop goes on until preparing is false.
            while (preparing) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }
        }

        for (ConvertListener listener : listeners) {
            if (listener != null) {
                // Listeners receive the live allTasks list, not a copy.
                listener.onServiceReady(allTasks);
            }
        }

        if (workerHandler != null) {
            // The first MSG_COMMAND_CHANGED starts the first task.
            workerHandler.sendEmptyMessage(MSG_COMMAND_CHANGED);
        } else {
            reportPrepareError();
        }


    }

    /**
     * Ends a run. It clears the queue, destroys a live ffmpeg process, quits and joins the worker,
     * releases the wake lock, swaps the progress notification for the finish one, and passes error
     * (null on a normal end) to onError. Listeners and the pending and finished lists are then
     * cleared and the service stops; allTasks is kept.
     */
    private void abortService(Exception error) {
        synchronized (lock) {

            if (workerHandler != null) {
                if (pendingTasks != null) {
                    pendingTasks.clear();
                }

                if (isProcessAlive(ffmpegProcess)) {
                    ffmpegProcess.destroy();
                }

                ffmpegProcess = null;

                Looper looper = workerHandler.getLooper();
                if (looper != null) {
                    looper.quit();
                }
            }


            if (workerThread != null) {
                try {
                    // The join is bounded, so the main thread waits at most 300 ms for the worker
                    // to end.
                    workerThread.join(JOIN_MS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            running = false;

            releaseWakeLock();

            mainHandler.removeCallbacks(foregroundRunnable);
            // Removes the progress notification before id 1 is reused for the finish notification.
            stopForeground(true);
            foregroundStarted = false;
            showFinishNotification();

            for (ConvertListener listener : listeners) {
                // Each listener gets its own copy of the list.
                List<ConvertTask> tasks = new ArrayList<>(allTasks);
                if (listener != null) {
                    listener.onError(error, tasks);
                }
            }

            running = false;
            foregroundStarted = false;
            workerHandler = null;
            workerThread = null;

            listeners.clear();
            pendingTasks.clear();
            finishedTasks.clear();

            stopSelf();
        }

    }

    static final int JOIN_MS = 300;

    /**
     * Process.exitValue throws IllegalThreadStateException while the process is still running, so
     * a throw means the process is alive.
     */
    private boolean isProcessAlive(Process process) {
        if (process == null) {
            return false;
        }
        try {
            process.exitValue();
            return false;
        } catch (IllegalThreadStateException e) {
            return true;
        }
    }

    /**
     * Runs on the worker thread when ffmpeg exits with 0. It sets progress to the full duration,
     * queues removal of stale progress, notifies the media scanner of the output, and adds a copy
     * to finishedTasks and posts it as MSG_SUCCESS.
     */
    private void markSuccess() {
        synchronized (lock) {

            // A cancel-all overrides a success that arrives late.
            if (cancelled) {
                return;
            }

            if (currentTask != null && currentTask.status == ConvertTask.ConvertStatus.RUNNING) {
                currentTask.status = ConvertTask.ConvertStatus.SUCCESS;
                currentTask.progress = currentTask.duration;

                commandHandler.removeMessages(MSG_PROGRESS_UPDATE);

                MediaShare.notifyMediaScanner(MultiConvertService.this, currentTask.outputPath);

            } else {
                return;
            }

            ConvertTask processInfo = ConvertTask.copy(currentTask);
            processInfo.status = ConvertTask.ConvertStatus.SUCCESS;

            finishedTasks.add(processInfo);

            Message msg = Message.obtain();
            msg.obj = processInfo;
            msg.what = MSG_SUCCESS;

            commandHandler.sendMessage(msg);

        }
    }

    /**
     * Used when the worker handler could not be created; the run is closed and the
     * RuntimeException reaches onError.
     */
    private void reportPrepareError() {
        synchronized (lock) {
            Message msg = Message.obtain();
            msg.obj = new RuntimeException("Preparing ffmpeg error");
            msg.what = MSG_EXECUTION_FINISHED;
            commandHandler.sendMessage(msg);
        }
    }

    /**
     * Records a failed task: deletes the partial output, adds a copy with the failure status to
     * finishedTasks and posts it.
     */
    private void markFailed() {

        // Checked before taking the lock, so a failure after cancel-all records nothing.
        if (cancelled) {
            return;
        }


        synchronized (lock) {

            if (currentTask != null && currentTask.status == ConvertTask.ConvertStatus.RUNNING) {
                currentTask.status = noSpaceLeft ? ConvertTask.ConvertStatus.NO_LEFT_SPACE_ERROR : ConvertTask.ConvertStatus.FAIL;
                // The partial output is deleted.
                FileDeleter.delete(currentTask.outputPath);
            } else {
                return;
            }

            ConvertTask task = ConvertTask.copy(currentTask);
            task.status = noSpaceLeft ? ConvertTask.ConvertStatus.NO_LEFT_SPACE_ERROR : ConvertTask.ConvertStatus.FAIL;

            finishedTasks.add(task);

            commandHandler.removeMessages(MSG_PROGRESS_UPDATE);
            Message msg = commandHandler.obtainMessage();
            // MSG_SUCCESS is used for failures as well, so the main handler reports the task and
            // then moves on to the next one.
            msg.what = MSG_SUCCESS;
            msg.obj = task;

            commandHandler.sendMessage(msg);

        }
    }

    /**
     * Returns null for a null context. processId is a task's index, as assigned in handleIntent.
     */
    public static Intent createCancelIntent(Context context, int processId) {

        if (context == null) {
            return null;
        }

        return new Intent(context, MultiConvertService.class)
                .setAction(ACTION_CANCEL_PROCESS)
                .putExtra(ARG_MULTI_PROCESS_ID, processId);
    }

    /**
     * Shows a generic processing notification, with the cancel button hidden and the finished
     * block shown, and puts the service in the foreground before any progress exists. It runs from
     * handleIntent on API 26+ and from foregroundRunnable.
     */
    public void showProgressNotification() {
        if (notificationView == null) {
            notificationView = new RemoteViews(getPackageName(), R.layout.progress_notification);
        }

        if (Build.VERSION.SDK_INT >= 26) {
            createChannel(CHANNEL_PROGRESS);
        }

        if (!foregroundStarted || notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_PROGRESS)
                    .setContent(notificationView)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setSmallIcon(launcherIcon)
                    .setContentTitle(getString(R.string._PROCESSING))
                    .setOngoing(true);

            foregroundStarted = false;
        }

        notificationView.setViewVisibility(R.id.progress_cancel, View.INVISIBLE);
        notificationView.setViewVisibility(R.id.finishedBlock, View.VISIBLE);

        notificationView.setImageViewResource(R.id.progress_icon, launcherIcon);
        notificationView.setTextViewText(R.id.progressFileName, getString(R.string._PROCESSING));
        notificationView.setTextViewText(R.id.progress_text, getString(R.string._PLEASE_WAIT));

        try {
            startForeground(1, notificationBuilder.build());
            foregroundStarted = true;
        } catch (Throwable ignored) {
        }
    }

    /**
     * Worker-thread handler. It acts only on MSG_COMMAND_CHANGED, and each such message starts at
     * most one task.
     */
    private class ConvertHandler extends Handler {

        private ConvertHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == MSG_COMMAND_CHANGED) {
                synchronized (lock) {
                    // Loops with an empty body while holding lock until commandHandler has none of
                    // these messages queued, so the previous task's results are delivered before
                    // the next task starts.
                    while (commandHandler.hasMessages(MSG_CANCELLED) ||
                            commandHandler.hasMessages(MSG_PROGRESS_UPDATE) ||
                            commandHandler.hasMessages(MSG_COMMAND_CHANGED) ||
                            commandHandler.hasMessages(MSG_SUCCESS)) {

                    }

                    if (cancelled) {
                        return;
                    }

                    currentTask = pollPendingTask();

                    // An empty queue ends the run normally, with the alert and no error.
                    if (currentTask == null) {
                        playFinishAlert();
                        commandHandler.sendEmptyMessage(MSG_EXECUTION_FINISHED);
                        return;
                    }

                    // Storage permission is checked before each task. Without it the closing
                    // message is sent to the front of the queue, so the run ends with an
                    // IOException before anything else is handled.
                    if (!PermissionsRequestActivity.hasStoragePermissions(MultiConvertService.this)) {
                        removeMessages(MSG_COMMAND_CHANGED);
                        Message emsg = Message.obtain();
                        emsg.obj = new IOException("Storage permission not granted");
                        emsg.what = MSG_EXECUTION_FINISHED;
                        commandHandler.sendMessageAtFrontOfQueue(emsg);
                        return;
                    }

                    // Per-task reset of the repeated-percent check and the no-space flag.
                    lastProgress = -1;
                    noSpaceLeft = false;

                    try {
                        currentTask.status = ConvertTask.ConvertStatus.RUNNING;

                        // markFailed records the task because its status was just set to RUNNING.
                        if (!ensureOutputDir(currentTask.outputPath)) {
                            markFailed();
                            return;
                        }
                    } catch (NullPointerException e) {
                        return;
                    }


                    // Running the command in a later message on this thread means lock is no
                    // longer held while runCommand executes.
                    post(new Runnable() {

                        @Override
                        public void run() {

                            try {

                                // A cancel between posting and running nulls currentTask or
                                // changes its status, in which case ffmpeg is not started.
                                if (currentTask == null) {
                                    return;
                                }


                                if (currentTask.status != ConvertTask.ConvertStatus.RUNNING) {
                                    return;
                                }

                                ffmpegShell.runCommand(currentTask.command, ffmpegCallback);


                            } catch (Throwable th) {
                                // If a process was started the task is cancelled; otherwise it is
                                // recorded as a failure.
                                if (isProcessAlive(ffmpegProcess)) {
                                    cancelCurrentTask();
                                } else {
                                    markFailed();
                                }
                            }
                        }
                    });

                }
            }
        }
    }

    private void ensureAudioPlayer() {

        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(MultiConvertService.this);
        }
    }

    /**
     * Only ffmpeg status lines starting with "frame=" or "size=" are used. The time= value is
     * turned into ms and divided by the task duration: with a duration of 120000 and
     * time=00:01:00.00, that is 60000 ms, or 50%. Reports are limited to one per second, except at
     * 100.
     */
    private void parseProgressLine(String message) {
        synchronized (lock) {

            if (message == null) {
                return;
            }

            message = message.toLowerCase().trim();
            if (!message.startsWith("frame=") && !message.startsWith("size=")) {
                return;
            }

            // Lookbehind for "time=" followed by optional spaces and then digits, colons and dots;
            // "... time=00:00:04.00 bitrate=..." yields "00:00:04.00".
            Pattern timePattern = Pattern.compile(
                    "(?<=time=)[ ]*[\\d:.]*");

            Matcher matcher = timePattern.matcher(message);
            if (!matcher.find()) {
                return;
            }

            String duration = matcher.group();
            duration = duration.trim();

            double durationMsec = parseDuration(duration);
            // Below zero means the text was not a three-part time, for example an empty match.
            if (durationMsec < 0) {
                return;
            }

            if (currentTask != null) {

                int totalDuration = currentTask.duration;
                // totalDuration is above zero, because handleIntent drops tasks whose duration is
                // zero or less.
                double currentProgress = (durationMsec / totalDuration) * 100;

                if (currentProgress > 100) {
                    // Clamped at 100, and the stored time becomes the total so that progress never
                    // runs past the duration.
                    duration = MediaShare.formatTime("HH:mm:ss.SSS", totalDuration);
                    currentProgress = 100;
                }

                long now = now();
                if (currentProgress < 0) {
                    return;
                }

                if (currentProgress != 100 && now - lastProgressTime < 1000) {
                    return;
                }

                lastProgressTime = now;

                // progress is kept in ms, the same unit as duration; markSuccess sets it to the
                // full duration.
                currentTask.progress = (int) parseDuration(duration);

                ConvertTask copy = ConvertTask.copy(currentTask);

                Message msg = Message.obtain();
                msg.what = MSG_PROGRESS_UPDATE;
                msg.obj = copy;
                // The percent is truncated, so 49.9 is sent as 49.
                msg.arg1 = (int) currentProgress;
                commandHandler.sendMessage(msg);
            }

        }
    }

    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) MultiConvertService.this.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return notificationManager;
    }

    /**
     * Creates the channel only if it does not exist yet; an existing channel is left as it is. The
     * progress channel gets high importance and any other channel gets default importance, with
     * lights off and vibration on.
     */
    @TargetApi(26)
    private void createChannel(String channelId) {

        NotificationManager notificationManager = getNotificationManager();

        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);

        if (notificationChannel == null) {

            boolean isIntermediate = CHANNEL_PROGRESS.equals(channelId);
            String channelName = isIntermediate ? getString(R.string._PROGRESS_CHANNEL) : getString(R.string._STATUS_CHANNEL);
            int importance = isIntermediate ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            mChannel.enableLights(false);
            mChannel.enableVibration(true);
            getNotificationManager().createNotificationChannel(mChannel);
        }


    }

    /**
     * A null extras argument gives an empty bundle. handleIntent reads the task array from
     * ARG_MULTI_PROCESS_LIST in these extras.
     */
    public static Intent createConvertIntent(Context context, Bundle extras) {
        if (context == null) {
            return null;
        }

        return new Intent(context, MultiConvertService.class)
                .setAction(ACTION_CONVERT)
                .putExtras(extras == null ? new Bundle() : extras);
    }


    private static final String CHANNEL_FINISH = "com.galvolix.fmpegmediaconverter.FINISH_CHANNEL_ID";

    /**
     * Upper limit on allTasks for a whole run, appended batches included.
     */
    public static final int MAX_PROCESSES = 10;

    /**
     * Cancels the running task. Queued updates for it are dropped, the process is destroyed (and
     * killed if it is still alive after a second), the output file is deleted and the cancel is
     * reported. Then, after 200 ms, either the next task starts or the run closes. With no task
     * running and nothing queued, the run closes at once.
     */
    private void cancelCurrentTask() {
        synchronized (lock) {

            // Between two tasks nothing is left that would close the run, so a cancel-all or a
            // destroy that emptied the queue closes it here.
            if ((currentTask == null || currentTask.status != ConvertTask.ConvertStatus.RUNNING)
                    && pendingTasks.isEmpty() && !commandHandler.hasMessages(MSG_EXECUTION_FINISHED)) {
                playFinishAlert();
                commandHandler.sendEmptyMessage(MSG_EXECUTION_FINISHED);
                return;
            }

            // Cases reaching here without a RUNNING task while a closing message is queued, or
            // while tasks wait, do nothing.
            if (currentTask == null) {
                return;
            }

            if (currentTask.status != ConvertTask.ConvertStatus.RUNNING) {
                return;
            }

            // currentTask is set to null below before the process ends, so onFinish from the
            // destroyed process finds no task and records nothing.
            currentTask.status = ConvertTask.ConvertStatus.CANCEL;

            if (workerHandler != null) {
                workerHandler.removeMessages(MSG_COMMAND_CHANGED);
            }
            commandHandler.removeMessages(MSG_PROGRESS_UPDATE);
            commandHandler.removeMessages(MSG_COMMAND_CHANGED);
            commandHandler.removeMessages(MSG_SUCCESS);

            ConvertTask copy = ConvertTask.copy(currentTask);
            copy.status = ConvertTask.ConvertStatus.CANCEL;
            currentTask = null;
            finishedTasks.add(copy);

            // destroy asks ffmpeg to end once. While it runs on, lock.wait frees the lock, which
            // ffmpeg's output reader needs to drain the output; after a second it is killed.
            if (ffmpegProcess != null) {
                ffmpegProcess.destroy();
            }
            for (int i = 0; i < 10 && isProcessAlive(ffmpegProcess); i++) {
                try {
                    lock.wait(100);
                } catch (InterruptedException e) {
                    break;
                }
            }
            // destroyForcibly is only called on API 26+; below that, a process that survives is
            // simply released here.
            if (isProcessAlive(ffmpegProcess) && Build.VERSION.SDK_INT >= 26) {
                ffmpegProcess.destroyForcibly();
            }

            ffmpegProcess = null;

            // The partial output of the cancelled task is deleted.
            FileDeleter.delete(copy.outputPath);
            dispatchCancelled(copy);
        }

        if (workerHandler != null) {
            workerHandler.removeMessages(MSG_COMMAND_CHANGED);
        }

        currentTask = null;

        Handler handler;
        int messageId;

        // With no worker or nothing queued, the run is closed; otherwise the worker starts the
        // next task. Both are sent after a 200 ms delay.
        if (workerHandler == null || pendingTasks.isEmpty()) {
            playFinishAlert();
            handler = commandHandler;
            messageId = MSG_EXECUTION_FINISHED;
        } else {
            handler = workerHandler;
            messageId = MSG_COMMAND_CHANGED;
        }

        handler.sendEmptyMessageDelayed(messageId, 200);
    }

    /**
     * Converts "H:M:S" to ms: "01:02:03.5" gives (3600 + 120 + 3.5) * 1000 = 3723500. It returns
     * -1 when there are fewer than three parts or a part is not a number; parts after the third
     * are ignored.
     */
    private double parseDuration(String duration) {
        double millis = -1;


        if (duration == null) {
            duration = "";
        }

        String[] split = duration.split(":");

        if (split.length < 3) {
            return millis;
        }

        try {
            millis = (Double.parseDouble(split[0]) * 60 * 60 + Double.parseDouble(split[1]) * 60 + Double.parseDouble(split[2])) * 1000;
        } catch (NumberFormatException e) {
        }

        return millis;

    }

    /**
     * Runs on the main thread for each start command and handles it according to its action; a
     * null intent or an unknown action stops the service while it is idle.
     */
    private void handleIntent(Intent intent) {
        if (launcherIcon == 0) {
            launcherIcon = getResources().getIdentifier("ic_launcher", "mipmap", getPackageName());
        }

        // On API 26+ the service is put in the foreground at once with the processing
        // notification.
        if (Build.VERSION.SDK_INT >= 26 && !foregroundStarted) {
            showProgressNotification();
        }


        synchronized (lock) {

            if (intent == null) {
                if (!running) {
                    releaseWakeLock();
                    mainHandler.removeCallbacks(foregroundRunnable);
                    stopForeground(true);
                    foregroundStarted = false;
                    stopSelf();
                }

                return;
            }

            if (extras == null) {
                extras = new Bundle();
            }

            String action = intent.getAction();

            if (ACTION_CONVERT.equals(action)) {

                Parcelable[] parcelables = intent.getParcelableArrayExtra(ARG_MULTI_PROCESS_LIST);

                // An empty list closes an idle service with an error; during a run it only shows a
                // toast and leaves the queue unchanged.
                if (parcelables == null || parcelables.length == 0) {
                    if (!running) {
                        Message msg = Message.obtain();
                        msg.what = MSG_EXECUTION_FINISHED;
                        msg.obj = new IllegalArgumentException("Invalid command list");
                        commandHandler.sendMessage(msg);
                    } else {
                        showToast(getString(R.string.empty_task_list));
                    }

                    return;
                }

                if (extras == null) {
                    extras = new Bundle();
                }

                // A new run numbers its tasks from 1; a batch appended to a running batch
                // continues from the last task's index. With tasks 1 to 3 running, two new tasks
                // get indices 4 and 5.
                int listId = 1;
                int currentSize = 0;

                if (running) {
                    int size = allTasks.size();
                    if (size > 0) {
                        ConvertTask cmdId = allTasks.get(size - 1);
                        listId = cmdId.index + 1;
                    }
                    currentSize = allTasks.size();
                } else {
                    // A new run merges the intent's extras and starts with empty lists.
                    extras.putAll(intent.getExtras());
                    allTasks.clear();
                    pendingTasks.clear();
                    finishedTasks.clear();
                }

                for (int i = 0; i < parcelables.length; i++) {
                    try {
                        ConvertTask conversion = (ConvertTask) parcelables[i];
                        if (conversion == null) {
                            continue;
                        }

                        // Tasks whose duration is zero or less are skipped, since progress is
                        // divided by the duration.
                        if (conversion.duration <= 0) {
                            continue;
                        }

                        conversion.index = listId++;
                        conversion.status = ConvertTask.ConvertStatus.PENDING;
                        conversion.progress = 0;

                        // With 10 tasks already in the run, the rest of the batch is rejected with
                        // a toast.
                        if (allTasks.size() == MAX_PROCESSES) {
                            showToast(getString(R.string.max_simultaneous_processes_limit, MAX_PROCESSES));
                            break;
                        }

                        allTasks.add(conversion);
                        pendingTasks.add(conversion);

                    } catch (ClassCastException ignored) {
                    }
                }

                // Reached while idle when every entry was null, had no duration or was of the
                // wrong type.
                if (allTasks.isEmpty()) {
                    Message msg = Message.obtain();
                    msg.what = MSG_EXECUTION_FINISHED;
                    msg.obj = new IllegalArgumentException("Invalid command list");
                    commandHandler.sendMessage(msg);
                    return;
                }

                if (launcherIcon == 0) {
                    launcherIcon = getResources().getIdentifier("ic_launcher", "mipmap", getPackageName());
                    extras.putInt(ARG_LAUNCHER_ICON, launcherIcon);
                }

                if (parentClass == null) {
                    parentClass = (Class<?>) intent.getSerializableExtra(ARG_MULTI_PARENT_CLASS);
                    extras.putSerializable(ARG_MULTI_PARENT_CLASS, parentClass);
                }


                if (notifIconId == 0) {
                    notifIconId = intent.getIntExtra(ARG_MULTI_NOTIF_ICON_ID, 0);
                    extras.putInt(ARG_MULTI_NOTIF_ICON_ID, notifIconId);
                }

                if (!running) {
                    currentTask = null;

                    // startWorker blocks until the worker is ready and then starts the first task.
                    startWorker();
                    return;
                }

                for (ConvertListener listener : listeners) {
                    if (listener != null) {
                        // subList is a view of just the tasks this batch added.
                        listener.onTasksAdded(allTasks.subList(currentSize, allTasks.size()));
                    }
                }

                return;
            }


            int processId;

            if (ACTION_CANCEL_PROCESS.equals(action)) {

                if (!running) {
                    releaseWakeLock();
                    mainHandler.removeCallbacks(foregroundRunnable);
                    stopForeground(true);
                    foregroundStarted = false;
                    stopSelf();
                    return;
                }

                if (cancelled) {
                    return;
                }

                processId = intent.getIntExtra(ARG_MULTI_PROCESS_ID, -1);
                if (processId == -1) {
                    return;
                }

                if (currentTask != null && processId == currentTask.index) {
                    // A task already at 100%, or whose result is queued, is treated as finished,
                    // and the cancel is ignored.
                    if (lastProgress == 100 || (commandHandler.hasMessages(MSG_SUCCESS))) {
                        return;
                    }

                    commandHandler.removeMessages(MSG_PROGRESS_UPDATE);
                    cancelCurrentTask();

                    return;
                }

                // A queued task with this index is removed, moved to finishedTasks and reported;
                // an unknown index is ignored.
                Iterator<ConvertTask> iterator2 = pendingTasks.iterator();
                while (iterator2.hasNext()) {
                    ConvertTask conversion = iterator2.next();
                    if (conversion == null) {
                        continue;
                    }

                    if (conversion.index != processId) {
                        continue;
                    }

                    conversion.status = ConvertTask.ConvertStatus.CANCEL;

                    iterator2.remove();
                    finishedTasks.add(conversion);
                    dispatchCancelled(conversion);
                    break;
                }

                return;
            }

            if (ACTION_CANCEL_ALL.equals(action)) {
                // Set first, so in-flight callbacks, markSuccess and markFailed drop their
                // results.
                cancelled = true;

                if (!running) {
                    releaseWakeLock();
                    mainHandler.removeCallbacks(foregroundRunnable);
                    stopForeground(true);
                    foregroundStarted = false;
                    stopSelf();
                    return;
                }


                // Queued starts and updates are dropped so that nothing from before the cancel
                // reaches listeners.
                if (workerHandler != null) {
                    workerHandler.removeMessages(MSG_COMMAND_CHANGED);
                }

                commandHandler.removeMessages(MSG_PROGRESS_UPDATE);
                commandHandler.removeMessages(MSG_COMMAND_CHANGED);
                commandHandler.removeMessages(MSG_CANCELLED);
                commandHandler.removeMessages(MSG_SUCCESS);


                Iterator<ConvertTask> iterator2 = pendingTasks.iterator();
                while (iterator2.hasNext()) {
                    ConvertTask conversion = iterator2.next();
                    if (conversion == null) {
                        continue;
                    }

                    conversion.status = ConvertTask.ConvertStatus.CANCEL;

                    iterator2.remove();
                    finishedTasks.add(conversion);
                    dispatchCancelled(conversion);
                }

                // Cancels the running task; with none running and the queue now empty, it closes
                // the run directly.
                cancelCurrentTask();
                return;
            }

            if (!running) {
                releaseWakeLock();
                mainHandler.removeCallbacks(foregroundRunnable);
                stopForeground(true);
                foregroundStarted = false;
                stopSelf();
            }

        }
    }

    /**
     * Adds the listener once, compared by identity.
     */
    public static void addListener(ConvertListener listener) {

        if (!hasListener(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes every entry identical to listener.
     */
    public static void removeListener(ConvertListener listener) {

        Iterator<ConvertListener> iterator = listeners.iterator();

        for (Iterator<ConvertListener> iter = iterator; iter.hasNext(); ) {

            ConvertListener uconvertListener = iter.next();

            if (uconvertListener == listener) {
                iter.remove();
            }
        }
    }

    public static boolean hasListener(ConvertListener listener) {
        for (ConvertListener uconvertListener : listeners) {
            if (uconvertListener == listener) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads the static flag, which stays false until startWorker.
     */
    public static boolean isRunning() {
        return running;
    }

    /**
     * Returns null before any extras exist.
     */
    public static Object getExtra(String name) {
        return extras == null ? null : extras.get(name);
    }

    public static void putExtra(String name, String value) {
        if (extras == null) {
            extras = new Bundle();
        }

        extras.putString(name, value);

    }

    /**
     * Returns the live list, which keeps the last run's tasks after the run ends.
     */
    public static List<ConvertTask> getAllTasks() {
        return allTasks;
    }

    public static final String ACTION_CONVERT = "MultiConvertService.ACTION_CONVERT";
    public static final String ACTION_CANCEL_PROCESS = "MultiConvertService.ACTION_CANCEL_PROCESS";
    public static final String ACTION_CANCEL_ALL = "MultiConvertService.ACTION_CANCEL_ALL";
    private static final String CHANNEL_PROGRESS = "com.galvolix.fmpegmediaconverter.PROGRESS_CHANNEL_ID";

    public static final String ARG_MULTI_PROCESS_LIST = "ARG_MULTI_PROCESS_LIST";
    public static final String ARG_MULTI_PROCESS_ID = "ARG_MULTI_PROCESS_ID";
    public static final String ARG_MULTI_PARENT_CLASS = "ARG_MULTI_PARENT_CLASS";
    public static final String ARG_MULTI_NOTIF_ICON_ID = "ARG_MULTI_NOTIF_ICON_ID";
    public static final String ARG_LAUNCHER_ICON = "ARG_LAUNCHER_ICON";
    /**
     * Read through getExtra and passed to the report screen that the finish notification opens.
     */
    public static final String ARG_BANNER_ID = "ARG_BANNER_ID";


    /**
     * Configures audioPlayer to loop with vibration and starts playback; it runs when the queue
     * empties and does nothing while the alert is disabled.
     */
    private void playFinishAlert() {

        // setFinishAlertEnabled(false) turns this off for every later run.
        if (!finishAlertEnabled) {
            return;
        }

        ensureAudioPlayer();
        audioPlayer.setEnabled(true);
        audioPlayer.setVibrateEnabled(true);
        audioPlayer.setLooping(true);

        audioPlayer.updatePlayer();
        audioPlayer.play();

    }

    /**
     * On the main looper the listeners are called directly. From another thread the cancel is sent
     * to the front of commandHandler's queue, so it is handled before progress messages already
     * queued.
     */
    private void dispatchCancelled(ConvertTask task) {

        if (Looper.myLooper() == commandHandler.getLooper()) {
            //We handle it here
            for (ConvertListener listener : listeners) {
                if (listener != null) {
                    listener.onCancelled(task);
                }
            }
        } else {
            Message msg = Message.obtain();
            msg.what = MSG_CANCELLED;
            msg.obj = task;
            commandHandler.sendMessageAtFrontOfQueue(msg);
        }
    }

    /**
     * From another thread this posts MSG_SUCCESS, which makes the main handler report the task and
     * also move the queue on.
     */
    private void dispatchFinished(ConvertTask task) {
        lastProgressTime = -1;

        if (Looper.myLooper() == commandHandler.getLooper()) {
            //We handle it here
            for (ConvertListener listener : listeners) {
                if (listener != null) {
                    listener.onFinished(task);
                }
            }
        } else {
            Message msg = Message.obtain();
            msg.what = MSG_SUCCESS;
            msg.obj = task;
            commandHandler.sendMessage(msg);
        }


    }

    /**
     * Callbacks from the service. onError also receives null when the run ends normally, together
     * with a copy of every task of the run.
     */
    public interface ConvertListener {

        void onCommandChanged(ConvertTask task, ConvertTask nextTask);

        void onServiceReady(List<ConvertTask> allTasks);

        void onTasksAdded(List<ConvertTask> taskList);

        void onFinished(ConvertTask task);

        void onProgress(ConvertTask task, int progress);

        void onError(Exception e, List<ConvertTask> allTasks);

        void onCancelled(ConvertTask task);
    }

    /**
     * Returns early if the lock is already held. No timeout is given, so the lock is kept until
     * releaseWakeLock.
     */
    private void acquireWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            return;
        }

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return;
        }

        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakeLock: MultiConvertService");
        wakeLock.acquire();
    }

    /**
     * Releases the lock only while it is held, so repeated calls do nothing.
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }


    public static void setFinishAlertEnabled(boolean isEnabled) {
        finishAlertEnabled = isEnabled;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // START_NOT_STICKY: the system does not restart the service by itself after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The launcher icon is looked up early, before any intent arrives.
        launcherIcon = getResources().getIdentifier("ic_launcher", "mipmap", getPackageName());

        if (Build.VERSION.SDK_INT >= 26) {
            // Fallback in case no intent puts the service in the foreground within 4 s.
            mainHandler.postDelayed(foregroundRunnable, 4000);
        }
    }


    @Override
    public void onDestroy() {

        // While idle, the static state is reset so that the next start begins empty.
        if (!running) {
            running = false;
            foregroundStarted = false;
            workerHandler = null;
            workerThread = null;
            listeners.clear();
            pendingTasks.clear();
            allTasks.clear();
            finishedTasks.clear();
            currentTask = null;
            return;
        }

        commandHandler.removeMessages(MSG_PROGRESS_UPDATE);
        commandHandler.removeMessages(MSG_COMMAND_CHANGED);
        commandHandler.removeMessages(MSG_SUCCESS);
        commandHandler.removeMessages(MSG_CANCELLED);

        if (workerHandler != null) {
            workerHandler.removeMessages(MSG_COMMAND_CHANGED);
        }

        // Queued tasks are reported as cancelled; cancelCurrentTask then stops the running task or
        // closes the run.
        Iterator<ConvertTask> iterator2 = pendingTasks.iterator();
        while (iterator2.hasNext()) {
            ConvertTask conversion = iterator2.next();
            if (conversion == null) {
                continue;
            }

            conversion.status = ConvertTask.ConvertStatus.CANCEL;

            iterator2.remove();
            finishedTasks.add(conversion);
            dispatchCancelled(conversion);
        }

        cancelCurrentTask();
    }

    private void showToast(String message) {

        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        // The toast is centred on screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * Replaces notification id 1 with a dismissable summary whose tap opens the report screen with
     * the run's tasks; any error while building it is ignored.
     */
    public void showFinishNotification() {
        synchronized (lock) {
            try {
                if (notificationView == null) {
                    notificationView = new RemoteViews(getPackageName(), R.layout.progress_notification);
                }

                if (Build.VERSION.SDK_INT >= 26) {
                    createChannel(CHANNEL_FINISH);
                }

                notificationBuilder =
                        new NotificationCompat.Builder(this, CHANNEL_FINISH)
                                .setContent(notificationView)
                                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                                .setSmallIcon(notifIconId);

                //The report screen receives copies of the tasks
                List<ConvertTask> tasks = new ArrayList<>();
                for (ConvertTask task : allTasks) {
                    tasks.add(task.clone());
                }


                Intent notificationIntent =
                        ConvertReportActivity.createIntent(this, tasks.toArray(new ConvertTask[0]), (String) getExtra(ARG_BANNER_ID));


                TaskStackBuilder builder = TaskStackBuilder.create(this);

                builder.addNextIntent(notificationIntent);

                // Request code 0 with FLAG_UPDATE_CURRENT, so each run refreshes the same
                // PendingIntent with the newest tasks.
                PendingIntent notificationPendingIntent = builder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


                notificationView.setViewVisibility(R.id.progress_cancel, View.INVISIBLE);
                notificationView.setViewVisibility(R.id.finishedBlock, View.VISIBLE);


                if (launcherIcon == 0) {
                    // If the lookup found nothing, the id stored in extras by handleIntent is used
                    // instead.
                    launcherIcon = extras.getInt(ARG_LAUNCHER_ICON);
                }

                notificationView.setImageViewResource(R.id.progress_icon, launcherIcon);
                notificationView.setTextViewText(R.id.progressFileName, getString(R.string._TASKS_COMPLETED));
                notificationView.setTextViewText(R.id.progress_text, getString(R.string._TOUCH));
                notificationView.setTextViewText(R.id.progress_date, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
                notificationView.setTextViewText(R.id.progress_date2, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));


                notificationBuilder.setContentTitle(getString(R.string.status));
                notificationBuilder.setContentIntent(notificationPendingIntent);
                // Auto-cancel removes the notification once the user taps it.
                notificationBuilder.setAutoCancel(true);


                getNotificationManager().notify(1, notificationBuilder.build());
            } catch (Throwable ignored) {
            }

        }
    }
}
