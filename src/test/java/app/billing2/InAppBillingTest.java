/*
 * Robolectric tests of InAppBillingManager: how the stored adFree flag sets a state code and
 * whether ads show or removal is offered, what a purchase does when no store answers, that a
 * purchase started off the main thread fails, and that flag changes reach EventBus subscribers.
 * Each test resets the singleton first and gathers callback results and events into one shared
 * list.
 */
package app.billing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import base.BaseActivity;
import com.galvolix.videorotator.MyApp;
import events.AdFreeEvent;
import host.Host;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest {
    private Application app;
    /**
     * Callback errors, response codes and ad-free events all land here in order, so a test
     * compares the whole sequence at once.
     */
    private final List<Object> heard = new ArrayList<>();

    private final PurchaseExecutor.PurchaseCallback callback = new PurchaseExecutor.PurchaseCallback() {
        @Override public void onError(Exception error) { heard.add(error); }
        @Override public void onResponseCode(int responseCode) { heard.add(responseCode); }
    };

    /**
     * Gets AdFreeEvent only after registerToBus; tearDown unregisters it so no later test sees a
     * stale subscriber.
     */
    @Subscribe
    public void onEvent(AdFreeEvent event) {
        heard.add("adFree=" + event.isAdFree());
    }

    @Before
    public void setUp() throws Exception {
        app = Host.setUp();
        // The manager is a singleton: each test starts with a fresh one, as a new process would.
        Field instance = InAppBillingManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /**
     * The preferences file whose adFree key the tests write to drive the manager's state.
     */
    private SharedPreferences billingPrefs() {
        return app.getSharedPreferences("perf_app_billing", Context.MODE_PRIVATE);
    }

    @Test
    public void stateRulesDecideAdsAndRemoveAdsOffer() {
        InAppBillingManager manager = InAppBillingManager.getInstance(app, MyApp.BILLING_KEY);
        // With no adFree key the state is -1: ads show and removal is not offered.
        assertEquals(-1, manager.getAdFreeState());
        assertTrue(manager.shouldShowAds());
        assertFalse(manager.canRemoveAds(app));

        billingPrefs().edit().putBoolean("adFree", false).commit();
        // A stored false gives state 1: ads still show, and removal is offered while a network is
        // active.
        assertEquals(1, manager.getAdFreeState());
        assertTrue(manager.shouldShowAds());
        assertTrue(manager.canRemoveAds(app));
        // Clearing the active network withdraws the offer even in state 1.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertFalse(manager.canRemoveAds(app));

        billingPrefs().edit().putBoolean("adFree", true).commit();
        // A stored true gives state 0 and turns ads off.
        assertEquals(0, manager.getAdFreeState());
        assertFalse(manager.shouldShowAds());
    }

    @Test
    public void purchaseWithoutStoreEndsInItemUnavailable() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        InAppBillingManager manager = InAppBillingManager.getInstance(activity, MyApp.BILLING_KEY);

        manager.startPurchase(activity, callback);
        // Runs the work posted to the main looper, so the callback and the dialog happen before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // The one callback entry is code 4, which goes with the item-unavailable message in the
        // dialog checked below.
        assertEquals(List.of(4), heard);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(BillingResultStrings.itemUnavailable), message.getText().toString());
        // The store never answered "owned": the state stays unknown and ads stay on.
        assertEquals(-1, manager.getAdFreeState());
        assertTrue(manager.shouldShowAds());
    }

    @Test
    public void purchaseOffTheMainThreadFails() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        InAppBillingManager.getInstance(activity, MyApp.BILLING_KEY);
        // PurchaseExecutor runs on a plain worker thread; join waits for it, and its only report
        // is an IllegalStateException.
        Thread worker = new Thread(new PurchaseExecutor(activity, callback));
        worker.start();
        worker.join();

        assertEquals(1, heard.size());
        assertTrue(heard.get(0) instanceof IllegalStateException);
    }

    @Test
    public void adStateChangeReachesSubscribers() {
        InAppBillingManager.getInstance(app, MyApp.BILLING_KEY);
        InAppBillingManager.registerToBus(this);

        // Two commits in a row give two events in order, so each change is posted, not just the
        // last value.
        billingPrefs().edit().putBoolean("adFree", true).commit();
        billingPrefs().edit().putBoolean("adFree", false).commit();

        assertEquals(List.of("adFree=true", "adFree=false"), heard);
    }
}
