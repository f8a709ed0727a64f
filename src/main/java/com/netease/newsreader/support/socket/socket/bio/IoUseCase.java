/*
 * Owns one writer thread, started by executeUseCase. send() enqueues from any thread, and the
 * writer takes packages in FIFO order and writes each as a varint length followed by its bytes.
 * The queue outlives the thread, so packages sent before the writer starts are written once it
 * runs; cancel() drops everything still queued.
 */
package com.netease.newsreader.support.socket.socket.bio;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.support.socket.NTESocketConstants;

import com.google.protobuf.CodedOutputStream;

import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

import usecase.EmptyResponse;

/**
 * Writes queued packages to the socket on its own thread, each framed by its length as a varint
 * (the framing ReceiveUseCase reads).
 */
public class IoUseCase extends UseCase<IoUseCase.RequestValues, EmptyResponse> {

    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    private volatile Thread writer;

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        Socket socket = requestValues == null ? null : requestValues.socket;
        // While a writer is running, a second execute does nothing, even with another socket,
        // until cancel() or a write error clears it.
        if (socket == null || writer != null) {
            return;
        }
        writer = new Thread(() -> {
            try {
                OutputStream out = socket.getOutputStream();
                while (!Thread.currentThread().isInterrupted()) {
                    // Blocks until a package arrives; an interrupt here ends the loop through
                    // InterruptedException.
                    byte[] data = queue.take();
                    CodedOutputStream coded = CodedOutputStream.newInstance(out);
                    // Example: a 300-byte package is framed as the two bytes 0xAC 0x02, then the
                    // 300 bytes.
                    coded.writeUInt32NoTag(data.length);
                    coded.writeRawBytes(data);
                    coded.flush();
                    // The coded flush only pushes into out; this second flush hands the bytes to
                    // the socket.
                    out.flush();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                NTLog.e(NTESocketConstants.imSocketTag, "write fail: " + e);
                // Only the current writer reports the error, so a thread that was cancelled does
                // not trigger onError.
                if (writer == Thread.currentThread()) {
                    writer = null;
                    if (getUseCaseCallback() != null) {
                        getUseCaseCallback().onError();
                    }
                }
            }
        }, "socket-io");
        writer.start();
    }

    public void send(byte[] data) {
        if (data != null) {
            queue.offer(data);
        }
    }

    public void cancel() {
        Thread t = writer;
        // Cleared before the interrupt, so the stopping thread sees it is no longer the writer and
        // stays silent if its pending write fails.
        writer = null;
        if (t != null) {
            t.interrupt();
        }
        // Packages not yet written are dropped.
        queue.clear();
    }

    public static class RequestValues {
        private Socket socket;

        public RequestValues socket(Socket socket) {
            this.socket = socket;
            return this;
        }
    }
}
