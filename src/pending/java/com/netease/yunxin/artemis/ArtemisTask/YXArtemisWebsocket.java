/*
 * Checks whether a WebSocket to a host and port from the task JSON can be opened, waits for the
 * outcome, and reports a code, a message and the elapsed time. taskRun builds an Endpoint,
 * configures an OkHttpClient from its settings, and opens the socket with a ConnectListener. It
 * then waits on two latches: one passed to the listener and one counted down by the result
 * callback. The callback and taskRun's timeout paths both write mCode and rawData under the task's
 * monitor, and resultClosed keeps late callbacks from overwriting a timeout. aggregateResult reads
 * those fields afterwards.
 */
package com.netease.yunxin.artemis.ArtemisTask;

import android.content.Context;

import androidx.annotation.Keep;

import com.netease.yunxin.artemis.Artemis.YXArtemisRunTaskCallback;
import com.netease.yunxin.artemis.Artemis.BaseArtemisTask;
import com.netease.yunxin.artemis.Artemis.ResultReporter;

import websocket.Endpoint;
import websocket.WebSocketClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

@Keep
public class YXArtemisWebsocket extends BaseArtemisTask {

    /**
     * This and url keep their placeholder text when taskRun skips the probe because hostname or
     * port is null, and the placeholders then appear in the report.
     */
    private String rawData = "nullRawData";
    private String url = "nullUrl";
    private String hostname;
    private String port;
    private long startMill;
    /**
     * Set once the outer wait gives up. After that the callback returns without touching mCode or
     * rawData.
     */
    private boolean resultClosed;

    public YXArtemisWebsocket(String netChangeTime,
                              String operator,
                              String apn,
                              int singeTaskId,
                              JSONObject task,
                              String hostName,
                              String accNetType,
                              int signalStrength,
                              String deviceMaker,
                              Context context,
                              String reportAddr,
                              YXArtemisRunTaskCallback runTaskCallback) {
        super(netChangeTime, operator, apn, singeTaskId,
                task, hostName, accNetType, signalStrength, deviceMaker, reportAddr, runTaskCallback);
        try {
            hostname = task.getString("hostname");
            port = task.getString("port");
        } catch (Throwable e) {
        }
    }

    @Override
    public void taskRun() {
        startMill = System.currentTimeMillis();

        if (null != hostname && null != port) {
            final CountDownLatch done = new CountDownLatch(1);

            Endpoint endpoint = new Endpoint(hostname, port);
            url = endpoint.getUrl();
            WebSocketClient wsp = new WebSocketClient();

            // The synchronized block uses the task's own monitor, the same one as the timeout
            // handling below, so a result and a timeout cannot interleave their writes.
            WebSocketClient.ResultCallback resultCallback = new WebSocketClient.ResultCallback() {
                @Override
                public void onResult(int code, boolean success, String message) {
                    synchronized (YXArtemisWebsocket.this) {
                        if (resultClosed) {
                            return;
                        }
                        // Success always records 0, whatever code was passed in.
                        if (success) {
                            mCode = 0;
                        } else {
                            mCode = code;
                        }
                        rawData = message;
                    }
                    // countDown runs outside the lock. It is skipped once resultClosed is set,
                    // which only happens after the wait on done has already ended.
                    done.countDown();
                }
            };

            List<String> opTrace = new ArrayList<>();

            try {
                final CountDownLatch latch = new CountDownLatch(1);

                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // The four builder calls each receive one Endpoint setting with
                // TimeUnit.MILLISECONDS before build().
                wsp.client = builder
                        .f(endpoint.pingInterval, TimeUnit.MILLISECONDS)
                        .V(endpoint.readTimeout, TimeUnit.MILLISECONDS)
                        .s0(endpoint.writeTimeout, TimeUnit.MILLISECONDS)
                        .e(endpoint.maxFrameSize, TimeUnit.MILLISECONDS)
                        .build();

                Request request = new Request.Builder().url(endpoint.getUrl()).build();

                // opTrace starts with a timestamped entry and is handed to the listener and to
                // every notifyResult call below.
                opTrace.add(String.format("newWebSocket %s", new Date().getTime()));
                wsp.webSocket = wsp.client.newWebSocket(request, new WebSocketClient.ConnectListener(wsp, resultCallback, opTrace, latch, endpoint));

                try {
                    // This waits up to connectTimeout on the listener's latch. A timeout sends
                    // code -110 and an interruption sends -111 through notifyResult, any other
                    // throw uses -112, and each case then closes the socket.
                    if (!latch.await(endpoint.connectTimeout, TimeUnit.MILLISECONDS)) {
                        WebSocketClient.ResultCallback.notifyResult(resultCallback, -110, false, String.format("latch.await timeout: %s", endpoint), opTrace);
                        wsp.closeWebSocket();
                    }
                } catch (InterruptedException e) {
                    WebSocketClient.ResultCallback.notifyResult(resultCallback, -111, false, String.format("latch.await interrupted: %s %s", endpoint, e), opTrace);
                    wsp.closeWebSocket();
                }
            } catch (Throwable e) {
                WebSocketClient.ResultCallback.notifyResult(resultCallback, -112, false, String.format("probe throw exception: %s %s", endpoint, e), opTrace);
                wsp.closeWebSocket();
            }

            try {
                // The result wait allows 10 seconds beyond connectTimeout; for example, a 5000 ms
                // timeout waits up to 15000 ms for the callback.
                if (!done.await(endpoint.connectTimeout + 10000L, TimeUnit.MILLISECONDS)) {
                    // This locks the same monitor as the callback, so setting resultClosed here
                    // cannot race with the callback's check.
                    synchronized (this) {
                        resultClosed = true;
                        mCode = -10;
                        rawData = "latch.await timeout";
                    }
                }
            } catch (Throwable e) {
                synchronized (this) {
                    resultClosed = true;
                    mCode = -11;
                    rawData = "latch.await Throwable";
                }
            }
        }
    }

    @Override
    public void aggregateResult() {
        long e = System.currentTimeMillis();
        String state = "task_failed";
        String message = rawData;
        // Any nonzero code, including the local -10 and -11, is reported as task_failed with
        // rawData as the message. Success sends an empty message.
        if (mCode == 0) {
            state = "connect success!";
            message = "";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", mCode);
            jsonObject.put("hostname", hostname != null ? hostname : "");
            jsonObject.put("port", port != null ? port : "");
            jsonObject.put("url", url != null ? url : "");
            // Elapsed time from the start of taskRun, so it covers both waits.
            jsonObject.put("cost_time", e - startMill);
            jsonObject.put("message", message);
        } catch (Throwable ee) {
        }

        ResultReporter.getInstance().report(this, state, jsonObject.toString(), mReportAddr);
    }

    @Override
    public void finishTask() {
    }
}
