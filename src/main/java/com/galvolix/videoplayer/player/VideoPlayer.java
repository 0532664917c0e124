/*
 * Plays one local video file named by the data URI of the launching intent, inside a toolbar
 * activity whose top toolbar and bottom control bar slide in and out of view. Each onStart
 * resolves the URI to a path, checks that the file exists and has the accepted media type, and
 * prepares the video view. If that check fails, or playback reports an error, a dialog offers to
 * open the file in another app and closes the player once dismissed. onStop records the position
 * and playing state and releases the player, so the next prepare can resume from the same point. A
 * shared handler hides the controls three seconds after playback starts or after the user lets go
 * of them.
 */
package com.galvolix.videoplayer.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;

import app.toolbar2.ToolbarActivity;

import app.compat.FileDeleter;

import res.LayoutIds;
import res.ThemeIds;

import java.io.File;

public class VideoPlayer extends ToolbarActivity {
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * builds the activity; it only ever carries hideControlsRunnable.
	 */
	Handler handler = new Handler();
	EnhancedVideoView videoView;
	/**
	 * Stays true until the first prepare, so the first load plays from the start and every later
	 * load seeks to savedPosition.
	 */
	private boolean firstPrepare = true;
	private ControlsView mediaController;
	private ViewGroup controllerContainer;
	/**
	 * In SystemClock.elapsedRealtime milliseconds; it starts at 0, so the first back press always
	 * shows the toast.
	 */
	private long lastBackPressTime;
	/**
	 * Set in onStop from whether playback had stopped and passed inverted as autoPlay on the next
	 * load; it starts false, so the first load plays at once.
	 */
	private boolean wasPaused;
	private String filePath;
	private AlertDialog dialog;
	private int savedPosition;
	/**
	 * Flips only when a slide animation ends, so a tap during an animation toggles from the
	 * previous state.
	 */
	private boolean controlsHidden;
	/**
	 * Mirrors whether this class has set FLAG_KEEP_SCREEN_ON, so repeated set or clear calls touch
	 * the window only once.
	 */
	private boolean keepScreenOn;
	private Toolbar toolbar;
	private GestureDetector gestureDetector;
	private ProgressBar progressBar;
	Runnable hideControlsRunnable = new Runnable() {
		@Override
		public void run() {
			hideControls(700);
		}
	};
	private EnhancedVideoView.Callback videoViewCallback = new EnhancedVideoView.Callback() {

		@Override
		public void onPlaybackStarted(MediaPlayer mediaPlayer) {
			progressBar.setVisibility(View.INVISIBLE);
			handler.removeCallbacks(hideControlsRunnable);
			// Removing first leaves only one pending hide, so each start restarts the three-second
			// timer instead of stacking timers.
			handler.postDelayed(hideControlsRunnable, 3000);
		}

		@Override
		public void onFullscreenChanged(boolean fullscreen) {

		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			// Reaching the end closes the player rather than leaving it on the last frame.
			finish();
		}

		@Override
		public void onBufferingEnd(MediaPlayer mp) {
			progressBar.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onBufferingStart(MediaPlayer mp) {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPrepared(final MediaPlayer mp) {
			progressBar.setVisibility(View.INVISIBLE);
			showControls(700);
		}
	};

	public static void launch(Context context, String filePath, String title) {
		context.startActivity(createIntent(context, filePath, title));
	}

	/**
	 * Listeners are attached before setVideoURI so they are in place when preparation starts. With
	 * autoPlay false the video is prepared and positioned but left paused.
	 */
	private void prepareVideo(final boolean autoPlay) {
		if (isPlayable(filePath)) {
			videoView.setVideoViewCallback(videoViewCallback);
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					clearKeepScreenOn();
					hideControls(0);
					showOpenWithDialog(filePath);
					// Returning true marks the error as handled, so MediaPlayer does not also
					// report completion, which would call finish.
					return true;
				}
			});
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Example: stopped at 42000 ms, onStop saves 42000, and the prepare that
					// follows onStart seeks there. After onNewIntent the position is 0.
					if (!firstPrepare) {
						videoView.seekTo(savedPosition);
					}
					firstPrepare = false;
					if (autoPlay) {
						videoView.start();
					}
				}
			});
			videoView.requestFocus();
			videoView.setVideoURI(Uri.fromFile(new File(filePath)));
			setKeepScreenOn();
		} else {
			clearKeepScreenOn();
			hideControls(0);
			showOpenWithDialog(filePath);
		}
	}

	private void savePositionAndRelease() {
		// The position is read before release, while the player still holds it.
		savedPosition = videoView.getCurrentPosition();
		videoView.release();
		clearKeepScreenOn();
	}

	private void clearKeepScreenOn() {
		if (keepScreenOn) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			keepScreenOn = false;
		}
	}

	/**
	 * Cancels any pending hide and re-arms it only while playing, so paused video keeps its
	 * controls on screen. A duration of 0 moves the bars at once.
	 */
	private void showControls(long duration) {
		handler.removeCallbacks(hideControlsRunnable);
		if (videoView.isPlaying()) {
			handler.postDelayed(hideControlsRunnable, 3000);
		}
		toolbar.animate().translationY(0).setDuration(duration)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						controlsHidden = false;
					}
				}).start();
		controllerContainer.animate().translationY(0).setDuration(duration).start();
	}

	/**
	 * Either button or a back press dismisses the dialog, and its dismiss listener finishes the
	 * activity, so the player always closes afterwards. OK starts a chooser only when some
	 * activity can take the intent.
	 */
	private void showOpenWithDialog(final String path) {
		showDialog(this,
				res.StringIds.messageOpenWith,
				android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PackageManager pm = getPackageManager();
						Intent intent = createViewIntent(pm, path);
						if (intent != null) {
							if (intent.resolveActivity(pm) != null) {
								startActivity(Intent.createChooser(intent,
										getString(res.StringIds.chooserTitle)));
							}
						}
					}
				},
				android.R.string.no,
				null,
				new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				});
		progressBar.setVisibility(View.INVISIBLE);
	}

	private void toggleControls() {
		if (controlsHidden) {
			showControls(700);
		} else {
			hideControls(700);
		}
	}

	/**
	 * Moves the toolbar up and the bottom container down by the same dimension, controlsHeight,
	 * which takes both bars out of view.
	 */
	private void hideControls(long duration) {
		int toolbarHeight = getResources().getDimensionPixelOffset(res.DimenIds.controlsHeight);
		int bottomBarHeight = getResources().getDimensionPixelOffset(res.DimenIds.controlsHeight);
		handler.removeCallbacks(hideControlsRunnable);
		toolbar.animate()
				.translationY(-toolbarHeight)
				.setDuration(duration)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						controlsHidden = true;
					}
				}).start();
		controllerContainer.animate().translationY(bottomBarHeight).setDuration(duration).start();
	}

	/**
	 * False for a null or empty path, a missing file, or any media type other than 3.
	 */
	private boolean isPlayable(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		return new File(path).exists()
				&& FileDeleter.getMediaType(path) == 3;
	}

	private void setKeepScreenOn() {
		if (!keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			keepScreenOn = true;
		}
	}

	/**
	 * Builds a content URI through FileProvider under the authority packageName + ".fileprovider";
	 * FileProvider throws for files outside its configured roots.
	 */
	public static Uri getFileUri(File file, Context context) {
		if (file != null) {
			return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		}
		return null;
	}
	private Intent createViewIntent(PackageManager pm, String path) {
		// A data URI that gave no path leaves nothing to hand on.
		if (path == null) {
			return null;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		File file = new File(path);
		intent.setDataAndType(getFileUri(file, this), "video/*");

		if (intent.resolveActivity(pm) == null) {
			// No app handles the video type, so offer any app
			intent.setDataAndType(getFileUri(file, this), "*/*");
		}

		int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Intent.FLAG_ACTIVITY_NEW_DOCUMENT : Intent.FLAG_ACTIVITY_NEW_TASK;
		intent.setFlags(flags);
		// Added after setFlags, which replaces all flags, so the receiving app keeps read access
		// to the content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		return intent;
	}

	private static Intent createIntent(final Context context,
								String filePath,
								 String title) {
		return buildIntent(context, filePath, title, -1);
	}

	/**
	 * Targets this activity with a file URI as data and the title as EXTRA_TITLE.
	 */
	private static Intent buildIntent(final Context context,
							   String filePath, String title,
							   int flags) {
		return new Intent(context, VideoPlayer.class)
				.setData(Uri.fromFile(new File(filePath)))
				.putExtra(Intent.EXTRA_TITLE, title);
	}

	/**
	 * Runs on every onStart, and on a new intent while the activity is started. The bars are
	 * hidden at once so nothing shows before the video is ready. The path taken from the URI may
	 * be null, and isPlayable rejects it.
	 */
	private void loadIntentVideo() {
		hideControls(0);
		final Intent intent = getIntent();
		final Uri uri = intent.getData();
		if (uri == null) {
			showDialog(this, res.StringIds.messageNoFile,
					android.R.string.ok,
					null,
					0,
					null,
					new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							VideoPlayer.this.finish();
						}
					});
			return;
		} else {
			filePath = FileDeleter.getPathFromUri(this, uri);
		}

		if (!isPlayable(filePath)) {
			showOpenWithDialog(filePath);
			return;
		}

		String title = intent.getStringExtra(Intent.EXTRA_TITLE);
		setToolbarTitle(TextUtils.isEmpty(title)
				? getString(res.StringIds.defaultTitle) : title);
		// Example: the user pauses and leaves the app, so onStop sets wasPaused to true, and on
		// return the video is prepared without starting.
		prepareVideo(!wasPaused);
	}

	public void showDialog(Activity activity,
						   int messageId,
						   int okId,
						   DialogInterface.OnClickListener okClickListener,
						   int cancelId,
						   DialogInterface.OnClickListener cancelClickListener,
						   DialogInterface.OnDismissListener onDismissListener) {

		// Nothing is shown for a null or finishing activity or a zero message; a zero button id
		// leaves that button out.
		if (activity == null || activity.isFinishing() || messageId == 0) {
			return;
		}

		// Only the newest dialog is kept in the field, so the earlier one is closed before it is
		// replaced.
		if (dialog != null) {
			dialog.dismiss();
		}

		AlertDialog.Builder builder
				= new AlertDialog.Builder(activity, ThemeIds.alertTheme)
				.setMessage(messageId);

		if (okId != 0) {
			builder.setPositiveButton(okId, okClickListener);
		}

		if (cancelId != 0) {
			builder.setNegativeButton(cancelId, cancelClickListener);
		}

		dialog = builder.create();
		dialog.setOnDismissListener(onDismissListener);
		if (!isFinishing()) {
			dialog.show();
		} else if (onDismissListener != null) {
			onDismissListener.onDismiss(dialog);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.videoPlayer);
		toolbar = getToolbar();
		if (toolbar != null) {
			// An alpha of 170 out of 255 keeps the toolbar partly see-through over the video.
			toolbar.getBackground().setAlpha(170);
		}
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		View anchorView = findViewById(res.ViewIds.anchorView);

		gestureDetector
				= new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						// Only confirmed single taps toggle, so a tap that becomes part of a
						// double tap does nothing.
						toggleControls();
						return true;
					}
				});

		videoView = findViewById(res.ViewIds.videoViewId);
		mediaController = new ControlsView(this);
		mediaController.setAnchorView(anchorView);
		mediaController.setSeekListener(new ControlsView.SeekListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// While the seek bar is dragged the bars stay shown and no hide is pending. The
				// timer is armed again on release, but only when the video is playing.
				showControls(0);
				handler.removeCallbacks(hideControlsRunnable);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (videoView != null && videoView.isPlaying()) {
					handler.postDelayed(hideControlsRunnable, 3000);
				}
			}
		});
		mediaController.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showControls(0);
				handler.removeCallbacks(hideControlsRunnable);
				// Consumes every touch on the controls, keeping them visible with no pending hide.
				return true;
			}
		});

		controllerContainer = findViewById(res.ViewIds.controllerContainerId);
		controllerContainer.addView(mediaController);
		videoView.setMediaController(mediaController);

		progressBar = findViewById(res.ViewIds.progressBarId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		savePositionAndRelease();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			long currentTime = SystemClock.elapsedRealtime();
			// Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 ms
			// is 1500 ms later, not over 2000, so it goes to the default handling.
			if ((currentTime - lastBackPressTime) > 2000) {
				lastBackPressTime = currentTime;
				Toast.makeText(getApplicationContext(),
						res.StringIds.pressBackAgain,
						Toast.LENGTH_SHORT).show();
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Releases the current video and resets the position so the new intent's video starts at
		// zero; a stopped player loads it in the onStart that follows, a started one at once.
		savePositionAndRelease();
		savedPosition = 0;
		setIntent(intent);
		// A stopped activity loads the video in its next onStart.
		if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
			loadIntentVideo();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		loadIntentVideo();
	}

	@Override
	protected void onStop() {
		super.onStop();
		hideControls(700);
		// Dismissing an open dialog runs its dismiss listener, and both dialogs shown here finish
		// the activity.
		if (dialog != null) {
			dialog.dismiss();
		}
		// Read before the release, which ends playback.
		wasPaused = !videoView.isPlaying();
		savePositionAndRelease();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes reach the gesture detector, which turns single taps
		// into control toggles.
		return gestureDetector.onTouchEvent(event);
	}
}
