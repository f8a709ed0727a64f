/*
 * Starts one reader thread that reads frames until end of stream, an interrupt or an error, and
 * hands each frame's bytes to the callback as a Package on that thread. The reader field does two
 * jobs. It marks a running read, so a second execute is ignored. It also tells the thread whether
 * its end was asked for: cancel() clears it before interrupting, and the thread reports onError
 * only while it is still set.
 */
package com.netease.newsreader.support.socket.socket.bio;

import com.google.protobuf.CodedInputStream;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.support.socket.NTESocketConstants;

import java.io.InputStream;
import java.net.Socket;

/**
 * Reads length-framed packages (varint length, then the bytes) from the socket on its own thread
 * and reports each frame.
 */
public class ReceiveUseCase extends UseCase<ReceiveUseCase.RequestValues, ReceiveUseCase.ResponseValue> {

    /**
     * Stays set after the loop ends on its own, so a new read on this instance needs cancel()
     * first.
     */
    private volatile Thread reader;

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        Socket socket = requestValues == null ? null : requestValues.socket;
        if (socket == null || reader != null) {
            return;
        }
        reader = new Thread(() -> {
            try {
                InputStream in = socket.getInputStream();
                while (!Thread.currentThread().isInterrupted()) {
                    int first = in.read();
                    // A clean end of stream between frames leaves the loop and, unless cancelled,
                    // still ends in onError.
                    if (first == -1) {
                        break;
                    }
                    // The first byte is already consumed, so the varint continues from the stream;
                    // e.g. bytes 0xAC 0x02 give 44 + 2*128 = 300.
                    int length = CodedInputStream.readRawVarint32(first, in);
                    byte[] data = new byte[length];
                    int read = 0;
                    // read may return fewer bytes than asked, so this loops until the frame is
                    // whole; an end of stream mid-frame becomes an EOFException.
                    while (read < length) {
                        int n = in.read(data, read, length - read);
                        if (n == -1) {
                            throw new java.io.EOFException();
                        }
                        read += n;
                    }
                    if (getUseCaseCallback() != null) {
                        getUseCaseCallback().onSuccess(new ResponseValue(new Package(data)));
                    }
                }
            } catch (Exception e) {
                NTLog.e(NTESocketConstants.imSocketTag, "read fail: " + e);
            }
            if (reader != null && getUseCaseCallback() != null) {
                getUseCaseCallback().onError();
            }
        }, "socket-receive");
        reader.start();
    }

    public void cancel() {
        Thread t = reader;
        reader = null;
        if (t != null) {
            t.interrupt();
        }
    }

    public static class RequestValues {
        private Socket socket;

        public RequestValues socket(Socket socket) {
            this.socket = socket;
            return this;
        }
    }

    /**
     * One frame as read from the socket.
     */
    public static class Package {
        private final byte[] data;

        Package(byte[] data) {
            this.data = data;
        }

        public byte[] getDataBytes() {
            return data;
        }
    }

    public static class ResponseValue {
        private final Package pkg;

        ResponseValue(Package pkg) {
            this.pkg = pkg;
        }

        public Package getPackage() {
            return pkg;
        }
    }
}
