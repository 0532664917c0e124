/*
 * Installs its own prepared and completion listeners on the VideoView through super, then fans
 * those events out to one Callback, to a caller's prepared listener and to a ControlsView. The
 * MediaPlayer captured on prepare is kept so start can report it, and release drops it. Each
 * playback change handled here (prepare, completion, start, pause, release) ends with
 * refreshControls so the control bar shows the current state.
 */
package com.galvolix.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that reports its playback to one Callback and is driven by a ControlsView.
 */
public class EnhancedVideoView extends VideoView {
    private Callback callback;
    /**
     * Holds the caller's listener, since the override below stores it instead of replacing the
     * internal one.
     */
    private MediaPlayer.OnPreparedListener preparedListener;
    /**
     * Set on prepare, cleared by release; while null, start has no player to report.
     */
    private MediaPlayer mediaPlayer;
    private ControlsView controls;

    public EnhancedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            // Only buffering start and end reach the Callback; other info codes are passed over.
            mp.setOnInfoListener((player, what, extra) -> {
                if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    callback.onBufferingStart(player);
                } else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    callback.onBufferingEnd(player);
                }
                return false;
            });
            // The Callback hears of preparation before the caller's prepared listener.
            if (callback != null) {
                callback.onPrepared(mp);
            }
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
            refreshControls();
        });
        super.setOnCompletionListener(mp -> {
            refreshControls();
            if (callback != null) {
                callback.onCompletion(mp);
            }
        });
    }

    public void setVideoViewCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    /**
     * An overload taking a ControlsView rather than VideoView's MediaController; the controls then
     * drive this view through MediaPlayerControl.
     */
    public void setMediaController(ControlsView controls) {
        this.controls = controls;
        controls.setPlayer(this);
    }

    @Override
    public void start() {
        super.start();
        // Before preparation mediaPlayer is null, so a start then is not reported.
        if (callback != null && mediaPlayer != null) {
            callback.onPlaybackStarted(mediaPlayer);
        }
        refreshControls();
    }

    @Override
    public void pause() {
        super.pause();
        refreshControls();
    }

    /** Stops playback and frees the player; calling it again does nothing more. */
    public void release() {
        // Cleared before stopping so a later start no longer reports the old player.
        mediaPlayer = null;
        stopPlayback();
        refreshControls();
    }

    private void refreshControls() {
        if (controls != null) {
            controls.refresh();
        }
    }

    public interface Callback {
        void onPlaybackStarted(MediaPlayer mediaPlayer);

        void onFullscreenChanged(boolean fullscreen);

        void onCompletion(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);

        void onPrepared(MediaPlayer mediaPlayer);
    }
}
