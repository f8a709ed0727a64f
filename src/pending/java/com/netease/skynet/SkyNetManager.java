/*
 * Coordinates one socket session. Events reach onEvent, which opens the socket through a named
 * CONNECT task, requests a token once the socket opens and sends it; a type-3 reply marks the
 * channel valid and flushes the messages held meanwhile. Incoming type-1 notifications are saved,
 * passed to the callback repository and answered by id, and type-2 acks resume the task named
 * after that message id. Close codes decide whether CONNECT is stopped, retried after a delay or
 * restarted with a new token. Collaborators come from lazy getters unless init3 installed them,
 * and channelValid and tokenRetryCount gate every send.
 */
package com.netease.skynet;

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

import com.netease.skynet.SkyNet.MessageCallback;
import com.netease.skynet.SkyNet.SkyNetConfig;
import com.netease.skynet.SkyNet.SkyNetStrategy;
import com.netease.skynet.SkyNetBeans.CloseBean;
import com.netease.skynet.SkyNetBeans.ErrorInfo;
import com.netease.skynet.SkyNetBeans.Message;
import com.netease.skynet.SkyNetConstant.Event;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

class SkyNetManager implements LifecycleObserver {

    private ConnectionController connectionController;
    private LocalMessageStore messageStore;
    private TaskScheduler taskScheduler;
    private SocketClient socketConnection;
    private NetworkClient httpClient;
    private Serializer2 jsonConverter;
    private Logger2 logger;
    private Context context;
    /**
     * Channels subscribed with stashOffline; after each login or logout, onLoginStatusChanged
     * calls update(channel, "") for each of them.
     */
    private final Set<String> subscribedChannels = new HashSet<>();
    /**
     * Messages held until the token is accepted. As a LinkedHashSet it stores equal messages once
     * and keeps send order.
     */
    private final Set<Message> pendingMessages = new LinkedHashSet<>();
    /**
     * 回调容器，定制数据分发
     */
    private final DataRepository dataRepository = new CallbackRegistry();
    /**
     * Bound to the main looper, so the delayed activity launch and the delayed clearing of stored
     * messages run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Token attempts since the last valid token. onTokenValid resets it and so does queuing a
     * message; an empty token or close code 4001 raises it. Once it reaches 4, the next received
     * token disconnects instead of being sent.
     */
    private int tokenRetryCount = 0;
    /**
     * True only from a type-3 reply until the next close or failure event; while false,
     * sendOnChannel queues every message that is not type 0.
     */
    private boolean channelValid = false;
    /**
     * Start of the current timing window; connectWebSocket resets it, and consumeElapsedSeconds
     * reads and resets it.
     */
    private long lastTime = System.currentTimeMillis();

    /**
     * Posted 10 s after the app goes to the background when caching is enabled, and removed on
     * foreground, so the activity starts only if the app stays in the background that long.
     */
    private final Runnable reconnectRunnable = () -> startFallbackActivity();

    private void onRetryAttemptFailed() {
        onEvent(Event.SOCKET_RETRY_FAIL, null);
    }

    private void connectSocket() {
        getSocketConnection().connect();
    }

    private void clearLocalMessages() {
        getMessageStore().clear();
    }

    /**
     * Needs the context stored by init3; FLAG_ACTIVITY_NEW_TASK is required because that context
     * need not be an Activity.
     */
    private void startFallbackActivity() {
        Intent intent = new Intent(context, EmperorClothesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The store's list is cast unchecked to KeyedData entries, and each entry is replayed through
     * restoreLocalMessage; a null or empty list does nothing.
     */
    private void restoreLocalMessages(String channel, List list) {
        if (list != null && list.size() > 0) {
            for (KeyedData d : (List<KeyedData>) list) {
                restoreLocalMessage(channel, d);
            }
        }
    }

    /**
     * Writes straight to the socket, with no channel check; it runs only inside tasks posted by
     * sendOnChannel.
     */
    private void sendMessageNow(Message msg) {
        getSocketConnection().send(msg.toJson());
    }

    /**
     * @param event event enum
     * @param data  event data
     */
    public boolean onEvent(Event event, Object data) {
        // Returns true for every event the switch handles and false for null or for events it has
        // no case for, such as SOCKET_ON_CLOSING.
        if (event == null) {
            return false;
        }
        // The two log events are routed to the logger below, so they are not logged again here.
        if (!Event.LOG_INFO.equals(event) && !Event.LOG_ERROR.equals(event)) {
            // the token itself is not written to the log
            SkyNetLog.logInfoArgs("onEvent", event.name(), "data:",
                    Event.RECEIVE_TOKEN.equals(event) ? "<hidden>" : String.valueOf(data));
        }
        switch (event) {
            case SOCKET_CONNECT:
                connectWebSocket();
                return true;
            case SOCKET_DISCONNECT:
                // Only a Boolean true lets the socket drop its reference for a reconnect; null or
                // any other value keeps it.
                disconnectSocket(data instanceof Boolean && (Boolean) data);
                return true;
            case SOCKET_CANCEL:
                getSocketConnection().cancel();
                return true;
            case SOCKET_CLOSE:
                if (data instanceof CloseBean) {
                    getSocketConnection().close(((CloseBean) data).getCode(), ((CloseBean) data).getReason());
                } else {
                    // Without a CloseBean, code 0 and an empty reason are passed.
                    getSocketConnection().close(0, "");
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
                // Any close invalidates the channel, so later sends queue until the next type-3
                // reply.
                channelValid = false;
                onSocketClosed(data);
                return true;
            case SOCKET_ON_FAILURE:
                channelValid = false;
                // The socket is cancelled and CONNECT is retried at error level 2; a Throwable in
                // data is only logged.
                getSocketConnection().cancel();
                getTaskScheduler().scheduleRetry("CONNECT", 2);
                if (data instanceof Throwable) {
                    SkyNetLog.logException((Throwable) data);
                }
                return true;
            case SOCKET_RETRY_FAIL:
                onRetryFailed();
                return true;
            case ON_NETWORK_CHANGED:
                onNetworkChanged();
                return true;
            case ON_ACCOUNT_CHANGED:
                // A missing or non-string account is treated as logged out with an empty account;
                // the change is not forced, so repeating the current account is ignored.
                String account = "";
                if (data instanceof String) {
                    account = (String) data;
                }
                onLoginStatusChanged(false, !TextUtils.isEmpty(account), account);
                return true;
            case ON_APP_FOREGROUND:
                // Goes through sendSocketMessage, so the ack, like the ping below, waits in
                // pendingMessages unless the channel is valid or the message is type 0.
                sendSocketMessage(MessageFactory.createAckMessage());
                if (SkyNet.INSTANCE.getConfig().cacheEnabled) {
                    handler.removeCallbacks(reconnectRunnable);
                }
                return true;
            case ON_APP_BACKGROUND:
                sendSocketMessage(MessageFactory.createPingMessage());
                if (SkyNet.INSTANCE.getConfig().cacheEnabled) {
                    handler.postDelayed(reconnectRunnable, 10 * 1000L);
                }
                return true;
            case RECEIVE_TOKEN:
                if (data instanceof String) {
                    onTokenReceived((String) data);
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
                    // A Throwable is logged as the full text of its stack trace.
                    StringWriter sw = new StringWriter();
                    ((Throwable) data).printStackTrace(new PrintWriter(sw));
                    getLogger().error("SkyNet", sw.toString());
                }
                return true;
        }
        return false;
    }

    void restoreLocalMessage(String channel, KeyedData<String> data) {
        // An empty channel or a null entry is ignored; otherwise the entry's key, data and
        // timestamp go to the repository with an empty fourth argument.
        if (TextUtils.isEmpty(channel) || data == null) {
            return;
        }
        SkyNetLog.logInfoArgs("onLoadLocalMessage, id:", data.getKey(), ", data:", data.getData());
        dataRepository.storeMessage(channel, data.getKey(), data.getData(), "", data.getTimestamp());
    }

    /**
     * 通知消息：数据 -> 存储 -> 通知 & ACK
     * 响应消息：ACK、Token
     */
    void onMessage(String msgStr) {
        if (TextUtils.isEmpty(msgStr)) return;
        SkyNetLog.logInfoArgs("onMessage:", msgStr);
        Message baseMsg = SkyNetLog.fromJsonType(msgStr, Message.class);
        // At most one branch runs, chosen by the parsed type: 1 is a notification, 3 accepts the
        // token, 2 is an ack; any other type is dropped.
        if (MessageUtils2.isType(baseMsg, 1)) {
            // The message is saved locally before it goes to the repository; the reply carrying
            // its id is written directly to the socket, bypassing the scheduler and the channel
            // check, and only when the message has an id.
            getMessageStore().save(baseMsg);
            dataRepository.enqueueMessage(baseMsg.getBusiness(), baseMsg.getId(), baseMsg.getBody(), baseMsg.getExtras());
            if (!TextUtils.isEmpty(baseMsg.getId())) {
                getSocketConnection().send(MessageFactory.createIdMessage(baseMsg.getId()).toJson());
            }
        } else if (MessageUtils2.isType(baseMsg, 3)) {
            onEvent(Event.SOCKET_ON_TOKEN_VALID, null);
        } else if (MessageUtils2.isType(baseMsg, 2)) {
            // The raw string is passed because handleAck reads the id field from the JSON itself.
            handleAck(msgStr);
        }
    }

    void onSocketOpen() {
        // Once any attempt has failed, the token is requested as a retry; for example, after a
        // 4001 close has raised the count to 1.
        getConnectionController().requestToken(tokenRetryCount > 0);
    }

    void onTokenReceived(String token) {
        // Checked before the empty-token case: with counts 0 to 3 the token is handled, but at 4
        // even a good token is discarded and the socket is disconnected without reconnect.
        if (tokenRetryCount + 1 >= 5) {
            SkyNetLog.logInfoMessage("token retry more than max, terminal.");
            disconnectSocket(false);
            return;
        }
        if (TextUtils.isEmpty(token)) {
            tokenRetryCount += 1;
            getConnectionController().requestToken(true);
            return;
        }
        // Passes through sendOnChannel under the fixed task name SKY-MSG TOKEN, which onTokenValid
        // resumes and close code 4001 pauses; config.clientVersion is sent along with the token.
        sendOnChannel("SKY-MSG TOKEN", MessageFactory.createTokenMessage(token, SkyNet.INSTANCE.getConfig().clientVersion));
    }

    void onTokenValid() {
        channelValid = true;
        tokenRetryCount = 0;
        // Both named tasks are resumed before the flush. Each queued message is then sent in
        // insertion order and removed; because channelValid is already true, sendOnChannel cannot
        // add to pendingMessages during the loop.
        getTaskScheduler().resume("CONNECT");
        getTaskScheduler().resume("SKY-MSG TOKEN");
        Iterator<Message> iterator = pendingMessages.iterator();
        while (iterator.hasNext()) {
            sendSocketMessage(iterator.next());
            iterator.remove();
        }
    }

    void onRetryFailed() {
    }

    void handleAck(String msg) {
        // A body that is not JSON or has no id is logged and leaves id empty, so nothing is
        // resumed. Otherwise the task sendOnChannel named after that message is resumed; for
        // example, id 42 resumes SKY-MSG 42.
        String id = "";
        try {
            id = new JSONObject(msg).getString("id");
        } catch (Exception e) {
            SkyNetLog.logErrorMessage(e.getMessage());
        }
        if (!TextUtils.isEmpty(id)) {
            getTaskScheduler().resume(String.format("SKY-MSG %s", id));
        }
    }

    /**
     * Binds the callback to the owner's lifecycle when an owner is given. With a strategy,
     * retryOnFailure replays the stored messages for the channel into the repository, and
     * stashOffline adds the channel for login changes; a null strategy does neither.
     */
    public <D> void subscribe(LifecycleOwner perLifeOwner, String channel, @Nullable SkyNetStrategy strategy, Class<D> clazz, MessageCallback<D> callback) {
        if (perLifeOwner == null) {
            dataRepository.subscribe(channel, clazz, callback);
        } else {
            dataRepository.subscribeWithOwner(channel, clazz, callback, perLifeOwner);
        }
        if (strategy != null) {
            if (strategy.retryOnFailure) {
                getMessageStore().load(channel, list -> restoreLocalMessages(channel, list));
            }
            if (strategy.stashOffline) {
                subscribedChannels.add(channel);
            }
        }
    }

    public void updateLocal(String channel, String id) {
        getMessageStore().update(channel, id);
    }

    void sendSocketMessage(Message msg) {
        // The empty name makes sendOnChannel name the task after the message id.
        sendOnChannel("", msg);
    }

    void sendOnChannel(String chName, Message msg) {
        if (msg == null) {
            return;
        }
        // Every send starts a connection attempt unless CONNECT is already scheduled.
        if (!getTaskScheduler().isScheduled("CONNECT")) {
            connectWebSocket();
        }
        if (!MessageUtils2.isType(msg, 0) && !channelValid) {
            SkyNetLog.logInfoArgs("channel not valid yet, add to waiting list, id:", chName);
            tokenRetryCount = 0;
            pendingMessages.add(msg);
            return;
        }
        // For example, id abc gives the task SKY-MSG abc, which handleAck resumes when an ack with
        // that id arrives.
        if (TextUtils.isEmpty(chName)) {
            chName = String.format("SKY-MSG %s", msg.getId());
        }

        // The task holds msg and writes it only when the scheduler runs it.
        getTaskScheduler().post(chName, () -> sendMessageNow(msg));
    }

    public <D> void unsubscribe(String channel, MessageCallback<D> callback) {
        dataRepository.unsubscribe(channel, callback);
    }

    void connectWebSocket() {
        // Returns early only when the channel is valid and the socket reports connected. Otherwise
        // it restarts the timing window and schedules CONNECT with the default retry config; that
        // task runs connectSocket, and when it finishes it raises SOCKET_RETRY_FAIL.
        SkyNetLog.logInfoArgs("connectWebSocket, channelValid:", channelValid, "connected:", getSocketConnection().isConnected());
        if (channelValid && getSocketConnection().isConnected()) {
            return;
        }
        lastTime = System.currentTimeMillis();
        getTaskScheduler().schedule("CONNECT", RetryWorker.defaultConfig().setFinishCallback(this::onRetryAttemptFailed), this::connectSocket);
    }

    void disconnectSocket(boolean reconnect) {
        // Pausing CONNECT stops the scheduler from reopening the socket; the socket drops its
        // reference only when reconnect is true.
        getTaskScheduler().pause("CONNECT");
        getSocketConnection().setReconnect(reconnect);
    }

    @NonNull
    LocalMessageStore getMessageStore() {
        // Each getter creates a default implementation on first use; init3 replaces the store,
        // controller and scheduler with fresh instances.
        if (messageStore == null) {
            messageStore = new MessageStore();
        }
        return messageStore;
    }

    @NonNull
    Serializer2 getJsonConverter() {
        if (jsonConverter == null) {
            jsonConverter = new GsonJsonConverter();
        }
        return jsonConverter;
    }

    @NonNull
    Logger2 getLogger() {
        if (logger == null) {
            logger = new NTLogBridge();
        }
        return logger;
    }

    @NonNull
    NetworkClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClientImpl();
        }
        return httpClient;
    }

    @NonNull
    TaskScheduler getTaskScheduler() {
        if (taskScheduler == null) {
            taskScheduler = new RetryWorker();
        }
        return taskScheduler;
    }

    @NonNull
    ConnectionController getConnectionController() {
        if (connectionController == null) {
            connectionController = new TokenFetcher();
        }
        return connectionController;
    }

    double consumeElapsedSeconds() {
        // Returns the seconds since lastTime and restarts the window; anything under a second
        // counts as 0. For example, 2500 ms gives 2.5 and 800 ms gives 0.
        double diff = (System.currentTimeMillis() - lastTime) / 1000.0;
        lastTime = System.currentTimeMillis();
        return diff < 1 ? 0 : diff;
    }

    /**
     * Runs only after init3 registers this object as an observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        SkyNetLog.logInfoMessage("Lifecycle.Event.ON_CREATE");
        onEvent(Event.SOCKET_CONNECT, null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        SkyNetLog.logInfoMessage("Lifecycle.Event.ON_DESTROY");
        getConnectionController().release();
        // No data is passed, so SOCKET_DISCONNECT treats it as reconnect false.
        onEvent(Event.SOCKET_DISCONNECT, null);
    }

    @NonNull
    SocketClient getSocketConnection() {
        if (socketConnection == null) {
            socketConnection = new WebSocketWorker();
        }
        return socketConnection;
    }

    /**
     * Must run before any connection: it stores the context the fallback activity needs, installs
     * fresh store, controller and scheduler instances, and calls socket init, without which
     * WebSocketWorker.connect returns at once. Stored messages are cleared 10 s later on the main
     * thread.
     */
    public void init3(Context context, LifecycleOwner lifecycleOwner, SkyNetInitializer initializer) {
        this.context = context;
        this.messageStore = new MessageStore();
        this.connectionController = new TokenFetcher();
        this.taskScheduler = new RetryWorker();
        getSocketConnection().init();
        if (lifecycleOwner != null && lifecycleOwner.getLifecycle() != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
        handler.postDelayed(this::clearLocalMessages, 10 * 1000L);
    }

    public void onLoginStatusChanged(boolean force, boolean isLoggedIn, String user) {
        SkyNetLog.logInfoMessage("onLoginStatusChanged, loggedIn=" + isLoggedIn + ", account=" + user);
        SkyNetConfig config = SkyNet.INSTANCE.getConfig();
        // Unless forced, an account equal to config.clientVersion is ignored; TextUtils.equals
        // treats two nulls as equal.
        if (!force && TextUtils.equals(config.clientVersion, user)) {
            SkyNetLog.logErrorMessage("accounts are same");
            return;
        }
        // The account is stored in config.clientVersion, which the next change is compared against
        // and which onTokenReceived sends with the token.
        config.clientVersion = user;
        sendSocketMessage(isLoggedIn ? MessageFactory.createLoginMessage(user) : MessageFactory.createLogoutMessage());
        for (String channel : subscribedChannels) {
            getMessageStore().update(channel, "");
        }
    }

    void onSocketClosed(Object data) {
        // The socket is cancelled on every close; only a CloseBean carries a code to act on.
        getSocketConnection().cancel();
        if (!(data instanceof CloseBean)) {
            return;
        }
        CloseBean closeBean = (CloseBean) data;
        // Delay used when the reason gives no usable range.
        int timeOut = 10;
        // Called to restart the timing window.
        consumeElapsedSeconds();
        int code = closeBean.getCode();
        switch (code) {
            // 1000 is a normal close: nothing is stopped or retried.
            case 1000:
                break;
            case 1004:
                // 1004 and the codes in the next group stop CONNECT, so nothing reconnects until
                // CONNECT is scheduled again.
                getTaskScheduler().stop("CONNECT");
                break;

            case 1009:
            case 1001:
            case 1002:
            case 1007:
            case 1008:
            case 1010:
            case 1011:
            case 1012:
            case 1013:
                getTaskScheduler().stop("CONNECT");
                break;
            case 4000:
            case 4002:
                // The reason is parsed as an ErrorInfo range. With min 5 and max 15, int(random ×
                // 10) + 5 gives a value from 5 to 14. If there is no range with max above min, 10
                // is kept; the value is passed to scheduleRetry.
                ErrorInfo errorInfo = SkyNetLog.fromJsonType(closeBean.getReason(), ErrorInfo.class);
                if (errorInfo != null && errorInfo.getMax() > errorInfo.getMin()) {
                    timeOut = (int) (Math.random() * (errorInfo.getMax() - errorInfo.getMin())) + errorInfo.getMin();
                }
                getTaskScheduler().scheduleRetry("CONNECT", timeOut);
                break;
            case 4001:
                // The token task is paused and the token cleared; the retry count goes up so that
                // onSocketOpen asks with retry true, and then a new connection is started.
                getTaskScheduler().pause("SKY-MSG TOKEN");
                getConnectionController().clearToken();
                tokenRetryCount += 1;
                connectWebSocket();
                break;
            // Any other code, for example 3000, only cancels the socket.
            default:
                break;
        }
    }

    public void onNetworkChanged() {
        // Does nothing while no network is available; otherwise it drops the current socket for
        // reconnect and schedules a new connection.
        if (SkyNetLog.isNetworkAvailable()) {
            disconnectSocket(true);
            connectWebSocket();
        }
    }
}
