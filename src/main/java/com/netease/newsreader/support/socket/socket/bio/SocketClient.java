/*
 * Lazily created singleton TCP client that runs a connection through separate use-case objects for
 * connecting, writing, receiving, heartbeats and logout. connect() releases any previous use
 * cases, installs the receive callback and runs the connect use case; on success the socket is
 * stored and handleConnected starts the I/O, receive and heartbeat use cases. Errors from connect,
 * I/O or receive, and both outcomes of the logout path in disconnect(), end in handleDisconnected.
 * That method marks the state DISCONNECTED, cancels and drops every use case except the login one,
 * and clears the socket. Getters recreate a use case on demand, so one obtained after a release is
 * a fresh instance.
 */
package com.netease.newsreader.support.socket.socket.bio;

import com.google.protobuf.MessageLite;
import com.netease.cm.core.log.INTTag;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.im.bean.NTESocketPackage;
import com.netease.newsreader.support.socket.NTESocketConstants;
import com.netease.newsreader.support.socket.NTESocketManager;
import com.netease.newsreader.support.socket.bean.SendPolicy;
import com.netease.newsreader.support.socket.socket.SocketListener;
import com.netease.newsreader.support.socket.socket.SocketStateListener;

import format.PackageFormatter;
import usecase.EmptyResponse;

import java.net.Socket;

/**
 * Socket连接器（TCP），发送各种消息数据
 */
public class SocketClient {

    /**
     * Socket 连接状态
     */
    public enum State {
        DISCONNECTED, // 已断开
        CONNECTING,   // 连接中
        CONNECTED;    // 已连接
    }

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static SocketClient instance;

    private SocketStateListener listener; // 回调

    private Socket socket;  // TCP连接

    /**
     * Null until the first handleConnected or handleDisconnected call, since nothing sets it at
     * construction.
     */
    private State state;    // 连接状态 @link State

    private IoUseCase ioUseCase; // 消息发送逻辑

    private ReceiveUseCase receiveUseCase;

    private ConnectUseCase connectUseCase; // 连接逻辑

    private LoginUseCase loginUseCase;

    private HeartbeatUseCase heartbeatUseCase; // 心跳包发送逻辑

    private final INTTag logTag = NTESocketConstants.imSocketTag;

    private SocketClient() {
    }

    private ConnectUseCase getConnectUseCase() {
        if (connectUseCase == null) {
            connectUseCase = new ConnectUseCase();
        }
        return connectUseCase;
    }

    private LoginUseCase getLoginUseCase() {
        if (loginUseCase == null) {
            loginUseCase = new LoginUseCase();
        }
        return loginUseCase;
    }

    private HeartbeatUseCase getHeartbeatUseCase() {
        if (heartbeatUseCase == null) {
            heartbeatUseCase = new HeartbeatUseCase();
            // Request values are set only when the heartbeat use case is created: every 20000 ms
            // it calls sendHeartbeat. After a release a new instance gets the same settings.
            heartbeatUseCase.setRequestValues(new HeartbeatUseCase.RequestValues()
                    .interval(20000L)
                    .action(() -> sendHeartbeat()));
        }
        return heartbeatUseCase;
    }

    public static SocketClient getInstance() {
        if (instance == null) {
            synchronized (SocketClient.class) {
                if (instance == null) {
                    instance = new SocketClient();
                }
            }
        }
        return instance;
    }

    private ReceiveUseCase getReceiveUseCase() {
        if(receiveUseCase == null) {
            receiveUseCase = new ReceiveUseCase();
        }
        return receiveUseCase;
    }

    private IoUseCase getIoUseCase() {
        if (ioUseCase == null) {
            ioUseCase = new IoUseCase();
            // The I/O use case captures the socket field as it is at creation. Because
            // releaseUseCases nulls ioUseCase, the next handleConnected builds a new one around
            // the newly stored socket.
            ioUseCase.setRequestValues(new IoUseCase.RequestValues().socket(socket));
            ioUseCase.setUseCaseCallback(new UseCase.UseCaseCallback<EmptyResponse>() {
                @Override
                public void onSuccess(EmptyResponse result) {
                }

                @Override
                public void onError() {
                    SocketClient.this.handleDisconnected();
                }
            });
        }
        return ioUseCase;
    }

    private State getState() {
        return state;
    }

    /**
     * The heartbeat goes through the socket manager's policy-based send with
     * SendPolicy.create(1500L), not straight through sendBytes.
     */
    private static void sendHeartbeat() {
        NTESocketManager.getInstance()
                .sendCommandWithPolicy("common", NTESocketConstants.CommandType.CLIENT_HEARTBEAT.getCommandValue(), null, SendPolicy.create(1500L));
    }

    private void setState(State state) {
        this.state = state;
    }

    /**
     * 连接，外部接口
     */
    public void connect(SocketListener listener) {

        // Cancels use cases left over from an earlier connection and clears the socket before new
        // instances are built for this attempt.
        releaseUseCases(); // 首先关闭前一次连接所用到的实例

        // The callback is registered now, but the receive use case only runs in handleConnected,
        // once it has been given the socket.
        getReceiveUseCase().setUseCaseCallback(new UseCase.UseCaseCallback<ReceiveUseCase.ResponseValue>() {

            @Override
            public void onSuccess(ReceiveUseCase.ResponseValue result) {
                // Here listener is the connect() argument, not the state listener field set
                // through setListener. Packages that are null or have no package are dropped.
                if (listener != null && result != null && result.getPackage() != null) {
                    listener.onReceive(result.getPackage().getDataBytes());
                }
            }

            @Override
            public void onError() {
                SocketClient.this.handleDisconnected();
            }
        });

        getConnectUseCase().setUseCaseCallback(new UseCase.UseCaseCallback<ConnectUseCase.ResponseValue>() {

            @Override
            public void onSuccess(ConnectUseCase.ResponseValue result) {
                // Must be stored before handleConnected, because getIoUseCase and the receive
                // request values both read this field.
                socket = result.getSocket();
                handleConnected();
            }

            @Override
            public void onError() {
                SocketClient.this.handleDisconnected();
            }
        }).run();
    }

    /**
     * 主动断开连接，由外部调用<p>
     * 相对被动断开连接，由出错导致<p>
     */
    public void disconnect() {
        // Reading and writing stop first. The login use case is then run with the current socket
        // and state, and either of its outcomes leads to handleDisconnected.
        getIoUseCase().cancel();

        getReceiveUseCase().cancel();

        getLoginUseCase()
                .setRequestValues(new LoginUseCase.RequestValues().socket(socket).state(getState()))
                .setUseCaseCallback(new UseCase.UseCaseCallback<EmptyResponse>() {
                    @Override
                    public void onSuccess(EmptyResponse result) {
                        SocketClient.this.handleDisconnected();
                    }

                    @Override
                    public void onError() {
                        SocketClient.this.handleDisconnected();
                    }
                })
                .run();

    }

    /**
     * The order is state, then writer, receiver and heartbeat, then notification. The socket field
     * has to be set already.
     */
    protected void handleConnected() {
        NTLog.i(logTag, "onConnected");
        setState(State.CONNECTED);

        getIoUseCase().run();

        getReceiveUseCase().setRequestValues(new ReceiveUseCase.RequestValues().socket(socket)).run();

        getHeartbeatUseCase().run();

        // This is the SocketStateListener from setListener, and it stays null if setListener was
        // never called.
        if (listener != null) {
            listener.onConnected();
        }
    }

    /**
     * 连接断开 <p>
     *     由主动断开连接或出错导致
     */
    protected void handleDisconnected() {
        NTLog.i(logTag, "onDisconnected");
        setState(State.DISCONNECTED);
        // loginUseCase is not released here, so the same instance is reused by later disconnect
        // calls.
        releaseUseCases();
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    /**
     * 启动心跳包
     */
    public void startHeartbeat() {
        // Uses start(), whereas handleConnected uses run(). After a release this builds a new
        // heartbeat use case with the 20000 ms interval.
        getHeartbeatUseCase().start();
    }

    /**
     * Shared by connect and handleDisconnected. Each of the four use cases is cancelled and then
     * dropped, so the next getter call creates a new one.
     */
    protected void releaseUseCases() {
        NTLog.i(logTag, "releaseUseCases");
        if (connectUseCase != null) {
            connectUseCase.cancel();
            connectUseCase = null;
        }
        if (ioUseCase != null) {
            ioUseCase.cancel();
            ioUseCase = null;
        }
        if (heartbeatUseCase != null) {
            heartbeatUseCase.cancel();
            heartbeatUseCase = null;
        }
        if (receiveUseCase != null) {
            receiveUseCase.cancel();
            receiveUseCase = null;
        }
        socket = null;
    }

    /**
     * 发送消息，消息由protobuf类型序列化得到
     */
    public void sendMessage(MessageLite message) {
        // Only PackageBean messages are logged in formatted form; other protobuf types are sent
        // without logging.
        if (message instanceof NTESocketPackage.PackageBean) {
            NTESocketPackage.PackageBean packageBean = (NTESocketPackage.PackageBean) message;
            NTLog.i(NTESocketConstants.imSocketTag, "sendMessage --->: " + PackageFormatter.format(packageBean));
        }
        // A null message becomes null bytes, which sendBytes ignores.
        sendBytes(message == null ? null : message.toByteArray());
    }

    /**
     * 发送字节数据
     */
    public void sendBytes(byte[] data) {
        // Read into a local once so that a release nulling the field between the check and the
        // send cannot cause a null dereference. While no connection is active the data is dropped
        // silently.
        IoUseCase ioUseCase = this.ioUseCase;
        if (ioUseCase == null || data == null) {
            return;
        }
        ioUseCase.send(data);
    }

    /**
     * Returns this so the call can be chained after getInstance().
     */
    public SocketClient setListener(SocketStateListener listener) {
        this.listener = listener;
        return this;
    }
}
