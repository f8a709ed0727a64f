/*
 * Coordinates one push connection: onEvent is the switchboard that routes socket, lifecycle,
 * network, account and app-state events to handlers, outgoing messages run through named entries
 * of a ChannelController, and incoming notifications go to a MessageWorker for subscribers. start
 * must run first, because it sets the context and listener, installs a fresh dispatcher, token
 * requester and channel controller, and registers for lifecycle callbacks, whose ON_CREATE opens
 * the connection. A connection counts as usable only after the socket opens, a token is requested
 * and sent on the "SKY-MSG TOKEN" entry, and a type 3 message confirms it. Until then every
 * message that is not type 0 waits in pendingMessages. The handlers share channelValid,
 * tokenRetryCount and lastConnectTime to drive retries and listener reports.
 */
package com.netease.skynet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.netease.ASMPrivacyUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 工作内容包括：<br/>
 * 1) 回调业务层的订阅<br/>
 * 2) 执行SkyNet内部的更新/发送等操作 <br/>
 */
class WorkerManager implements LifecycleObserver {
    /**
     * Channels subscribed with keepOpen; onLoginStatusChanged resets each of them with an empty
     * timestamp when the account changes.
     */
    private final Set<String> subscribedChannels = new HashSet<>();
    /**
     * Messages held back while channelValid is false; onTokenValid drains them in insertion order.
     */
    private final Set<SkyNetBeans.Message> pendingMessages = new LinkedHashSet<>();
    private final MessageWorker worker = new TransportationWorker();
    /**
     * Bound to the main looper, so the delayed background launch and the startup flush run on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private @Nullable MessageDispatcher dispatcher;
    private @Nullable StatsReporter stats;
    private @Nullable Logger logger;
    private @Nullable TimerScheduler timer;
    private @Nullable TokenRequester tokenRequester;
    private @Nullable ChannelController channelController;
    private @Nullable SocketClient2 socketClient;
    private @Nullable ConnectionListener listener;
    private @Nullable Context context;
    /**
     * Counts failed token attempts in a row; onReceiveToken gives up when it would reach 5, and
     * onTokenValid or a newly queued message sets it back to 0.
     */
    private int tokenRetryCount = 0;
    /**
     * True only between a token-valid message and the next close or failure; it gates both sending
     * and reconnecting.
     */
    private boolean channelValid = false;
    /**
     * Time of the last connect attempt or elapsed report; getElapsedSeconds reads it and resets
     * it.
     */
    private long lastConnectTime = System.currentTimeMillis();

    private void notifyRetryFail() {
        onEvent(SkyNetConstant.Event.SOCKET_RETRY_FAIL, null);
    }

    private void connectSocket() {
        getSocketClient().connect();
    }

    private void flushMessages() {
        getDispatcher().flush();
    }

    /**
     * Held in a field so ON_APP_FOREGROUND can cancel the same instance that ON_APP_BACKGROUND
     * posted.
     */
    private final Runnable backgroundRunnable = this::launchActivity;

    /**
     * Uses the context stored by start, so it depends on start having run before the app goes to
     * the background.
     */
    private void launchActivity() {
        // 唤醒activity, 强制设置前台标志
        Intent intent = new Intent(context, EmperorClothesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!(context instanceof Activity) && !ASMPrivacyUtil.hasFlag(intent, Intent.FLAG_ACTIVITY_NEW_TASK)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void loadLocalMessages(String channel, List<Envelope<String>> messages) {
        if (messages == null || messages.size() <= 0) {
            return;
        }

        for (Envelope<String> message : messages) {
            loadLocalMessage(channel, message);
        }
    }

    private void sendMessageJson(SkyNetBeans.Message msg) {
        getSocketClient().send(msg.toJson());
    }

    /**
     * Does nothing while no network is available; otherwise it force-closes the old socket before
     * opening a new connection.
     */
    public void onNetworkChanged() {
        if (SkyNetUtils.isNetworkAvailable()) {
            disconnect(true);
            connectWebSocket();
        }
    }

    /**
     * Returns true for every event the switch handles, even when data has the wrong type and is
     * ignored; it returns false for null or unhandled events.
     */
    public boolean onEvent(SkyNetConstant.Event event, Object data) {
        if (event == null) {
            return false;
        }

        // The two log events are left out of the debug trace; every other event is traced with its
        // data.
        if (!SkyNetConstant.Event.LOG_INFO.equals(event) && !SkyNetConstant.Event.LOG_ERROR.equals(event)) {
            SkyNetUtils.logDebug("onEvent", event.name(), "data:", String.valueOf(data));
        }
        switch (event) {
            case RECEIVE_TOKEN:
                if (data instanceof String) {
                    onReceiveToken((String) data);
                }
                return true;
            case SOCKET_CONNECT:
                connectWebSocket();
                return true;
            case SOCKET_DISCONNECT:
                // A missing or non-Boolean data value means a non-forced disconnect.
                boolean force = data instanceof Boolean && (Boolean) data;
                disconnect(force);
                return true;
            case SOCKET_CANCEL:
                getSocketClient().cancel();
                return true;
            case SOCKET_CLOSE:
                if (data instanceof SkyNetBeans.CloseBean) {
                    SkyNetBeans.CloseBean closeBean = (SkyNetBeans.CloseBean) data;
                    getSocketClient().close(closeBean.getCode(), closeBean.getReason());
                } else {
                    getSocketClient().close(0, "");
                }
                return true;
            case SOCKET_ON_OPEN:
                onSocketOpen();
                return true;
            case SOCKET_ON_TOKEN_VALID:
                onTokenValid();
                return true;
            case SOCKET_ON_MESSAGE:
                if (data instanceof String) {
                    onMessage((String) data);
                }
                return true;
            case SOCKET_ON_CLOSED:
                // Marking the channel invalid first makes any later connectWebSocket call open a
                // new connection, and it queues new messages instead of sending them.
                channelValid = false;
                onSocketClosed(data);
                return true;
            case SOCKET_ON_FAILURE:
                channelValid = false;
                getSocketClient().cancel();
                // The failed socket is cancelled before CONNECT is scheduled to retry with delay
                // argument 2.
                getChannelController().retryDelayed("CONNECT", 2);
                if (data instanceof Throwable) {
                    SkyNetUtils.logThrowable((Throwable) data);
                }
                return true;
            case SOCKET_RETRY_FAIL:
                onRetryFail();
                return true;
            case ON_NETWORK_CHANGED:
                onNetworkChanged();
                return true;
            case ON_ACCOUNT_CHANGED:
                String acc = "";
                if (data instanceof String) {
                    acc = (String) data;
                }
                onLoginStatusChanged(false, !TextUtils.isEmpty(acc), acc);
                return true;
            case ON_APP_FOREGROUND:
                sendMessage(MessageFactory.foreground());
                if (SkyNet.INSTANCE.getConfig().wakeInBackground) {
                    handler.removeCallbacks(backgroundRunnable);
                }
                return true;
            case ON_APP_BACKGROUND:
                sendMessage(MessageFactory.background());
                // The launch runs only if the app stays in the background for 10000 ms; an
                // ON_APP_FOREGROUND within that time removes the callback.
                if (SkyNet.INSTANCE.getConfig().wakeInBackground) {
                    handler.postDelayed(backgroundRunnable, 10000);
                }
                return true;
            case LOG_INFO:
                if (data instanceof String) {
                    getLogger().info("SkyNet", (String) data);
                }
                return true;
            case LOG_ERROR:
                if (data instanceof String) {
                    getLogger().error("SkyNet", (String) data);
                } else if (data instanceof Throwable) {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    ((Throwable) data).printStackTrace(pw);
                    getLogger().error("SkyNet", sw.toString());
                }
                return true;
        }

        return false;
    }

    void loadLocalMessage(String channel, Envelope<String> message) {
        if (TextUtils.isEmpty(channel) || message == null) {
            return;
        }

        SkyNetUtils.logDebug("onLoadLocalMessage, id:", message.getId(), ", data:", message.getData());

        // The message is handed to the worker as a local delivery, with an empty string in the
        // fourth argument.
        worker.deliverLocal(channel, message.getId(), message.getData(), "", message.getExtra());
    }

    /**
     * Handles three message types: 1 is a notification, 3 confirms the token and 2 is an ACK for a
     * sent message; other types are logged and dropped.
     */
    void onMessage(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        SkyNetUtils.logDebug("onMessage:", data);
        SkyNetBeans.Message message = SkyNetUtils.parseJson(data, SkyNetBeans.Message.class);
        if (MessageTypeChecker.isType(message, 1)) { // 通知
            // A notification is first stored by the dispatcher and then delivered to the worker by
            // its business name.
            getDispatcher().store(message);
            worker.deliver(message.getBusiness(), message.getId(), message.getBody(), message.getExtras());

            // 发送回执消息
            if (!TextUtils.isEmpty(message.getId())) {
                // A receipt goes back only when the notification has an id, and it is sent
                // directly rather than through sendMessage.
                getSocketClient().send(MessageFactory.receipt(message.getId()).toJson());
            }
        } else if (MessageTypeChecker.isType(message, 3)) { // token有效
            onEvent(SkyNetConstant.Event.SOCKET_ON_TOKEN_VALID, null);
        } else if (MessageTypeChecker.isType(message, 2)) { //ACK
            sendAck(data);
        }
    }

    void onSocketOpen() {
        // The argument tells the requester whether this is a retry, which is true once an earlier
        // token attempt has failed.
        getTokenRequester().request(tokenRetryCount > 0);
    }

    void onReceiveToken(String data) {
        // Gives up once tokenRetryCount reaches 4. For example, counts 0 to 3 with an empty token
        // each raise the count and request again, and the next response then disconnects and
        // reports onTokenRetryExhausted.
        if (tokenRetryCount + 1 >= 5) {
            SkyNetUtils.logInfo("token retry more than max, terminal.");
            disconnect(false);
            if (listener != null) {
                listener.onTokenRetryExhausted();
            }
        } else if (TextUtils.isEmpty(data)) {
            ++tokenRetryCount;
            getTokenRequester().request(true);
        } else {
            // The token goes out on the fixed "SKY-MSG TOKEN" entry, which onTokenValid finishes.
            // While channelValid is false, a token message gets past the queue check only if it is
            // type 0.
            sendMessageOnChannel("SKY-MSG TOKEN",
                    MessageFactory.token(data, SkyNet.INSTANCE.getConfig().account));
        }
    }

    void onTokenValid() {
        // channelValid is set before the drain, so each sendMessage in the loop sends rather than
        // adding the message back to pendingMessages.
        channelValid = true;
        tokenRetryCount = 0;
        // Finishing CONNECT and the token entry ends their pending retries, now that the
        // connection is confirmed.
        getChannelController().finish("CONNECT");
        getChannelController().finish("SKY-MSG TOKEN");
        Iterator<SkyNetBeans.Message> iterator = pendingMessages.iterator();
        while (iterator.hasNext()) { // 避免ConcurrentModificationException
            sendMessage(iterator.next());
            iterator.remove();
        }
    }

    /**
     * Nothing is reported without a listener, and in that case the elapsed-time baseline is not
     * reset either.
     */
    void onRetryFail() {
        if (listener != null) {
            listener.onRetryFail();
            // The elapsed time is measured from the last connect attempt; under one second it
            // reads 0 and onRetryFailElapsed is skipped.
            double maxTimes = getElapsedSeconds();
            if (isPositiveDelay(maxTimes)) {
                listener.onRetryFailElapsed(maxTimes);
            }
        }
    }

    /**
     * Receives the whole raw message. If it has no readable "id", the id stays empty and no entry
     * is finished.
     */
    void sendAck(String data) {
        String id = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            id = jsonObject.getString("id");
        } catch (Exception e) {
            SkyNetUtils.logError(e.getMessage());
        }
        if (!TextUtils.isEmpty(id)) {
            // Matches the default "SKY-MSG <id>" entry created in sendMessageOnChannel, which ends
            // that message's pending retries.
            getChannelController().finish(String.format("SKY-MSG %s", id));
        }
    }

    /**
     * 使用lifecycle的话，消费者可以不用手动调unSubscribe了，SkyNet会根据消费者的生命周期来确定是
     * 否需要接着处理该channel的消息
     *
     * lifecycle如果传null的话，消费者就得自己调unSubscribe了
     */
    public <D> void subscribe(LifecycleOwner lifecycleOwner, String channel, @Nullable SkyNet.SubscribeOptions options,
                              Class<D> type, SkyNet.ResultCallback<D> callback) {
        // Without a lifecycle owner, the subscription stays until unsubscribe is called.
        if (lifecycleOwner == null) {
            worker.subscribe(channel, type, callback);
        } else {
            worker.subscribeWithLifecycle(channel, type, callback, lifecycleOwner);
        }
        if (options != null) {
            if (options.fetchLocal) { // 主动获取数据
                // Stored messages for the channel are delivered one by one through
                // loadLocalMessage; a null or empty list does nothing.
                getDispatcher().loadLocal(channel, list -> loadLocalMessages(channel, list));
            }
            if (options.keepOpen) { // 持续打开channel，登录状态变更依旧接收消息
                subscribedChannels.add(channel);
            }
        }
    }

    /**
     * 更新 channel
     * @param channel 你所要更新的 channel
     * @param timestamp 最新的时间戳
     */
    public void updateChannel(String channel, String timestamp) {
        getDispatcher().updateChannel(channel, timestamp);
    }

    void sendMessage(SkyNetBeans.Message message) {
        sendMessageOnChannel("", message);
    }

    /**
     * channelFlag names the ChannelController entry for the send; an empty flag makes it "SKY-MSG
     * " plus the message id.
     */
    void sendMessageOnChannel(String channelFlag, SkyNetBeans.Message message) {
        if (message == null) {
            return;
        }

        // 检查连接状况
        if (!getChannelController().isOpen("CONNECT")) {
            // A send can also start the connection whenever the CONNECT entry is not open.
            connectWebSocket();
        }

        // 判断能否发送
        if (!MessageTypeChecker.isType(message, 0) && !channelValid) {
            SkyNetUtils.logDebug("channel not valid yet, add to waiting list, id:", channelFlag);
            // Queuing resets the token retry count, so a new send gets a full set of token
            // attempts.
            tokenRetryCount = 0;
            // pendingMessages is a LinkedHashSet, so equal messages collapse into one and send
            // order is kept.
            pendingMessages.add(message);
            return;
        }

        String simpleFlag = channelFlag;
        if (TextUtils.isEmpty(channelFlag)) {
            simpleFlag = String.format("SKY-MSG %s", message.getId());
        }

        // The send runs inside the entry, so the controller can retry it until an ACK finishes the
        // entry or the entry is cancelled.
        getChannelController().execute(simpleFlag, () -> {
            sendMessageJson(message);
        });
    }

    public <D> void unsubscribe(String channel, SkyNet.ResultCallback<D> callback) {
        worker.unsubscribe(channel, callback);
    }

    /**
     * channel已有效且socket已连接时不重复连接，否则通过channel“CONNECT”发起连接
     */
    void connectWebSocket() {
        SkyNetUtils.logDebug("connectWebSocket, channelValid:", channelValid, "connected:", getSocketClient().isConnected());
        // It connects when either the channel is invalid or the socket is down; only a confirmed
        // channel on a live socket skips the call.
        if (!channelValid || !getSocketClient().isConnected()) {
            // Updated before opening, so later elapsed reports count from this attempt.
            lastConnectTime = System.currentTimeMillis();
            // If CONNECT runs out of retries, the policy's fail callback raises SOCKET_RETRY_FAIL,
            // which in turn reaches the listener through onRetryFail.
            getChannelController().open("CONNECT", DefaultChannelController.retryPolicy().withFailCallback(() -> notifyRetryFail()), () -> {
                // 主动链接服务器
                connectSocket();
            });
        }
    }

    void disconnect(boolean forceClose) {
        // CONNECT is cancelled before the socket is closed, so no pending retry reconnects it
        // afterwards.
        getChannelController().cancel("CONNECT");
        getSocketClient().disconnect(forceClose);
    }

    /**
     * This getter and the ones below create a default implementation on first use and reuse it
     * after that. start replaces the dispatcher, token requester and channel controller with new
     * instances.
     */
    @NonNull
    MessageDispatcher getDispatcher() {
        if (dispatcher == null) {
            dispatcher = new DefaultMessageDispatcher();
        }
        return dispatcher;
    }

    @NonNull
    StatsReporter getStats() {
        if (stats == null) {
            stats = new DefaultStatsReporter();
        }
        return stats;
    }

    @NonNull
    Logger getLogger() {
        if (logger == null) {
            logger = new DefaultLogger();
        }
        return logger;
    }

    @NonNull
    TimerScheduler getTimer() {
        if (timer == null) {
            timer = new DefaultTimerScheduler();
        }
        return timer;
    }

    @NonNull
    ChannelController getChannelController() {
        if (channelController == null) {
            channelController = new DefaultChannelController();
        }
        return channelController;
    }

    @NonNull
    TokenRequester getTokenRequester() {
        if (tokenRequester == null) {
            tokenRequester = new DefaultTokenRequester();
        }
        return tokenRequester;
    }

    double getElapsedSeconds() {
        double seconds = (System.currentTimeMillis() - lastConnectTime) / 1000.0;
        lastConnectTime = System.currentTimeMillis();
        // Resets the baseline on every call. For example, 2500 ms since the last reset gives 2.5,
        // while 800 ms gives 0, which isPositiveDelay then rejects.
        return seconds >= 1 ? seconds : 0;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        SkyNetUtils.logInfo("Lifecycle.Event.ON_CREATE");
        onEvent(SkyNetConstant.Event.SOCKET_CONNECT, null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        SkyNetUtils.logInfo("Lifecycle.Event.ON_DESTROY");
        // The token requester is released before disconnecting; the null data makes the disconnect
        // non-forced.
        getTokenRequester().release();
        onEvent(SkyNetConstant.Event.SOCKET_DISCONNECT, null);
    }

    @NonNull
    SocketClient2 getSocketClient() {
        if (socketClient == null) {
            socketClient = new WebSocketClient();
        }
        return socketClient;
    }

    public void start(Context c, LifecycleOwner lifecycleOwner, ConnectionListener l) {
        context = c;
        // These three are always replaced, so calling start again drops any state held by the
        // earlier instances.
        dispatcher = new DefaultMessageDispatcher();
        tokenRequester = new DefaultTokenRequester();
        channelController = new DefaultChannelController();
        listener = l;
        getSocketClient().init();

        // 添加生命周期检测
        if (lifecycleOwner != null && lifecycleOwner.getLifecycle() != null) {
            // Once registered, ON_CREATE connects and ON_DESTROY disconnects. The dispatcher flush
            // is then posted to run 10 seconds later on the main thread.
            lifecycleOwner.getLifecycle().addObserver(this);
        }

        // 延迟flush消息
        handler.postDelayed(() -> flushMessages(), 10 * 1000);
    }

    /**
     * SkyNet发现账号有变化，比较现在的账号跟之前的账号是否一致，不一致（或强制刷新）的话就通知服务端，
     * 并重置持续打开的channel。
     * @param forceRefresh         是否强制刷新
     * @param newLoginStatus      是否登录成功。
     * @param newAccount          用户当前的账号，如果forceRefresh是true，那么就算用户账号没有变化，也会重新处理一次
     */
    public void onLoginStatusChanged(boolean forceRefresh, boolean newLoginStatus, String newAccount) {
        SkyNetUtils.logInfo("onLoginStatusChanged, loggedIn=" + newLoginStatus + ", account=" + newAccount);
        SkyNet.SkyNetConfig config = SkyNet.INSTANCE.getConfig();
        // Unless forced, an unchanged account returns early. TextUtils.equals treats two nulls as
        // equal, so a null config account with a null new account also returns.
        if (!forceRefresh) {
            if (TextUtils.equals(config.account, newAccount)) {
                SkyNetUtils.logError("accounts are same");
                return;
            }
        }
        // The account is stored before the message is built, so the token sent on a later
        // reconnect uses the new account.
        config.account = newAccount;
        sendMessage(newLoginStatus ? MessageFactory.login(newAccount) : MessageFactory.logout());

        for (String ch : subscribedChannels) {
            getDispatcher().updateChannel(ch, "");
        }
    }

    void onSocketClosed(Object data) {
        // The socket is always cancelled; only a CloseBean goes on to notify the listener and
        // choose a retry.
        getSocketClient().cancel();

        if (!(data instanceof SkyNetBeans.CloseBean)) {
            return;
        }

        SkyNetBeans.CloseBean closeBean = (SkyNetBeans.CloseBean) data;
        if (listener != null) {
            listener.onClosed(closeBean.getCode(), closeBean.getReason());
        }

        // Read after onClosed and on every CloseBean, so the baseline resets even when no elapsed
        // value is reported.
        double maxTimes = getElapsedSeconds();

        switch (closeBean.getCode()) {
            case 1000:
                if (listener != null && isPositiveDelay(maxTimes)) {
                    listener.onNormalClose(maxTimes);
                }
                break;
            // These codes, including 1004, retry CONNECT at once. Codes not listed here, such as
            // 1003, 1005 and 1006, fall to the default branch and are not retried.
            case 1001:
            case 1002:
            case 1007:
            case 1008:
            case 1009:
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1004: // Reserved. The specific meaning might be defined in the future
                getChannelController().retry("CONNECT");
                break;
            // For 4000 and 4002 the close reason is parsed as ErrorInfo, and its min and max set
            // the retry delay.
            case 4000: // 使用自定义返回数据中的min、max
            case 4002: {
                SkyNetBeans.ErrorInfo errorInfo = SkyNetUtils.parseJson(closeBean.getReason(), SkyNetBeans.ErrorInfo.class);
                int delay = 10;
                if (errorInfo != null && errorInfo.getMax() > errorInfo.getMin()) {
                    // The delay is a whole number in [min, max). For example, min 5 and max 15
                    // give 5 + floor(random × 10), which ranges from 5 to 14. A missing ErrorInfo
                    // or max ≤ min keeps 10.
                    delay = (int) (Math.random() * (errorInfo.getMax() - errorInfo.getMin())) + errorInfo.getMin();
                }
                getChannelController().retryDelayed("CONNECT", delay);
            }
                break;
            case 4001:
                if (listener != null && isPositiveDelay(maxTimes)) {
                    listener.onTokenInvalid(maxTimes);
                }
                // The token entry is cancelled and the cached token is invalidated, so the
                // reconnect requests a new one as a retry. channelValid is already false when this
                // runs through SOCKET_ON_CLOSED, so connectWebSocket always opens.
                getChannelController().cancel("SKY-MSG TOKEN");
                getTokenRequester().invalidate();

                tokenRetryCount++;
                connectWebSocket();
                break;
            // Any other code is reported as an abnormal close but triggers no retry here.
            default:
                if (listener != null && isPositiveDelay(maxTimes)) {
                    listener.onAbnormalClose(maxTimes);
                }
        }
    }

    /**
     * Used as the threshold for elapsed reports; because getElapsedSeconds returns 0 under one
     * second, such short intervals are never reported.
     */
    boolean isPositiveDelay(double delay) {
        return delay > 0;
    }

}
