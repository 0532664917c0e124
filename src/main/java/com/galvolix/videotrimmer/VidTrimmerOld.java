/*
 * Lets the user choose a sub-range of a local video file, preview it, and return the chosen start
 * and length to the calling activity. onCreate wires the views, disables the trim controls and
 * hands the intent's video path to the VideoView. When the player reports prepared or an error,
 * initTrimRange reads the duration limits once, picks the initial range and enables the controls.
 * The range bar and the ±300 ms buttons then update the shared startPosition/endPosition through
 * updatePlaybackForThumb, while a Handler-driven poll moves the progress bar during playback. The
 * confirm button enforces the minimum length and finishes with RESULT_OK.
 */
package com.galvolix.videotrimmer;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.galvolix.videotrimmer.view.RangeSeekBar;

import java.io.File;
import java.util.Formatter;
import java.util.Locale;

import app.resources.MenuResIds;
import app.resources.TextResIds;
import app.resources.ToolbarActivity;
import app.resources.ViewResIds;
import app.ui.ScreenAdapter;

public class VidTrimmerOld extends ToolbarActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
    private String videoPath;
    private Bundle arguments;
    VideoView videoView;
    SeekBar progressSeekBar;
    ImageView playIcon;
    ImageView thumbnailView;
    TextView startTimeLabel;
    TextView endTimeLabel;
    LinearLayout confirmButton;
    RangeSeekBar<Integer> rangeSeekBar;
    FrameLayout playButton;
    FrameLayout minusStartButton;
    FrameLayout plusStartButton;
    FrameLayout minusEndButton;
    FrameLayout plusEndButton;

    /**
     * Selected range in milliseconds of the video timeline; endPosition is kept at most
     * maxDuration past startPosition.
     */
    private int startPosition;
    private int endPosition;
    /**
     * Position to seek to on resume; 200 ms is its floor and default.
     */
    private int savedPosition;

    /**
     * Limits in milliseconds, filled from the intent extras by initTrimRange and re-clamped in
     * applyInitialRange.
     */
    private int totalDuration;
    private int minDuration;
    private int maxDuration;

    /**
     * Set on the first prepared callback so later ones are ignored.
     */
    private boolean prepared;
    private Handler handler;

    /**
     * Splits milliseconds into h/m/s, e.g. 3725000 gives 1 h, 2 min, 5 s and prints "1:02:05",
     * while 65000 prints "01:05"; Locale.US keeps the digits ASCII.
     */
    private static String formatTime(final int millis)
    {
        final int seconds = millis/1000%60;
        final int minutes = millis/1000/60%60;
        final int hours = millis/1000/3600;
        final Formatter f = new Formatter();
        return (hours > 0 ? f.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds) :
                f.format(Locale.US, "%02d:%02d", minutes, seconds)).toString();
    }

    private void initFromArguments()
    {
        final Intent runningIntent = getIntent();
        arguments = runningIntent.getExtras();
        // videoPath is assigned inside the condition, so it stays null whenever the extras are
        // missing and later code treats null as "no video".
        if(arguments == null || !arguments.containsKey("ARG_VIDEO_PATH") ||
                (videoPath = arguments.getString("ARG_VIDEO_PATH")) == null)
        {
            Toast.makeText(getApplicationContext(), MenuResIds.invalidVideoMessage, Toast.LENGTH_SHORT).show();
            finish();
        }
        else
        {
            final String trimTitle = arguments.getString("ARG_TRIM_TITLE");
            if(!TextUtils.isEmpty(trimTitle))
                setToolbarTitle(trimTitle);
            final String trimBtnText = arguments.getString("ARG_BTN_TRIM_TEXT");
            if(!TextUtils.isEmpty(trimBtnText))
                ((TextView)findViewById(ViewResIds.trimButtonText)).setText(trimBtnText);
            // Setting the URI only starts preparation; the trim range is set up later from the
            // prepared or error callback.
            loadVideo();
        }
    }

    private void loadVideo()
    {
        thumbnailView.setVisibility(View.INVISIBLE);
        rangeSeekBar.setShowLabelsAbove(true);
        rangeSeekBar.setEnabled(true);
        progressSeekBar.setEnabled(true);
        videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
    }

    private void updatePlaybackForThumb(final RangeSeekBar.Thumb thumb)
    {
        // The selected thumb values are Integers; they are round-tripped through a String to get
        // ints.
        startPosition = Integer.parseInt(String.valueOf(rangeSeekBar.getSelectedMinValue()));
        endPosition = Integer.parseInt(String.valueOf(rangeSeekBar.getSelectedMaxValue()));
        // Caps the length, e.g. thumbs 2000 and 20000 with maxDuration 15000 give endPosition
        // 17000 and a progress max of 15000.
        if(endPosition - startPosition > maxDuration)
            endPosition = startPosition + maxDuration;
        progressSeekBar.setMax(endPosition - startPosition);
        // MIN previews the start frame with the progress at 0; MAX and a null thumb both preview
        // the end frame with the progress full.
        if(thumb == RangeSeekBar.Thumb.MIN)
        {
            if(videoView != null)
                videoView.seekTo(startPosition);
            progressSeekBar.setProgress(0);
        }
        else
        {
            if(videoView != null)
                videoView.seekTo(endPosition);
            progressSeekBar.setProgress(progressSeekBar.getMax());
        }
        updateTimeLabels();
    }

    private void adjustRangeToMinDuration()
    {
        pauseVideo();
        // A range spanning the whole video is replaced by the first maxDuration milliseconds.
        if (startPosition <= 0 && endPosition >= totalDuration)
        {
            startPosition = 0;
            endPosition = maxDuration;
        }
        // A range shorter than the minimum is stretched forward if there is room, else backward
        if(endPosition - startPosition < minDuration)
        {
            // Example: total 10000, min 3000, range 8000–9000 lacks 2000 but has only 1000 after
            // the end, so start moves back to 6000; if neither side has room the range is returned
            // unchanged.
            if(totalDuration - endPosition > minDuration -(endPosition - startPosition))
                endPosition = (int)(endPosition + (minDuration -(endPosition - startPosition)));
            else if(startPosition > minDuration -(endPosition - startPosition))
                startPosition = (int)(startPosition - (minDuration -(endPosition - startPosition)));
        }
        returnResult();
    }

    private boolean initialized = false;
    private void initTrimRange()
    {
        // Both the prepared and the error callback call this, so the flag makes the setup run
        // once.
        if(initialized) return; else
        initialized = true;
        totalDuration = arguments.getInt("ARG_VIDEO_TOTAL_DURATION");
        // A duration from the extras wins; the player's own duration is only asked for when none
        // was given and the player has not failed.
        if(totalDuration <= 0 && videoView != null)
            totalDuration = videoView.getDuration();
        if(videoView == null && totalDuration <= 0)
            finish();
        else
        {
            minDuration = arguments.getInt("ARG_VIDEO_MIN_DURATION");
            maxDuration = arguments.getInt("ARG_VIDEO_MAX_DURATION");
            // A max under one second or beyond the video means "no limit", i.e. the whole length.
            if (maxDuration < 1000 || maxDuration > totalDuration)
                maxDuration = totalDuration;
            if (minDuration < 0 || minDuration > maxDuration)
                minDuration = 1000;

            applyInitialRange();

            rangeSeekBar.setRangeValues(0, totalDuration);
            rangeSeekBar.setSelectedMinValue(startPosition);
            rangeSeekBar.setSelectedMaxValue(endPosition);
            progressSeekBar.setMax(endPosition - startPosition);
            progressSeekBar.setProgress(0);
            updateTimeLabels();

            rangeSeekBar.setEnabled(true);
            progressSeekBar.setEnabled(true);
            minusStartButton.setEnabled(true);
            plusStartButton.setEnabled(true);
            minusEndButton.setEnabled(true);
            plusEndButton.setEnabled(true);
            playButton.setEnabled(true);

            // Only a start past 200 ms is shown directly; otherwise the saved position is used and
            // then reset to its 200 ms default.
            if (videoView != null && startPosition > 200)
            {
                videoView.seekTo(startPosition);
                savedPosition = startPosition;
            } else if(videoView != null)
            {
                videoView.seekTo(savedPosition);
                savedPosition = 200;
            }
        }
    }

    private void pauseVideo()
    {
        if(videoView != null)
        {
            videoView.pause();
            playIcon.setVisibility(View.VISIBLE);
        }
        else
            playIcon.setVisibility(View.GONE);

        // Dropping the pending poll stops progressUpdater from rescheduling itself.
        handler.removeCallbacks(progressUpdater);
    }

    private void returnResult()
    {
        final Intent intent = new Intent();
        // The result carries the path as a Uri, the start in ms and the length in ms rather than
        // an end position.
        intent.putExtra("EXTRA_TRIM_URI", Uri.parse(videoPath));
        intent.putExtra("EXTRA_TRIM_START_POSITION", startPosition);
        intent.putExtra("EXTRA_TRIM_TIME", (endPosition-startPosition));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void applyInitialRange()
    {
        final Bundle extras = getIntent().getExtras();
        if(extras == null)
        {
            finish();
            return;
        }
        if(minDuration < 0 || minDuration > totalDuration)
            minDuration = 0;
        if(maxDuration < minDuration || maxDuration > totalDuration)
            maxDuration = totalDuration;
        // -1 marks an absent extra, so a missing start becomes 0 and a missing end becomes
        // totalDuration.
        int start = extras.getInt("ARG_START_POS", -1);
        int end = extras.getInt("ARG_END_POS", -1);
        if(start < 0 || start > totalDuration)
            start = 0;
        if(end < 0 || end > totalDuration)
            end = totalDuration;
        // An inverted pair keeps its start and runs to the end of the video.
        if(end < start)
            end = totalDuration;
        int duration = end - start;
        // When the clamped range would run past the end, it starts from the beginning instead
        if(duration > maxDuration)
        {
            if(start + maxDuration > totalDuration)
                start = 0;
            end = start + maxDuration;
        } else if(duration < minDuration)
        {
            if(start + minDuration > totalDuration)
                start = 0;
            end = start + minDuration;
        }
        startPosition = start;
        endPosition = end;
        Log.i("TimeRanges::", startPosition + ", " + endPosition);
    }

    private void updateTimeLabels()
    {
        // The left label shows elapsed time inside the range, taken from the progress bar; the
        // right label shows the range length.
        int max = progressSeekBar.getProgress();
        if(max > maxDuration)
            max = maxDuration;
        // This also trims the shared endPosition, so calling it keeps the range within
        // maxDuration.
        if(endPosition - startPosition > maxDuration)
            endPosition = startPosition + maxDuration;
        startTimeLabel.setText(formatTime(videoPath == null ? 0 : max));
        endTimeLabel.setText(formatTime(videoPath == null ? 0 : (endPosition - startPosition)));
    }

    private void playVideo()
    {
        if(videoView == null)
        {
            pauseVideo();
            return;
        }
        thumbnailView.setVisibility(View.INVISIBLE);
        final int currPosition = videoView.getCurrentPosition();
        // Playback restarts from the range start when the current position lies outside it, e.g.
        // after reaching the end.
        if(currPosition >= endPosition || currPosition <= startPosition)
        {
            progressSeekBar.setProgress(0);
            videoView.seekTo(startPosition);
        }
        playIcon.setVisibility(View.INVISIBLE);
        videoView.start();
        startProgressUpdates();
    }

    public void startProgressUpdates()
    {
        // Runs the poll at once; progressUpdater then reposts itself every 100 ms.
        handler.post(progressUpdater);
    }

    private Runnable progressUpdater = new Runnable()
    {
        public void run()
        {
            final long currentPosition = videoView.getCurrentPosition();
            // At or past the range end the bar is filled and pauseVideo stops both playback and
            // this loop.
            if(currentPosition >= endPosition)
            {
                progressSeekBar.setProgress(progressSeekBar.getMax());
                updateTimeLabels();
                pauseVideo();
            }
            else
            {
                // The bar is relative to the range, e.g. position 7500 with start 5000 shows 2500.
                progressSeekBar.setProgress((int)(currentPosition-startPosition));
                updateTimeLabels();
                handler.postDelayed(this, 100);
            }
        }
    };

    private RangeSeekBar.OnRangeSeekBarChangeListener<Integer> rangeChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
        @Override
        public void onStartTrackingTouch(RangeSeekBar<Integer> bar, RangeSeekBar.Thumb thumb, Integer minValue, Integer maxValue) {
            pauseVideo();
            // The play icon is hidden while dragging and restored on release, but only when a
            // player exists.
            if(videoView != null)
                playIcon.setVisibility(View.INVISIBLE);
            rangeSeekBar.setShowLabelsAbove(true);
        }

        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar<Integer> bar, RangeSeekBar.Thumb thumb, Integer minValue, Integer maxValue) {
            // With notify-while-dragging enabled in onCreate, this runs for every drag step and
            // keeps the shared positions current.
            updatePlaybackForThumb(thumb);
        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar<Integer> bar, RangeSeekBar.Thumb thumb, Integer minValue, Integer maxValue) {
            if(videoView != null)
                playIcon.setVisibility(View.VISIBLE);
            rangeSeekBar.setShowLabelsAbove(true);
            // The bar's maximum is recomputed from the final thumb values, with the end capped at
            // maxDuration past the start as in updatePlaybackForThumb.
            int end = Math.min(maxValue, minValue + maxDuration);
            // Example: thumbs 2000 and 30000 with maxDuration 15000 give end 17000 and a bar max
            // of 15000.
            progressSeekBar.setMax(end - minValue);
            if(thumb == RangeSeekBar.Thumb.MAX)
            {
                if(videoView != null)
                    videoView.seekTo(end);
                progressSeekBar.setProgress(progressSeekBar.getMax());
            }
            else
            {
                if(videoView != null)
                    videoView.seekTo(minValue);
                progressSeekBar.setProgress(0);
            }
            updateTimeLabels();
        }
    };

    @Override
    public void onClick(final View view)
    {
        final int id = view.getId();
        if(id == ViewResIds.playButton)
        {
            // After a player error videoView is null, so the tap only shows a message.
            if(videoView == null)
                Toast.makeText(getApplicationContext(), MenuResIds.videoUnavailableMessage, Toast.LENGTH_SHORT).show();
            else if(videoView.isPlaying())
                pauseVideo();
            else
                playVideo();
        }
        else if(id == ViewResIds.confirmButton)
        {
            // Confirming also finishes the activity through returnResult.
            adjustRangeToMinDuration();
        }
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every nudge is 300 ms; an unknown id leaves the thumb null, which
            // updatePlaybackForThumb handles like the end thumb.
            final RangeSeekBar.Thumb thumb;
            final int id = v.getId();
            if(id == ViewResIds.minusStartButton)
            {
                thumb = RangeSeekBar.Thumb.MIN;
                rangeSeekBar.setSelectedMinValue(rangeSeekBar.getSelectedMinValue() - 300);
            }
            else if(id == ViewResIds.plusStartButton)
            {
                thumb = RangeSeekBar.Thumb.MIN;
                rangeSeekBar.setSelectedMinValue(rangeSeekBar.getSelectedMinValue() + 300);
            }
            else if(id == ViewResIds.minusEndButton)
            {
                thumb = RangeSeekBar.Thumb.MAX;
                rangeSeekBar.setSelectedMaxValue(rangeSeekBar.getSelectedMaxValue() - 300);
            }
            else if(id == ViewResIds.plusEndButton)
            {
                thumb = RangeSeekBar.Thumb.MAX;
                rangeSeekBar.setSelectedMaxValue(rangeSeekBar.getSelectedMaxValue() + 300);
            }
            else
                thumb = null;
            updatePlaybackForThumb(thumb);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(TextResIds.trimmerLayout);

        // Set first so that leaving the screen any way other than confirming reports a cancel.
        setResult(RESULT_CANCELED);

        playButton = findViewById(ViewResIds.playButton);
        videoView = findViewById(ViewResIds.videoView);
        thumbnailView = findViewById(ViewResIds.thumbnailView);
        confirmButton = findViewById(ViewResIds.confirmButton);
        rangeSeekBar = findViewById(ViewResIds.rangeSeekBar);
        progressSeekBar = findViewById(ViewResIds.progressSeekBar);
        SeekBar secondarySeekBar = findViewById(ViewResIds.secondarySeekBar);
        playIcon = findViewById(ViewResIds.playIcon);
        startTimeLabel = findViewById(ViewResIds.startTimeLabel);
        TextView secondaryTimeLabel = findViewById(ViewResIds.secondaryTimeLabel);
        endTimeLabel = findViewById(ViewResIds.endTimeLabel);
        minusStartButton = findViewById(ViewResIds.minusStartButton);
        plusStartButton = findViewById(ViewResIds.plusStartButton);
        minusEndButton = findViewById(ViewResIds.minusEndButton);
        plusEndButton = findViewById(ViewResIds.plusEndButton);

        ScreenAdapter.init(this);
        ScreenAdapter.adapt(findViewById(ViewResIds.rootLayout));

        // Default seek position used by onResume and initTrimRange before any playback has been
        // saved.
        savedPosition = 200;

        // Null removes the default playback controls; the screen's own play button and bars
        // control playback.
        videoView.setMediaController(null);

        rangeSeekBar.setNotifyWhileDragging(true);

        confirmButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        rangeSeekBar.setOnRangeSeekBarChangeListener(rangeChangeListener);
        progressSeekBar.setOnSeekBarChangeListener(this);

        minusStartButton.setOnClickListener(buttonClickListener);
        plusStartButton.setOnClickListener(buttonClickListener);
        minusEndButton.setOnClickListener(buttonClickListener);
        plusEndButton.setOnClickListener(buttonClickListener);

        // Created before anything can call pauseVideo, which uses it to drop pending polls.
        this.handler = new Handler();
        updateTimeLabels();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                // Later prepared callbacks are ignored once the range is set up.
                if(prepared && videoView != null)
                    return;
                prepared = true;
                playButton.setVisibility(View.VISIBLE);
                initTrimRange();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                // A null videoView is the "no playable video" state that the rest of the class
                // checks for; setup still runs so a duration from the extras can be used.
                videoView = null;
                pauseVideo();
                playIcon.setVisibility(View.GONE);
                playButton.setOnClickListener(null);
                initTrimRange();
                // Returning true marks the error as handled by this listener.
                return true;
            }
        });

        // Controls stay disabled until initTrimRange has valid limits to give them.
        rangeSeekBar.setEnabled(false);
        progressSeekBar.setEnabled(false);
        minusStartButton.setEnabled(false);
        plusStartButton.setEnabled(false);
        minusEndButton.setEnabled(false);
        plusEndButton.setEnabled(false);
        playButton.setEnabled(false);

        // Runs last because it needs every view found and every listener attached before the video
        // starts preparing.
        initFromArguments();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        pauseVideo();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if(videoView != null)
            savedPosition = videoView.getCurrentPosition();

        pauseVideo();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Without a video the bar is pinned at 0.
        if(videoPath == null || videoView == null)
            progressSeekBar.setProgress(0);
        else if(fromUser)
        {
                // Maps the relative bar value back to the timeline, e.g. start 5000 and progress
                // 2500 seek to 7500.
                videoView.seekTo(seekBar.getProgress() + startPosition);
                updateTimeLabels();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Positions below 200 ms are raised to 200.
        if(savedPosition < 200)
            savedPosition = 200;
        if(videoView != null)
            videoView.seekTo(savedPosition);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the poll so it does not move the thumb while the user drags it.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Polling resumes only if the video kept playing during the drag.
        if(videoView != null && videoView.isPlaying())
           startProgressUpdates();
    }
}
