/*
 * Closes the socket carried in RequestValues on a new thread named socket-close, so a blocking
 * close stays off the caller's thread. The callback gets onSuccess when the socket was null,
 * already closed or is closed now. It gets onError, after a log line, when close throws. With no
 * callback set, nothing is reported either way.
 */
package com.netease.newsreader.support.socket.socket.bio;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.support.socket.NTESocketConstants;

import java.net.Socket;

import usecase.EmptyResponse;

/**
 * Ends the socket session: closes the socket of the given state on a background thread, then
 * reports success, or an error when closing fails.
 */
public class LoginUseCase extends UseCase<LoginUseCase.RequestValues, EmptyResponse> {

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // Null request values leave socket null, which counts as nothing to close and still ends
        // in onSuccess.
        Socket socket = requestValues == null ? null : requestValues.socket;
        new Thread(() -> {
            try {
                if (socket != null && !socket.isClosed()) {
                    socket.close();
                }
                if (getUseCaseCallback() != null) {
                    getUseCaseCallback().onSuccess(new EmptyResponse());
                }
            } catch (Exception e) {
                NTLog.e(NTESocketConstants.imSocketTag, "close fail, state=" + requestValues.state + ", " + e);
                if (getUseCaseCallback() != null) {
                    getUseCaseCallback().onError();
                }
            }
        }, "socket-close").start();
    }

    public static class RequestValues {
        private Socket socket;
        /**
         * Read only for the failure log line.
         */
        private SocketClient.State state;

        public RequestValues socket(Socket socket) {
            this.socket = socket;
            return this;
        }

        public RequestValues state(SocketClient.State state) {
            this.state = state;
            return this;
        }
    }
}
