/*
 * Coordinates the app's multi-vendor push SDK. A lazily created singleton picks the vendor
 * channels that apply to the device, initialises the shared push service once, and starts or stops
 * it together with PushGuardService according to PushPermissions. Incoming vendor payloads arrive
 * through PushMsgCallback and are passed to PushModel for parsing, display and arrival statistics.
 * When a push ID changes, sendDevicesInfo uploads the registration on a background task, and a
 * failed upload schedules one retry five minutes later through the main-thread handler. The
 * pushService field is filled by initPush, registerCallback or startPushWhenReady, and the
 * instance methods that use it expect one of these to have run first.
 */
package push2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.log.NTLog;
import com.netease.community.App;
import com.netease.community.biz.push.newpush.PushGuardService;
import com.netease.community.biz.push.newpush.bean.BeanPush;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.push.NRPushCategory;
import com.netease.newsreader.support.push.NRPushInitArgs;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.newsreader.support.utils.sys.RomUtils;

import app.db.PushTableManager;
import app.net.volley.BaseRequest;
import app.net.volley.ResponseListener;
import app.request2.RequestDefine;
import app.sysinfo.SystemUtils;
import app.sysinfo.SystemUtils2;
import app.util3.JsonUtils;
import log.LogTag;
import parser.Parser2;
import request.BodyRequest;
import request2.Request2;
import volley.VolleyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PushManager2 {

    public static final LogTag TAG = LogTag.create(NTTagCategory.PUSH, "PushManager");

    /**
     * Singleton instance; volatile so that the double-checked locking in getInstance hands other
     * threads a fully constructed object.
     */
    private static volatile PushManager2 mPushManager = null;

    /**
     * Flipped once by the compareAndSet in initPush, so the SDK init body runs a single time even
     * when several tasks call startPush at once.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Tracks whether pushService.startPush has been called without a matching stopPush; startPush,
     * stopPush and releasePush all read it.
     */
    private AtomicBoolean pushStarted = new AtomicBoolean(false);

    /**
     * Shared push service from Support; null until initPush, registerCallback or
     * startPushWhenReady fetches it.
     */
    private app.push.PushManager2 pushService;

    /**
     * Runs on the main looper. Message 1 is the delayed registration retry posted by
     * scheduleRegisterRetry, and it re-sends device info with isRetry true so that a second
     * failure schedules no further retry.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    onRetryTimer(true);
                    break;
            }
        }
    };


    /**
     * OPPO推送
     */
    private static String oppoAppKey = "YOUR_OPPO_APP_KEY";
    private static String oppoAppSecret = "YOUR_OPPO_APP_SECRET";


    /**
     * 处理个推消息
     */
    public static void dealGTPushMsg(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        NTLog.i(TAG, "dealGTPushMsg msg=" + jsonString);
        // The channel label "getui" becomes the bean's platform when the payload has no plat
        // field.
        PushModel.dealPushMsg(jsonString, "getui");
    }

    /**
     * 刷新设备信息
     */
    public static void refreshDevicesInfo() {
        // Passes false to mark this as a first attempt, so a failed upload may still schedule the
        // one retry.
        sendDevicesInfo(false);
    }

    /**
     * 处理自己推送逻辑
     */
    public static void dealSelfPushMsg(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        NTLog.i(TAG, "dealSelfPushMsg msg=" + jsonString);
        PushModel.dealPushMsg(jsonString, "self");
    }

    /**
     * 禁用非vivo设备的VivoPushReceiver
     */
    private void disableVivoPushReceiver() {
        // Disables the vivo receiver component through the package manager. DONT_KILL_APP keeps
        // the running process alive, and any exception is only logged so that category selection
        // continues.
        try {
            Context context = App.getInstance();
            ComponentName componentName = new ComponentName(context,
                    "com.netease.newsreader.support.push.vivo.PushVivoPushReceiver");
            context.getPackageManager().setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            NTLog.i(TAG, "Disabled VivoPushReceiver on non-Vivo device");
        } catch (Exception e) {
            NTLog.e(TAG, "Failed to disable VivoPushReceiver: " + e.getMessage());
        }
    }

    /**
     * 处理小米推送消息
     */
    public static void dealXiaomiPushMsg(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        // Xiaomi payloads here only feed arrival statistics for the first parsed bean. Unlike
        // dealPushMsg, this path shows no notification and stores nothing through
        // PushTableManager.
        List<BeanPush> beanPushes = PushModel.parsePushList(jsonString, "xiaomi");
        if (beanPushes == null || beanPushes.isEmpty()) {
            NTLog.e(TAG, "小米galaxy统计数据解析有误");
            return;
        }
        // startGalaxy returns true only when it opened a new statistics session, and endGalaxy
        // closes the session only in that case, so a session that was already running stays open.
        boolean isStart = PushModel.startGalaxy(false);
        PushModel.reportGalaxyArrive(beanPushes.get(0));
        PushModel.endGalaxy(isStart);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances.
     */
    public static PushManager2 getInstance() {
        if (mPushManager == null) {
            synchronized (PushManager2.class) {
                if (mPushManager == null) {
                    mPushManager = new PushManager2();
                }
            }
        }
        return mPushManager;

    }

    private PushManager2() {
    }

    /**
     * Builds the vendor channel list for this device. Getui is always included, and each other
     * vendor is added only when its device or ROM check passes. Devices that fail the vivo check
     * also get the vivo receiver disabled, so this call changes package state as well.
     */
    private List<NRPushCategory> getPushCategories() {
        List<NRPushCategory> nrPushCategories = new ArrayList<>();
        nrPushCategories.clear();

        // 个推
        nrPushCategories.add(NRPushCategory.PUSH_GT);

        if (SystemUtils2.isHonor()) {
            // 荣耀
            nrPushCategories.add(NRPushCategory.PUSH_HONOR);
        }
        if (SystemUtils2.isHuaweiHwidInstalled()) {
            // 华为
            nrPushCategories.add(NRPushCategory.PUSH_HW);
        }
        if (SystemUtils.isPushChannelSupported()) {
            // OPPO
            nrPushCategories.add(NRPushCategory.PUSH_OPPOP);
        }
        if (SystemUtils.isVivoPushSupported()) {
            // vivo
            nrPushCategories.add(NRPushCategory.PUSH_VIVO);
        } else {
            // 禁用运行时不支持vivo push的接收器
            disableVivoPushReceiver();
        }
        if (RomUtils.isXMDevice()) {
            // 小米
            nrPushCategories.add(NRPushCategory.PUSH_XM);
        }
        return nrPushCategories;
    }

    @NonNull
    private List<NRPushInitArgs> getInitArgs() {

        List<NRPushInitArgs> nrPushInitArgs = new ArrayList<>();

        nrPushInitArgs.add(new NRPushInitArgs(NRPushCategory.PUSH_OPPOP, oppoAppKey, oppoAppSecret));
        nrPushInitArgs.add(new NRPushInitArgs(NRPushCategory.PUSH_XM, "YOUR_XIAOMI_APP_ID","YOUR_XIAOMI_APP_KEY"));

        nrPushInitArgs.add(new NRPushInitArgs(NRPushCategory.PUSH_HONOR, "YOUR_HONOR_APP_ID", ""));
        nrPushInitArgs.add(new NRPushInitArgs(NRPushCategory.PUSH_HW, "YOUR_HUAWEI_APP_ID", ""));
        return nrPushInitArgs;
    }

    /**
     * 初始化推送sdk
     */
    private void initPush() {
        // compareAndSet flips the flag before the work starts, so a second caller skips init even
        // while the first is still running. If init throws, the flag stays set and init is not
        // attempted again.
        if (initialized.compareAndSet(false, true)) {
            pushService = Support.getInstance().getServiceInstance();

            List<NRPushCategory> nrPushCategories = getPushCategories();
            // The SDK takes the categories as an array, so the list is copied into an array sized
            // to match.
            NRPushCategory[] pushCategories = nrPushCategories.toArray(new NRPushCategory[nrPushCategories.size()]);

            List<NRPushInitArgs> initArgs = getInitArgs();
            // A fresh PushMsgCallback receives messages, wake-ups and push ID updates from every
            // selected vendor.
            pushService.init(App.getInstance(), initArgs, new PushMsgCallback(), pushCategories);
        }
    }

    /**
     * 获取推送消息体
     */
    private String getPushDataFromIntent(Intent intent) {
        // A null intent yields an empty string, which getBeanPushFromIntent treats as no data.
        // Otherwise the SDK extracts the payload, so pushService must already be set.
        if (intent == null) {
            return "";
        }
        return pushService.getMessageContent(intent);
    }


    /**
     * 重试命令
     *
     * @param isRetry 是否是重试
     */
    static void retryRegisterLater(boolean isRetry) {
        scheduleRegisterRetry(isRetry);
    }

    private static void scheduleRegisterRetry(boolean isRetry) {
        // Only first attempts schedule a retry. The retry itself runs with isRetry true and
        // returns here, so each registration chain gets at most one retry after the initial try.
        if (isRetry) { //只会尝试重试一次
            return;
        }
        if (handler != null) {
            NTLog.i(TAG, "register retry");
            // Removing any pending message first keeps a single retry queued. The delay is 5 * 60
            // * 1000 = 300000 ms, which is five minutes.
            handler.removeMessages(1);
            handler.sendMessageDelayed(handler.obtainMessage(1), 5 * 60 * 1000);
        }
    }

    /**
     * 重试callback
     *
     * @param isRetry 是否是重试
     */
    static void onRetryTimer(boolean isRetry) {
        // The handler calls this with true, so a failure during the retry stops the chain.
        sendDevicesInfo(isRetry);
    }

    /**
     * 上报个推id
     */
    private static void sendDevicesInfo(boolean isCancel) {
        // Uploads the device registration built by RequestDefine.registerPush on an
        // IMMEDIATE-priority Core task. isCancel is the retry flag and is passed through to
        // retryRegisterLater. Response code "0" counts as success and cancels any pending retry;
        // any other code, a null body or a network error asks for a retry.
        NTLog.i(TAG, "sendDevicesInfo");
        Core.task().priority(Priority.IMMEDIATE).call(new Runnable() {
            @Override
            public void run() {
                App context = App.getInstance();
                try {
                    Request2 request = RequestDefine.registerPush(context);
                    // A null request means there is nothing to register, so the method returns
                    // without scheduling a retry.
                    if (request == null) {
                        return;
                    }
                    BaseRequest<BaseCodeMsgBean> push = new BodyRequest<>(request, new Parser2<BaseCodeMsgBean>() {
                        @Override
                        public BaseCodeMsgBean parse(String output) {
                            // The raw response body is mapped to BaseCodeMsgBean, and only its
                            // code is checked below.
                            return JsonUtils.fromJsonClass(output, BaseCodeMsgBean.class);
                        }
                    });
                    push.setListener(new ResponseListener<BaseCodeMsgBean>() {
                        @Override
                        public void onResponse(int vreqId, BaseCodeMsgBean msg) {
                            if (msg != null && "0".equals(msg.getCode())) {
                                NTLog.i(TAG, "register success");
                                if (handler != null) {
                                    handler.removeMessages(1);
                                }
                            } else {
                                retryRegisterLater(isCancel);
                            }

                        }

                        @Override
                        public void onErrorResponse(int vreqId, VolleyError e) {
                            retryRegisterLater(isCancel);
                        }
                    });
                    VolleyManager.addRequest(push);
                } catch (Exception e) {
                    NTLog.i(TAG, "sendDevicesInfo exception:" + e.toString());
                    e.printStackTrace();
                }

            }
        }).enqueue();

    }

    /**
     * 开启推送SDK，创建服务.
     */
    private void startPush() {
        NTLog.i(TAG, "startPush");
        // initPush is idempotent, so calling it on every sync costs little after the first time
        // and ensures pushService is set before startPush uses it.
        initPush();
        // The SDK is started only once until stopPush clears the flag, but the guard service below
        // is started on every call.
        if (!pushStarted.get()) {
            pushService.startPush(App.getInstance());
            pushStarted.set(true);
        }
        // From here to the end of the method, this local Intent shadows the pushService field.
        Intent pushService = new Intent(App.getInstance(), PushGuardService.class);
        compat.CommonVideoPlayController.startService(App.getInstance(), pushService);
    }

    /**
     * 关闭通知栏推送SDK，停止Service.
     */
    private void stopPush() {
        NTLog.i(TAG, "stopPush");
        // Only a started SDK is stopped, which also keeps pushService from being used before
        // initPush has set it. The guard service stop request is sent in every case.
        if (pushStarted.get()) {
            pushService.stopPush(App.getInstance());
            pushStarted.set(false);
        }
        Intent pushService = new Intent(App.getInstance(), PushGuardService.class);
        compat.CommonVideoPlayController.stopService(App.getInstance(), pushService);
    }

    /**
     * 从intent中解析BeanPush.
     *
     * @return BeanPush
     */
    public BeanPush getBeanPushFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        // Looks for the push in four places, in this order: the template_activity_data extra (set
        // by PushMsgCallback.unbindAlias for Xiaomi clicks), the SDK's own payload in the intent,
        // a parcelled bean in the transmission bundle, and the local push table keyed by
        // template_msgid. The first source that yields a bean wins, and null is returned if none
        // does.
        String pushData = "";
        String activityData = intent.getStringExtra("template_activity_data");
        if (!TextUtils.isEmpty(activityData)) {
            pushData = activityData;
        }
        if (TextUtils.isEmpty(pushData)) {
            pushData = getPushDataFromIntent(intent);
        }

        NTLog.i(TAG, "通知栏data:" + pushData);
        if (!TextUtils.isEmpty(pushData)) {
            // The source argument is empty, so the bean's platform comes only from the payload's
            // own plat field. A payload that fails to parse falls through to the later sources
            // instead of returning.
            List<BeanPush> nl = PushModel.parsePushList(pushData, "");
            if (nl != null && !nl.isEmpty()) {
                BeanPush push = nl.get(0);
                if (push != null) {
                    NTLog.i(TAG, "通知栏bean:" + push);
                    return push;
                }
            }
        }

        BeanPush custombean = null;
        Bundle bundle = intent.getBundleExtra("template_transmission_data");
        if (bundle != null) {
            custombean = bundle.getParcelable("bundle_template_transmission_data");
        }
        if (custombean != null) {
            NTLog.i(TAG, "透传bean:" + custombean);
            return custombean;
        } else {
            String msgId = intent.getStringExtra("template_msgid");
            NTLog.i(TAG, "透传bean的 msgid:" + msgId);
            if (!TextUtils.isEmpty(msgId)) {
                // Looks up a push stored earlier in the local push table, for example by
                // receivePush when it arrived.
                BeanPush pe = PushTableManager.queryPushByMsgId(msgId);
                if (pe != null) {
                    NTLog.i(TAG, "数据库bean:" + pe);
                    return pe;
                }
            }
        }
        return null;
    }

    /**
     * 同步推送注册状态
     */
    public void syncPushState() {
        // The permission check and the start or stop run on a Core background task rather than on
        // the caller's thread. If push is enabled, the SDK and the guard service are started;
        // otherwise both are stopped.
        Core.task().call(new Runnable() {
            @Override
            public void run() {
                if (PushPermissions.isPushEnabled()) {
                    startPush();
                } else {
                    stopPush();
                }
            }
        }).enqueue();
    }

    public void registerCallback() {
        // Fetches the service lazily without initialising it, so a callback can be attached before
        // initPush runs. This PushMsgCallback is a separate instance from the one passed to init.
        if (pushService == null) {
            pushService = Support.getInstance().getServiceInstance();
        }

        pushService.setCallback(new PushMsgCallback());
    }
    /**
     * 延迟回调
     */
    public void startPushWhenReady() {
        if (pushService == null) {
            pushService = Support.getInstance().getServiceInstance();
        }
        // Hands the service a Runnable that performs the full startPush, including initPush. The
        // service decides when to run it.
        pushService.setFallbackInit(new Runnable() {
            @Override
            public void run() {
                startPush();
            }
        });
    }

    /**
     * 塞子释放
     */
    public void releasePush() {
        // startPush is called on the service again only when the SDK was started, and pushStarted
        // is left unchanged.
        if (pushStarted.get()) {
            pushService.startPush(App.getInstance());
        }
    }
}
