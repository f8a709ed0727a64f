/*
 * Opens one socket per execution on a new thread, using the server address the manager holds at
 * that moment. With TLS it runs the handshake and checks the host name against the session with
 * the platform's default verifier. On success the connected socket goes to the use case callback;
 * any exception is logged and reported through onError unless cancel() was called. cancel() only
 * sets a flag; it does not interrupt a connect already in progress.
 */
package com.netease.newsreader.support.socket.socket.bio;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.support.socket.ConfigSocket;
import com.netease.newsreader.support.socket.NTESocketConstants;
import com.netease.newsreader.support.socket.NTESocketManager;
import com.netease.newsreader.support.socket.ServerAddress;

import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Opens the TCP connection (TLS when ConfigSocket says so) to the manager's server address on a
 * background thread and reports the open socket.
 */
public class ConnectUseCase extends UseCase<Void, ConnectUseCase.ResponseValue> {

    private volatile boolean cancelled;

    @Override
    protected void executeUseCase(Void requestValues) {
        // Reset on each run, so a cancel from an earlier attempt does not stop this one.
        cancelled = false;
        // Read once on the calling thread; ServerAddress is immutable, so later changes in the
        // manager do not affect this attempt.
        ServerAddress address = NTESocketManager.getInstance().getAddress();
        new Thread(() -> {
            try {
                // connect() blocks for up to defaultTimeoutMs, and a timeout throws into the catch
                // below.
                Socket socket = ConfigSocket.isTlsEnable() ? SSLSocketFactory.getDefault().createSocket() : new Socket();
                socket.connect(new InetSocketAddress(address.getIp(), address.getPort()), NTESocketConstants.defaultTimeoutMs);
                if (socket instanceof SSLSocket) {
                    SSLSocket sslSocket = (SSLSocket) socket;
                    sslSocket.startHandshake();
                    // The handshake alone does not match the certificate to the host; this check
                    // does, with the ip string as the expected name.
                    if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(address.getIp(), sslSocket.getSession())) {
                        socket.close();
                        throw new SSLPeerUnverifiedException("host name mismatch: " + address.getIp());
                    }
                }
                // Checked after connect and handshake, so a cancelled attempt closes its socket
                // instead of handing it on.
                if (cancelled) {
                    socket.close();
                    return;
                }
                getUseCaseCallback().onSuccess(new ResponseValue(socket));
            } catch (Exception e) {
                NTLog.e(NTESocketConstants.imSocketTag, "connect fail: " + address + ", " + e);
                // Failures after cancel() stay silent.
                if (!cancelled && getUseCaseCallback() != null) {
                    getUseCaseCallback().onError();
                }
            }
        }, "socket-connect").start();
    }

    public void cancel() {
        cancelled = true;
    }

    public static class ResponseValue {
        private final Socket socket;

        ResponseValue(Socket socket) {
            this.socket = socket;
        }

        public Socket getSocket() {
            return socket;
        }
    }
}
