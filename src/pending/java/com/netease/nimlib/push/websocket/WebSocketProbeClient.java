/*
 * Probes one web link address by opening an OkHttp WebSocket, sending a single encoded request
 * packet once it opens, and reporting the first outcome to a ProbeCallback. probe blocks its
 * calling thread on a latch until a listener event counts it down or a timeout from
 * ABTestConfigHelper passes. Every outcome goes through notifyResult, which lets only the first
 * report reach onResult and turns a timestamped trace of the steps into the message. The client
 * and socket are kept in fields so that both the listener events and the timeout path can close
 * them.
 */
package com.netease.nimlib.push.websocket;

import com.netease.nimlib.abtest.ABTestConfigHelper;
import com.netease.nimlib.biz.decode.PacketDecoder;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.util.ClockUtil;
import com.netease.nimlib.util.CollectionUtils;
import com.netease.nimlib.push.protocol.request.PacketFactory;
import com.netease.nimlib.push.net.lbs.LinkAddress2;
import com.netease.nimlib.push.packet.Packet;
import com.netease.nimlib.push.packet.property.PacketPropertyReader;
import com.netease.nimlib.push.packet.codec.PacketReader;
import com.netease.nimlib.push.packet.codec.PacketWriter;
import com.netease.nimlib.report.util.ReportClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketProbeClient {

    /**
     * Subclasses implement onResult, and the base class makes sure it runs at most once per
     * callback object even when a listener event and the timeout both report.
     */
    public abstract static class ProbeCallback {

        // 保证结果只回调一次
        private final AtomicBoolean notified = new AtomicBoolean(false);

        public abstract void onResult(int code, boolean success, String message);

        /**
         * Result codes used by probe are: 200 or a decoded response code on success, -1 on
         * failure, -2 when send is refused, -3 for an unreadable binary reply, -4 on timeout or
         * interrupt, and the peer's close code on closing.
         */
        private void notifyResult(int code, boolean success, String errorReason, List<String> preCallbackTrace) {
            if (notified.compareAndSet(false, true)) {
                try {
                    // This last entry completes the shared trace, and the joined trace from
                    // newWebSocket onward becomes the message passed to onResult.
                    preCallbackTrace.add("notifyResult " + errorReason + " " + ReportClock.getTime(true) + " " + ClockUtil.elapsedRealtime());
                    onResult(code, success, CollectionUtils.join(preCallbackTrace, ""));
                } catch (Throwable e) {
                    // The flag is already set at this point, so an exception from a subclass's
                    // onResult is logged and no later path can report again.
                    Logger2.e("WebSocketClient", "onResult exception", e);
                }
            }
        }

    }

    private OkHttpClient client;

    private WebSocket webSocket;

    public void probe(final LinkAddress2 address, final ProbeCallback callback) {
        final List<String> preCallbackTrace = new ArrayList<String>();
        try {
            // A count of one means the first listener event or the timeout releases probe; later
            // count-downs have no effect.
            final CountDownLatch latch = new CountDownLatch(1);

            // create a client to get connected
            OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder()
                    .f(ABTestConfigHelper.getWebSocketConnectTimeout(), TimeUnit.MILLISECONDS)
                    .V(ABTestConfigHelper.getWebSocketReadTimeout(), TimeUnit.MILLISECONDS)
                    .s0(ABTestConfigHelper.getWebSocketWriteTimeout(), TimeUnit.MILLISECONDS)
                    .e(ABTestConfigHelper.getWebSocketCallTimeout(), TimeUnit.MILLISECONDS);

            // A fresh client is built for each probe, and its dispatcher threads are shut down
            // only in the onClosed path through closeClient.
            client = httpBuilder.build();

            // connect to web socket server
            Request request = new Request.Builder()
                    .url("" + address.host + ":" + address.port + "/websocket")
                    .build();

            // The first trace entry is stamped before the connection starts, so later entries show
            // how long each step took.
            preCallbackTrace.add("newWebSocket " + ReportClock.getTime(true) + " " + ClockUtil.currentTimeMillis());

            webSocket = client.newWebSocket(request, new WebSocketListener() {
                /**
                 * Invoked when a web socket has been accepted by the remote peer and may begin transmitting
                 * messages.
                 */
                @Override
                public void onOpen(final WebSocket webSocket, final Response response) {
                    Logger2.d("WebSocketClient", "onOpen: " + webSocket + " " + response);

                    preCallbackTrace.add("onOpen " + response + " " + ReportClock.getTime(true) + " " + ClockUtil.currentTimeMillis());

                    // The probe request is built from the target address, and its header and body
                    // are written into one binary frame.
                    PacketFactory factory = new PacketFactory(address);
                    factory.setProperty(new PacketPropertyReader());

                    PacketWriter writer = new PacketWriter();
                    writer.put(factory.getHeader());
                    writer.put(factory.getBody().getData());

                    // send returns false when the frame cannot be queued, for example when the
                    // socket is already closing; that is reported as -2. A successful send reports
                    // nothing here, and the probe waits for a reply, a close or a failure.
                    if (!webSocket.send(ByteString.of(writer.toByteArray()))) {
                        String message = "webSocket.send false: " + address;
                        Logger2.e("WebSocketClient", message);
                        callback.notifyResult(-2, false, message, preCallbackTrace);
                        latch.countDown();
                        WebSocketProbeClient.this.closeWebSocket();
                    }
                }

                /**
                 * Invoked when both peers have indicated that no more messages will be transmitted and the
                 * connection has been successfully released. No further calls to this listener will be made.
                 */
                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    Logger2.d("WebSocketClient", "onClosed: WebSocket connection closed: " + webSocket + " " + address + " " + code + " " + reason);

                    String message = "onClosed: " + address + " " + code + " " + reason;
                    // The peer's close code is passed through as the result code, always as a
                    // failure.
                    callback.notifyResult(code, false, message, preCallbackTrace);
                    latch.countDown();
                    WebSocketProbeClient.this.closeWebSocket();
                    // closeClient is called only here, so only a fully closed socket shuts down
                    // the client's dispatcher threads.
                    WebSocketProbeClient.this.closeClient();
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    Logger2.d("WebSocketClient", "onClosing: " + webSocket + " " + address + " " + code + " " + reason);

                    String message = "onClosing: " + address + " " + code + " " + reason;
                    // Reports a failure as soon as the peer starts closing; a later onClosed
                    // report is then dropped by notifyResult.
                    callback.notifyResult(code, false, message, preCallbackTrace);
                    latch.countDown();
                }

                /**
                 * Invoked when a web socket has been closed due to an error reading from or writing to the
                 * network. Both outgoing and incoming messages may have been lost. No further calls to this
                 * listener will be made.
                 */
                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    Logger2.e("WebSocketClient", "onFailure: " + webSocket + " " + address + " " + t + " " + response, t);

                    String message = "onFailure: " + address + " " + t + " " + response;
                    callback.notifyResult(-1, false, message, preCallbackTrace);
                    latch.countDown();
                    WebSocketProbeClient.this.closeWebSocket();
                }

                /**
                 * Invoked when a text (type {@code 0x1}) message has been received.
                 */
                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    Logger2.d("WebSocketClient", "onMessage(text): " + webSocket + " " + text);

                    String message = "onMessage text: " + text;
                    // Any text frame counts as success with code 200, whatever it contains.
                    callback.notifyResult(200, true, message, preCallbackTrace);
                    latch.countDown();
                    WebSocketProbeClient.this.closeWebSocket();
                }

                /**
                 * Invoked when a binary (type {@code 0x2}) message has been received.
                 */
                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    Logger2.d("WebSocketClient", "onMessage bytes: " + webSocket + " " + address + " " + bytes);
                    if (bytes == null) {
                        String message = "onMessage bytes is null: " + address;
                        Logger2.e("WebSocketClient", message);
                        callback.notifyResult(-3, false, message, preCallbackTrace);
                    } else {
                        try {
                            PacketDecoder.DecodeResult decodeResult = unpackResponse(bytes.toByteArray());

                            String message = "onMessage(bytes): " + address + " " + decodeResult;
                            Logger2.d("WebSocketClient", message);
                            Packet packet = decodeResult.packet;
                            // The decoded packet's response code becomes the result, so a reply
                            // carrying 408 is reported as success with code 408.
                            int code = packet != null ? packet.getResCode() : 200;
                            callback.notifyResult(code, true, message, preCallbackTrace);
                        } catch (Throwable e) {
                            // Decode errors report -3 together with the frame size, the same code
                            // used for a null frame.
                            String message = "onMessage(bytes:" + bytes.size() + "): " + address + " " + e;
                            Logger2.e("WebSocketClient", message, e);
                            callback.notifyResult(-3, false, message, preCallbackTrace);
                        }
                    }
                    latch.countDown();
                    WebSocketProbeClient.this.closeWebSocket();
                }
            });

            // Wait for the WebSocket listener to report back the probe result
            try {
                // await returns false when no listener event arrived in time. The probe then
                // reports -4 and closes the socket, and any later listener report is dropped by
                // notifyResult.
                if (!latch.await(ABTestConfigHelper.getWebSocketProbeTimeout(), TimeUnit.MILLISECONDS)) {
                    String message = "latch.await timeout: " + address;
                    Logger2.e("WebSocketClient", message);
                    callback.notifyResult(-4, false, message, preCallbackTrace);
                    closeWebSocket();
                }
            } catch (InterruptedException e) {
                String message = "latch.await interrupted: " + address + " " + e;
                Logger2.e("WebSocketClient", message, e);
                // An interruption reports the same -4 code as a timeout.
                callback.notifyResult(-4, false, message, preCallbackTrace);
                closeWebSocket();
            }

        } catch (Throwable e) {
            // A throw from building the client or the request is only logged, and in that case the
            // callback receives no result.
            Logger2.e("WebSocketClient", "probe exception", e);
        }
    }

    private void closeWebSocket() {
        try {
            if (webSocket != null) {
                // 1000 is the WebSocket normal-closure code; clearing the field makes repeat calls
                // from other paths do nothing.
                webSocket.close(1000, "Closing Connection");
                webSocket = null;
            }
        } catch (Throwable e) {
            Logger2.e("WebSocketClient", "closeWebSocket exception", e);
        }
    }


    private void closeClient() {
        try {
            if (client != null) {
                // Shuts down the dispatcher's thread pool so its idle threads can end; clearing
                // the field makes repeat calls do nothing.
                client.dispatcher().executorService().shutdown();
                client = null;
            }
        } catch (Throwable e) {
            Logger2.e("WebSocketClient", "cleanupResources exception", e);
        }
    }

    /**
     * Parses the whole frame into a fresh Packet through PacketReader and returns both in a
     * DecodeResult; a read failure propagates to the catch in onMessage.
     */
    private PacketDecoder.DecodeResult unpackResponse(byte[] bytes) {
        PacketReader packetReader = new PacketReader(bytes);
        Packet packet = new Packet();
        packetReader.read(packet);
        Logger2.d("WebSocketClient", "unpackResponse: " + packet);
        PacketDecoder.DecodeResult result = new PacketDecoder.DecodeResult();
        result.packet = packet;
        result.reader = packetReader;
        return result;
    }

}
