/*
 * Ties a long-lived message socket and the chat and IM sessions to the user's login state. A
 * singleton set up by init listens to a login-state observable and to app pause and resume events.
 * On login, onAccountLoggedIn configures the socket manager and IM, plus NIM login, database and
 * unread tracking when NIM is enabled; boolean flags keep each stage to one run per login.
 * initChannel then fetches the server address over Volley and connects the socket. Logout undoes
 * these steps and resets the flags, and destroy drops the listeners, disconnects and clears the
 * singleton.
 */
package com.netease.community.biz.socket;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.login.LogoutDialogActivity;
import com.netease.community.biz.account.util.AccountBizUtils;
import com.netease.community.biz.config.ConfigDefault;
import com.netease.newsreader.chat.instruction.InstructionMessage;
import com.netease.newsreader.chat.nim.NimController;
import com.netease.newsreader.chat.nim.NimChatUnreadListener;
import com.netease.newsreader.chat.request.ChatRequestApi;
import com.netease.newsreader.chat_api.IM;
import com.netease.newsreader.chat_api.IMConfig;
import com.netease.newsreader.chat_api.IMMessageDispatcher;
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog;
import com.netease.newsreader.common.message.MessageStatusBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.socket.NTESocketConstants;
import com.netease.newsreader.support.socket.NTESocketManager;
import com.netease.newsreader.support.socket.SocketInfo;
import com.netease.newsreader.support.socket.statistic.NTESocketStatConnectionData;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginListener;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginClientChange;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginStatus;
import com.netease.nimlib.sdk.v2.auth.model.V2NIMKickedOfflineDetail;
import com.netease.nimlib.sdk.v2.auth.model.V2NIMLoginClient;

import app.lifecycle.ActivityTracker;

import app.net.volley.BaseRequest;
import app.net.volley.ResponseListener;

import app.listener.ChangeListener;

import app.sysinfo.SystemUtils2;

import chat.notify.NotifyHub;

import instruction.InstructionMessageHandler;

import message.MessageStatusManager;

import request.ConfiguredRequest;
import request.helpers.ResponseCodeChecker;

import app.util3.JsonUtils;

import volley.VolleyManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Registered as a ChangeListener with the cache provider so that it receives the app pause and
 * resume keys in onListenerChange.
 */
public class NTESocketSkyNet implements ChangeListener {

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object; destroy
     * sets it back to null, so the next getInstance builds a fresh instance.
     */
    private static volatile NTESocketSkyNet instance;
    private static final String TAG = NTESocketConstants.imSocketTag.convert2StrTag() + "_SkyNet";
    /**
     * The same array is passed to addListeners and removeListeners, and onListenerChange matches
     * the same two strings.
     */
    private static final String[] APP_LIFECYCLE_KEYS = {
            "key_app_pause", // 更新下socket连接
            "key_app_resume" // 更新下socket连接
    };

    private volatile boolean enabled = true;

    /**
     * Makes init a one-shot; destroy resets it so a later init runs again.
     */
    private volatile boolean initialized = false;

    /**
     * Socket连接（服务端消息）是否初始化过
     */
    private volatile boolean channelInitialized = false;
    /**
     * Counts delayed login retries while account data is incomplete, and is reset only after a
     * complete login. Calls with values 0 to 4 pass the check, so at most five retries are posted
     * 2 s apart; the sixth failure stops retrying.
     */
    private int retryCount = 0;
    private Handler mainHandler;
    private boolean imInitialized = false;
    /**
     * Set by the path taken when OIM is disabled, so that branch's parser registration and IM init
     * run only once per login.
     */
    private boolean imInitializedWithoutOim = false;
    private boolean nimListenerAdded = false;
    /**
     * Static, so it outlives destroy and a new singleton; it is created and added to the NIM login
     * service only once per process.
     */
    private static V2NIMLoginListener nimLoginListener;
    private boolean nimInitialized = false;
    private String mainAccount;
    /**
     * Weak so a finished activity can be collected; showInactiveDeviceDialog falls back to it when
     * no current activity is tracked.
     */
    private WeakReference<FragmentActivity> activityRef;
    private Observer<Boolean> accountObserver = null;

    /**
     * Kept as one object so that removeStatusListener on logout removes the same instance that was
     * added.
     */
    private InactiveDeviceListener inactiveDeviceListener = new InactiveDeviceListener();
    /**
     * Cached so that removeCallbacks in cancelInitChannel is handed the same Runnable object that
     * getInitRunnable returns elsewhere.
     */
    private Runnable initRunnable;

    private NTESocketSkyNet() {

    }

    public static NTESocketSkyNet getInstance() {
        if (instance == null) {
            synchronized (NTESocketSkyNet.class) {
                if (instance == null) {
                    instance = new NTESocketSkyNet();
                }
            }
        }
        return instance;
    }

    private FragmentActivity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    /**
     * Created lazily on the main looper; initChannel nulls it afterwards, so a later call builds a
     * new one.
     */
    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Cached so that removeObserver in destroy gets the same object that init passed to
     * observeForever.
     */
    private Observer<Boolean> getAccountObserver() {
        if (accountObserver == null) {
            accountObserver = this::onAccountChanged;
        }
        return accountObserver;
    }

    @NonNull
    private Runnable getInitRunnable() {
        if (initRunnable == null) {
            initRunnable = this::initChannel;
        }
        return initRunnable;
    }

    /**
     * Runs at most once until logout or destroy clears channelInitialized. It is called directly,
     * from login and resume, and is also handed to the socket manager's init as a callback. The
     * flag is set before any work, so re-entrant or repeated calls return early.
     */
    private void initChannel() {
        if (channelInitialized) {
            NTLog.i(TAG, "initChannel abort, initialized before");
            return;
        }
        channelInitialized = true;
        NTLog.i(TAG, "initChannel");

        // Once the channel is up, the pause and resume keys are no longer needed, so the listener
        // is dropped before the request and the connect.
        Support.getInstance().getCacheProvider().removeListeners(APP_LIFECYCLE_KEYS, this);
        requestSocketAddress();
        NTESocketManager.getInstance().connectSocket();

        // 清除引用
        mainHandler = null;
        initRunnable = null;
    }

    /**
     * A null value from the login observable is ignored. A true value is treated as a fresh login,
     * with autoLogin true, and is followed by the channel init.
     */
    private void onAccountChanged(Boolean isLogin) {
        if (isLogin == null) {
            return;
        }
        if (isLogin) {
            onAccountLoggedIn(true);
            initChannel();
        } else {
            onAccountLoggedOut();
        }
    }

    private void retryAccountLogin(boolean autoLogin) {
        onAccountLoggedIn(autoLogin);
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type NGBaseDataBean<SocketAddress> for
     * Gson.
     */
    private NGBaseDataBean<SocketAddress> parseSocketAddress(String data) {
        return JsonUtils.fromJson(data, new TypeToken<NGBaseDataBean<SocketAddress>>() {
        });
    }

    /**
     * Returns early, and may post a retry, until the main account, the user id and, when NIM is
     * enabled, the NIM account id are all present. It then runs the OIM or non-OIM setup and then
     * the NIM or plain database setup. Each part is guarded by its own flag, so repeated calls are
     * cheap.
     */
    private void onAccountLoggedIn(boolean autoLogin) {
        String mainAccount = AccountManager.INSTANCE.getData().getMainAccount();
        String account = ProfileManager.INSTANCE.getData().getUserId();
        String nimAccId = AccountManager.INSTANCE.getData().getNimAccountId();
        // Asks for the missing NIM id. The check below still fails on this call, so a retry is
        // scheduled, which gives the request time to fill the id.
        if (NimController.INSTANCE.isNIMEnabled() && TextUtils.isEmpty(nimAccId)) {
            AccountBizUtils.INSTANCE.requestNimAccountId(null);
        }
        // 空引用拦截
        if (TextUtils.isEmpty(mainAccount) || TextUtils.isEmpty(account) || (NimController.INSTANCE.isNIMEnabled() && TextUtils.isEmpty(nimAccId))) {
            NTLog.w(TAG, "lack sth: mainAccount=" + mainAccount + ", userId=" + account + ", nimAccId=" + nimAccId +", enableNim=" + NimController.INSTANCE.isNIMEnabled());
            if (retryCount++ < 5) {
                NTLog.i(TAG, "post retry, currCount=" + retryCount);
                // The retry passes on the same autoLogin value, so the socket's inactive flag is
                // the same as on the first attempt.
                getMainHandler().postDelayed(() -> retryAccountLogin(autoLogin), 2000);
            }
            return;
        }
        NTLog.i(TAG, "onAccountLoggedIn, fireNew=" + autoLogin + ", account=" + mainAccount + ", userId=" + account + "isMainProcess:" + NIMUtil.isMainProcess(Core.context()));
        this.mainAccount = mainAccount;
        retryCount = 0;
        if(NimController.INSTANCE.isOIMEnabled()){
           NTLog.i(TAG, "NimController.INSTANCE.getEnableOIM() true");
            // This return exits the whole method, so the NIM block below is skipped too once the
            // OIM setup has run.
            if (imInitialized){
                return;
            }
            ImStatListener imStatListener = new ImStatListener();
            // 初始化连接
            NTESocketManager.getInstance()
                    .setEnabled(true)
                    .disconnectSocket();

            // SocketInfo配置参数
            SocketInfo imConfig = SocketInfo.builder()
                    .account(mainAccount)
                    .token(AccountManager.INSTANCE.getData().getToken())
                    .initId(AccountManager.INSTANCE.getData().getInitId())
                    .nimMode(NimController.INSTANCE.isNIMEnabled() ? 1 : 0)
                    .deviceId(SystemUtils2.getDeviceId())
                    .build();

            // 1. socket连接init
            NTESocketManager.getInstance().init(Core.context(), imConfig, this::initChannel, imStatListener)
                    // 2. 消息实体类（Descriptor）中注册消息解析器
                    .registerParsers(new InstructionMessageHandler.InstructionMessageListener(), new NotifyHub.NotifySocketListener())
                    .addPackageListener(new IMMessageDispatcher())
                    // 3. 注册消息状态监听（异常返回、被踢监听）
                    .addStatusListener(null, false, inactiveDeviceListener)
                    // 4. 注册消息分发器
                    .addInterceptors(new InstructionMessage.Descriptor())
                    // 5. 连接
                    .setInactive(autoLogin);
            // 3. IM登录
            IM.getInstance().init(new IMConfig().setPassport(mainAccount).setUserId(account)); // IM登录


            imInitialized = true;

        }else{
            NTLog.i(TAG, "NimController.INSTANCE.getEnableOIM() false");
            // Same one-shot guard as above; it also skips the NIM steps below.
            if(imInitializedWithoutOim){
                return;
            }
            //1. socket连接init
            NTESocketManager.getInstance()
                    // 2. 消息实体类（Descriptor）中注册消息解析器
                    .registerParsers(new InstructionMessageHandler.InstructionMessageListener(), new NotifyHub.NotifySocketListener());
            IM.getInstance().init(new IMConfig().setPassport(mainAccount).setUserId(account)); // IM登录
            imInitializedWithoutOim = true;
        }

        if (NimController.INSTANCE.isNIMEnabled()){

            // Guards the NIM login steps until logout; the login listener itself is added once (nimLoginListener).
            if (nimListenerAdded){
                return;
            }
            if (nimLoginListener == null) {
            nimLoginListener = new V2NIMLoginListener() {
                @Override
                public void onLoginStatus(V2NIMLoginStatus status) {
                    NTLog.i(TAG, "Nim onLoginStatus:"+status);

                }
                @Override
                public void onLoginFailed(V2NIMError error) {
                    NTLog.i(TAG, "Nim onLoginFailed:"+error);
                }
                @Override
                public void onKickedOffline(V2NIMKickedOfflineDetail offlineDetail) {
                    NTLog.i(TAG, "Nim onKickedOffline:"+offlineDetail);
                    // Being kicked from NIM logs the whole account out and shows the logout
                    // dialog.
                    AccountBizUtils.logOutFrom("Nim_onKickedOffline");
                    LogoutDialogActivity.show(null, "Nim_onKickedOffline");
                }
                @Override
                public void onLoginClientChanged(V2NIMLoginClientChange change, List<V2NIMLoginClient> clients) {
                }
            };
            NIMClient.getService(V2NIMLoginService.class).addLoginListener(nimLoginListener);
            }
            // nimAccId is non-empty here, because the earlier check returns when NIM is enabled
            // and the id is empty.
            NimController.INSTANCE.login(nimAccId, null,null);
            // 7. db初始化
            NimController.INSTANCE.initDatabase(mainAccount);
            // 8. 未读数监听
            NimChatUnreadListener.instance.observeUnreadChanges();
            nimListenerAdded = true;
        }else{
            // Without NIM, only the local database is opened, once per login.
            if (nimInitialized){
                return;
            }
            // 7. db初始化
            NimController.INSTANCE.initDatabase(mainAccount);
            nimInitialized = true;
        }

    }

    /**
     * Tears down in this order: a disconnect command goes to the server while the socket is still
     * enabled, then the status listener is removed, the manager is disabled, IM logs out and the
     * manager is released. The local database is cleared and all stage flags are reset, so the
     * next login reruns every stage.
     */
    private void onAccountLoggedOut() {
        NTLog.i(TAG, "onAccountLoggedOut");
        this.mainAccount = null;
        if(NimController.INSTANCE.isOIMEnabled()){
            NTESocketManager.getInstance().sendCommand("common", NTESocketConstants.CommandType.CLIENT_DISCONNECT.getCommandValue(), "");
            NTESocketManager.getInstance().removeStatusListener(inactiveDeviceListener).setEnabled(false);
            // Cleared so that the next login's initChannel call performs the request and connect
            // again.
            channelInitialized = false;
            IM.getInstance().logout();
            NTESocketManager.getInstance().release(true,false);
            // 6. 清空通知红点
            MessageStatusManager.getInstance().updateStatus(MessageStatusBean.StatusAttr.GROUP_CHAT, MessageStatusBean.ChangeBehavior.ABSOLUTE, 0);
        }
        if (NimController.INSTANCE.isNIMEnabled()){
            NimController.INSTANCE.logout2(null, null);
        }

        // 7. db清空
        NimController.INSTANCE.clearDatabase();
        // 7. 恢复状态
        nimListenerAdded = false;
        nimInitialized = false;
        imInitializedWithoutOim = false;
        imInitialized = false;
    }

    /**
     * Stores the activity on every call, even when already initialized, so the dialog fallback
     * always points at the latest FragmentActivity passed in.
     */
    public void init(Activity activity) {
        if (activity instanceof FragmentActivity) {
            this.activityRef = new WeakReference<>((FragmentActivity) activity);
        }

        if (initialized) {
            NTLog.i(TAG, "init abort, initialized before, activity: " + (activity != null ? activity.getClass().getSimpleName() : "null"));
            return;
        }
        initialized = true;
        NTLog.i(TAG, "init");

        Support.getInstance().getCacheProvider().addListeners(APP_LIFECYCLE_KEYS, this);
        // When the user is already logged in, login setup runs with autoLogin false and the
        // channel starts at once. If the observable then reports its current value, the flags make
        // the repeated login and initChannel return early.
        if (AccountManager.INSTANCE.isLogin2()) {
            onAccountLoggedIn(false);
            runInitChannel();
        }
        AccountManager.INSTANCE.getLoginStateLiveData().observeForever(getAccountObserver());
    }

    /**
     * Runs the init runnable at once on the calling thread, unless the channel is initialized.
     */
    private void runInitChannel() {
        // This check duplicates initChannel's own guard, but it also avoids building the runnable
        // when nothing would run.
        if (channelInitialized) {
            NTLog.i(TAG, "postInitChannel abort, already init channel");
            return;
        }
        getInitRunnable().run();
    }

    /**
     * Removes any pending init runnable from the main handler when the app pauses. Once the
     * channel is initialized, nothing is done.
     */
    private void cancelInitChannel() {
        if (channelInitialized) {
            NTLog.i(TAG, "cancelInitChannel abort, already init channel");
            return;
        }

        NTLog.i(TAG, "cancelInitChannel");
        getMainHandler().removeCallbacks(getInitRunnable());
    }

    /**
     * Resets initialized and channelInitialized and unregisters both listeners. It then
     * disconnects and releases the socket manager and logs out of IM before dropping the
     * singleton. The IM and NIM stage flags belong to this instance, so they go with it.
     */
    public void destroy() {
        NTLog.i(TAG, "destroy...");

        initialized = false;
        channelInitialized = false;
        Support.getInstance().getCacheProvider().removeListeners(APP_LIFECYCLE_KEYS, this);
        AccountManager.INSTANCE.getLoginStateLiveData().removeObserver(getAccountObserver());

        NTESocketManager.getInstance().disconnectSocket();
        NTESocketManager.getInstance().release(false, true);
        IM.getInstance().logout();
        instance = null;
    }

    @Override
    public void onListenerChange(String action, int type, int from, Object extras) {
        if (action == null) {
            return;
        }

        switch (action) {
            // Coming back to the foreground tries the channel init again; initChannel itself
            // returns early if it already ran.
            case "key_app_resume":
                // 重连机制，App回到前台——从后台唤到前台，再重连。
                initChannel();
                break;
            case "key_app_pause":
                cancelInitChannel();
                break;
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Fetches the socket server address and hands the result to the socket manager. A success code
     * with data sets the first listed address; a failure code, missing data or a network error
     * sets the address to null.
     */
    public void requestSocketAddress() {
        // 2. 获取socket地址
        NTLog.i(TAG, "sendSocketAddressRequest...");
        BaseRequest request = new ConfiguredRequest<>(ChatRequestApi.instance.createSocketAddressRequest(), this::parseSocketAddress);
        request.setListener(new ResponseListener<NGBaseDataBean<SocketAddress>>() {
            @Override
            public void onResponse(int tag, NGBaseDataBean<SocketAddress> response) {
                NTLog.i(TAG, "SocketAddressRequest onResponse");
                if (ResponseCodeChecker.isSuccessCode(response) && response.getData() != null) {
                    // Takes the item at index 0 of the address list from the response.
                    String address = DataUtils.getItemData(response.getData().address, 0);
                    NTESocketManager.getInstance().setServerAddress(address);
                } else {
                    NTESocketManager.getInstance().setServerAddress(null);
                }
            }

            @Override
            public void onErrorResponse(int tag, VolleyError volleyError) {
                NTESocketManager.getInstance().setServerAddress(null);
            }
        });
        VolleyManager.addRequest(request);
    }

    /**
     * Gson target for the address response; the field is filled by name from the JSON.
     */
    public static class SocketAddress implements IPatchBean, IGsonBean {
        private List<String> address;
    }


    /**
     * Tracks the last connection status it was given and shows the inactive-device dialog when the
     * status changes to INACTIVE. The shown flag is persisted in ConfigDefault, so the dialog
     * appears once until a CONNECTED status clears it.
     */
    static class InactiveDeviceListener implements NTESocketManager.StatusListener {
        private int tryCount = 0;
        private Handler retryHandler;
        /**
         * Starts as CONNECTED, so a first CONNECTED report is ignored as a duplicate.
         */
        private NTESocketManager.ConnectionStatus connectionStatus = NTESocketManager.ConnectionStatus.CONNECTED;

        @Override
        public void onStatusChanged(@NonNull NTESocketManager.ConnectionStatus status) {
            if (connectionStatus == status) {
                return;
            }

            // Any real status change starts the dialog retries from zero.
            tryCount = 0;
            connectionStatus = status;

            if (NTESocketManager.ConnectionStatus.INACTIVE == status) {
                showInactiveDeviceDialog();
            } else if (NTESocketManager.ConnectionStatus.CONNECTED == status) {
                // connected后表示未处于inactive状态，复位标记
                ConfigDefault.setImInactiveDeviceDialogShown(false);
            }
        }

        private String getString2(@StringRes int res) {
            return Core.context().getResources().getString(res);
        }

        private void showInactiveDeviceDialog() {
            if (ConfigDefault.isImInactiveDeviceDialogShown()) {
                NTLog.i(TAG, "showInactiveDeviceDialog abort, already shown");
                return;
            }

            // Calls with tryCount 0 to 5 go on, and each one without an activity posts a retry and
            // increments the count. So at most six retries are posted, 5 s apart; the call made
            // with 6 stops.
            if (tryCount > 5) { // 留点机会重试
                NTLog.i(TAG, "showInactiveDeviceDialog abort, tryCount=" + tryCount);
                return;
            }

            // Prefers the activity tracked as current and falls back to the one stored by init.
            Activity current = ActivityTracker.getCurrentActivity();
            FragmentActivity activity = current instanceof FragmentActivity ? (FragmentActivity) current : null;
            if (activity == null) {
                NTLog.i(TAG, "showInactiveDeviceDialog lastActivity is null");
                activity = NTESocketSkyNet.getInstance().getActivity();
            }
            if (activity == null) {
                NTLog.i(TAG, "showInactiveDeviceDialog postpone, null activity");
                if (retryHandler == null) {
                    retryHandler = new Handler(Looper.getMainLooper());
                }
                retryHandler.postDelayed(() -> showInactiveDeviceDialog(), 5000);
                tryCount++;
                return;
            }


            StandardCornerDialog.newBuilder()
                    .setTitleWithIcon(getString2(R.string.biz_chat_inactive_device_dialog_title), 0)
                    .setNegativeText(getString2(R.string.biz_chat_inactive_device_dialog_cancel))
                    .setNegativeListener(view -> {
                        return false;
                    })
                    .setPositiveText(getString2(R.string.biz_chat_inactive_device_dialog_ok))
                    .setPositiveListener(view -> {
                        // Confirming sets the inactive flag to true on the manager and reconnects
                        // the socket.
                        NTESocketManager.getInstance().setInactive(true).connectSocket();
                        return false;
                    })
                    .show(activity);
            // After the dialog is shown, the retry state is reset and the shown flag is persisted,
            // so later INACTIVE changes skip the dialog until a CONNECTED status clears it.
            tryCount = 0;
            retryHandler = null;
            ConfigDefault.setImInactiveDeviceDialogShown(true);
        }
    }

    /**
     * Receives the socket manager's connection stats. The callback does nothing here.
     */
    static class ImStatListener implements NTESocketManager.StatisticCallback {

        @Override
        public void report(NTESocketStatConnectionData data) {

        }
    }
}
