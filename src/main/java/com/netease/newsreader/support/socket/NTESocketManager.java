/*
 * Drives one long-lived socket connection and decides when to connect, reconnect or disconnect
 * from an enabled switch, app foreground and background events, network changes and a status state
 * machine. connectSocket starts NTESocketService, which makes SocketClient connect and report back
 * through onConnected, onReceive and onDisconnected. onConnected sends a handshake and arms a 15 s
 * timeout, which onConnectionEstablished or onConnectionInactive cancels. A reconnect tears the
 * link down with needReconnect set, so that onDisconnected calls connectSocket again;
 * reconnectCount caps these attempts at 20. Status changes are cached under a key and posted to
 * status listeners on the main thread. init must run before connecting so that the context, device
 * info and event registration are in place.
 */
package com.netease.newsreader.support.socket;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.im.bean.NTESocketPackage;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.socket.bean.HandShakeBean;
import com.netease.newsreader.support.socket.bean.NTESocketBean;
import com.netease.newsreader.support.socket.bean.SendPolicy;
import com.netease.newsreader.support.socket.socket.AckTimer;
import com.netease.newsreader.support.socket.socket.ChannelPipeline;
import com.netease.newsreader.support.socket.socket.ConnectionCallback;
import com.netease.newsreader.support.socket.socket.SocketListener;
import com.netease.newsreader.support.socket.socket.bio.SocketClient;
import com.netease.newsreader.support.socket.socket.SocketListeners;
import com.netease.newsreader.support.socket.statistic.NTESocketStatConnectionData;

import descriptor.DefaultMessageDescriptor;
import descriptor.MessageDescriptor;
import app.util3.JsonUtils;
import app.listener.ChangeListener;
import app.net.NetworkUtils;
import socket.SocketDispatcher;
import receiver.DefaultPackageListener;
import utils.ServiceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 本类为外部访问入口，所有实现仅通过本类与外界交互
 */
public class NTESocketManager
    implements SocketListener, ConnectionCallback, ChangeListener<Object> {
  /**
   * Volatile for the double-checked locking in getInstance; release(..., true) clears it, so the
   * next getInstance builds a fresh manager with default state.
   */
  private static volatile NTESocketManager instance;

  /**
   * Set by the first connectSocket call; initChannel calls the external initializer only while
   * this is still false.
   */
  private volatile boolean channelInitialized = false; // 长连接通道初始化标记
  private boolean enabled = false;                     // 长连接功能开关
  private boolean envEnabled = true;                   // 环境（网络、前后台等）可用标记
  /**
   * Read by onDisconnected: when true, a finished disconnect leads straight into connectSocket.
   * Backgrounding, loss of network, an established handshake and the inactive state clear it.
   */
  private boolean needReconnect = false;               // 重连标记
  private boolean autoReconnect = false;               // 自动重连
  /**
   * While false, the INACTIVE status makes sendPackage and reconnectSocket drop their work; the
   * value also goes into the handshake and selects connect type 0 or 1 in reportConnection.
   */
  private boolean inactiveDevice = false;              // 不活跃用户标记
  /**
   * Set when connectSocket finds no address; setAddress clears it and resumes the suspended
   * connect.
   */
  private volatile boolean addressPending = false;     // 连接地址待获取标记
  private WeakReference<Context> contextRef;           // 获取上下文
  private Handler handler;

  /**
   * Indexes the retry delay table for reconnect() and limits attempts to 20 in reconnectSocket and
   * reconnectInner; establishing, going inactive and backgrounding reset it to 0.
   */
  private int reconnectCount = 0;        // 重连次数计数
  /**
   * Set once the service is started; reportConnection reports only while it is above 0 and then
   * zeroes it, so each attempt is reported once.
   */
  private long connectStartTime = 0;     // 连接开始时间
  private ChannelInitializer channelInitializer;  // 通道初始化接口
  private StatisticCallback statisticCallback;    // 统计接口

  private SocketInfo socketInfo;         // 连接设备信息
  private ServerAddress address;         // 连接地址
  private ConnectionStatus connectionStatus = ConnectionStatus.UNCONNECTED;  // 连接状态

  private final List<StatusListener> statusListeners = new ArrayList<>();    // 连接状态监听
  /**
   * The runnables are kept as fields so removeCallbacks can cancel the same instance that was
   * posted.
   */
  private final Runnable reconnectRunnable = this::reconnectInner;           // 重连任务
  private final Runnable handShakeTimeoutRunnable = this::onHandShakeTimeout;// 握手超时
  private final Runnable addressTimeoutRunnable = this::onFetchAddressTimeout;  // 地址获取超时
  /**
   * Registered with the cache provider in init and removed in release; onListenerChange switches
   * on these same strings.
   */
  private final String[] listenKeys = new String[] { "key_app_resume",         // 监听事件key
      "key_app_pause", "key_connectivity_change" };
  private boolean ready = false;
  private final SocketListeners listeners = new SocketListeners();   // 订阅者
  private final ChannelPipeline interceptors = new ChannelPipeline();// 拦截链
  /**
   * This initializer calls getHandler(), so the handler already exists when connectSocket and
   * setAddress use the field directly.
   */
  private final AckTimer ackTimer = new AckTimer(getHandler());      // ack计时器

  private NTESocketManager() {
  }

  public static NTESocketManager getInstance() {
    if (null == instance) {
      synchronized (NTESocketManager.class) {
        if (null == instance) {
          instance = new NTESocketManager();
        }
      }
    }
    return instance;
  }

  public NTESocketManager setEnabled(boolean enabled) {
    this.enabled = enabled;
    // Lifting INACTIVE to UNCONNECTED means a later reconnect is no longer dropped by the inactive
    // check in reconnectSocket; this call does not connect by itself.
    if (connectionStatus == ConnectionStatus.INACTIVE) {
      setConnectionStatus(ConnectionStatus.UNCONNECTED);
    }
    return this;
  }

  public NTESocketManager setInactive(boolean flag) {
    this.inactiveDevice = flag;
    return this;
  }

  // 自动重连
  public NTESocketManager reconnect() {
    return reconnect(false);
  }

  public NTESocketManager reconnect(boolean autoReconnect) {
    // The delay is chosen from the current reconnectCount, for example count 0 takes the first
    // table entry and a count past the table takes the last; reconnectSocket ignores it while the
    // status is UNCONNECTED.
    return reconnectSocket(autoReconnect, getReconnectDelay(reconnectCount));
  }

  // region 基本监听接口

  /**
   * 添加连接状态监听
   *
   * @param owner Lifecycle Object
   * @param sync 新增回调后是否需要立即响应一次ConnectionStatus
   * @param listener StatusListener
   */
  public NTESocketManager addStatusListener(LifecycleOwner owner, boolean sync, final StatusListener listener) {
    // Entries are not de-duplicated, so the same listener added twice is notified twice; with sync
    // set, the current status is posted to the main thread rather than delivered inline, and a
    // given owner removes the listener on ON_DESTROY.
    if (null != listener) {
      synchronized (statusListeners) {
        statusListeners.add(listener);
        if (sync) {
          postStatus(listener, connectionStatus);
        }
        if (null != owner) {
          owner.getLifecycle()
              .addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                void onDestroy() {
                  synchronized (statusListeners) {
                    statusListeners.remove(listener);
                  }
                }
              });
        }
      }
    }
    return this;
  }

  public NTESocketManager removeStatusListener(StatusListener listener) {
    if (null != listener) {
      synchronized (statusListeners) {
        // Removes every equal entry, which undoes repeated adds of the same listener.
        Iterator<StatusListener> iterator = statusListeners.iterator();
        while (iterator.hasNext()) {
          StatusListener statusListener = iterator.next();
          if (listener.equals(statusListener)) {
            iterator.remove();
          }
        }
      }
    }
    return this;
  }

  public NTESocketManager addPackageListener(PackageListener... listeners) {
    if (null != listeners) {
      for (PackageListener l : listeners) {
        // Each listener is stored under its getKey value; a null entry is passed on under the
        // empty key.
        this.listeners.addListener(null == l ? "" : l.getKey(), l);
      }
    }
    return this;
  }

  /**
   * Registers message parsers: each takes the packages of its topic (business).
   */
  public NTESocketManager registerParsers(SocketDispatcher.SocketListener... parsers) {
    // Null parsers are skipped; each other parser is wrapped as a PackageListener keyed by its
    // topic and fed every bean through onMessage.
    if (null != parsers) {
      for (SocketDispatcher.SocketListener parser : parsers) {
        if (null == parser) {
          continue;
        }
        addPackageListener(new PackageListener() {
          @Override
          public void onReceive(@NotNull NTESocketBean bean) {
            parser.onMessage(bean);
          }

          @Override
          public String getKey() {
            return parser.getTopic();
          }
        });
      }
    }
    return this;
  }

  public NTESocketManager removePackageListener(PackageListener... listeners) {
    if (null != listeners) {
      for (PackageListener l : listeners) {
        this.listeners.removeListener(null == l ? "" : l.getKey(), l);
      }
    }
    return this;
  }

  /**
   * 释放资源
   *
   * @param stopService 是否需要结束后台Service
   * @param releaseThis 是否需要释放单例资源
   * @return this
   */
  @Nullable
  public NTESocketManager release(boolean stopService, boolean releaseThis) {
    // Clearing socketInfo makes the next init count as a reset, so the default descriptor, default
    // listener and event registration are added again.
    socketInfo = null;
    listeners.clear();
    interceptors.clear();
    getHandler().removeCallbacks(reconnectRunnable);
    getHandler().removeCallbacks(handShakeTimeoutRunnable);
    getHandler().removeCallbacks(addressTimeoutRunnable);
    Support.getInstance()
        .getCacheProvider()
        .removeListeners(listenKeys, this);
    if (stopService) {
      Context context = getContext();
      if (ServiceUtils.isServiceRunning(context, NTESocketService.class.getName())) {
        context.stopService(new Intent(context, NTESocketService.class));
        // With needReconnect cleared, the disconnect that follows the service stop does not lead
        // onDisconnected into connectSocket.
        needReconnect = false;
      }
    }
    if (releaseThis) {
      // Only the static reference is dropped; this object keeps its fields and any caller still
      // holding it can use it.
      instance = null;
    }
    return this;
  }

  /**
   * 发送命令
   *
   * @param business 业务
   * @param command 指令
   * @param body 内容
   */
  public void sendCommand(String business, int command, Object body) {
    sendCommandWithPolicy(business, command, body, SendPolicy.DEFAULT);
  }

  /**
   * 发送命令
   *
   * @param business 业务
   * @param command 指令
   * @param body 内容
   */
  public void sendCommandWithPolicy(String business, int command, Object body,
                                           SendPolicy policy) {
    sendPackage(business, command, body, null, policy, null);
  }

  /**
   * 发送消息并设置回调
   *
   * @param business 业务
   * @param command 指令
   * @param body 内容
   * @param packId 消息ID, 注意：外部指定的消息ID要保证唯一
   * @param callback 回调callback
   */
  public void sendCommandWithCallback(String business, int command, Object body, String packId,
                                      MessageCallback callback) {
    // The callback fires right after the package is handed to SocketClient and carries the sent
    // fields, not a server reply; it is not called when sendPackage aborts.
    sendPackage(business, command, body, packId, SendPolicy.DEFAULT, callback);
  }

  /**
   * 设置服务器地址
   */
  public NTESocketManager setServerAddress(String address) {
    // An empty value or one without a colon falls back to the stored config address. For example
    // "host:8080" splits into ip "host" and port 8080, is saved back to config and applied. A
    // non-numeric port throws inside the try and nothing changes.
    if (TextUtils.isEmpty(address) || !address.contains(":")) {
      address = ConfigSocket.getChatSocketAddress();
    }
    if (address != null && address.contains(":")) {
      String[] split = address.split(":");
      try {
        String ip = split[0];
        int port = Integer.parseInt(split[1]);
        if (!TextUtils.isEmpty(ip) && port > 0) {
          ConfigSocket.setKeyChatSocketAddress(address);
          setAddress(ip, port);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return this;
  }

  /**
   * 初始化连接
   *
   * @param context 上下文
   * @param socketInfo 设备信息
   * @param channelInitializer 外部通道初始化接口
   * @param statisticCallback 外部统计接口
   */
  public NTESocketManager init(Context context, SocketInfo socketInfo,
                                       ChannelInitializer channelInitializer, StatisticCallback statisticCallback) {
    // A null socketInfo is ignored entirely, and the context is not set either.
    if (socketInfo == null) {
      return this;
    }
    setContext(context);
    // A reset happens on the first init or when the device key changes; re-init with the same key
    // only replaces the callbacks and does not register the default descriptor, listener or event
    // keys again.
    boolean reset = this.socketInfo == null || !TextUtils.equals(socketInfo.getKey(),
        this.socketInfo.getKey());
    this.socketInfo = socketInfo;
    this.statisticCallback = statisticCallback;
    this.channelInitializer = channelInitializer;
    if (reset) {
      interceptors.add(new DefaultMessageDescriptor());
      addPackageListener(new DefaultPackageListener());
      Support.getInstance()
          .getCacheProvider()
          .addListeners(listenKeys, this);
    }
    return this;
  }

  /**
   * 获取连接状态
   */
  public boolean isConnected() {
    return connectionStatus == ConnectionStatus.CONNECTED;
  }

  public boolean isDisconnected() {
    // RECONNECTING and INACTIVE count as neither connected nor disconnected.
    return ConnectionStatus.DISCONNECTING == connectionStatus
        || ConnectionStatus.UNCONNECTED == connectionStatus;
  }

  /**
   * 设置上下文
   */
  public NTESocketManager setContext(Context context) {
    // Held weakly; getContext falls back to Core.context() once the referent is collected.
    this.contextRef = new WeakReference<>(context);
    return this;
  }

  public NTESocketManager setReady(boolean flag) {
    ready = flag;
    return this;
  }

  public boolean isReady() {
    return ready;
  }

  /**
   * 添加消息拦截描述，用于定义特殊包属性
   */
  public NTESocketManager addInterceptors(MessageDescriptor... descriptor) {
    interceptors.add(descriptor);
    return this;
  }

  // endregion

  /**
   * 初始化Channel
   */
  public NTESocketManager initChannel() {
    NTLog.i(NTESocketConstants.imSocketTag, "mChannelInitialized: " + channelInitialized
        + ", mChannelInitializer: " + channelInitializer);
    // Only useful before the first connectSocket, which sets the flag even if it then aborts.
    if ((!channelInitialized) && null != channelInitializer) {
      NTLog.i(NTESocketConstants.imSocketTag, "need force init Channel");
      channelInitializer.init();
    }
    return this;
  }

  /**
   * 建立连接
   *
   * @see #setInactive(boolean)
   */
  public NTESocketManager connectSocket() {
    if (!channelInitialized) {
      channelInitialized = true;
    }
    Context context = getContext();
    // Any pending ack timers from the previous link are dropped before a new attempt.
    ackTimer.clear();
    if (!enabled) {
      NTLog.i(NTESocketConstants.imSocketTag,
          "connectSocket fail, disable");
      return this;
    }
    if (!envEnabled) {
      NTLog.i(NTESocketConstants.imSocketTag, "connectSocket fail, env disable");
      return this;
    }
    if (!NetworkUtils.isNetworkAvailable()) {
      NTLog.i(NTESocketConstants.imSocketTag, "connectSocket fail, network is not connected");
      // Unlike the disabled cases, a missing network records needReconnect, so a later
      // onDisconnected retries.
      needReconnect = true;
      return this;
    }
    // A null context or a link that is already CONNECTING or CONNECTED ends in the abort log
    // below.
    if (null != context && ConnectionStatus.CONNECTING != connectionStatus
        && ConnectionStatus.CONNECTED != connectionStatus) {
      if (null == address) {
        NTLog.i(NTESocketConstants.imSocketTag, "connectSocket suspended, address not ready");
        // Waits up to 15 s for setServerAddress; on timeout the config address is loaded, and if
        // it is valid setAddress resumes this connect because addressPending is still set.
        handler.postDelayed(addressTimeoutRunnable, 15000);
        addressPending = true;
        return this;
      }
      try {
        NTLog.i(NTESocketConstants.imSocketTag, "connectSocket, status=" + connectionStatus.name());
        setConnectionStatus(ConnectionStatus.CONNECTING);
        // A running service is stopped instead of reused; the status stays CONNECTING, so when
        // onDisconnected arrives it drops to UNCONNECTED and, with needReconnect set, calls
        // connectSocket again.
        if (ServiceUtils.isServiceRunning(context, NTESocketService.class.getName())) {
          NTLog.w(NTESocketConstants.imSocketTag,
              "connectSocket, SocketService is running");
          //尝试关闭
          context.stopService(new Intent(context, NTESocketService.class));
          needReconnect = true;
          return this;
        }
        context.startService(new Intent(context, NTESocketService.class));
        // Recorded after the start so reportConnection can measure this attempt.
        connectStartTime = System.currentTimeMillis();
      } catch (Exception e) {
        // On failure, reconnect() finds UNCONNECTED and calls connectSocket again at once, bounded
        // by reconnectCount staying below 20.
        setConnectionStatus(ConnectionStatus.UNCONNECTED);
        NTLog.e(NTESocketConstants.imSocketTag, "connectSocketFail");
        NTLog.e(NTESocketConstants.imSocketTag, e);
        reconnect();
      }
    } else {
      NTLog.i(NTESocketConstants.imSocketTag,
          "connectSocket abort, enable=" + enabled + ", status=" + connectionStatus.name());
    }
    return this;
  }

  public NTESocketManager disconnectSocket() {
    Context context = getContext();
    ackTimer.clear();
    if (null != context && ConnectionStatus.DISCONNECTING != connectionStatus
        && ConnectionStatus.UNCONNECTED != connectionStatus) {
      NTLog.i(NTESocketConstants.imSocketTag, "disconnectSocket, status=" + connectionStatus.name());
      // An INACTIVE link keeps that status, so onDisconnected leaves it unchanged and no automatic
      // reconnect follows.
      if (ConnectionStatus.INACTIVE != connectionStatus) {
        setConnectionStatus(ConnectionStatus.DISCONNECTING);
      }
      // Stopping the service makes it disconnect the client; without a running service nothing
      // would report the disconnect, so onDisconnected is called here.
      if (ServiceUtils.isServiceRunning(context, NTESocketService.class.getName())) {
        context.stopService(new Intent(context, NTESocketService.class));
      } else {
        onDisconnected();
      }
    } else {
      NTLog.i(NTESocketConstants.imSocketTag, "disconnectSocket abort, status=" + connectionStatus.name());
    }
    return this;
  }

  public Context getContext() {
    return (contextRef != null && contextRef.get() != null) ? contextRef.get()
        : Core.context();
  }

  /**
   * 获取消息拦截器链
   *
   * @return ChannelPipeline
   */
  public ChannelPipeline getPipeline() {
    return interceptors;
  }

  /**
   * 获取包监听链
   *
   * @return SocketListeners
   */
  public SocketListeners getListeners() {
    return listeners;
  }

  /**
   * 连接成功，发送握手包
   */
  @Override
  public void onConnected() {
    SocketInfo socketInfo = getSocketInfo();
    // The status is still CONNECTING here; the handshake goes out with the HANDSHAKE policy and
    // the device's inactive flag.
    sendPackage("common", NTESocketConstants.CommandType.CLIENT_HANDSHAKE.getCommandValue(),
        HandShakeBean.newBean(socketInfo,
            inactiveDevice), null, SendPolicy.HANDSHAKE, null);
    // Unless onConnectionEstablished or onConnectionInactive removes it first, onHandShakeTimeout
    // runs after 15 s.
    getHandler().postDelayed(handShakeTimeoutRunnable, 15000);
  }

  @Override
  public void onReceive(byte[] data) {
    // Data from the server shows the link is alive, so pending ack timers stop.
    ackTimer.clear();
    listeners.dispatch(data);
  }

  /**
   * 连接断开
   *
   * @see #connectSocket()
   * @see #reconnect()
   */
  @Override
  public void onDisconnected() {
    // RECONNECTING and INACTIVE are left as they are; every other active state becomes UNCONNECTED
    // before any retry.
    if (ConnectionStatus.DISCONNECTING == connectionStatus
        || ConnectionStatus.CONNECTING == connectionStatus
        || ConnectionStatus.CONNECTED == connectionStatus) {
      setConnectionStatus(ConnectionStatus.UNCONNECTED);
    }
    if (needReconnect) {
      connectSocket();
    }
  }

  /**
   * 监听回调
   */
  @Override
  public void onListenerChange(String sender, int what, int type, Object data) {
    // Only the sender key is used; what, type and data are ignored.
    if (null == sender) {
      return;
    }
    switch (sender) {
      case "key_app_resume":
        onAppForeground();
        break;
      case "key_app_pause":
        onAppBackground();
        break;
      case "key_connectivity_change":
        onNetStatusChanged(NetworkUtils.isNetworkAvailable());
        break;
      default:
        break;
    }
  }

  public @NotNull ServerAddress getAddress() {
    // Filling the field from config here also makes a later connectSocket see an address and skip
    // the address wait.
    if (null == address) {
      address = new ServerAddress(ConfigSocket.getChatSocketAddress());
    }
    return address;
  }

  public @NotNull SocketInfo getSocketInfo() {
    // Before init, a handshake is still built, from SocketInfo.DEFAULT.
    return null != socketInfo ? socketInfo : SocketInfo.DEFAULT;
  }

  public ConnectionStatus getConnectionStatus() {
    return connectionStatus;
  }

  // =============================私有方法========================================//

  /**
   * APP进入前台
   */
  private void onAppForeground() {
    NTLog.i(NTESocketConstants.imSocketTag, "APP come foreground");
    // Re-enables connecting; the foreground command uses the DEFAULT policy, so if that policy is
    // not permitted and the link is not CONNECTED, sendPackage calls reconnect() instead of
    // sending.
    envEnabled = true;
    sendCommand("common", NTESocketConstants.CommandType.CLIENT_APP_FOREGROUND.getCommandValue(), null);
    if (isConnected()) {
      SocketClient.getInstance()
          .startHeartbeat();
    }
  }

  /**
   * 判断网络可用性，当且当前网有效时自动重新连接
   */
  private void onNetStatusChanged(boolean netOn) {
    // Network events are ignored while the app is in the background.
    if (!envEnabled) {
      return;
    }
    NTLog.i(NTESocketConstants.imSocketTag, "netStatusChanged, isValid: " + netOn);
    if (netOn) {
      // Network back: reconnect immediately with auto flag set and no delay.
      NTESocketManager.getInstance()
          .reconnectSocket(true, 0);
    } else {
      // Network lost: cancel any delayed reconnect and clear needReconnect so the disconnect does
      // not loop back into connectSocket.
      getHandler().removeCallbacks(reconnectRunnable);
      needReconnect = false;
      NTESocketManager.getInstance()
          .disconnectSocket();
    }
  }

  /**
   * 握手超时处理，需要重新连接
   */
  private void onHandShakeTimeout() {
    NTLog.i(NTESocketConstants.imSocketTag,
        "onHandShakeTimeout, currTs = " + System.currentTimeMillis());
    // Reconnect first, then report code 404 as a failed attempt if a start time is recorded.
    reconnectSocket(true, 0);
    reportConnection("404", "HandShake Timeout");
  }

  /**
   * 获取地址超时
   */
  private void onFetchAddressTimeout() {
    NTLog.i(NTESocketConstants.imSocketTag,
        "onFetchAddressTimeout, currTs = " + System.currentTimeMillis());
    setServerAddress(null);
  }

  /**
   * APP切换背景，重置环境参数
   */
  private void onAppBackground() {
    NTLog.i(NTESocketConstants.imSocketTag, "APP Go background");
    // Backgrounding blocks connect and reconnect through envEnabled and resets the counter, so the
    // next foreground starts again at the first retry delay with 20 attempts.
    needReconnect = false;
    envEnabled = false;
    reconnectCount = 0;
    // The link itself stays open; the server is only told the app went to the background.
    if (isConnected()) {
      sendCommand("common",
          NTESocketConstants.CommandType.CLIENT_APP_BACKGROUND.getCommandValue(), null);
    }
  }

  /**
   * 重连
   *
   * @param delay 需要等待多少ms后再执行重连
   */
  private NTESocketManager reconnectSocket(boolean autoReconnect, long delay) {
    if (!enabled || !envEnabled) {
      NTLog.i(NTESocketConstants.imSocketTag, "discard this reconnect, enable = " + enabled
          + ", envEnable = " + envEnabled);
      // While disabled, the request is recorded as UNCONNECTED plus needReconnect instead of being
      // acted on.
      setConnectionStatus(ConnectionStatus.UNCONNECTED);
      needReconnect = true;
      return this;
    }
    // INACTIVE blocks reconnects unless setInactive(true) was called or setEnabled lifted the
    // status.
    if (!inactiveDevice && ConnectionStatus.INACTIVE == connectionStatus) {
      NTLog.i(NTESocketConstants.imSocketTag, "discard this reconnect, inactive device");
      return this;
    }

    // A reconnect or disconnect already in progress is not started a second time.
    if (ConnectionStatus.RECONNECTING == connectionStatus || ConnectionStatus.DISCONNECTING == connectionStatus) {
      NTLog.i(NTESocketConstants.imSocketTag, "discard this reconnect, currentStatus=" + connectionStatus);
      return this;
    }

    this.autoReconnect = autoReconnect;

    NTLog.i(NTESocketConstants.imSocketTag, "reconnectSocket, currState = " + connectionStatus.name()
        + ", delay = " + delay + ", reconnectCount = " + reconnectCount + ", envEnable = "
        + envEnabled + ", autoReconnect = " + this.autoReconnect);

    if (ConnectionStatus.UNCONNECTED == connectionStatus) {
      // Post-increment: a count of 19 still connects and becomes 20, while a count of 20 skips the
      // attempt. The delay is not used on this path.
      if (reconnectCount++ < 20) {
        connectSocket();
      }
    } else {
      // From any other state the old link is torn down first through reconnectInner, either at
      // once or after the delay.
      if (delay <= 0) {
        reconnectInner();
      } else {
        getHandler().postDelayed(reconnectRunnable, delay);
      }
    }
    return this;
  }

  /**
   * 重连实现：先断开连接，断开后再重新连接
   */
  private void reconnectInner() {
    NTLog.i(NTESocketConstants.imSocketTag, "reconnectInner() reconnecting... count = " + reconnectCount);
    // Set before the cap check, so once the count reaches 20 the status stays RECONNECTING, which
    // reconnectSocket then refuses.
    setConnectionStatus(ConnectionStatus.RECONNECTING);
    if (reconnectCount++ >= 20) {
      NTLog.i(NTESocketConstants.imSocketTag, "reconnectInner() reconnectSocket, count larger than max");
      return;
    }
    needReconnect = true;
    // Status moves RECONNECTING to DISCONNECTING; the resulting onDisconnected drops to
    // UNCONNECTED and, with needReconnect set, calls connectSocket.
    disconnectSocket();
  }

  /**
   * 断开前回调此方法，报告连接状态，以便做相关处理
   */
  public void onConnectionInactive() {
    NTLog.i(NTESocketConstants.imSocketTag, "onConnectionInactive");
    // Clearing the flags and entering INACTIVE stops all automatic reconnects; sends and
    // reconnects stay blocked until setEnabled or setInactive(true).
    getHandler().removeCallbacks(handShakeTimeoutRunnable);
    setConnectionStatus(ConnectionStatus.INACTIVE);
    reconnectCount = 0;
    needReconnect = false;
    inactiveDevice = false;
    if (ServiceUtils.isServiceRunning(getContext(), NTESocketService.class.getName())) {
      getContext().stopService(new Intent(getContext(), NTESocketService.class));
    }
  }

  /**
   * Socket连接相关信息上报，仅以统计用途。比如握手接口的访问，就可以使用本方法进行参数上报
   *
   * @param code 上报码
   * @param msg 上报信息
   */
  public void reportConnection(String code, String msg) {
    // Needs a statistics callback, a recorded start time and a non-empty code; only "200" counts
    // as success.
    if ((null != statisticCallback) && connectStartTime > 0 && !TextUtils.isEmpty(code)) {
      NTESocketStatConnectionData data = new NTESocketStatConnectionData().description(msg)
          .connectType(inactiveDevice ? 0 : 1)
          .startTime(connectStartTime)
          .endTime(System.currentTimeMillis())
          .success(TextUtils.equals("200", code) ? 1 : 0);
      try {
        // A non-numeric code is still reported, just without a numeric code set.
        data.code(Integer.parseInt(code));
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
      statisticCallback.report(data);
      // Zeroing the start time means later reports are ignored until connectSocket starts the
      // service again.
      connectStartTime = 0;
    }
  }

  /**
   * 握手包被响应，通道建立
   */
  public void onConnectionEstablished() {
    // The handshake answer ends the timeout and restores a fresh retry budget.
    getHandler().removeCallbacks(handShakeTimeoutRunnable);
    setConnectionStatus(ConnectionStatus.CONNECTED);
    reconnectCount = 0;
    needReconnect = false;
    inactiveDevice = false;
  }

  private void sendPackage(String business, int command, Object body, String packId,
                           @NotNull SendPolicy policy, MessageCallback callback) {
    // A send in the INACTIVE state is dropped unless the device was flagged inactive via
    // setInactive(true).
    if (!inactiveDevice && ConnectionStatus.INACTIVE == connectionStatus) {
      NTLog.i(NTESocketConstants.imSocketTag, "sendMessageAbort inactive device, body: " + body);
      return;
    }
    // 连接合法状态无需进行其他处理
    // isPermitted为true：不会主动触发任何连接
    // connectionStatus为CONNECTING，此时只是过渡态，也无需进行其他操作
    // connectionStatus为不合法，则直接走一遍重连流程
    if (!policy.isPermitted()) {
      if (ConnectionStatus.CONNECTING == connectionStatus) {
        return;
      } else if (ConnectionStatus.CONNECTED != connectionStatus) {
        reconnect();
        return;
      }
    }
    //连接合法，但packageId为空，需要赋予一个id
    NTESocketPackage.PackageBean packageBean = NTESocketPackage.PackageBean.newBuilder()
        .setPackId(TextUtils.isEmpty(packId) ? UUID.randomUUID()
            .toString() : packId)
        .setApp("worklife")
        .setBusiness(business)
        .setCommand(command)
        .setTimestamp(System.currentTimeMillis())
        .setVersion(1)
        .setBody(body == null ? "" : body instanceof String ? (String) body
            : JsonUtils.toJson(body))
        .build();
    SocketClient.getInstance()
        .sendMessage(packageBean);
    // Started after sending and keyed by the pack id; any incoming data, connectSocket and
    // disconnectSocket clear every running timer.
    if (policy.getAckTimeout() > 0) {
      ackTimer.start(packageBean.getPackId(), policy.getAckTimeout());
    }
    if (null != callback) {
      callback.onResult(NTESocketBean.newBuilder()
          .setPackId(packageBean.getPackId())
          .setBusiness(packageBean.getBusiness())
          .setCommand(packageBean.getCommand())
          .setBody(packageBean.getBody())
          .build());
    }
  }

  private void setAddress(String ip, int port) {
    // Cancels the address timeout whether or not the new values are accepted; a negative port or
    // empty ip leaves the old address in place.
    handler.removeCallbacks(addressTimeoutRunnable);
    if (!TextUtils.isEmpty(ip) && port >= 0) {
      address = new ServerAddress(ip, port);
    }
    NTLog.i(NTESocketConstants.imSocketTag, "setAddress: " + address.toString());
    // Resumes a connect that connectSocket suspended while the address was missing.
    if (addressPending) {
      addressPending = false;
      connectSocket();
    }
  }

  /**
   * 设置连接状态
   */
  private void setConnectionStatus(@NotNull ConnectionStatus status) {
    // Setting the same status again is a no-op, so listeners never get a repeated status.
    if (status == connectionStatus) {
      NTLog.i(NTESocketConstants.imSocketTag,
          "setConnectionStatus abort, both " + ConnectionStatus.valueOf(connectionStatus));
      return;
    }
    NTLog.i(NTESocketConstants.imSocketTag, "setConnectionStatus "
        + ConnectionStatus.valueOf(connectionStatus) + " -> " + ConnectionStatus.valueOf(
        status));
    connectionStatus = status;

    // 状态缓存
    Support.getInstance()
        .getCacheProvider()
        .notifyChange("key_socket_connection_status", connectionStatus);
    notifyStatusListeners(statusListeners, connectionStatus);
  }

  /**
   * 返回mHandler
   *
   * @return Handler
   */
  private Handler getHandler() {
    if (null == handler) {
      // Bound to the main looper, so every delayed runnable and status callback runs on the main
      // thread.
      handler = new Handler(Looper.getMainLooper());
    }
    return handler;
  }

  /**
   * 通过指定的index返回重连延迟时间，越界时取最后一个
   */
  private long getReconnectDelay(int index) {
    // Out-of-range indexes, negative or too large, take the last entry; for example, with a
    // three-entry table, index 5 yields entry 2.
    return (index >= 0 && index < NTESocketConstants.retryIntervalsMs.length) ? NTESocketConstants.retryIntervalsMs[index]
        : NTESocketConstants.retryIntervalsMs[NTESocketConstants.retryIntervalsMs.length - 1];
  }

  /**
   * 通知连接状态
   *
   * @param listener NTESocketStatus
   * @param currStatus 当前连接状态
   */
  private static void notifyStatus(StatusListener listener, ConnectionStatus currStatus) {
    if (null != listener) {
      listener.onStatusChanged(currStatus);
    }
  }

  /**
   * 通知连接状态
   *
   * @param listener NTESocketStatus
   * @param currStatus 当前连接状态
   */
  private void postStatus(StatusListener listener, ConnectionStatus currStatus) {
    // Always posted, even from the main thread, so the listener runs after the statusListeners
    // lock is released and may remove itself from the list.
    getHandler().post(() -> notifyStatus(listener, currStatus));
  }

  /**
   * 通知状态监听
   *
   * @param listeners 状态监听器
   */
  private void notifyStatusListeners(List<StatusListener> listeners, ConnectionStatus status) {
    if (null != listeners) {
      // Each post captures the status at that moment, so listeners receive transitions in the
      // order they happened.
      synchronized (listeners) {
        for (StatusListener listener : listeners) {
          postStatus(listener, status);
        }
      }
    }
  }

  public enum ConnectionStatus {

    /**
     * 未连接状态
     */
    UNCONNECTED,

    /**
     * 连接中状态
     */
    CONNECTING,

    /**
     * 已连接状态
     */
    CONNECTED,

    /**
     * 重连接中状态
     */
    RECONNECTING,

    /**
     * 正在断开
     */
    DISCONNECTING,

    /**
     * 长连接处于不活跃状态，不再自动重连，需要人工调起连接
     */
    INACTIVE;

    // 本方法只记录使用，因此仅用于打印日志文件中
    static String valueOf(ConnectionStatus status) {
      return (null == status) ? "" : status.name();
    }
  }

  /**
   * 连接状态监听
   */
  public interface StatusListener {

    void onStatusChanged(@NotNull ConnectionStatus currStatus);
  }

  public interface ChannelInitializer {

    /**
     * Called by initChannel only before the first connectSocket.
     */
    void init();
  }

  public interface StatisticCallback {

    /**
     * Receives one record per connection attempt from reportConnection.
     */
    void report(final NTESocketStatConnectionData statusData);
  }

  /**
   * 包监听
   */
  public interface PackageListener {

    void onReceive(@NotNull NTESocketBean bean);

    String getKey();
  }

  public interface MessageCallback {

    /**
     * Invoked synchronously after a send, with the fields of the package that was sent.
     */
    void onResult(@NotNull NTESocketBean message);
  }
}
