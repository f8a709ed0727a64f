/*
 * Runs the native telnet probe against a host and port taken from the task JSON, then reports the
 * outcome with the elapsed time. The constructor reads both values. taskRun stamps the start time
 * and stores the native return code in mCode. aggregateResult turns that code into a state string
 * and sends hostname, port and cost_time to ResultReporter. taskRun must run first, because
 * startMill is set only there.
 */
package com.netease.yunxin.artemis.ArtemisTask;

import android.content.Context;

import androidx.annotation.Keep;

import com.netease.yunxin.artemis.Artemis.YXArtemisRunTaskCallback;
import com.netease.yunxin.artemis.Artemis.BaseArtemisTask;
import com.netease.yunxin.artemis.Artemis.ResultReporter;

import org.json.JSONObject;

@Keep
public class YXArtemisTelnetIpv6 extends BaseArtemisTask {

    private String hostname;
    private String port;
    private long startMill;

    public YXArtemisTelnetIpv6(String netChangeTime,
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
        // If hostname is missing, the exception also skips reading port, so both stay null and the
        // probe never runs.
        try {
            hostname = task.getString("hostname");
            port = task.getString("port");
        } catch (Throwable e) {
        }
    }

    @Override
    public void taskRun() {
        startMill = System.currentTimeMillis();

        // When either value is null the native call is skipped, and mCode keeps whatever value it
        // already held.
        if (null != hostname && null != port) {
            mCode = telnet(hostname, port);
        }
    }

    @Override
    public void aggregateResult() {
        long e = System.currentTimeMillis();
        String state = "task_failed";
        // Only a code of exactly 0 counts as success. Any other value, negative or positive,
        // reports task_failed.
        if (mCode == 0) {
            state = "connect success!";
        }

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("hostname", hostname != null ? hostname : "");
            jsonObject.put("port", port != null ? port : "");
            // This is measured from the start of taskRun to this call. For example, a start of
            // 1000 and an end of 1350 gives 350.
            jsonObject.put("cost_time", e - startMill);
        } catch (Throwable ee) {
        }

        ResultReporter.getInstance().report(this, state, jsonObject.toString(), mReportAddr);
    }

    @Override
    public void finishTask() {
    }

    public native int telnet(String hostname, String port);
}
