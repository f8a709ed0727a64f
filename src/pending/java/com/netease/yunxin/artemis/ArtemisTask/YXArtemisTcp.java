/*
 * Runs a TCP ping through the native tcpPing method and reports the result as JSON. The
 * constructor reads the hostname, the port and a count from the task metadata. taskRun parses the
 * native output into mCode and mResult, and aggregateResult turns mResult into a report.
 * aggregateResult therefore has to run after taskRun, and it does nothing while mResult is still
 * null.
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
public class YXArtemisTcp extends BaseArtemisTask {

    private String hostname;
    private String port;
    private int count;

    private String mResult;

    public YXArtemisTcp(final String taskId, final String taskCategory, final String taskName, final int readTimeoutSecs, final JSONObject taskMetaData, final String reportAddr, final String reportContent, final int time, final String appkey, final Context context, final String instance, final YXArtemisRunTaskCallback cb) {
        super(taskId, taskCategory, taskName, readTimeoutSecs, taskMetaData, reportAddr, reportContent, time, appkey, instance, cb);

        try {
            // Keys are read in order, and any failure is swallowed. A missing hostname or count
            // therefore also leaves port null, which makes taskRun skip the ping.
            hostname = taskMetaData.getString("hostname");
            count = taskMetaData.getInt("count");
            // Clamps count to the range 3..10. For example, 25 becomes 10 and 1 becomes 3.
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
        // The port is kept as a string and only converted to an int here, at call time.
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
            // A message with this prefix skips metric parsing. It is passed to the reporter with
            // the prefix removed, and the JSON holds only the hostname and port.
            if (mResult.startsWith(FastBlur.prefix)) {
                mResult = mResult.replace(FastBlur.prefix, "");
                ResultReporter.getInstance().report(this, mResult, r.toString(), mReportAddr);
                return;
            }
            String[] metrics = mResult.split(",");
            for (String metric:metrics) {
                // For example, "rtt_avg:12.5" becomes the key rtt_avg with the double 12.5.
                // Unknown keys are ignored. A part with no colon or a bad number throws, is
                // skipped, and leaves the other metrics intact.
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
            // The message argument is null here, so the parsed metrics travel only in the JSON.
            ResultReporter.getInstance().report(this, null, r.toString(), mReportAddr);
        }
    }

    @Override
    public void finishTask() {
    }
}
