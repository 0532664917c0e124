/*
 * Plays one bundled sound, and optionally vibrates, each time play() is called. updatePlayer
 * decides from the enabled flag and the ringer mode whether sound may play, and builds a prepared
 * MediaPlayer only in that case. close releases the player, and the error listener rebuilds it.
 * Player creation, play, close and error handling synchronize on the instance, while the setters
 * write their fields without locking.
 */
package app.media2;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public final class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, Closeable {
    private static final int RAW_RESOURCE_ID = res.Raw.sound;
    private static final String TAG = AudioPlayer.class.getSimpleName();
    private AudioManager audioManager;
    private final Context context;
    /**
     * A change takes effect only at the next updatePlayer call, because shouldPlay is recomputed
     * only there.
     */
    private boolean enabled = true;
    private boolean looping = false;
    private MediaPlayer mediaPlayer;
    /**
     * Holds the isAudible result from the last updatePlayer call. play() checks this cached value,
     * not the current ringer mode.
     */
    private boolean shouldPlay;
    private boolean vibrateEnabled = false;

    public AudioPlayer(Context context) {
        this.context = context;
        this.mediaPlayer = null;
        updatePlayer();
    }

    private MediaPlayer createMediaPlayer(Context context) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        // The music stream, the same one the volume keys control below.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            AssetFileDescriptor descriptor = context.getResources().openRawResourceFd(RAW_RESOURCE_ID);
            try {
                // The offset and length restrict the player to this resource's part of the file.
                // The finally block closes the asset descriptor whether or not setDataSource
                // succeeds.
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } finally {
                descriptor.close();
            }
            // Sets both channels to 0.17 of full volume.
            mediaPlayer.setVolume(0.17f, 0.17f);
            mediaPlayer.prepare();
            return mediaPlayer;
        } catch (IOException e) {
            // On an I/O failure the half-built player is released and null is returned. play()
            // then does nothing until a later updatePlayer call tries again.
            Log.w(TAG, e);
            mediaPlayer.release();
            return null;
        }
    }

    // Plays only when enabled and the ringer is in normal mode.
    private static boolean isAudible(boolean enabled, Context context) {
        // Silent or vibrate modes mute the sound.
        return enabled && ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode()
                == AudioManager.RINGER_MODE_NORMAL;
    }

    @Override
    public synchronized void close() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void updatePlayer() {
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        }
        this.shouldPlay = isAudible(this.enabled, this.context);
        // A player is created only when sound is allowed and none exists yet. If sound later
        // becomes disallowed, the existing player is kept, and play() skips it because shouldPlay
        // is false.
        if (this.shouldPlay && this.mediaPlayer == null) {
            if (this.context != null && (this.context instanceof Activity)) {
                ((Activity) this.context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
            }
            this.mediaPlayer = createMediaPlayer(this.context);
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (this.looping) {
            close();
        } else {
            mediaPlayer.seekTo(0);
        }
    }

    @Override
    public synchronized boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Errors other than a dead media server rebuild the player; returning true marks every
        // error as handled.
        if (what != MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            mediaPlayer.release();
            this.mediaPlayer = null;
            // updatePlayer recreates the player only if sound is still allowed at that moment.
            updatePlayer();
        }
        return true;
    }

    public synchronized void play() {
        if (this.shouldPlay && this.mediaPlayer != null) {
            this.mediaPlayer.start();
        }
        // The 500 ms vibration does not depend on the enabled flag or the ringer mode.
        if (this.vibrateEnabled) {
            ((Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
        }
    }

    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }
}
