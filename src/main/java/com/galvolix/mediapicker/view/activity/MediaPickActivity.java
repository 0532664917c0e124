/*
 * An activity that hosts tabs for picking a video or audio item: a type-specific list tab, a
 * chooser tab, and a capture tab when the device can capture. Callers build the launch intent with
 * the static factories. Those extras (media type, target class and extras, banner id,
 * multi-select, placeholder) are read back when the pager is built and when a pick arrives. A pick
 * is either forwarded to the target activity or returned as the result, which defaults to
 * RESULT_CANCELED. A banner ad fills the ad container unless billing says ads are off. An
 * AdFreeEvent from the bus repeats that check, and the banner follows the activity's pause, resume
 * and destroy. Starting an action mode animates the tab strip to action-mode colours, and
 * animateColorsBack reverses this.
 */
package com.galvolix.mediapicker.view.activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvolix.mediapicker.view.widget.PagerSlidingTabStrip;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import base.BaseActivity;
import app.billing2.InAppBillingManager;
import events.AdFreeEvent;
import helpers.ActivityCleanup;
import app.media2.AdsHelper;
import app.media.picker.BaseMediaFragment;
import app.media.picker.MediaCaptureFragment;
import app.media.picker.MediaChooserFragment;
import app.media.picker.MediaListFragment;
import app.media.picker.MediaPickFragment;
import app.resources.ids.ColorResourceIds;
import app.resources.ids.LayoutResourceIds;
import app.resources.ids.StringResourceIds;
import app.resources.ids.ViewResourceIds;

public class MediaPickActivity extends BaseActivity implements BaseMediaFragment.OnMediaClickListener {

    /**
     * The current banner, null until loadBannerAd creates one; a later load destroys it and makes
     * a new one.
     */
    private AdView adView;
    /**
     * Assigned in setupViewPager; the colour animations write to it, so they rely on onCreate
     * having run.
     */
    private PagerSlidingTabStrip tabStrip;


    /**
     * Single-select shorthand for createIntentWithOptions.
     */
    public static Intent createIntent(Context context, int dataType, int placeHolderAttr, Class<?> clazz, Bundle extras, String bannerId) {
        return createIntentWithOptions(context, dataType, placeHolderAttr, clazz, extras, false, bannerId);
    }

    /**
     * dataType 0 means video and 1 means audio, as handled in setupViewPager; any other value
     * makes that method throw once the activity is created. A null clazz makes picks come back as
     * the activity result, and placeHolderAttr is only passed on for audio.
     */
    public static Intent createIntentWithOptions(Context context, int dataType, int placeHolderAttr, Class<?> clazz, Bundle extras, boolean multiSelect, String bannerId) {
        if (context == null) {
            throw new IllegalArgumentException("context should not be null");
        }
        Intent intent = new Intent(context, MediaPickActivity.class);
        intent.putExtra("ARG_MEDIA_TYPE", dataType);
        intent.putExtra("ARG_TARGET_CLASS", clazz);
        intent.putExtra("ARG_TARGET_EXTRAS", extras);
        intent.putExtra("ARG_BANNER_ID", bannerId);
        intent.putExtra("ARG_MULTI_SELECT", multiSelect);
        intent.putExtra("ARG_PLACE_HOLDER", placeHolderAttr);

        return intent;
    }

    private void updateAdVisibility() {

        InAppBillingManager billingManager = InAppBillingManager.getInstance(this);
        // Decides between creating a banner and hiding the ad container.
        boolean shouldShowAd = billingManager.shouldShowAds();

        if (shouldShowAd) {
            loadBannerAd();
        } else {
            findViewById(ViewResourceIds.adContainer).setVisibility(View.GONE);
        }
    }

    private boolean canRecordSound() {
        Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        // resolveActivity returns null when no installed activity handles the intent.
        return intent.resolveActivity(getPackageManager()) != null;
    }

    private boolean canCaptureVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Needs both an app that handles video capture and some camera on the device.
        return intent.resolveActivity(getPackageManager()) != null
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    private void loadBannerAd() {

        String bannerId = getIntent().getStringExtra("ARG_BANNER_ID");

        // A null or empty banner id, or no connected network, leaves the container hidden and
        // creates no AdView.
        if (TextUtils.isEmpty(bannerId) || !isNetworkAvailable(this)) {
            findViewById(ViewResourceIds.adContainer).setVisibility(View.GONE);
            return;
        }

        findViewById(ViewResourceIds.adContainer).setVisibility(View.VISIBLE);
        // The banner this replaces is destroyed, not only removed from the container.
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(bannerId);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        FrameLayout container = findViewById(ViewResourceIds.adContainer);
        // Clears the container so it holds only the new banner.
        container.removeAllViews();
        container.addView(adView, layoutParams);
        AdsHelper.loadBannerAd(adView, new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                // Once an ad has loaded, the container's height is switched to wrap content; the
                // cast relies on the container sitting inside a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
        });
    }

    private void setupViewPager() {
        // The default of -1 reaches the default branch below, which throws.
        int dataType = getIntent().getIntExtra("ARG_MEDIA_TYPE", -1);
        tabStrip = findViewById(ViewResourceIds.tabStrip);
        final ViewPager pager = findViewById(ViewResourceIds.viewPager);

        final FragmentAdapter<Fragment> adapter = new FragmentAdapter<>(getSupportFragmentManager());
        Fragment defaultFragment;

        Bundle extras = new Bundle();
        // The multi-select flag is copied into the arguments of the type-specific fragment.
        extras.putBoolean("ARG_MULTI_SELECT", getIntent().getBooleanExtra("ARG_MULTI_SELECT", false));

        switch (dataType) {
            case 0:
                defaultFragment = new MediaPickFragment();
                defaultFragment.setArguments(extras);
                adapter.addFragment(defaultFragment, getString(StringResourceIds.videoTabTitle));
                break;
            case 1:
                defaultFragment = new MediaListFragment();

                extras.putInt("ARG_PLACE_HOLDER", getIntent().getIntExtra("ARG_PLACE_HOLDER", 0));
                defaultFragment.setArguments(extras);
                adapter.addFragment(defaultFragment, getString(StringResourceIds.audioTabTitle));
                break;
            default:
                throw new IllegalArgumentException(dataType + " is unknown data type");

        }
        // The chooser tab is always added second.
        adapter.addFragment(MediaChooserFragment.newInstance(dataType), getString(StringResourceIds.chooserTabTitle));

        // Example: audio on a device with a sound recorder gives three tabs (list, chooser,
        // capture); without a recorder it gives two.
        if (dataType == 0 && canCaptureVideo()) {
            adapter.addFragment(MediaCaptureFragment.newInstance(0), getString(StringResourceIds.captureTabTitle));
        } else if (dataType == 1 && canRecordSound()) {
            adapter.addFragment(MediaCaptureFragment.newInstance(1), getString(StringResourceIds.captureTabTitle));
        }

        // The offscreen limit equals the page count, so every tab's fragment stays alive; three
        // tabs give a limit of 3.
        pager.setOffscreenPageLimit(adapter.getCount());
        pager.setAdapter(adapter);
        tabStrip.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // On every scroll-state change, cleanup runs and each page is told to clear; the
                // cast requires every page to be a BaseMediaFragment.
                ActivityCleanup.cleanUp(MediaPickActivity.this);
                for (Fragment fragment : adapter.getFragments()) {
                    ((BaseMediaFragment) fragment).onClearRequested();
                }
            }
        });
        tabStrip.setOnTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Tapping the tab that is already selected scrolls that page to the top; tapping
                // another tab only switches pages.
                if (pager.getCurrentItem() == position) {
                    BaseMediaFragment fragment = (BaseMediaFragment) adapter.getItem(position);
                    fragment.scrollToTop();
                }
            }
        });
    }

    @Override
    public ActionMode onStartActionMode(ActionMode.Callback callback) {
        ActionMode actionMode = super.onStartActionMode(callback);
        // The colours change only when an action mode actually started. The status bar switches at
        // once on Lollipop and later, while the tab strip fades over 300 ms.
        if (actionMode != null) {
            int colorFrom = ContextCompat.getColor(this, ColorResourceIds.tabBackground);
            int colorTo = ContextCompat.getColor(this, ColorResourceIds.actionModeTabBackground);
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimation.setDuration(300);
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    tabStrip.setBackgroundColor((Integer) animator.getAnimatedValue());
                }

            });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                if (window != null) {
                    window.setStatusBarColor(ContextCompat.getColor(this, ColorResourceIds.actionModeStatusBar));
                }
            }
            colorAnimation.start();
        }
        return actionMode;
    }

    @Override
    public void finish() {
        // Cleanup runs before the activity finishes, so it also covers finishes that do not come
        // from onMediaClick.
        ActivityCleanup.cleanUp(this);
        super.finish();
    }

    @Override
    public void onMediaClick(String... paths) {
        ActivityCleanup.cleanUp(this);
        // Null paths end the activity with the RESULT_CANCELED set in onCreate.
        if (paths == null) {
            finish();
            return;
        }
        Class clazz = (Class) getIntent().getSerializableExtra("ARG_TARGET_CLASS");
        Intent intent;

        // With a target class, the pick is sent on to it together with the caller's target extras,
        // and this activity is not finished on that path.
        if (clazz != null) {
            Bundle extras = getIntent().getBundleExtra("ARG_TARGET_EXTRAS");
            intent = new Intent(this, clazz);
            if (extras != null) {
                intent.putExtras(extras);
            }

            // In single-select mode only the first path is used, as the data URI; in multi-select
            // mode all paths go in a string list under "data".
            if (!getIntent().getBooleanExtra("ARG_MULTI_SELECT", false)) {
                intent.setData(Uri.parse(paths[0]));
            } else {
                intent.putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(paths)));
            }
            intent.putExtra("ARG_RETURN_DATA", true);
            startActivity(intent);
            return;
        }
        // Without a target class, the pick goes back to the caller as a RESULT_OK result in the
        // same shape.
        intent = new Intent();

        if (!getIntent().getBooleanExtra("ARG_MULTI_SELECT", false)) {
            intent.setData(Uri.parse(paths[0]));
        } else {
            intent.putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(paths)));
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    boolean isNetworkAvailable(final Context context) {
        // Returns true only when an active network exists and is connected; getActiveNetworkInfo
        // gives null when there is no default network.
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

        boolean networkAvailable = true;
        NetworkInfo activeNetworkInfo;
        try {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (RuntimeException re) {
            // Assume a connection when the state cannot be read
            return networkAvailable;
        }

        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            networkAvailable = true;
        } else {
            networkAvailable = false;
        }

        return networkAvailable;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResourceIds.activityMediaPick);
        // Sets a cancelled result by default, so leaving without a pick reports RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED, null);
        // Registers before the ad check so AdFreeEvents can refresh the banner; onDestroy
        // unregisters. setContentView must come first because both following calls look up views.
        InAppBillingManager.registerToBus(this);
        updateAdVisibility();
        setupViewPager();
    }

    @Override
    protected void onDestroy() {
        InAppBillingManager.unregisterFromBus(this);
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdFreeEvent event) {
        updateAdVisibility();
    }

    @Override
    protected void onPause() {
        // Pauses and resumes the banner together with the activity, whenever one exists.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * fragments and titles are parallel lists: addFragment appends to both, so index n holds the
     * page and its tab title.
     */
    private class FragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {

        private final List<T> fragments = new ArrayList();
        private final List<String> titles = new ArrayList();

        FragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        private List<T> getFragments() {
            return this.fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public T getItem(int position) {
            // Positions past the end return null instead of throwing.
            if (position >= fragments.size()) {
                return null;
            }
            return fragments.get(position);
        }

        void addFragment(T fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        // Makes the pager recreate its pages whenever the data set changes
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Reverses the action-mode colours: the tab strip fades back to its normal colour over 300 ms
     * and, on Lollipop and later, the status bar returns to its normal colour.
     */
    public void animateColorsBack() {
        int colorFrom = ContextCompat.getColor(this, ColorResourceIds.actionModeTabBackground);
        int colorTo = ContextCompat.getColor(this, ColorResourceIds.tabBackground);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(300);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                tabStrip.setBackgroundColor((Integer) animator.getAnimatedValue());
            }

        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                window.setStatusBarColor(ContextCompat.getColor(this, ColorResourceIds.statusBar));
            }
        }
        colorAnimation.start();
    }
}
