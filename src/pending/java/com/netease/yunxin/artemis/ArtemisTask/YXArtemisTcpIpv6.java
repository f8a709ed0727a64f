/*
 * Measures TCP connect behaviour to a host and port through a native ping call and builds a JSON
 * report from the result. The metadata supplies hostname, port and count, and count is bounded to
 * 3..10. taskRun stores the parsed native output in mCode and mResult. aggregateResult later reads
 * mResult and either forwards a prefixed message or expands key:value metrics into the JSON.
 */
package com.netease.yunxin.artemis.ArtemisTask;

import android.content.Context;

import androidx.annotation.Keep;

import com.netease.yunxin.artemis.Artemis.YXArtemisRunTaskCallback;
import com.netease.yunxin.artemis.Artemis.BaseArtemisTask;
import com.netease.yunxin.artemis.Artemis.ResultReporter;

import utils.FastBlur;
import utils.ParseResult;

import org.json.JSONObject;

@Keep
public class YXArtemisTcpIpv6 extends BaseArtemisTask {

    private String hostname;
    private String port;
    private int count;

    private String mResult;

    public YXArtemisTcpIpv6(final String taskId, final String taskCategory, final String taskName, final int readTimeoutSecs, final JSONObject taskMetaData, final String reportAddr, final String reportContent, final int time, final String appkey, final Context context, final String instance, final YXArtemisRunTaskCallback cb) {
        super(taskId, taskCategory, taskName, readTimeoutSecs, taskMetaData, reportAddr, reportContent, time, appkey, instance, cb);

        try {
            // Every read sits in one try block, so an exception on hostname or count also stops
            // port from being read. The null port then turns taskRun into a no-op.
            hostname = taskMetaData.getString("hostname");
            count = taskMetaData.getInt("count");
            // The min and max pair keeps count within 3..10. A value of 0 becomes 3, and 50
            // becomes 10.
            count = Math.min(count, 10);
            count = Math.max(count, 3);

            port = taskMetaData.getString("port");
        }
        catch (Throwable e) {
        }
    }

    public native String tcpPing(String hostname, int port, int count);

    @Override
    public void taskRun() {
        //执行ping命令
        if (port == null) {
            return;
        }
        // The native method gets the port as an int, so the stored string is parsed on every run.
        ParseResult parseResult = ParseResult.parse(tcpPing(hostname, Integer.parseInt(port), count));
        mCode = parseResult.code;
        mResult = parseResult.message;
    }

    @Override
    public void aggregateResult() {
        if (mResult != null) {
            JSONObject r = new JSONObject();
            try {
                r.put("hostname", hostname);
                r.put("port", port);
            } catch (Throwable e) {

            }
            // A prefixed message is reported as text after the prefix is stripped. No metrics are
            // added to the JSON beyond the hostname and port.
            if (mResult.startsWith(FastBlur.prefix)) {
                mResult = mResult.replace(FastBlur.prefix, "");
                ResultReporter.getInstance().report(this, mResult, r.toString(), mReportAddr);
                return;
            }
            String[] metrics = mResult.split(",");
            for (String metric:metrics) {
                // For example, "packet_loss:0.25" stores a double and "total_send:5" stores an
                // int. Unrecognised keys are dropped. Malformed parts throw inside the try block
                // and are skipped one by one.
                String[] kv = metric.split(":");
                try {
                    if (kv[0].equals("total_send")) {
                        r.put("total_send", Integer.parseInt(kv[1]));
                    } else if (kv[0].equals("total_recv")) {
                        r.put("total_recv", Integer.parseInt(kv[1]));
                    } else if (kv[0].equals("packet_loss")) {
                        r.put("packet_loss", Double.parseDouble(kv[1]));
                    } else if (kv[0].equals("cost_time")) {
                        r.put("cost_time", Integer.parseInt(kv[1]));
                    } else if (kv[0].equals("rtt_min")) {
                        r.put("rtt_min", Double.parseDouble(kv[1]));
                    } else if (kv[0].equals("rtt_avg")) {
                        r.put("rtt_avg", Double.parseDouble(kv[1]));
                    } else if (kv[0].equals("rtt_max")) {
                        r.put("rtt_max", Double.parseDouble(kv[1]));
                    }
                } catch (Throwable e) {

                }
            }
            // A null message marks a normal result, so the metrics are carried only in the JSON
            // string.
            ResultReporter.getInstance().report(this, null, r.toString(), mReportAddr);
        }
    }

    @Override
    public void finishTask() {
    }
}
