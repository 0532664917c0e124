/*
 * Holds the launch screen until billing reports in, then moves on to MainActivity. If the billing
 * manager's ad-free state is already something other than -1, it goes straight on without
 * inflating a layout. Otherwise it subscribes to the bus, arms a five-second fallback and
 * connects. A BillingResponseEvent, AppReadyEvent or AdFreeEvent, or the timeout, calls goToMain,
 * whose finishing check lets only the first caller navigate.
 */
package com.galvolix.videorotator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.galvolix.videorotator.MyApp;
import com.galvolix.videorotator.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.billing2.InAppBillingManager;
import events.BillingDisconnectedEvent;
import events.BillingResponseEvent;
import events.AdFreeEvent;
import events.AppReadyEvent;

public class SplashActivity extends BaseActivity {

  /**
   * Main-looper handler, so the timeout runs on the UI thread like the MAIN-mode subscribers.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());

  private final Runnable delayedNavigation = new Runnable() {
    @Override
    public void run() {
      goToMain();
    }
  };

  private void goToMain() {
    /*
    Launch the next activity only once: the delayed runnable and the event
    receivers may all call this method.
     */
    if (isFinishing() || isDestroyed()) return;
    // Unsubscribing and dropping the timeout before finish keeps later events and the runnable
    // away from this activity.
    InAppBillingManager.unregisterFromBus(this);
    handler.removeCallbacks(delayedNavigation);
    startActivity(new Intent(SplashActivity.this, MainActivity.class));
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    InAppBillingManager billingManager = InAppBillingManager.getInstance(this, MyApp.BILLING_KEY);
    // Any value other than -1 skips the wait: goToMain runs before a layout is set or the bus is
    // joined.
    if (billingManager.getAdFreeState() != -1) {
      goToMain();
      return;
    }
    setContentView(R.layout.activity_splash);
    InAppBillingManager.registerToBus(this);
    // Go on to the main screen even if billing does not answer in time
    handler.postDelayed(delayedNavigation, 5000);
    billingManager.connect();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    handler.removeCallbacks(delayedNavigation);
    InAppBillingManager.unregisterFromBus(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(BillingResponseEvent event) {
    handler.removeCallbacks(delayedNavigation);
    goToMain();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(AppReadyEvent setupEvent) {
    handler.removeCallbacks(delayedNavigation);
    goToMain();
  }

  /**
   * A disconnect does not navigate; the five-second timeout still moves on.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(BillingDisconnectedEvent errorEvent) {
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(AdFreeEvent event) {
    handler.removeCallbacks(delayedNavigation);
    goToMain();
  }
}
