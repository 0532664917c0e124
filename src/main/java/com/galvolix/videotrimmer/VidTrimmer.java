/*
 * Lets the user pick a start and end inside a video, play the chosen span and return it to the
 * caller. Intent extras built by createIntent are read in onCreate. Once the VideoView is
 * prepared, or fails, initRangeAndPlayer clamps the min and max durations, places the range thumbs
 * and enables the controls. The range seek bar, the ±300 ms buttons and the progress seek bar all
 * write the shared startPos and endPos fields in milliseconds and seek the video, while
 * PlaybackHandler polls the play position every 10 ms and pauses at endPos. Confirming returns the
 * path, start and span in the result Intent; the overflow menu can instead hand the range to
 * VidTrimmerOld and forward its result.
 */
package com.galvolix.videotrimmer;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.galvolix.videotrimmer.view.MySeekBar;
import com.galvolix.videotrimmer.view.RangeSeekBarView;
import com.galvolix.videotrimmer.view.TimeLineView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import app.resources.MenuResIds;
import app.resources.MiscResIds;
import app.resources.TextResIds;
import app.resources.ToolbarActivity;
import app.resources.ViewResIds;

import app.ui.AppDialog;
import app.ui.MessageDispatcher;

import listener.ProgressListener;
import listener.RangeSeekBarListener;

public class VidTrimmer extends ToolbarActivity {

    private static final String TAG = VidTrimmer.class.getSimpleName();


    /**
     * Raw path from ARG_VIDEO_PATH; the video is loaded as a file Uri, but the result and the
     * timeline get Uri.parse of the same string.
     */
    private String videoPath;

    /**
     * Longest allowed span in ms; initRangeAndPlayer replaces it with totalDuration when it is
     * below 1000 or above the total.
     */
    private int maxDuration;
    /**
     * Length in ms; it stays 0 until initRangeAndPlayer runs, and notifyPosition returns early
     * while it is 0, which also avoids dividing by zero.
     */
    private int totalDuration = 0;
    /**
     * Selected range in ms; every thumb, button and scaling handler rewrites these, and
     * finishWithResult returns startPos and endPos - startPos.
     */
    private int startPos = 0, endPos = 0;
    /**
     * Shortest span in ms; confirmTrim widens shorter ranges to it, and values below 0 or above
     * maxDuration become 1000.
     */
    private int minDuration;

    private Bundle arguments;

    private androidx.appcompat.app.AlertDialog progressDialog;

    /**
     * Progress callbacks fed by notifyPosition; with notifyAll false only the last entry is
     * called, so the order of add calls matters.
     */
    private List<ProgressListener> listeners;

    /**
     * Created with the activity so that pauseVideo and the error listener can remove its pending
     * messages.
     */
    private final PlaybackHandler handler = new PlaybackHandler(this);

    /**
     * Set by the first onPrepared; seekFromUser ignores user moves until then.
     */
    private boolean isPrepared;
    /**
     * Position in ms that onResume seeks to; it is saved in onPause and first set to the initial
     * seek target.
     */
    private int resumePos = 0;
    /**
     * When true, the next playVideo jumps to startPos before starting. It is set after completion,
     * on reaching endPos or on moving the end thumb, and cleared when a seek lands inside the
     * range or at its start.
     */
    private boolean seekToStartOnPlay = true;

    /**
     * Polls playback on the main thread: each message reports the position to every listener and,
     * while the video plays, posts message 2 again after 10 ms. Holding the activity through a
     * WeakReference keeps a queued message from keeping a destroyed activity reachable; once the
     * activity is gone or the VideoView was dropped, the loop stops.
     */
    private static class PlaybackHandler extends Handler {

        private final WeakReference<VidTrimmer> trimmerRef;

        PlaybackHandler(VidTrimmer trimmer) {
            trimmerRef = new WeakReference<>(trimmer);
        }

        @Override
        public void handleMessage(Message msg) {
            VidTrimmer trimmer = trimmerRef.get();
            if (trimmer != null && trimmer.videoView != null) {
                trimmer.notifyPosition(true);
                if (trimmer.videoView.isPlaying()) {
                    // The same code 2 is removed in pauseVideo and in the error listener, so all
                    // three must agree.
                    sendEmptyMessageDelayed(2, 10);
                }
            }
        }
    }

    /**
     * The percent is an integer: progress 4500 of totalDuration 9000 gives 450000 / 9000 = 50.
     */
    private void notifyPosition(boolean notifyAll) {

        if (totalDuration == 0 || videoView == null){
            return;
        }

        int progress = videoView.getCurrentPosition();
        // notifyAll is true from the polling handler; seekFromUser passes false to update only the
        // last listener.
        if (notifyAll)
            for(ProgressListener s: listeners) {
                s.onProgress(progress, totalDuration, (progress * 100)/ totalDuration);
            }
        else
            listeners.get(listeners.size() - 1).onProgress(progress, totalDuration, (progress * 100)/ totalDuration);
    }

    private void stopVideo() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * Does nothing once the error listener has set videoView to null.
     */
    private void togglePlayback() {
        if (videoView == null) return;

        if (videoView.isPlaying()) {
            pauseVideo();
        } else {
            playVideo();
        }
    }



    /**
     * User drags are clamped into [startPos, endPos], then the video seeks there. Landing at or
     * past endPos arms seekToStartOnPlay so that playing again restarts the range; at the start or
     * inside the range, playback resumes from the thumb. Programmatic setProgress calls from
     * updateProgress arrive with fromUser false and are ignored, so they never seek.
     */
    private void seekFromUser(int progress, boolean fromUser) {
        if(!isPrepared) return;
        if (fromUser) {
            if (progress <= startPos){
                updateProgress(startPos);
                progress = startPos;
                seekToStartOnPlay = false;
            }
            else if (progress >= endPos){
                updateProgress(endPos);
                progress = endPos;
                seekToStartOnPlay = true;
            }
            else {
                seekToStartOnPlay = false;
            }

            if(videoView!=null)
                videoView.seekTo(progress);
            notifyPosition(false);
        }
    }



    /**
     * Pauses, then adjusts the range before returning it. A range covering the whole video becomes
     * 0..maxDuration. A range shorter than minDuration is widened by the shortfall at the end if
     * there is room after endPos, else at the start if there is room before startPos; if neither
     * fits, it is returned as is. Example with total 60000 and min 5000: 10000..12000 becomes
     * 10000..15000, while 57000..59000 becomes 54000..59000.
     */
    private void confirmTrim() {
        pauseVideo();
        if (startPos<= 0 && endPos>=totalDuration){
            startPos = 0;
            endPos = maxDuration;
        }
        long duration = totalDuration;
        if (endPos-startPos<minDuration){
            if (duration-endPos>minDuration-(endPos-startPos))endPos+=(minDuration-(endPos-startPos));
            else if (startPos>minDuration-(endPos-startPos)) startPos-=(minDuration-(endPos-startPos));
        }
        finishWithResult(null);
    }

    /**
     * min and max are thumb percents from 0 to 100. Example: total 60000, min 25 and max 75 give
     * 15000..45000; with maxDuration 20000 the end is cut to 35000. The video seeks to the new
     * start, and a later play continues from there.
     */
    private void updateRangeWhileScaling(int mode, float min, float max) {
        pauseVideo();
        Log.i("Scale::", min + ", " + max + ", " + totalDuration);
        startPos=(int) (totalDuration * (min / 100));
        endPos = (int) (totalDuration * (max / 100));
        if (endPos - startPos > maxDuration) {
            endPos = startPos + maxDuration;
        }

        if(videoView!=null) {
            videoView.seekTo(startPos);
            updateProgress(startPos);
            seekToStartOnPlay = false;
        }


        rangeText.setText(String.format(Locale.US, "%s - %s", formatTime(startPos), formatTime(endPos)));
        startTimeText.setText(String.format(Locale.US, "%s", formatTime(startPos)));
        endTimeText.setText(String.format(Locale.US, "%s", formatTime(endPos)));

    }


    /**
     * Mode 0 is the left thumb (index 0) and mode 1 the right; the other end is read back from the
     * opposite thumb's percent. If the span exceeds maxDuration, the end being moved is pulled
     * back to maxDuration from the fixed end. The video then shows the moved end; after the right
     * thumb moves, seekToStartOnPlay makes play begin again at startPos.
     */
    private void onRangeThumbMoved(int mode, float percent) {
        pauseVideo();
        switch (mode) {
            case 0:
                startPos = (int) (totalDuration * (percent / 100));
                endPos = (int) (totalDuration * (rangeSeekBar.getThumbs().get(1).getPercent() / 100));
                if (endPos - startPos > maxDuration) {
                    startPos = endPos - maxDuration;
                }
                if (videoView != null)
                    videoView.seekTo(startPos);
                updateProgress(startPos);
                seekToStartOnPlay = false;
                break;
            case 1:
                endPos = (int) (totalDuration * (percent / 100));
                startPos = (int) (totalDuration * (rangeSeekBar.getThumbs().get(0).getPercent() / 100));
                if (endPos - startPos > maxDuration) {
                    endPos = startPos + maxDuration;
                }
                if (videoView != null)
                    videoView.seekTo(endPos);
                updateProgress(endPos);
                seekToStartOnPlay = true;
                break;

        }

        Log.i("Times::", startPos + ", " + endPos + ", " + totalDuration * 0.006750000000000001);


        rangeText.setText(String.format(Locale.US, "%s - %s", formatTime(startPos), formatTime(endPos)));
        startTimeText.setText(String.format(Locale.US, "%s", formatTime(startPos)));
        endTimeText.setText(String.format(Locale.US, "%s", formatTime(endPos)));
    }

    private void pauseOnRangeDrag() {
        pauseVideo();
    }

    /**
     * Shows the play icon and makes the next play restart at startPos.
     */
    private void onPlaybackCompleted() {

        playIcon.setVisibility(View.VISIBLE);
        seekToStartOnPlay = true;

    }

    /**
     * Later prepared callbacks are ignored while the VideoView is still present.
     */
    private void onVideoPrepared(MediaPlayer mp) {
        if(isPrepared && videoView!=null) return;
        isPrepared = true;
        playIcon.setVisibility(View.VISIBLE);
        initRangeAndPlayer();
    }

    /**
     * Guards initRangeAndPlayer, which both the prepared and the error listeners call;
     * onPrepareOptionsMenu also checks it.
     */
    private boolean isLoaded = false;
    /**
     * Reads the total from the extras and falls back to the video's own length; with neither a
     * duration nor a working video, the activity finishes. Example: max 0 and total 60000 give a
     * max of 60000, and a min of -1 then becomes 1000.
     */
    private void initRangeAndPlayer() {
        if(isLoaded) return;
        isLoaded = true;


        totalDuration = arguments.getInt("ARG_VIDEO_TOTAL_DURATION");
        if (totalDuration <= 0 && videoView != null){
            totalDuration = videoView.getDuration();
        }
        if (videoView == null && totalDuration <= 0){
            finish();
            return;
        }
        progressBar.setMax(totalDuration);
        minDuration = arguments.getInt("ARG_VIDEO_MIN_DURATION");
        maxDuration = arguments.getInt("ARG_VIDEO_MAX_DURATION");
        if(maxDuration<1000 || maxDuration>totalDuration) maxDuration = totalDuration;

        if(minDuration<0 || minDuration>maxDuration) minDuration = 1000;
        initRangeFromArgs();
        // The first seek target is startPos when it is above 200 ms, otherwise 200 ms; resumePos
        // takes the same value so that onResume returns there.
        if (videoView != null && startPos>200) {
            videoView.seekTo(startPos);
            resumePos = startPos;
        }
        else if (videoView != null){
            videoView.seekTo(200);
            resumePos = 200;
        }

        rangeText.setText(String.format(Locale.US, "%s - %s", formatTime(startPos), formatTime(endPos)));
        startTimeText.setText(String.format(Locale.US, "%s", formatTime(startPos)));
        endTimeText.setText(String.format(Locale.US, "%s", formatTime(endPos)));

        playArea.setEnabled(true);
        startMinusButton.setEnabled(true); startPlusButton.setEnabled(true);
        endMinusButton.setEnabled(true); endPlusButton.setEnabled(true);

        controlsPanel.setVisibility(View.VISIBLE);
        // The menu is made again now that onPrepareOptionsMenu can offer action_old.
        invalidateOptionsMenu();
    }

    /**
     * Acts only while playing; removing message 2 ends the polling loop.
     */
    private void pauseVideo() {
        if (videoView != null && videoView.isPlaying()) {
            playIcon.setVisibility(View.VISIBLE);
            handler.removeMessages(2);
            videoView.pause();
        }
    }

    /**
     * Message 2 is only queued here and is handled after this method returns, by which time start
     * has run, so the handler sees isPlaying and keeps polling.
     */
    private void playVideo() {
        if (videoView == null) return;
        playIcon.setVisibility(View.GONE);
        if (seekToStartOnPlay) {
            seekToStartOnPlay = false;
            videoView.seekTo(startPos);
        }
        handler.sendEmptyMessage(2);
        videoView.start();
    }


    /**
     * With extra null, the result is the path, startPos and span in ms; for example, 15000..45000
     * gives EXTRA_TRIM_TIME 30000. Otherwise the given extras are passed through as the result.
     */
    private void finishWithResult(Bundle extra) {
        Intent intent = new Intent();
        if(extra == null) {
            intent.putExtra("EXTRA_TRIM_URI", Uri.parse(videoPath));
            intent.putExtra("EXTRA_TRIM_START_POSITION", startPos);
            intent.putExtra("EXTRA_TRIM_TIME", (endPos - startPos));
        }
        else{
            intent.putExtras(extra);
        }
        setResult(RESULT_OK, intent);
        finish();
    }



    /**
     * Shows time relative to the range: the time elapsed since startPos, floored at 0, and the
     * range length. Example: startPos 10000, endPos 40000 and time 25000 give "00:15 - 00:30". The
     * progress bar moves only when time is inside the range, and nothing is shown while
     * totalDuration is 0.
     */
    private void updateProgress(int time) {
        int currentPos=time-startPos;
        int leftPos=endPos-startPos;
        if (currentPos<0) currentPos=0;
        if (totalDuration>0) {
            if (time>=startPos && time<=endPos)
                progressBar.setProgress(time);
            positionText.setText(String.format(Locale.US, "%s - %s", formatTime(currentPos), formatTime(leftPos)));
        }

    }


    /**
     * A missing or out-of-range start becomes 0, a missing or out-of-range end becomes
     * totalDuration, and an end before the start also becomes totalDuration. A span over
     * maxDuration is then cut to start + maxDuration, and one under minDuration is lengthened to
     * start + minDuration, moving the start to 0 if that would pass the end. Example with total
     * 60000 and min 5000: 40000 and -1 with max 15000 give 40000..55000, and 59000..60000 gives
     * 0..5000.
     */
    private void initRangeFromArgs(){
        int start = arguments.getInt("ARG_START_POS", -1), end = arguments.getInt("ARG_END_POS", -1);
        if(start<0 || start > totalDuration) start = 0;
        if(end<0 || end > totalDuration) end = totalDuration;
        if(end<start) end = totalDuration;
        if((end-start) > maxDuration){
            if((start + maxDuration) > totalDuration) start = 0;
            end = (start + maxDuration);
        }
        else if((end-start) < minDuration){
            if((start + minDuration) > totalDuration) start = 0;
            end = (start + minDuration);
        }

        startPos = start; endPos = end;

        updateProgress(startPos);
        if (videoView != null) videoView.seekTo(startPos);
        // The thumbs are first set to 0 and to the max-span percent and refreshed, then moved to
        // the real range; percents are ms * 100 / totalDuration, so 15000 of 60000 is 25.
        rangeSeekBar.setThumbPercent(0, 0);
        rangeSeekBar.setThumbPercent(1, (maxDuration * 100F)/totalDuration);
        rangeSeekBar.refresh();

        rangeSeekBar.setThumbPercent(0, (startPos * 100F)/totalDuration);
        rangeSeekBar.setThumbPercent(1, (endPos * 100F)/totalDuration);
        rangeSeekBar.setVisibility(View.VISIBLE);
        if (videoView != null) progressBar.setVisibility(View.VISIBLE);

        updateTimeLabels();
    }

    private void updateTimeLabels() {
        rangeText.setText(String.format(Locale.US, "%s - %s", formatTime(startPos), formatTime(endPos)));
        startTimeText.setText(String.format(Locale.US, "%s", formatTime(startPos)));
        endTimeText.setText(String.format(Locale.US, "%s", formatTime(endPos)));
    }

    /**
     * Must run after initViews, since it registers on the looked-up views; the single progress
     * listener added here forwards the polled position to onPlaybackPosition.
     */
    private void setupListeners() {
        listeners = new ArrayList<>();
        listeners.add(new ProgressListener() {
            @Override
            public void onProgress(int progress, int duration, float percentPlayed) {
                onPlaybackPosition(progress);
            }
        });

        trimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmTrim();
            }
        });
        new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                togglePlayback();
                return true;
            }
        });

        // On a playback error the video is hidden and videoView is set to null, which the other
        // methods check. The polling, progress bar and play area are turned off, and
        // initRangeAndPlayer then works from the argument duration alone, finishing the activity
        // if that is missing. Returning true marks the error as handled, so the completion
        // listener is not called.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if(videoView!=null) videoView.setVisibility(View.INVISIBLE);
                videoView = null;
                handler.removeMessages(2);
                progressBar.setVisibility(View.INVISIBLE);
                progressBar.setEnabled(false);
                playIcon.setVisibility(View.INVISIBLE);
                playArea.setOnClickListener(null);
                initRangeAndPlayer();
                return true;
            }
        });


        playArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
        rangeSeekBar.setRangeListener(new RangeSeekBarListener() {
            @Override
            public void onRangeThumbMoved(RangeSeekBarView view, int mode, float percent) {
                VidTrimmer.this.onRangeThumbMoved(mode,percent);
            }

            @Override
            public void onRangeDragStarted(RangeSeekBarView view, int mode, float percent) {
                pauseVideo();
                // The progress bar is hidden during a thumb drag; the finish and touch-end
                // callbacks show it again only if the error listener did not disable it.
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onRangeDragFinished(RangeSeekBarView view, float first, float percent) {
                if (progressBar.isEnabled()) progressBar.setVisibility(View.VISIBLE);
                pauseVideo();
            }

            @Override
            public void onRangeScaling(RangeSeekBarView view, int mode, float first, float percent) {
                updateRangeWhileScaling(mode, first, percent);
            }

            @Override
            public void onRangeTouchEnded(RangeSeekBarView view, int mode, float percent) {
                pauseOnRangeDrag();
                if (progressBar.isEnabled()) progressBar.setVisibility(View.VISIBLE);
            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekFromUser(progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onVideoPrepared(mp);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onPlaybackCompleted();
            }
        });

        startMinusButton.setOnClickListener(clickListener);
        startPlusButton.setOnClickListener(clickListener);
        endMinusButton.setOnClickListener(clickListener);
        endPlusButton.setOnClickListener(clickListener);
    }

    /**
     * Each button nudges one thumb by 300 ms, given as a percent: with startPos 15000 of 60000,
     * start-minus gives 14700 * 100 / 60000 = 24.5 for thumb 0. As a field initializer, it already
     * exists when setupListeners assigns it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            float p = 0;
            int mode = -1;
            if(v.getId() == ViewResIds.B_start_minus){ mode = 0; p = (startPos - 300) * 100F/totalDuration; }
            else if(v.getId() == ViewResIds.B_start_plus){ mode = 0; p = (startPos + 300) * 100F/totalDuration; }
            else if(v.getId() == ViewResIds.B_end_minus){ p = (endPos - 300) * 100F/totalDuration; mode = 1; }
            else if(v.getId() == ViewResIds.B_end_plus){ p = (endPos + 300) * 100F/totalDuration; mode = 1; }
            rangeSeekBar.setThumbValue(mode, p);
        }
    };

    /**
     * The progress bar's margins are the left thumb's offset minus half the bar's own thumb width,
     * so its thumb centre lines up with the range thumb; the timeline gets the bare offset on both
     * sides.
     */
    private void updateTimelineMargins() {

        int start = rangeSeekBar.getThumbs().get(0).getOffset();
        int progressStartOffset = progressBar.getThumb().getMinimumWidth()/2;


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        params.setMargins(start - progressStartOffset, 0, start - progressStartOffset, 0);

        progressBar.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) timeLine.getLayoutParams();
        params.setMargins(start, 0, start, 0);
        timeLine.setLayoutParams(params);
    }

    private void setVideoPath(String videoPath){
        videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
        if(videoView!=null) videoView.requestFocus();
        timeLine.setVideo(Uri.parse(videoPath));
    }


    /**
     * Packs every argument read by readArguments, initRangeAndPlayer and initRangeFromArgs. An
     * empty or null path throws IllegalArgumentException, while out-of-range durations or
     * positions are corrected later; for example, startPos -1 makes the range start at 0.
     */
    public static Intent createIntent(Activity caller, String videoPath, int totalDuration, int minDuration, int maxDuration, int startPos, int endPos, String btnText, String title){
        if (TextUtils.isEmpty(videoPath)) {
            throw new IllegalArgumentException(TAG + ": path = null");
        }
        Intent intent = new Intent(caller, VidTrimmer.class);
        intent.putExtra("ARG_VIDEO_PATH", videoPath);
        intent.putExtra("ARG_VIDEO_TOTAL_DURATION", totalDuration);
        intent.putExtra("ARG_VIDEO_MIN_DURATION", minDuration);
        intent.putExtra("ARG_VIDEO_MAX_DURATION", maxDuration);
        intent.putExtra("ARG_START_POS", startPos);
        intent.putExtra("ARG_END_POS", endPos);
        intent.putExtra("ARG_BTN_TRIM_TEXT", btnText);
        intent.putExtra("ARG_TRIM_TITLE", title);
        return intent;
    }

    RelativeLayout playArea, controlsPanel;
    MySeekBar progressBar;
    VideoView videoView;
    ImageView playIcon;
    TextView rangeText, startTimeText, endTimeText, positionText;
    FrameLayout startMinusButton, startPlusButton, endMinusButton, endPlusButton;
    TimeLineView timeLine;
    RangeSeekBarView rangeSeekBar;
    LinearLayout  trimButton;

    /**
     * Converts milliseconds to text and includes hours only when non-zero: 3725000 gives "1:02:05"
     * and 65000 gives "01:05".
     */
    private String formatTime(int duration) {
        int sec = (duration / 1000)%60;
        int min = (duration / 1000/60)%60;
        int hour = duration / 1000/3600;
        String time = "";
        Formatter formatter = new Formatter();
        if(hour > 0){ time = formatter.format(Locale.US, "%d:%02d:%02d", hour, min, sec).toString(); }
        else { time = formatter.format(Locale.US, "%02d:%02d", min, sec).toString(); }
        return time;
    }

    // Stops playback once the end of the selected range is reached
    private void onPlaybackPosition(int position) {
        if (videoView == null) return;
        // Setting seekToStartOnPlay makes the next play restart at startPos instead of continuing
        // past the range.
        if (position >= endPos) {
            pauseVideo();
            seekToStartOnPlay = true;
            return;
        }
        if (progressBar != null) updateProgress(position);
    }

    /**
     * Both bars stay invisible until initRangeFromArgs shows them; it shows the progress bar only
     * while the video works.
     */
    private void initViews() {
        progressBar = findViewById(ViewResIds.skb_progress);
        rangeSeekBar = findViewById(ViewResIds.skb_range);
        playArea = findViewById(ViewResIds.rl_play_area);
        controlsPanel = findViewById(ViewResIds.rl_scale_area);
        videoView = findViewById(ViewResIds.vv_video);
        playIcon = findViewById(ViewResIds.iv_play_pause);
        startTimeText = findViewById(ViewResIds.txt_start_time);
        endTimeText = findViewById(ViewResIds.txt_end_time);
        rangeText = findViewById(ViewResIds.txt_range_time);
        positionText = findViewById(ViewResIds.txt_position_time);
        timeLine = findViewById(ViewResIds.timeLineView);

        trimButton = findViewById(ViewResIds.btn_trim);
        startMinusButton = findViewById(ViewResIds.B_start_minus);
        startPlusButton = findViewById(ViewResIds.B_start_plus);
        endMinusButton = findViewById(ViewResIds.B_end_minus);
        endPlusButton = findViewById(ViewResIds.B_end_plus);

        rangeSeekBar.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void cleanup(){
        AppDialog.cancelAll("", true);
        MessageDispatcher.cancel("");
        timeLine.release();
    }

    private void loadVideo(){
        if (videoPath == null) return;
        setVideoPath(videoPath);
    }

    /**
     * Without the path extra, a toast is shown and the activity finishes before any video is set.
     * The title and button text are optional overrides.
     */
    private void readArguments(){
        arguments = this.getIntent().getExtras();
        if (arguments==null || !arguments.containsKey("ARG_VIDEO_PATH")) {
            Toast.makeText(getApplicationContext(), TextResIds.error_invalid_param, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        videoPath = arguments.getString("ARG_VIDEO_PATH");
        String title = arguments.getString("ARG_TRIM_TITLE");
        if(!TextUtils.isEmpty(title)) setToolbarTitle(title);
        String btnTrimText = arguments.getString("ARG_BTN_TRIM_TEXT");
        if(!TextUtils.isEmpty(btnTrimText)) ((TextView)findViewById(ViewResIds.txt_trim)).setText(btnTrimText);
        loadVideo();
    }

    @Override
    public boolean createMenu(Menu menu) {
        getMenuInflater().inflate(MenuResIds.menu_video_trimmer, menu);
        return true;
    }

    /**
     * The item is shown only after loading and when maxDuration is not below totalDuration; since
     * initRangeAndPlayer caps maxDuration at the total, this means no shorter limit remained.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (isLoaded && maxDuration>=totalDuration)
            menu.findItem(ViewResIds.action_old).setVisible(true);
        else
            menu.findItem(ViewResIds.action_old).setVisible(false);
        return true;
    }

    /**
     * Copies all arguments with the current range, so VidTrimmerOld opens on the same selection,
     * and waits for request 1001.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ViewResIds.action_old) {
            Bundle bundle = new Bundle();
            bundle.putAll(arguments);
            bundle.putInt("ARG_START_POS", startPos);
            bundle.putInt("ARG_END_POS", endPos);
            Intent intent  = new Intent(this, VidTrimmerOld.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1001);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A successful 1001 result with extras becomes this activity's result; any other 1001 result
     * finishes with the RESULT_CANCELED set in onCreate.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1001){
            if(RESULT_OK == resultCode && data != null && data.getExtras()!=null){
                finishWithResult(data.getExtras());
                return;
            }
            else finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * RESULT_CANCELED is set first, so leaving without confirming reports a cancel. The controls
     * stay disabled until initRangeAndPlayer enables them; readArguments runs last because it
     * loads the video whose prepared or error callback triggers that step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MiscResIds.activity_video_trimmer);
        setResult(RESULT_CANCELED);

        initViews();

        playArea.setEnabled(false);
        startMinusButton.setEnabled(false); startPlusButton.setEnabled(false);
        endMinusButton.setEnabled(false); endPlusButton.setEnabled(false);
        controlsPanel.setVisibility(View.INVISIBLE);

        setupListeners();
        updateTimelineMargins();
        readArguments();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pauseVideo();
        if (progressDialog != null){
            progressDialog.dismiss();
        }
        stopVideo();
        cleanup();
    }


    /**
     * The paused position is kept so that onResume seeks back to it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();
        if(videoView!=null) resumePos = videoView.getCurrentPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(videoView!=null) videoView.seekTo(resumePos);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(progressDialog!=null) progressDialog.dismiss();
    }
}
