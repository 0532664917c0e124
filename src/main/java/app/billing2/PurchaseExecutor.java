/*
 * Runs one purchase attempt on the main thread. It registers itself on the EventBus and shows a
 * non-cancelable spinner for at most three seconds. It then launches the billing flow at once if
 * the client is ready, or waits for an AppReadyEvent after a reconnect. A BillingResponseEvent or
 * BillingDisconnectedEvent ends the attempt: the spinner closes, the executor unregisters, and the
 * callback hears the result. A response also shows an alert with the matching message. The
 * activity is held weakly and checked before each use.
 */
package app.billing2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import base.BaseActivity;
import events.AppReadyEvent;
import events.BillingDisconnectedEvent;
import events.BillingResponseEvent;

// 购买执行类/监听
public class PurchaseExecutor implements Runnable {

    /**
     * Lets the activity be collected while the executor waits for events, so every use first
     * checks it for null, finishing or destroyed.
     */
    private WeakReference<BaseActivity> activityRef; //弱引用Activity
    private PurchaseCallback callback;
    private InAppBillingManager manager;
    private ProgressDialog progressDialog;
    /**
     * Message 1 is sent 3000 ms after the spinner appears and dismisses it, so the spinner closes
     * even when no event arrives.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1 && progressDialog != null) {
                progressDialog.dismiss(); //关闭进度条弹窗
            }
        }
    };
    PurchaseExecutor(BaseActivity activity, PurchaseCallback callback) {
        this.activityRef = new WeakReference<>(activity); //使用弱引用来防止内存泄露
        this.callback = callback;
        // Called without an id, so this returns the existing singleton or builds one from the
        // saved id.
        this.manager = InAppBillingManager.getInstance(activity); //获取Google Billing服务管理实例
    }

    private void unregister() {
        InAppBillingManager.unregisterFromBus(this); //从事件总线中注销本身
    }

    private static String formatMessage(String text) {
        return String.format(Locale.US, "%s: %s", "PurchaseExecutor", text); //格式化消息
    }


    @Subscribe(threadMode = ThreadMode.MAIN) //Event BUS事件监听
    public void onEvent(AppReadyEvent event) {
        // Drops the pending timed dismiss, since the spinner is closed here.
        handler.removeMessages(1); //取消延迟关闭弹窗的消息
        if (progressDialog != null) progressDialog.dismiss(); //关闭进度条弹窗
        Activity activity = activityRef.get(); //获取Activity弱引用
        // When the activity is gone, the executor unregisters and no flow starts. Otherwise it
        // stays registered until a response or disconnect event.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            unregister(); //从事件总线中注销本身
        } else manager.launchBillingFlow(activity); //开启购买流程
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //Event BUS事件监听
    public void onEvent(BillingDisconnectedEvent event) {
        handler.removeMessages(1); //取消延迟关闭弹窗的消息
        if (progressDialog != null) progressDialog.dismiss(); //关闭进度条弹窗
        unregister(); //从事件总线中注销本身
        // Reported as an error, and no alert is shown.
        if (callback != null)
            callback.onError(new Exception(formatMessage("InApp billing service disconnected")));
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //Event BUS事件监听
    public void onEvent(BillingResponseEvent event) {
        handler.removeMessages(1); //取消延迟关闭弹窗的消息
        if (progressDialog != null) progressDialog.dismiss(); //关闭进度条弹窗
        unregister(); //从事件总线中注销本身
        // The callback gets the raw code before a message is chosen, even when code 0 later shows
        // no alert.
        if (callback != null) callback.onResponseCode(event.getResponseCode()); //回调接口

        int resId;
        switch (event.getResponseCode()) { //匹配不同的响应码
            default: //未处理的响应码
                resId = BillingResultStrings.unknownError;
                break;
            case 7:
                resId = BillingResultStrings.itemAlreadyOwned;
                break;
            case 8:
                resId = BillingResultStrings.itemNotOwned;
                break;
            case 4:
                resId = BillingResultStrings.itemUnavailable;
                break;
            case -1:
                resId = BillingResultStrings.serviceDisconnected;
                break;
            case 2:
                resId = BillingResultStrings.serviceUnavailable;
                break;
            case 1:
                resId = BillingResultStrings.userCanceled;
                break;
            case 3:
                resId = BillingResultStrings.billingUnavailable;
                break;
            case 5:
                resId = BillingResultStrings.developerError;
                break;
            case -2:
                resId = BillingResultStrings.featureNotSupported;
                break;
            case 0:
                // For code 0 the message depends on the stored flag. For example, after an
                // acknowledged purchase the flag is true, the state is 0, and purchasedMessage
                // shows. An unwritten flag (-1) returns without an alert.
                switch (manager.getAdFreeState()) {
                    default:
                    case -1:
                        return;
                    case 0:
                        resId = BillingResultStrings.purchasedMessage;
                        break;
                    case 1:
                        resId = BillingResultStrings.notPurchasedMessage;
                        break;
                }
                break;
        }
        Activity activity = activityRef.get(); //获取Activity弱引用
        // The alert is skipped when the activity is gone.
        if (activity == null
                || activity.isDestroyed()
                || activity.isFinishing()
        ) return;
        //弹窗提示响应信息
        new AlertDialog.Builder(activity)
                .setMessage(resId)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                })
                .create()
                .show();
    }

    // 执行购买流程
    @Override
    public void run() {
        // Fails through the callback when not on the main looper, because the spinner, handler and
        // billing flow all need the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) { //当前不是主线程则异常回调
            if (callback != null)
                callback.onError(new IllegalStateException(
                        formatMessage("Purchase process this should run in main thread")));
            return;
        }
        BaseActivity activity = activityRef.get(); //获取Activity弱引用
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            if (callback != null) //异常回调
                callback.onError(new IllegalArgumentException(
                        formatMessage("activity is null or destroyed")));
            return;
        }
        // Registers before showing the spinner and calling ensureReady, so events from the
        // connection it may start are not missed.
        InAppBillingManager.registerToBus(this); //本身注册到事件总线
        progressDialog = new ProgressDialog(activity); //创建进度条弹窗
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(activity.getString(BillingResultStrings.loadingMessage));
        progressDialog.setCancelable(false);
        progressDialog.show();
        handler.sendEmptyMessageDelayed(1, 3000L); //延迟3秒发送消息
        // When the client is not ready, ensureReady starts a connection, and the flow is launched
        // later from onEvent(AppReadyEvent).
        if (manager.ensureReady(true)) { //确保服务准备就绪
            manager.launchBillingFlow(activity); //开启购买流程
        }
    }

    //购买回调
    public interface PurchaseCallback {
        /**
         * Receives failures that end the attempt before any billing response: wrong thread,
         * missing activity, or disconnect.
         */
        void onError(Exception error);

        /**
         * Receives the billing response code from each BillingResponseEvent.
         */
        void onResponseCode(int responseCode);
    }
}
