/*
 * Records when, and on which network class, a web link probe was requested. When run, it probes
 * the cached current link and reports the outcome. execute feeds success or failure back into
 * WebSocketLinkCache, so after a failure the next probe gets the following address, and it reports
 * the login event and the probe trace together.
 */
package com.netease.nimlib.push.websocket;

import android.os.SystemClock;
import android.util.Log;

import com.netease.nimlib.SdkContext;
import com.netease.nimlib.util.NetworkClassUtil;
import com.netease.nimlib.report.ProbeReporter;
import com.netease.nimlib.report.constant.ReportCategory;
import com.netease.nimlib.report.constant.ReportEventType2;
import com.netease.nimlib.report.model.LoginEventModel;
import com.netease.nimlib.push.net.lbs.LinkAddress2;
import com.netease.nimlib.log.core.impl.Logger2;

import java.util.Map;

import org.json.JSONObject;

public class WebSocketScheduledTask {

    private final long scheduledTime;

    private final int networkType;

    private final LoginEventModel loginEventModel;

    public WebSocketScheduledTask(LoginEventModel loginEventModel) {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, which
        // keeps the controller's age check meaningful.
        this.scheduledTime = SystemClock.elapsedRealtime();
        // Captured at creation so the controller can compare it with the network class at run
        // time.
        this.networkType = NetworkClassUtil.getNetworkClass(SdkContext.getContext());
        this.loginEventModel = loginEventModel;
    }

    public int getNetworkType() {
        return networkType;
    }

    @Override
    public String toString() {
        return "ScheduledTask{" +
                "scheduledTime=" + scheduledTime +
                ", networkType=" + networkType +
                ", loginEventModel=" + loginEventModel +
                '}';
    }

    public long getScheduledTime() {
        return scheduledTime;
    }

    public void execute() {
        if (loginEventModel == null) {
            Log.i("WebSocketScheduledTask", "skip weblink probe as no loginEventModel");
            return;
        }
        LinkAddress2 address = WebSocketLinkCache.getInstance().getCurrentLink();
        if (address == null) {
            Log.i("WebSocketScheduledTask", "skip weblink probe as no linkAddress");
            return;
        }

        Log.i("WebSocketScheduledTask", this + " executed " + address + "" + SystemClock.elapsedRealtime());

        ProbeReporter.recordAddress(address, ReportCategory.LINK);
        // probe blocks this thread until a result or a timeout, so the controller's single worker
        // runs probes strictly one after another.
        new WebSocketProbeClient().probe(address, new WebSocketProbeClient.ProbeCallback() {
            @Override
            public void onResult(int code, boolean success, String message) {
                Logger2.d("WebSocketScheduledTask", "onResult " + address + " " + code + " " + success + " " + message);

                if (success) {
                    WebSocketLinkCache.getInstance().onLinkConnectSucceed(address.host, address.port);
                } else {
                    WebSocketLinkCache.getInstance().onLinkConnectFailed(address);
                }

                String records;
                // The login event's map goes under tcp and the probe trace under websocket; if
                // building the JSON throws, a plain string of both is reported instead.
                Map<String, Object> tcpRecord = loginEventModel.toMap();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tcp", new JSONObject(tcpRecord));
                    jsonObject.put("websocket", message);
                    records = jsonObject.toString();
                } catch (Throwable t) {
                    records = "onResult: " + message + " " + tcpRecord;
                }
                if (success) {
                    // A successful 200 is reported as -200, while other success codes and every
                    // failure code, such as -1 or -4, are passed on unchanged.
                    code = code == 200 ? -code : code;
                    ProbeReporter.reportProbeResult(address, ReportEventType2.kWebSocketProbe, code, records, false);
                } else {
                    ProbeReporter.reportProbeResult(address, ReportEventType2.kWebSocketProbe, code, records, false);
                }
            }
        });
    }
}
