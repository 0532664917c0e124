/*
 * Home screen: it opens the conversion screen, shows or hides a native ad from the billing
 * manager's ad state, and offers a remove-ads button that starts a purchase. The activity
 * subscribes to the billing bus in onCreate and unsubscribes in onDestroy; in between, each
 * AdFreeEvent tears down or reloads the ad and updates the button. ButterKnife.bind runs after
 * setContentView, so nativeAd and removeAdView are filled before any use. Back press asks for
 * confirmation before finishing.
 */
package com.galvolix.videorotator.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.adutils.nativeadloader.NativeAdFrameLayout;
import com.galvolix.inappbillingadfree.RemoveAdView;
import com.galvolix.videorotator.R;
import com.google.android.gms.ads.nativead.NativeAd;

import app.billing2.InAppBillingManager;
import app.billing2.PurchaseExecutor;
import androidx.core.content.ContextCompat;
import events.AdFreeEvent;
import app.util.AdUnitIds;
import app.util.AppUtils;
import app.util.SafeClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

  /**
   * Filled by ButterKnife.bind in onCreate; null before that call.
   */
  @BindView(R.id.native_content)
  NativeAdFrameLayout nativeAd;
  @BindView(R.id.remove_ad)
  RemoveAdView removeAdView;

  @Override
  public boolean inflateMenu(Menu menu) {
    // Adds the privacy policy item; returning true lets the menu appear.
    getMenuInflater().inflate(R.menu.privacy_policy_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.policy) {
      AppUtils.openUrl(this, "http://www.videotool.example/privacy-policy");
      // Consumes the click so the superclass never handles the policy item.
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    // Replaces the default back behaviour: the activity only finishes through the dialog's exit
    // button.
    showExitDialog();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setStatusBarColor exists only from API 21, so older devices keep the theme colour.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.mainScreenColorPrimary));
    }
    // BaseActivity's override also sets up the toolbar here, so activity_main must contain one.
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);
    findViewById(R.id.select_file).setOnClickListener(new SafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        startActivity(new Intent(MainActivity.this, ConvertActivity.class));
      }
    });
    // Paired with unregisterFromBus in onDestroy. While registered, AdFreeEvent reaches onEvent.
    InAppBillingManager.registerToBus(this);
    // Sets the remove-ads button from the current billing state; later changes arrive through
    // onEvent or the purchase callback.
    refreshRemoveAdView();
    if (InAppBillingManager.getInstance(this).shouldShowAds()) {
      showNativeAd();
    } else {
      // No ad: clear leftover child views and use INVISIBLE rather than GONE, so the frame keeps
      // its space in the layout.
      nativeAd.removeAllViews();
      nativeAd.setVisibility(View.INVISIBLE);
    }
    removeAdView.setOnClickListener(new SafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        checkPurchaseStatus();
      }
    });
  }

  private void showNativeAd() {
    nativeAd.setVisibility(View.VISIBLE);
    // Neither callback acts on the result, so the frame stays visible whether the load succeeds or
    // fails.
    nativeAd.loadAd(AdUnitIds.getBannerAdUnitId(), new NativeAdFrameLayout.AdLoadListener() {
      @Override
      public void onAdFailed(int errorCode) {

      }

      @Override
      public void onAdLoaded(NativeAd nativeAd) {

      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Frees the loaded ad; unregistering afterwards stops bus events from reaching the destroyed
    // activity.
    nativeAd.destroy();
    InAppBillingManager.unregisterFromBus(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(AdFreeEvent event) {
    // Ad-free: destroy the ad and hide its frame; otherwise show the frame and load a fresh ad.
    if (event.isAdFree()) {
      nativeAd.destroy();
      nativeAd.removeAllViews();
      nativeAd.setVisibility(View.INVISIBLE);
    } else {
      showNativeAd();
    }
    refreshRemoveAdView();
  }

  private void checkPurchaseStatus() {
    // Only onResponseCode refreshes the button; an error leaves it as it was, and this callback
    // never touches the ad.
    InAppBillingManager.getInstance(this).startPurchase(this, new PurchaseExecutor.PurchaseCallback() {
      @Override
      public void onError(Exception ex) {

      }

      @Override
      public void onResponseCode(int responseCode) {
        refreshRemoveAdView();
      }
    });
  }

  private void showExitDialog() {
    Dialog exitDialog = new AlertDialog.Builder(this)
        .setMessage(R.string.exit_msg)
        .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            finish();
          }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        })
        .setCancelable(true)
        .create();
    // Avoids showing a dialog for an activity that is already closing.
    if (!isFinishing()) {
      exitDialog.show();
    }
  }

  private void refreshRemoveAdView() {
    if (InAppBillingManager.getInstance(this).canRemoveAds(this)) {
      removeAdView.show();
    } else {
      removeAdView.hide();
    }
  }
}
