/*
 * An Android screen that shows and controls a batch of media conversions carried out by
 * MultiConvertService. The createIntent factories pack the tasks, parent class, ad unit ids and
 * notification icon into intent extras. handleIntent either leaves for the parent screen or
 * registers serviceListener and forwards those extras to the service. Service callbacks then drive
 * the task list adapter, the progress bar and the bottom bar. When the service reports an error
 * with no exception and some task succeeded, the screen may show an interstitial and then moves on
 * to ConvertReportActivity. Ad ids are also stored in the service's extras, so a later launch
 * while the service runs reads them from there, and onStart/onStop switch the service's finish
 * alert and the keep-screen-on flag.
 */
package com.galvolix.fmpegmediaconverter.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.galvolix.fmpegmediaconverter.service.MultiConvertService;
import com.galvolix.inappbillingadfree.RemoveAdView;
import com.galvolix.videoplayer.player.VideoPlayer;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import res.R;

import app.player.MusicPlayerFragment;
import app.compat.FileDeleter;
import app.logging.DebugLog;
import app.media2.AdsHelper;
import app.media2.DebouncedClickListener;
import app.media2.MediaShare;
import app.ui.DensityUtil;
import app.billing2.InAppBillingManager;
import app.billing2.PurchaseExecutor;
import app.convert.ui.TaskListAdapter;

import base.BaseConvertActivity;
import ffmpeg.shell.FfmpegCommand;
import app.convert.model.ConvertTask;
import events.AdFreeEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Convert 
 */
public class MultiConvertActivity extends BaseConvertActivity {

	private AppCompatTextView statusText;
	private AppCompatTextView progressText;
	private ProgressBar progressBar;
	private ProgressBar loadingProgress;
	private Handler handler = new Handler();
	private RemoveAdView removeAdView;
	private TaskListAdapter adapter;
	private Button actionButton;
	private LinearLayout bottomLayout;
	
	private FrameLayout adContainer;
	private AdView bannerAd;
	private InterstitialAd interstitialAd;
	/**
	 * True from the start of an interstitial load until either load callback clears it.
	 */
	private boolean interstitialLoading;

	/**
	 * The banner id last resolved by loadBannerAd; it is handed to ConvertReportActivity when the
	 * batch ends.
	 */
	private String bannerId;

	/**
	 * Set in onStop and cleared in onStart; onError uses it so that the interstitial is shown only
	 * while this screen is visible.
	 */
	private boolean stopped = false;

	/**
	 * Records whether FLAG_KEEP_SCREEN_ON is currently added, so keepScreenOn and releaseScreenOn
	 * each change the window flag only once.
	 */
	private boolean keepScreenOn;


	/**
	 * Row callbacks from TaskListAdapter; each one does nothing when the row's task is null.
	 */
	private TaskListAdapter.RowActionListener adapterListener = new TaskListAdapter.RowActionListener() {

		@Override
		public void onCancel(ConvertTask task) {
			// Sends the service's cancel intent for the task's notification id.
			if (task != null) {
                ContextCompat.startForegroundService(MultiConvertActivity.this,
						MultiConvertService.createCancelIntent(MultiConvertActivity.this, task.index));
			}
		}

		@Override
		public void onShare(ConvertTask task) {
			if (task != null) {
				shareFile(task.outputPath);
			}
		}

		@Override
		public void onOpen(ConvertTask task) {
			if (task != null) {
				openMedia(task.outputPath);
			}
		}
	};

	/**
	 * Must run before setupActionButton, updateBottomPadding and handleIntent, because all of them
	 * dereference these views.
	 */
	private void initViews() {

		removeAdView = findViewById(R.id.remove_ad_view);
		removeAdView.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSafeClick(View v) {
				onRemoveAdsClicked();
			}
		});

		loadingProgress = findViewById(R.id.loading_progress);
		statusText = findViewById(R.id.status);
		progressText = findViewById(R.id.progress_text);
		progressBar = findViewById(R.id.progress);
		bottomLayout = findViewById(R.id.bottom_layout);
		actionButton = findViewById(R.id.action_button);

		adContainer = findViewById(R.id.ad_container);
		adContainer.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Whatever response code the purchase flow returns, the remove-ads view is re-evaluated;
	 * onError does nothing.
	 */
	private void onRemoveAdsClicked() {
        InAppBillingManager.getInstance(this).startPurchase(this, new PurchaseExecutor.PurchaseCallback() {
            @Override
            public void onResponseCode(int responseCode) {
                refreshRemoveAdView();
            }

            @Override
            public void onError(Exception e) {
            }
        });
	}

	/**
	 * Cancelling disables the button so repeated taps send no more cancel intents; updateProgress
	 * enables it again whenever the reported progress is below 100. With no running task the
	 * button simply stays enabled.
	 */
	private void setupActionButton() {
		actionButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSafeClick(View v) {
				ConvertTask task = adapter.getRunningTask();
				if (task != null) {
					v.setEnabled(false);
                    ContextCompat.startForegroundService(MultiConvertActivity.this,
							MultiConvertService.createCancelIntent(MultiConvertActivity.this, task.index));
				} else {
					v.setEnabled(true);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		returnToParent();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inapp_convert);
		setTitle(R.string.msg_converting);
		// Registering on the bus here is what lets onEvent receive AdFreeEvent; onDestroy
		// unregisters it.
		InAppBillingManager.registerToBus(this);
		initViews();
		setupActionButton();
        // The adapter is still null at this point, so the padding is computed with the OTHER bar
        // size until task callbacks recompute it.
        updateBottomPadding();

		// アダプタ生成
		ListView task_list = findViewById(R.id.list);
		// The adapter must exist before handleIntent, which may fill it from a service that is
		// already running.
		adapter = new TaskListAdapter(this, null);
		adapter.setListener(adapterListener);
		task_list.setAdapter(adapter);

		// 初回起動時
		handleIntent(getIntent());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the listener that handleIntent registered with the service.
		MultiConvertService.removeListener(serviceListener);
        InAppBillingManager.unregisterFromBus(this);
		if (bannerAd != null) {
			bannerAd.destroy();
		}
	}

	/**
	 * Delivered on the main thread because the handler changes views.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(AdFreeEvent event) {
        updateBottomPadding();
		refreshAds();
	}

    /**
     * Sizes the bottom bar from the task count and adds a 16dp margin when ads are not shown. For
     * example, one task with ads hidden gives a top padding of dpToPx(32)+size16dp and a height of
     * dpToPx(200)+size16dp, while three tasks with ads shown give dpToPx(16) and dpToPx(150).
     */
    private void updateBottomPadding() {
        boolean adBottomPadding = false;
        if (!InAppBillingManager.getInstance(this).shouldShowAds()) {
            adBottomPadding = true;
        }

		// A count of 0 or 1 selects ONE; a null adapter or more than one task selects OTHER.
		BottomBarSize barSize = adapter == null || adapter.getCount() > 1 ? BottomBarSize.OTHER : BottomBarSize.ONE;
		int adBottomPaddingPx = 0;

		if (adBottomPadding) {
			adBottomPaddingPx = getResources().getDimensionPixelSize(R.dimen.size16dp);
		}

		bottomLayout.setPadding(bottomLayout.getPaddingLeft(),
				DensityUtil.dpToPx(this, barSize.topPadding) + adBottomPaddingPx,
				bottomLayout.getPaddingRight(),
				bottomLayout.getPaddingBottom());
		bottomLayout.getLayoutParams().height = DensityUtil.dpToPx(this, barSize.height) + adBottomPaddingPx;
	}

	/**
	 * True when the task was relaunched from recents, in which case the old extras in the intent
	 * must not start the conversion again.
	 */
	private boolean isLaunchedFromHistory() {
		return (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
	}

	@Override
	public boolean onCreateMenu(Menu menu) {
		// Inflates the menu whose back item onPrepareOptionsMenu fills in.
		getMenuInflater().inflate(R.menu.convert, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Bottom bar height and top padding in dp: ONE applies while the list holds at most one task,
	 * OTHER otherwise.
	 */
	enum BottomBarSize {
		ONE(200, 32),
		OTHER(150, 16);

		int height;
		int topPadding;

		BottomBarSize(int height, int topPadding) {
			this.height = height;
			this.topPadding = topPadding;
		}
	}

	/**
	 * Rejects a null builder, then passes the built array on to createIntentFromProcesses.
	 */
	public static Intent createIntent(Context context, Class<?> parent_class, int icon_id, String bannerId, String interstitialId, ProcessListBuilder process_builder) {
		if (process_builder == null)
			throw new IllegalArgumentException("MultiConvertActivity:processBuilder=null");
		return createIntentFromProcesses(context, parent_class, icon_id, bannerId, interstitialId , process_builder.build());
	}

	public static Intent createIntentFromProcesses(Context context, Class parent_class, int icon_id, String bannerId, String interstitialId, ConvertTask... processes) {
		if (context == null)
			throw new IllegalArgumentException("MultiConvertActivity:context=null");
		if (processes == null)
			throw new IllegalArgumentException("MultiConvertActivity:processes=null");
        // These extra keys are read back by returnToParent, loadBannerAd and loadInterstitialAd,
        // and the whole bundle is forwarded to the service by handleIntent.
        return new Intent(context, MultiConvertActivity.class)
                .putExtra("ARG_MULTI_PROCESS_LIST", processes)
                .putExtra("ARG_MULTI_PARENT_CLASS", parent_class)
                .putExtra("ARG_BANNER_ID", bannerId)
                .putExtra("ARG_INTERSTITIAL_ID", interstitialId)
                .putExtra("ARG_MULTI_NOTIF_ICON_ID", icon_id);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls (history check, ad ids, parent class) see the new
		// intent instead of the one that created the activity.
		setIntent(intent);
		handleIntent(intent);
	}

	// 親アクティビティに戻る
	public void returnToParent() {
		// The service's stored copy of the parent class takes precedence; the intent extra is a
		// fallback, and a value of the wrong type counts as no parent.
		Class parent_class = (Class) MultiConvertService.getExtra("ARG_MULTI_PARENT_CLASS");
		if (parent_class == null) {
			try {
				parent_class = (Class) getIntent().getSerializableExtra("ARG_MULTI_PARENT_CLASS");
			} catch (ClassCastException e) {
				parent_class = null;
			}
		}

		// ルートアクティビティであればParentに移動する
        parentLaunch: {
            // Only the root activity of its task opens the parent, using CLEAR_TOP. If there is no
            // parent class or it cannot be started, the app's launch activity is opened instead. A
            // non-root activity just finishes and reveals the screen below it.
            if (isTaskRoot()) {
                if (parent_class != null) {
                    try {
                        Intent intent = new Intent(this, parent_class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break parentLaunch;
                    } catch (ActivityNotFoundException ex) {
                    }
                }

                launchHome();
            }
        }

		// Runs in every branch, including after a parent or home screen was started.
		finish();
	}

	private void launchHome() {
		// Nothing is started when the package has no launch intent or that intent does not
		// resolve.
		Intent go_main = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (go_main != null) {
			go_main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			if (go_main.resolveActivity(getPackageManager()) != null) {
				startActivity(go_main);
			}
		}
	}

	private void handleIntent(Intent intent) {
		// Resets the screen to 0% with an enabled action button, clears the status, shows the
		// spinner and hides the bottom bar until the first progress callback.
		updateProgress(null);
		refreshAds();
		statusText.setText("");
		loadingProgress.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.INVISIBLE);

		if (intent == null) {
			// Replacing a null intent with an empty one makes every hasExtra check below false.
			intent = new Intent();
		}

		// 情報が取得できない場合は親に戻っておしまい
		if (!MultiConvertService.isRunning() && (!intent.hasExtra("ARG_MULTI_PROCESS_LIST") || isLaunchedFromHistory())) {

			if (!isTaskRoot()) {
				String message = getString(R.string.msg_error_message);
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			}
			returnToParent();
			return;
		}

		// 待ちうけ登録

		MultiConvertService.addListener(serviceListener);
        
        // 既に動いているようであれば完了前の最新の命令を表示
        if (MultiConvertService.isRunning()) {
            loadingProgress.setVisibility(View.INVISIBLE);
            List<ConvertTask> list = MultiConvertService.getAllTasks();
            adapter.setTasks(list);
            if (!adapter.isEmpty()) {
                updateProgress(adapter.getRunningTask());
                updateBottomPadding();
                updateAdContainerHeight();
            }
        }

		if (intent.hasExtra("ARG_MULTI_PROCESS_LIST") && !isLaunchedFromHistory()) {
			Bundle args = intent.getExtras();
			Intent serviceIntent = MultiConvertService.createConvertIntent(MultiConvertActivity.this, args);
            ContextCompat.startForegroundService(MultiConvertActivity.this, serviceIntent);
        }
	}

	/**
	 * Load Banner Ad
	 */
	private void loadBannerAd() {
		// An empty string here makes the intent extra the fallback; the value that fallback reads
		// is copied into the service's extras, so a relaunch while the service runs finds it
		// there.
		String bannerId = MultiConvertService.isRunning() ? (String) MultiConvertService.getExtra("ARG_BANNER_ID") : "";

		if (TextUtils.isEmpty(bannerId)) {
			bannerId = getIntent().getStringExtra("ARG_BANNER_ID");
			MultiConvertService.putExtra("ARG_BANNER_ID", bannerId);
		}

		this.bannerId = bannerId;

		// With no id or no network the container is hidden and no banner is created.
		if (TextUtils.isEmpty(bannerId) || !MediaShare.isNetworkAvailable(this)) {
			adContainer.setVisibility(View.GONE);
			return;
		}

		// The banner this replaces is destroyed, not only removed from the container.
		if (bannerAd != null) {
			bannerAd.destroy();
		}
		bannerAd = new AdView(this);
		bannerAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
		bannerAd.setAdUnitId(bannerId);

		// Banner Ads Container
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;

		adContainer.removeAllViews();
		adContainer.addView(bannerAd, layoutParams);
		adContainer.setVisibility(View.VISIBLE);

		AdsHelper.loadBannerAd(bannerAd, new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				// Dropping the reference makes the later pause, resume and destroy calls skip this
				// banner.
				bannerAd = null;
			}

			@Override
			public void onAdLoaded() {
				if (bannerAd != null) {
					bannerAd.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void loadInterstitialAd() {
		// Returns early only when an ad is already held and a load is still in flight.
		if (interstitialAd != null && interstitialLoading) {
			return;
		}

		// The id is resolved the same way as in loadBannerAd: the service's extras first, then the
		// intent, whose value is stored back into the service's extras.
		String interstitialId = MultiConvertService.isRunning() ? (String) MultiConvertService.getExtra("ARG_INTERSTITIAL_ID") : "";

		if (TextUtils.isEmpty(interstitialId)) {
			interstitialId = getIntent().getStringExtra("ARG_INTERSTITIAL_ID");
			MultiConvertService.putExtra("ARG_INTERSTITIAL_ID", interstitialId);
		}

		if (TextUtils.isEmpty(interstitialId) || !MediaShare.isNetworkAvailable(this)) {
			return;
		}

		interstitialLoading = true;
		AdsHelper.loadInterstitial(this, interstitialId, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				MultiConvertActivity.this.interstitialLoading = false;
				MultiConvertActivity.this.interstitialAd = interstitialAd;
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				MultiConvertActivity.this.interstitialLoading = false;
				MultiConvertActivity.this.interstitialAd = null;
			}
		});
	}

    /**
     * Refresh Ad
     */
    private void refreshAds() {
        // When ads are shown, the banner and interstitial are both (re)loaded. Otherwise the
        // interstitial is dropped, the banner is destroyed and the container hidden. The
        // remove-ads view is refreshed in either case.
        if (InAppBillingManager.getInstance(this).shouldShowAds()) {
            adContainer.setVisibility(View.VISIBLE);
            loadBannerAd();
			loadInterstitialAd();
        } else {
            interstitialAd = null;
            if (bannerAd != null) {
                bannerAd.destroy();
            }
            adContainer.setVisibility(View.GONE);
        }
        refreshRemoveAdView();
    }

	private void refreshRemoveAdView() {
		// The purchase entry is visible only while the billing manager reports that ads can still
		// be removed.
		if (InAppBillingManager.getInstance(this).canRemoveAds(this)) {
			removeAdView.show();
		} else {
			removeAdView.hide();
		}
	}

	private void updateAdContainerHeight() {
        // 150dp is used only with more than one task and no network; for example, two tasks
        // offline give 150dp, while one task offline or any count online gives 250dp.
        if (adapter.getCount() > 1 && !MediaShare.isNetworkAvailable(this)) {
            adContainer.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.size150dp));
        } else {
            adContainer.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.size250dp));
        }
    }

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.back);
		// The back item's action view is expected to be a TextView; its label reads background
		// while the service runs.
		TextView back = (TextView) item.getActionView();
		back.setText(MultiConvertService.isRunning() ? R.string.msg_background : R.string.label_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While converting, a tap sends the user to the home screen and leaves the service
				// running. If no home activity resolves, or the service is idle, it falls back to
				// returnToParent.
				if (MultiConvertService.isRunning()) {
					Intent it = new Intent(Intent.ACTION_MAIN);
					it.addCategory(Intent.CATEGORY_HOME);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (it.resolveActivity(getPackageManager()) != null) {
						startActivity(it);
						return;
					}
				}
				returnToParent();
			}
		});
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		DebugLog.log("LifeCycle:", "onPause");

		if (bannerAd != null) {
			// The banner is paused and resumed along with the activity.
			bannerAd.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		DebugLog.log("LifeCycle:", "onResume");

		if (bannerAd != null) {
			bannerAd.resume();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		DebugLog.log("LifeCycle:", "onStart");
		this.stopped = false;
		// The finish alert is off while the screen is visible and back on after onStop; the screen
		// stays on only while this activity is started.
		MultiConvertService.setFinishAlertEnabled(false);
		keepScreenOn();
	}

	@Override
	protected void onStop() {
		super.onStop();
		DebugLog.log("LifeCycle:", "onStop");
		
		this.stopped = true;
		// Re-enables the service's finish alert that onStart turned off while the screen was
		// visible.
		MultiConvertService.setFinishAlertEnabled(true);
		releaseScreenOn();
	}

	private void keepScreenOn() {
		if (!keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			keepScreenOn = true;
		}
	}

	private void releaseScreenOn() {
		if (keepScreenOn) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			keepScreenOn = false;
		}
	}

	// シェアインテントを発行する
	private void shareFile(String filePath) {
		Intent intent = MediaShare.createShareIntent(this, filePath);
		// Opens a chooser only when a share intent was built and something can handle it;
		// otherwise shows a centred error toast.
		if (intent != null && intent.resolveActivity(getPackageManager()) != null) {
			startActivity(Intent.createChooser(intent, getString(R.string.label_share)));
		} else {
			String message = getString(R.string.msg_error_invergent_content);
			Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	private void openMedia(String path) {
		String mime = FileDeleter.getMimeType(new File(path));

		// A GIF, detected by MIME type, goes to GifPlayerActivity before the media-type switch is
		// consulted.
		if ("image/gif".equalsIgnoreCase(mime)) {
			GifPlayerActivity.launch(this, new File(path));
		} else {
			// Media type 2 goes to MusicPlayerFragment, 3 goes to VideoPlayer, and every other
			// value goes to a generic view intent.
			switch (FileDeleter.getMediaType(path)) {
			default:
				
				Intent intent = MediaShare.createViewIntent(this, path);
	            startActivity(intent);
	            break;
	            
			case 2:
				MusicPlayerFragment.newInstance(this, path);
				break;

			case 3:
                VideoPlayer.launch(this, path, path);
                break;
			}
		}
	}
	
	
	
	
	
	// サービスからのイベント待受設定
	private MultiConvertService.ConvertListener serviceListener = new MultiConvertService.ConvertListener() {

		@Override
		public void onServiceReady(List<ConvertTask> tasks) {
			updateLoadingState();

			if (adapter != null) {
				adapter.setTasks(tasks);
				updateBottomPadding();
				updateAdContainerHeight();
			}
		}

		@Override
		public void onTasksAdded(List<ConvertTask> tasks) {
			updateLoadingState();
			if (adapter != null) {
				adapter.addTasks(tasks);
				updateBottomPadding();
				updateAdContainerHeight();
			}
		}

		@Override
		public void onCommandChanged(ConvertTask prev_task, ConvertTask task) {
			// The first command or progress event hides the spinner and shows the bottom bar that
			// handleIntent had hidden.
			loadingProgress.setVisibility(View.INVISIBLE);
			updateProgress(task);
			updateBottomPadding();
			bottomLayout.setVisibility(View.VISIBLE);

			if (adapter != null && !adapter.isEmpty()) {
				// Both rows are refreshed, so the previous task shows its final state and the new
				// one shows that it is running.
				adapter.updateTask(prev_task);
				adapter.updateTask(task);
			}
		}

		@Override
		public void onProgress(ConvertTask task, int progress) {
			loadingProgress.setVisibility(View.INVISIBLE);
			updateProgress(task);
            updateBottomPadding();
			bottomLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onFinished(ConvertTask task) {
			updateProgress(task);
            updateBottomPadding();
			bottomLayout.setVisibility(View.VISIBLE);

			if (adapter != null) {
				adapter.updateTask(task);
			}
		}

		@Override
		public void onCancelled(ConvertTask task) {
			if (adapter != null) {
				adapter.updateTask(task);
			}
		}

		@Override
		public void onError(Exception exception, final List<ConvertTask> tasks) {
			// Also marks the end of a batch: a null exception means the service stopped without an
			// error, and the code then looks for a successful task.
			adapter.setTasks(tasks);
			updateLoadingState();
			loadingProgress.setVisibility(View.INVISIBLE);
			bottomLayout.setVisibility(View.INVISIBLE);
            updateBottomPadding();
			actionButton.setEnabled(false);

			if (adapter.getCount() > 0) {
				// updateProgress(null) sets progress to 0 and therefore enables the action button
				// again right after it was disabled above.
				updateProgress(null);
			}

			// The message "Invalid command list" with an idle service takes the same exit path as
			// handleIntent: an error toast unless this is the task root, then the parent screen.
			if (exception != null && "Invalid command list".equals(exception.getMessage())) {
				if (!MultiConvertService.isRunning()) {
					if (!isTaskRoot()) {
						String message = getString(R.string.msg_error_message);
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
					}
					returnToParent();
					return;
				}
			} else if (exception == null && adapter != null) {
				int count = adapter.getCount();
				for (int i = 0; i < count; i++) {
					ConvertTask task = adapter.getItem(i);

					// The first SUCCESS task decides the outcome. If an interstitial is loaded and
					// the screen is visible, the report opens after the ad is dismissed or fails
					// to show; otherwise the report opens at once. When no task succeeded, the
					// screen stays as it is.
					if (task != null && task.status == ConvertTask.ConvertStatus.SUCCESS) {
						if (interstitialAd != null && !stopped) {
							// 広告の表示が終わったらレポート画面へ移る
							interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
								@Override
								public void onAdDismissedFullScreenContent() {
									Intent reportIntent = ConvertReportActivity.createIntent(
										MultiConvertActivity.this,
										tasks.toArray(new ConvertTask[0]),
										bannerId);
									startActivity(reportIntent);
									finish();
								}

								@Override
								public void onAdFailedToShowFullScreenContent(AdError adError) {
									Intent reportIntent = ConvertReportActivity.createIntent(
										MultiConvertActivity.this,
										tasks.toArray(new ConvertTask[0]),
										bannerId);
									startActivity(reportIntent);
									finish();
								}
							});
							interstitialAd.show(MultiConvertActivity.this);
							return;
						}

						Intent reportIntent = ConvertReportActivity.createIntent(
								MultiConvertActivity.this,
								tasks.toArray(new ConvertTask[0]),
								bannerId);
						startActivity(reportIntent);
						finish();
						return;
					}
				}
			}
		}
	};

	/**
	 * Percent is progress/duration*100, truncated; for example, 45 of 180 gives 25 and the text
	 * "25%". A null task or a duration of 0 gives 0, and a null task leaves the title unchanged.
	 */
	private void updateProgress(ConvertTask task) {
		int progress = 0;
		if (task != null && task.duration > 0) {
		    progress = (int) (((float) task.progress) / task.duration * 100f);
		}
		if (task != null) {
			statusText.setText(task.title);
		}

		progressBar.setProgress(progress);
		// The text is read back from the bar, so a value over 100 (say 200 of 100) displays as the
		// bar's clamped 100% while the action button is disabled.
		progressText.setText(String.format(Locale.getDefault(), "%d%%", progressBar.getProgress()));
		actionButton.setEnabled(progress < 100);
	}

	/**
	 * Collects tasks in call order; add returns the builder so calls can be chained, and build
	 * copies the list into an array.
	 */
	public static class ProcessListBuilder {

		private List<ConvertTask> list = new ArrayList<ConvertTask>();

		public static ProcessListBuilder create() {
			return new ProcessListBuilder();
		}

        public ProcessListBuilder add(FfmpegCommand command, String outputPath, String title, int duration) {
            // ConvertTask.create takes duration before title, the reverse of this method's
            // parameter order.
            ConvertTask task = ConvertTask.create(command, outputPath, duration, title);
            list.add(task);
            return this;
        }

		public ConvertTask[] build() {
			return list.toArray(new ConvertTask[list.size()]);
		}
	}
}
