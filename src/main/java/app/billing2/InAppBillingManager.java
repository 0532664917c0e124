/*
 * Keeps one shared Google Play Billing client for a single in-app product whose id is saved in
 * private preferences, and records ownership of that product as a boolean ad-free flag in the same
 * preferences. Control runs connect, then onBillingSetupFinished, then queryPurchases; or
 * launchBillingFlow, then onPurchasesUpdated. A matching purchase that is not yet acknowledged is
 * acknowledged first, and the flag becomes true only after a confirmed, acknowledged purchase.
 * Outcomes go out as EventBus events, and every write to the flag is rebroadcast as an AdFreeEvent
 * by a preference listener. The connecting field keeps only one connection attempt in flight.
 */
package app.billing2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import events.AdFreeEvent;
import events.AppReadyEvent;
import events.BillingDisconnectedEvent;
import events.BillingResponseEvent;
import app.logging.DebugLog;
import tasks.TaskRunner;

public class InAppBillingManager {
    private static final String TAG = "InAppBillingManager";
    private static final String PREF_PRODUCT_ID = "inapp_product_id";
    private static final String PREF_AD_STATE = "adFree";
    /**
     * Built by the first getInstance call and reused by every later call.
     */
    private static InAppBillingManager instance;
    /**
     * Holds both the saved product id and the ad-free flag, in the "perf_app_billing" file.
     */
    private final SharedPreferences prefs;
    /**
     * Stays null when no product id was passed or saved. In that case connect and
     * launchBillingFlow do nothing, and ensureReady and canRemoveAds return false.
     */
    private BillingClient billingClient;
    /**
     * Receives the results started by launchBillingFlow. A null purchase list returns at once and
     * posts no event.
     */
    private final PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult responseCode, List<Purchase> purchases) {
            if (purchases == null) return;
            int code = responseCode.getResponseCode();
            DebugLog.log(TAG, "onPurchasesUpdated: " + code);
            // Only the first purchase whose SKUs contain the saved id is used. With no saved id,
            // nothing matches.
            Purchase target = null;
            //这里只需要拿出自己指定的购买产品
            String expectedProductId = loadProductId(prefs);
            for (Purchase purchase : purchases) { //查找指定的购买产品
                //查询结果item的sku和我们一致时才被认为被购买
                if (!TextUtils.isEmpty(expectedProductId)
                        && purchase.getSkus().contains(expectedProductId)
                ) {
                    target = purchase;
                    break;
                }
            }
            // Purchases of other products are ignored and no event is posted.
            if (target == null) return; //没有购买产品，不需要继续处理
            switch (code) {
                // Codes 0 and 7 share this branch. PurchaseExecutor maps 7 to itemAlreadyOwned.
                case 0:
                case 7: {
                    // 未确认的购买，先发起确认
                    if (!target.isAcknowledged()) {
                        // Returns without writing the flag or posting. acknowledgeListener does
                        // both once the acknowledgement answers.
                        acknowledgePurchase(target.getPurchaseToken());
                        return;
                    } else {
                        setAdFree(true);//移除广告的标记
                    }
                }
                break;
                // Code 1 (userCanceled) clears the flag. Any other code leaves the flag alone but
                // still posts its event.
                case 1:
                    setAdFree(false);//取消购买，启用广告
                    break;
            }
            EventBus.getDefault().post(new BillingResponseEvent(code));
        }
    };

    /**
     * Any code other than 0 or 7 writes false, so a failed acknowledgement turns ads back on. For
     * example, code 5 stores false and posts BillingResponseEvent(5).
     */
    private final AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult responseCode) {
            int code = responseCode.getResponseCode(); //响应码
            DebugLog.log(TAG, "onAcknowledgePurchaseResponse: " + code);

            boolean adFree = false; //是否禁止广告
            if (code == 0 //服务器已经收到了确认
                    || code == 7 //已经拥有，不需要购买了
            ) {
                adFree = true; //禁用广告，移除广告的标记
            }
            setAdFree(adFree);
            EventBus.getDefault().post(new BillingResponseEvent(code));
        }
    };
    private final BillingClientStateListener billingStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult responseCode) {
            int code = responseCode.getResponseCode(); //响应码
            DebugLog.log(TAG, "onBillingSetupFinished: " + code);
            // Cleared in both callbacks so a later connect can try again.
            connecting = false;
            if (code == -1) { //连接断开
                EventBus.getDefault().post(new BillingDisconnectedEvent());
            } else {
                // Posted for every code except -1, including error codes. queryPurchases then
                // returns early if the client did not become ready.
                EventBus.getDefault().post(new AppReadyEvent(code));
                queryPurchases(); //查询购买信息
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            connecting = false;
            EventBus.getDefault().post(new BillingDisconnectedEvent()); //触发连接断开事件
        }
    };
    /**
     * True from startConnection until one of the state callbacks runs. connect and ensureReady
     * check it to avoid a second startConnection.
     */
    private boolean connecting = false;

    @SuppressLint("ApplySharedPref")
    private InAppBillingManager(Context context, String productId) {
        Context appContext = context.getApplicationContext();
        prefs = getPrefs(appContext); //获取配置文件
        if (TextUtils.isEmpty(productId)) { //没有指定产品ID
            //获取用户配置文件中保存的产品ID
            productId = prefs.getString(PREF_PRODUCT_ID, null);
            if (TextUtils.isEmpty(productId)) { //未知产品ID
                return; //本次将不处理购买
            }
        }
        // commit writes synchronously, so the listeners read the new id through loadProductId
        // right away.
        prefs.edit().putString(PREF_PRODUCT_ID, productId).commit();
        // Every write to the flag key, even an unchanged value, posts an AdFreeEvent with the
        // stored value.
        prefs.registerOnSharedPreferenceChangeListener((sharedPreferences, key) -> {
            if (PREF_AD_STATE.equals(key)) {
                boolean adFree = sharedPreferences.getBoolean(key, false);
                EventBus.getDefault().post(new AdFreeEvent(adFree));
            }
        });//产品购买成功标记（移除广告）已经修改事件
        //获取BillingClient
        billingClient = BillingClient.newBuilder(appContext)
                .enablePendingPurchases() //启用待处理的购买
                .setListener(purchaseListener) //产品购买事件监听
                .build();
    }

    /**
     * Read from preferences on each call rather than cached in a field.
     */
    private static String loadProductId(SharedPreferences prefs) {
        return prefs.getString(PREF_PRODUCT_ID, null);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences("perf_app_billing", Context.MODE_PRIVATE);
    }

    //查询已购买的产品
    private void queryPurchases() {
        // Refreshes the flag from purchases the client already knows. It writes true for an
        // acknowledged match and false when nothing matches. For an unacknowledged match it leaves
        // the flag to acknowledgeListener.
        DebugLog.log(TAG, "queryPurchases");
        boolean adFree = false;
        String productId = loadProductId(prefs);
        //没有指定产品ID，或者还没有设置好BillingClient，则不处理
        if (TextUtils.isEmpty(productId)
                || billingClient == null
                || !billingClient.isReady()
        ) return;
        // A null list returns without touching the flag.
        List<Purchase> purchases = billingClient.queryPurchases("inapp").getPurchasesList(); //获取购买的所有产品
        if (purchases == null) return;

        DebugLog.log(TAG, "queryPurchases: purchaseIsEmpty= " + purchases.isEmpty());
        if (!purchases.isEmpty()) {
            for (Purchase purchase : purchases) { //从列表查找配置的产品ID
                DebugLog.log(TAG, "queryPurchases: purchase= " + purchase.getSkus());
                //查询结果item的sku和我们一致时才被认为被购买
                if (!TextUtils.isEmpty(productId) && purchase.getSkus().contains(productId)) {
                    if (!purchase.isAcknowledged()) { //非ack的购买产品，发起产ack请求
                        acknowledgePurchase(purchase.getPurchaseToken());
                        // Returns before setAdFree, so the stored flag keeps its old value until
                        // the acknowledgement answers.
                        return;
                    } else {
                        adFree = true; //找到匹配的产品ID，并且是回执了的，表示已经禁用广告
                        break;
                    }
                }
            }
        }
        DebugLog.log(TAG, "queryPurchases: adFree= " + adFree);
        // An empty list, or a list with no matching SKU, stores false, so ads show.
        setAdFree(adFree); //设置为禁用广告，true禁用，false不禁用
    }

    public static InAppBillingManager getInstance(Context context) {
        return getInstance(context, null);
    }

    /**
     * productId only matters on the very first call. Later calls return the existing instance and
     * ignore it.
     */
    public static InAppBillingManager getInstance(Context context, String productId) {
        if (instance == null) { //使用单例
            instance = new InAppBillingManager(context, productId);
        }
        return instance;
    }

    /**
     * Checking first keeps a repeated call from registering the same subscriber twice.
     */
    public static void registerToBus(Object bus) {
        if (!EventBus.getDefault().isRegistered(bus)) { //未注册事件总线
            EventBus.getDefault().register(bus); //注册到事件总线
        }
    }

    public static void unregisterFromBus(Object bus) {
        if (EventBus.getDefault().isRegistered(bus)) { //已注册事件总线
            EventBus.getDefault().unregister(bus); //从事件总线中注销监听
        }
    }

    //判断网络可用性
    private static boolean isNetworkAvailable(Context context) {
        // Returns false when there is no active network. A network that is still connecting counts
        // as available.
        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        return activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting();
    }

    //保存产品购买成功标记（移除广告）
    @SuppressLint("ApplySharedPref")
    private void setAdFree(boolean adFree) {
        // A synchronous write. The preference listener turns it into an AdFreeEvent.
        prefs.edit().putBoolean(PREF_AD_STATE, adFree).commit();
    }

    /**
     * Builds the singleton with the given id on first use and starts the connection. The setup
     * result arrives in billingStateListener.
     */
    public static void init(Context context, String productId) {
        //确定服务准备就绪
        InAppBillingManager.getInstance(context, productId)
                .connect();
    }

    private void acknowledgePurchase(String token) {
        //构建确认购买的参数
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams
                .newBuilder()
                .setPurchaseToken(token)
                .build();
        // Only called from this client's own listeners, so billingClient is set. The answer
        // arrives asynchronously in acknowledgeListener.
        billingClient.acknowledgePurchase(params, acknowledgeListener);
    }

    // 尝试连接
    public void connect() {
        // Starts a connection only when a client exists, no attempt is pending, and the client is
        // not already ready.
        if (billingClient != null
                && !connecting        //没在连接中
                && !billingClient.isReady()) { //未连接
            connecting = true;
            billingClient.startConnection(billingStateListener);
        }
    }

    // 开始执行购买流程
    public void startPurchase(BaseActivity activity, PurchaseExecutor.PurchaseCallback callback) {
        // The executor's run must execute on the main thread, or it reports an
        // IllegalStateException through the callback.
        TaskRunner.execute(new PurchaseExecutor(activity, callback));
    }

    // 开启购买流程
    // 启动购买流程
    void launchBillingFlow(Activity activity) {
        // Package-private and called by PurchaseExecutor. It looks up the saved product's details
        // and then opens the purchase screen.
        if (billingClient == null) return;
        List<String> skuList = new ArrayList<>(); //SKU列表
        // The client is only built after an id has been saved, so this list holds that id.
        skuList.add(loadProductId(prefs));
        //拿SKU信息的参数
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList) //SKU列表
                .setType("inapp")
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // A null result is treated as empty, so it falls through to code 4.
                if (skuDetailsList == null) {
                    skuDetailsList = new ArrayList<>();
                }
                String productId = loadProductId(prefs);
                //这里只需要拿出自己指定的购买产品
                SkuDetails targetSkuDetails = null;
                for (SkuDetails skuDetails : skuDetailsList) {
                    //给出自己设置的产品ID
                    if (TextUtils.equals(productId, skuDetails.getSku())) {
                        targetSkuDetails = skuDetails;
                        break;
                    }
                }
                if (targetSkuDetails != null) { //找到并且产品详情存在
                    //调用购买的参数
                    BillingFlowParams flowParams = BillingFlowParams
                            .newBuilder()
                            .setSkuDetails(targetSkuDetails)
                            .build();
                    //启动购买流程
                    billingClient.launchBillingFlow(activity, flowParams);
                } else { //没有找到设置的商品
                    // Code 4 is reported when the product is not found, and PurchaseExecutor shows
                    // itemUnavailable for it.
                    EventBus.getDefault().post(new BillingResponseEvent(4));
                }
            }
        });
    }

    //通过配置文件判断是否禁用广告
    public boolean shouldShowAds() {
        // Ads show for state 1 (not owned) and also for -1 (flag never written). Only 0, meaning
        // owned, hides them.
        int state = getAdFreeState();
        return state != 0;
    }

    //是否可以移除广告？
    public boolean canRemoveAds(Context context) {
        // True only with a client, a network, and a stored flag of false. An unwritten flag (-1)
        // returns false.
        return billingClient != null
                && isNetworkAvailable(context)
                && getAdFreeState() == 1;
    }

    //确保服务准备就绪
    public boolean ensureReady(boolean reconnect) {
        // Returns whether the client was ready before any reconnect. A reconnect started here
        // reports later through AppReadyEvent or BillingDisconnectedEvent.
        if (billingClient == null) return false;
        final boolean ready = billingClient.isReady();
        if (!ready && !connecting && reconnect) {
            connect();
        }
        return ready;
    }

    //获取移除广告产品的购买保存状态
    public int getAdFreeState() {
        // Maps the flag to -1 when the key is absent, 0 when stored true (ad-free), and 1 when
        // stored false.
        if (!prefs.contains(PREF_AD_STATE)) {
            return -1; //未加载完成
        }  //true为禁用广告，false为不禁用
        return prefs.getBoolean(PREF_AD_STATE, false) ? 0 : 1;
    }
}
