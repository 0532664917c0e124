/*
 * Plays one audio file in a small dialog that shows its title, artist and album art, a seek bar
 * and an elapsed-time label. newInstance turns a path into a file Uri, and showPlayer adds the
 * fragment under the "MusicPlayer" tag after dismissing any earlier one. onCreate resolves the Uri
 * back to a path, onCreateView binds the views, and onActivityCreated calls loadTrackInfo, which
 * fills the labels from MediaStore when storage permission is held and then prepares the
 * MediaPlayer. The first onResume tries to start playback with audio focus; taps, completion,
 * onStop and focus changes go through startPlayback and pausePlayback, while a Handler-posted
 * runnable refreshes the seek bar. When the player cannot be created or reports an error, an alert
 * offers to open the file in another app and the fragment dismisses itself.
 */
package app.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.FileProvider;

import app.compat.FileDeleter;
import app.compat.SdkFeatures;

import com.bumptech.glide.Glide;
import com.galvolix.easypermissionsrequest.PermissionsRequestActivity;

import java.io.File;
import java.util.Formatter;
import java.util.Locale;

public class MusicPlayerFragment extends DialogFragment implements MediaPlayer.OnCompletionListener {

  /**
   * Base content Uri for album art; albumArtUriFor appends an album id to it.
   */
  private static final Uri sArtworkUri =
      Uri.parse("content://media/external/audio/albumart");

  /**
   * Path being played, resolved in onCreate from the ARG_FILE_URI argument; onCreate throws when
   * it is empty.
   */
  private String filePath;
  /**
   * Null until preparePlayer succeeds and again after releasePlayer, so each playback method
   * checks it first.
   */
  private MediaPlayer mediaPlayer;
  private AppCompatSeekBar seekBar;
  /**
   * Writes into formatBuilder, which formatTime clears before each call so only the newest time
   * string is returned; both are created in onActivityCreated.
   */
  private Formatter formatter;
  private AudioManager audioManager;
  private TextView titleView, artistView, timeView;
  private FrameLayout container;

  private ImageView albumArt, playButton;
  private StringBuilder formatBuilder;
  /**
   * Activity stored by showPlayer, used to start the open-with chooser and to show the fallback
   * toast.
   */
  private Context context;
  /**
   * Last open-with dialog, kept so a repeat call can close it without running its dismiss
   * listener.
   */
  private AlertDialog alert;

  /**
   * Bound to the Looper of the thread that constructs the fragment; it runs progressUpdater.
   */
  private final Handler handler = new Handler();

  private String title;
  /**
   * Last result of requestAudioFocus, or -1 once focus is abandoned or before it is first
   * requested; startPlayback asks again only while this is not AUDIOFOCUS_GAIN.
   */
  private int audioFocus = -1;

  // region Listeners
  private final AudioManager.OnAudioFocusChangeListener audioFocusListener =
      new AudioManager.OnAudioFocusChangeListener() {
        @Override 
        public void onAudioFocusChange(int focusChange) {
          switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
              // Passing false starts playback only while audioFocus already holds AUDIOFOCUS_GAIN
              // or a new request returns it.
              startPlayback(false);
              break;
            case AudioManager.AUDIOFOCUS_LOSS:
              // A lasting loss gives the focus up, so a later tap asks for it again.
              pausePlayback(true);
              break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
              // A passing loss pauses without abandoning focus, so the AUDIOFOCUS_GAIN callback
              // can resume playback.
              pausePlayback(false);
              break;
          }
        }
      };

  /**
   * True from onActivityCreated until the first onResume, so playback starts by itself once rather
   * than on every resume.
   */
  private boolean playOnResume = true;

  /**
   * Copies the player position into the seek bar and time label, then reposts itself every 100 ms
   * until pausePlayback or a touch on the seek bar removes it.
   */
  private final Runnable progressUpdater = new Runnable() {
    @Override
    public void run() {
      seekBar.setProgress(mediaPlayer.getCurrentPosition());
      updateTimeLabel();
      handler.postDelayed(progressUpdater, 100);
    }
  };
  
  private final SeekBar.OnSeekBarChangeListener seekListener =
      new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar,
            int progress, boolean fromUser) {
          // fromUser filters out progressUpdater's own setProgress calls, which would otherwise
          // seek the player to the position it already has.
          if (mediaPlayer != null && fromUser) {
            mediaPlayer.seekTo(progress);
            updateTimeLabel();
          }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
          // Stops updates during a drag so the thumb isn't pulled back to the playing position.
          handler.removeCallbacks(progressUpdater);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
          // Updates resume only while playing; a paused player keeps the position the user dragged
          // to.
          if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            handler.post(progressUpdater);
          }
        }
      };
  // endregion

  /**
   * Creates a new instance of {@link MusicPlayerFragment}.
   * 
   * @param context  the context
   * @param filePath Path of the music file to be played
   */
  public static MusicPlayerFragment newInstance(Activity context,
      String filePath) {
    // A null path passes a null Uri on to showPlayer; the title is always null here, so
    // loadTrackInfo shows the file name until MediaStore supplies a title.
    Uri mediaUri = null;
    if (filePath != null) {
      mediaUri = Uri.fromFile(new File(filePath));
    }
    return showPlayer(context, mediaUri, null);
  }

  /**
   * Retrieves track information.
   *
   * Note that this must be called from the UI thread.
   */
  private void loadTrackInfo() {
    // Set some defaults
    titleView.setText(TextUtils.isEmpty(title) ?
        FileDeleter.getFileName(filePath) : title);
    albumArt.setImageResource(DrawableIds.defaultAlbumArt);
    artistView.setText(null);

    // checkAudioPermission has already asked for the permission when this is false; the player is
    // still prepared from the path, and a grant later calls this method again to fill in the
    // MediaStore details.
    if (!checkAudioPermission()) {
      preparePlayer(filePath);
      return;
    }

    Cursor cursor = null;
    try {
      ContentResolver cr = getActivity().getContentResolver();
      String[] projection = {
          MediaStore.Audio.Media.DATA,
          MediaStore.Audio.Media.TITLE,
          MediaStore.Audio.Media.ARTIST,
          MediaStore.Audio.Media.ALBUM_ID
      };
      // Selects the MediaStore row whose DATA column equals the path, in the content Uri that
      // getContentUriForPath picks for that path.
      cursor = cr.query(
          MediaStore.Audio.Media.getContentUriForPath(filePath),
          projection,
          MediaStore.Audio.Media.DATA + "=?",
          new String[] {filePath},
          null);
      if (cursor != null && cursor.moveToFirst()) {
        // We found it
        String trackTitle = cursor.getString(1);
        String artist = cursor.getString(2);
        long albumId = cursor.getLong(3);
        // Glide loads the art asynchronously and shows the default image when the load fails or
        // the Uri is null.
        Glide.with(getActivity())
            .load(albumArtUriFor(albumId))
            .error(DrawableIds.defaultAlbumArt)
            .fallback(DrawableIds.defaultAlbumArt)
            .centerCrop()
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
            .into(albumArt);
        titleView.setText(trackTitle);
        // The literal "<unknown>" artist is shown as an empty label.
        artistView.setText("<unknown>".equals(artist) ? null : artist);
      } else if (TextUtils.isEmpty(filePath)) {
        onPlaybackFailed();
        return;
      }
    } catch (Exception e) {
      // Query errors are handled the same way: only an empty path ends in the failure dialog.
      if (TextUtils.isEmpty(filePath)) {
        onPlaybackFailed();
        return;
      }
    } finally {
      if (cursor != null) {
        // Errors from close are ignored so they can't keep preparePlayer below from running.
        try {
          cursor.close();
        } catch (Exception e) {
        }
      }
    }
    preparePlayer(filePath);
  }

  private Uri albumArtUriFor(long albumId) {
    // Appends the id as the last path segment, so album id 42 adds the segment "42".
    return ContentUris.withAppendedId(sArtworkUri, albumId);
  }

  /**
   * Pauses/resumes audio playback.
   */
  private void togglePlayback() {
    // Does nothing before the player is prepared or after it is released.
    if (mediaPlayer == null) {
      return;
    }
    // A tap pause gives up focus; a tap resume passes true, so the player starts even if the focus
    // request is refused.
    if (mediaPlayer.isPlaying()) {
      pausePlayback(true);
    } else {
      startPlayback(true);
    }
  }

  /**
   * Converts a dimension in dp to a value in px.
   * @param dp      dimension value in dp
   * @param context current context
   */
  private static float dpToPx(float dp, Context context) {
    // Scales by densityDpi over the 160 dpi baseline; for example 114 dp at 480 dpi is 114 * 3 =
    // 342 px.
    return dp * ((float) context.getResources()
        .getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
  }

  /**
   * Focus is dropped before the null check, so releasePlayer and onStop give it up even when no
   * player exists.
   */
  private void pausePlayback(boolean abandonFocus) {
    // Abandon audio focus if requested
    if (abandonFocus) {
      audioManager.abandonAudioFocus(audioFocusListener);
      audioFocus = -1;
    }
    if (mediaPlayer == null) {
      return;
    }
    allowScreenOff();
    mediaPlayer.pause();
    playButton.setImageResource(DrawableIds.pauseIcon);
    handler.removeCallbacks(progressUpdater);
  }

  /**
   * Looks up an earlier player by its "MusicPlayer" tag, dismisses it and removes it in its own
   * transaction before showPlayer adds the new one.
   */
  private static void dismissExisting(FragmentManager fm) {
    Fragment currentPrompt =
        fm.findFragmentByTag("MusicPlayer");
    if (currentPrompt != null) {
      ((DialogFragment) currentPrompt).dismiss();
      FragmentTransaction ft =
          fm.beginTransaction();
      ft.remove(currentPrompt).commit();
    }
  }

  /**
   * Releasing first also pauses and drops focus; the open-with dialog then ends by dismissing this
   * fragment.
   */
  private void onPlaybackFailed() {
    releasePlayer();
    showOpenWithDialog();
  }

  /**
   * Reads the seek bar rather than the player, so the label also follows the user's seek.
   */
  private void updateTimeLabel() {
    String current = formatTime(seekBar.getProgress());
    timeView.setText(current);
  }

  private void showOpenWithDialog() {
    // A null path makes new File throw inside createOpenIntent, and any other failure while
    // building the dialog also lands in the toast fallback; in every case the wrapper fragment is
    // dismissed at the end.
    try {
      final PackageManager pm = getActivity().getPackageManager();
      final Intent openIntent = createOpenIntent(pm, filePath);
      // Dismiss any open dialogs
      if (alert != null) {
        // Clearing the listener first keeps the old dialog's dismissal from also dismissing this
        // fragment.
        alert.setOnDismissListener(null);
        alert.dismiss();
      }
      // Show a dialog
      AlertDialog.Builder b =
          new AlertDialog.Builder(getActivity(), StyleIds.dialogTheme);
      alert = b.setMessage(getString(StringIds.noAppMessage))
          .setTitle(null)
          .setPositiveButton(android.R.string.ok,
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // Try launching the open intent
                  if (openIntent != null
                      && context != null
                      && openIntent.resolveActivity(pm) != null) {
                    context.startActivity(Intent.createChooser(
                        openIntent,
                        context.getString(StringIds.chooserTitle)));
                  }
                }
              })
          .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // Nothing
            }
          }).create();
      // Dismiss when dialog is dismissed
      alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          dismissAllowingStateLoss();
        }
      });
      alert.show();
    } catch (Throwable e) {
      try {
        if (context != null) {
          // The toast uses the application context, so it does not depend on this fragment's
          // window.
          Toast.makeText(
              context.getApplicationContext(),
              context.getString(StringIds.noAppMessage),
              Toast.LENGTH_SHORT)
              .show();
        }
      } catch (Throwable t) {
        // If even the toast fails, the fragment is still dismissed before the error is rethrown.
        dismissAllowingStateLoss();
        throw t;
      }
    }
    // Dismiss our wrapper dialog
    dismissAllowingStateLoss();
  }

  @SuppressLint("NewApi")
  private boolean checkAudioPermission() {
    // Below API 23 permissions are granted at install, so only newer versions request at runtime;
    // request code 1 is matched in onRequestPermissionsResult.
    if (SdkFeatures.isAtLeastApi23
        && !PermissionsRequestActivity.hasStoragePermissions(getActivity())) {
      requestPermissions(PermissionsRequestActivity.storagePermissions, 1);
      return false;
    }
    return true;
  }

  /**
   * Displays the music player.
   * @param activity    The current activity
   * @param uri         File uri
   * @param title       Title to show, may be null
   */
  private static MusicPlayerFragment showPlayer(Activity activity,
      Uri uri, String title) {
    if (activity == null) {
      throw new IllegalArgumentException();
    }
    MusicPlayerFragment fragment = new MusicPlayerFragment();
    // The activity is stored directly so the open-with callbacks can start the chooser and show
    // the toast.
    fragment.setContext(activity);
    Bundle args = new Bundle();
    // onCreate reads these keys back; the Uri is null when newInstance got a null path.
    args.putParcelable("ARG_FILE_URI", uri);
    args.putString("ARG_TITLE", title);
    fragment.setArguments(args);
    fragment.setStyle(DialogFragment.STYLE_NO_TITLE, StyleIds.dialogTheme);
    FragmentManager fm = activity.getFragmentManager();
    dismissExisting(fm);
    FragmentTransaction ft = fm.beginTransaction();
    ft.add(fragment, "MusicPlayer");
    // Allows the commit after the activity has saved its state, at the cost of losing the fragment
    // if that state is restored.
    ft.commitAllowingStateLoss();
    return fragment;
  }

  private void releasePlayer() {
    // Pausing first removes progressUpdater and drops focus, so no posted update reaches the
    // released player.
    pausePlayback(true);
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  /**
   * Milliseconds become mm:ss, or h:mm:ss from one hour up; for example 3725000 ms is 3725 s,
   * which is 1 h, 2 min, 5 s, giving "1:02:05", while 65000 ms gives "01:05".
   */
  private String formatTime(int duration) {
    int totalSeconds = duration / 1000;
    int seconds = totalSeconds % 60;
    int minutes = (totalSeconds / 60) % 60;
    int hours   = totalSeconds / 3600;
    // The formatter appends to the shared builder, so earlier output is cleared first.
    formatBuilder.setLength(0);
    return (hours > 0 ? formatter.format(
        Locale.US, "%d:%02d:%02d", hours, minutes, seconds) :
        formatter.format(Locale.US, "%02d:%02d", minutes, seconds))
        .toString();
  }

  private void setContext(Context context) {
    this.context = context;
  }


  /**
   * Prepares the music player.
   * @param filePath Path to the music file
   */
  private void preparePlayer(String filePath) {
    // When a permission grant reruns loadTrackInfo, the player made before it plays on.
    if (mediaPlayer != null) {
      return;
    }
    Uri uri = filePath == null ? Uri.parse("") :
        Uri.fromFile(new File(filePath));
    // MediaPlayer.create returns a prepared player, or null on failure, which goes to
    // onPlaybackFailed below.
    mediaPlayer = MediaPlayer.create(getActivity(), uri);
    if (mediaPlayer != null) {
      mediaPlayer.setOnCompletionListener(this);
      mediaPlayer.setLooping(false);
      // Seek bar units are milliseconds, the same as getCurrentPosition and seekTo.
      seekBar.setMax(mediaPlayer.getDuration());
      mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
          onPlaybackFailed();
          // Returning true marks the error as handled, so the completion listener is not called as
          // well.
          return true;
        }
      });
      return;
    }
    onPlaybackFailed();
  }

  private void keepScreenOn() {
    getActivity().getWindow().addFlags(
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  /**
   * Before Android N a file Uri is handed out directly; from N, passing file Uris to other apps
   * throws, so a content Uri from the "<package>.fileprovider" authority is used.
   */
  private static Uri getUriForFile(File file, Context context) {
    if (file == null) {
      return null;
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      return Uri.fromFile(file);
    }
    return FileProvider.getUriForFile(context,
        context.getApplicationContext().getPackageName() + ".fileprovider",
        file);
  }

  /**
   * requestPlayback true starts even when focus is refused; false, used on resume and on focus
   * regain, starts only with focus.
   */
  private void startPlayback(boolean requestPlayback) {
    if (mediaPlayer == null) {
      return;
    }
    keepScreenOn();
    // Request audio focus for playback
    if (audioFocus != AudioManager.AUDIOFOCUS_GAIN) {
      audioFocus = audioManager.requestAudioFocus(audioFocusListener,
          AudioManager.STREAM_MUSIC,
          AudioManager.AUDIOFOCUS_GAIN);
    }
    // Start playback
    if (audioFocus == AudioManager.AUDIOFOCUS_GAIN || requestPlayback) {
      mediaPlayer.start();
      playButton.setImageResource(DrawableIds.playIcon);
      handler.post(progressUpdater);
    }
  }

  @Override
  public void dismiss() {
    // Ignored when the fragment is not added, so a second dismissal does nothing.
    if (isAdded()) {
      super.dismiss();
    }
  }

  @Override
  public void dismissAllowingStateLoss() {
    // Framework errors from the dismissal are swallowed, so callbacks and catch blocks can call
    // this without guarding it.
    if (isAdded()) {
      try {
        super.dismissAllowingStateLoss();
      } catch (Throwable e) {
      }
    }
  }

  private Intent createOpenIntent(PackageManager pm, String filePath) {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    File file = new File(filePath);
    intent.setDataAndType(getUriForFile(file, getActivity()), "audio/*");
    if (intent.resolveActivity(pm) == null) {
      intent.setDataAndType(getUriForFile(file, getActivity()), "*/*");
    }
    // FLAG_ACTIVITY_NEW_DOCUMENT exists from Lollipop on; older versions get
    // FLAG_ACTIVITY_NEW_TASK.
    intent.setFlags(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        ? Intent.FLAG_ACTIVITY_NEW_DOCUMENT : Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    return intent;
  }

  private void allowScreenOff() {
    getActivity().getWindow().clearFlags(
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  // region Android Lifecycle Methods
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Creating the formatter before loadTrackInfo keeps formatTime ready before any update;
    // resetting playOnResume lets the next onResume start playback.
    playOnResume = true;
    formatBuilder = new StringBuilder();
    formatter = new Formatter(formatBuilder, Locale.US);
    loadTrackInfo();
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    // Handles the end like a user pause: focus is dropped, updates stop and the screen may turn
    // off again.
    pausePlayback(true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    // An empty result throws, so the fragment never reaches onCreateView without a path.
    filePath = FileDeleter.getPathFromUri(getActivity(),
        (Uri) args.getParcelable("ARG_FILE_URI"));
    title = args.getString("ARG_TITLE");
    if (TextUtils.isEmpty(filePath)) {
      throw new IllegalArgumentException("file uri should not be null");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false because the DialogFragment places the returned view itself.
    View root = inflater.inflate(LayoutIds.playerLayout,
        container, false);
    albumArt = root.findViewById(PlayerViewIds.albumArtId);
    titleView = root.findViewById(PlayerViewIds.titleId);
    artistView = root.findViewById(PlayerViewIds.artistId);
    this.container = root.findViewById(PlayerViewIds.containerId);
    playButton = root.findViewById(PlayerViewIds.playButtonId);
    seekBar = root.findViewById(PlayerViewIds.seekBarId);
    timeView = root.findViewById(PlayerViewIds.timeId);
    audioManager = (AudioManager) getActivity().getSystemService(
        Context.AUDIO_SERVICE);
    seekBar.setOnSeekBarChangeListener(seekListener);
    // A tap anywhere in the container toggles playback.
    this.container.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Pause/resume audio
        togglePlayback();
      }
    });
    return root;
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stop media player
    releasePlayer();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    // Code 1 matches checkAudioPermission: a grant reruns loadTrackInfo for the MediaStore
    // details, and a denial closes the player.
    switch (requestCode) {
      case 1: {
        if (PermissionsRequestActivity.allGranted(grantResults)) {
          loadTrackInfo();
        } else {
          dismissAllowingStateLoss();
        }
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onResume() {
    // Resize the dialog
    Dialog d = getDialog();
    if (d != null) {
      Window window = d.getWindow();
      if (window != null) {
        WindowManager.LayoutParams wlp = window.getAttributes();
        // 114 dp converted to pixels for the current screen density.
        int h = (int) dpToPx(114, getActivity());
        if (wlp == null) {
          // Full width, with a fixed 114 dp height.
          wlp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, h);
        } else {
          wlp.width  = WindowManager.LayoutParams.MATCH_PARENT;
          wlp.height = h;
        }
        window.setAttributes(wlp);
      }
    }
    // Only the first resume starts playback; after onStop has paused it, the player stays paused
    // until the user taps.
    if (playOnResume) {
      startPlayback(false);
      playOnResume = false;
    }
    super.onResume();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Leaving the screen pauses and abandons focus, so audio does not continue in the background.
    pausePlayback(true);
  }
  // endregion
}
