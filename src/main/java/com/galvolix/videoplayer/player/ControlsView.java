/*
 * Builds a horizontal bar with a play/pause ImageButton and a weighted SeekBar, both driving the
 * MediaPlayerControl that setPlayer supplies. refresh is the one place that syncs the icon, the
 * seek bar range and the position from the player, and while playing it reschedules itself through
 * progressUpdater. Button clicks and user seeks act on the player directly, and seek bar events
 * are then forwarded to the SeekListener.
 */
package com.galvolix.videoplayer.player;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;

/**
 * The player's control bar: a play/pause button and a seek bar over the player it drives. Seek
 * bar events also reach the SeekListener.
 */
public class ControlsView extends LinearLayout {
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final ImageButton playPause;
    private final SeekBar seekBar;
    private MediaController.MediaPlayerControl player;
    private SeekListener seekListener;

    /**
     * Posted on this view's queue; refresh removes it before re-posting, so at most one update is
     * pending.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public ControlsView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        playPause = new ImageButton(context);
        playPause.setOnClickListener(v -> {
            if (player == null) {
                return;
            }
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
            // Refreshes at once so the icon matches the new state without waiting for the next
            // tick.
            refresh();
        });
        addView(playPause);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user moves seek; refresh's own setProgress calls report fromUser false, so
                // updating the bar never seeks the player back.
                if (fromUser && player != null) {
                    player.seekTo(progress);
                }
                if (seekListener != null) {
                    seekListener.onProgressChanged(bar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (seekListener != null) {
                    seekListener.onStartTrackingTouch(bar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (seekListener != null) {
                    seekListener.onStopTrackingTouch(bar);
                }
            }
        });
        // Width 0 with weight 1 lets the seek bar take all the space beside the button.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // With no player yet this only shows the play icon.
        refresh();
    }

    /** The screen places the controls in its own container, so the anchor needs no handling. */
    public void setAnchorView(View anchorView) {
    }

    public void setSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    /**
     * Package-private: EnhancedVideoView.setMediaController passes itself here.
     */
    void setPlayer(MediaController.MediaPlayerControl player) {
        this.player = player;
        refresh();
    }

    /** Shows the player's state and position; repeats while it plays. */
    void refresh() {
        // Cancels any pending tick first so repeated calls don't start parallel update loops.
        removeCallbacks(progressUpdater);
        boolean playing = player != null && player.isPlaying();
        playPause.setImageResource(playing ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
        if (player != null) {
            // Seek bar units are the player's positions in milliseconds; a negative duration
            // becomes a max of 0.
            seekBar.setMax(Math.max(player.getDuration(), 0));
            seekBar.setProgress(player.getCurrentPosition());
        }
        // Once playback stops nothing is re-posted, so the loop ends until a refresh finds the
        // player playing.
        if (playing) {
            postDelayed(progressUpdater, PROGRESS_INTERVAL_MS);
        }
    }

    public interface SeekListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
