/*
 * Filters SDK log entries per product, then enriches the ones it keeps and queues them for storage
 * and upload on a dedicated background thread. addLog runs the error-code filter on the caller's
 * thread and posts prepareAndUpload to the worker. The worker refreshes the session id, fills in
 * the account name, app id and device fields, and enqueues the JSON with SdkLogSqlHandler. onStart
 * opens the database. onStop queues the close behind pending logs and ends the thread, and new
 * logs are dropped after that.
 */
package com.netease.urs.modules.sdklog;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.AbstractPausableTask;
import com.netease.urs.ConfigHelper;
import com.netease.urs.DeviceInfoSource;
import com.netease.urs.EncryptUtils2;
import com.netease.urs.HttpConfig2;
import com.netease.urs.LoginModule;
import com.netease.urs.SdkLogUploader;
import com.netease.urs.ServiceIds;
import com.netease.urs.constants.SDKCode;
import com.netease.urs.model.LoginResult;
import com.netease.urs.model.URSConfig;

import java.util.Arrays;
import java.util.List;

/**
 *  管理SDK内部的日志类，每个product对应一个实例进行单独维护
 */
class SDKLogManager extends AbstractPausableTask implements SdkLogUploader {
    /** 产品id */
    private final String productId;
    /** 用于处理日志存储的处理类 */
    private SdkLogSqlHandler uploader;
    /** 会话id */
    private String sessionId;
    /** 用于生成日志逻辑的工作线程 */
    private HandlerThread handlerThread;
    /** 工作线程的Handler */
    private Handler handler;

    public SDKLogManager(HttpConfig2 config, IServiceKeeperMaster master, URSConfig sdkConfig) {
        super(config, master);
        productId = sdkConfig.getProductId();
        uploader = new SdkLogSqlHandler(AbstractSDKInstance.APPLICATION_CONTEXT, master, sdkConfig, config);
        // Background-priority thread named after the product; all log preparation runs here in
        // posting order.
        handlerThread = new HandlerThread("SDKLogManagerThread-" + productId, Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /** 需要进行处理的日志事件begin，会重置会话id */
    private final List<String> eventStartCodes = Arrays.asList(
            "START_LOGIN",
            "THIRD_PARTY_AUTHORIZE_START",
            "YIDUN_PREFETCH_NUM_START",
            "SEND_SMS_START",
            "CHECK_TOKEN_START",
            "CHECK_PHONE_ACCOUNT_START",
            "LOGOUT_START",
            "CHECK_QRCODE_START",
            "MIGRATION_DATA_START"
    );


    /** 统一筛选逻辑，过滤掉不需要上报的日志 */
    private boolean isUploadWorthy(SDKLogInfo logInfo) {
        // Example: 662011 has six digits and starts with 66, so it passes unless it is listed in
        // NO_NEED_TO_PAY_ATTENTION_SDK_CODES. 66201 (five digits) and -66201 (starts with '-')
        // fail, and an entry with a null code is never queued.
        boolean isUploadWorthy = false;
        try {
            Integer errorCode = logInfo.getErrorCode();
            if (null == errorCode) {
                return false;
            }
            String errCodeStr = errorCode.toString();

            // 仅处理6位且以66或77开头的错误码
            if (6 == errCodeStr.length() && (errCodeStr.startsWith("66")
                    || errCodeStr.startsWith("77"))) {
                isUploadWorthy = true;
            }

            // 针对部分无需关注的业务错误码不做处理
            if (SDKCode.NO_NEED_TO_PAY_ATTENTION_SDK_CODES.contains(errorCode)) {
                isUploadWorthy = false;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
            return false;
        }
        return isUploadWorthy;
    }

    private void prepareAndUpload(SDKLogInfo logInfo) {
        //根据event类型重置会话id
        refreshSessionId(logInfo.getEventTypeCode());
        // Before the first start event, sessionId is still null, so the entry goes out without a
        // sid key.
        logInfo.sessionId = sessionId;
        try {
            // The account name comes from the current login result only when the caller did not
            // set one.
            if (TextUtils.isEmpty(logInfo.getSsn())) {
                LoginModule loginModule = serviceKeeper.obtainProxyOrNull(ServiceIds.loginId);
                if (null != loginModule) {
                    LoginResult loginResult = loginModule.getLoginResult();
                    if (null != loginResult) {
                        logInfo.setSsn(loginResult.getUsername());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Each enrichment step has its own try, so a failure in one leaves its fields null but
            // does not stop the others or the enqueue.
            logInfo.appId = ConfigHelper.getInitModule(serviceKeeper).getAppIdFromCache();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        try {
            DeviceInfoSource deviceInfo = ConfigHelper.getDeviceInfoModule(serviceKeeper).getDeviceInfo();
            logInfo.carrier = deviceInfo.getCarrier();
            logInfo.network = deviceInfo.getNetworkType();
            logInfo.appVersion = String.valueOf(deviceInfo.getAppVersionCode());
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        if (null != uploader) {
            uploader.enqueueLog(logInfo.makeJsonLog().toString());
        }
    }

    /**
     * 根据event事件重置会话id
     */
    private void refreshSessionId(String eventTypeCode) {
        // Only start events open a new session; every later event reuses the id until the next
        // start event. Example: product "p1" at time t gives "p1" followed by t, which is then
        // encrypted; if encryption throws, the plain concatenation is kept.
        if (eventStartCodes.contains(eventTypeCode)) {
            sessionId = productId + System.currentTimeMillis();
            try {
                sessionId = EncryptUtils2.encrypt(sessionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        if (null != uploader) {
            uploader.openDatabase();
        }
    }

    @Override
    public void onStop() {
        if (null != handlerThread) {
            // Closing is queued behind the log messages already posted, and quitSafely lets all
            // of them run before the thread stops.
            handler.post(() -> {
                if (null != uploader) {
                    uploader.closeDatabase();
                }
                uploader = null;
            });
            handlerThread.quitSafely();
            handlerThread = null;
        }
        // Clearing handler makes addLog drop any later entries.
        handler = null;
    }

    @Override
    public void uploadImmediately() {
        // Once the close task has run, uploader is null and this does nothing.
        if (null != uploader) {
            uploader.scheduleUpload();
        }
    }

    @Override
    public void addLog(SDKLogInfo logInfo) {
        if (null == logInfo) {
            return;
        }
        //针对本地log进行筛选和过滤
        if (!isUploadWorthy(logInfo)) {
            return;
        }
        // Reading the field once into a local keeps a concurrent onStop from nulling it between
        // the check and the post.
        Handler workerHandler = handler;
        if (null != workerHandler) {
            workerHandler.post(() -> prepareAndUpload(logInfo));
        }
    }

}
