/*
 * Sends native UDP ping probes to a host and port from the task JSON and reports the resulting
 * statistics. The constructor reads hostname, a count clamped to 3..10, and the port as text.
 * taskRun turns the port into an int, runs udpPing, and keeps ParseResult's code and message.
 * aggregateResult reports either the error text or a JSON object built from the comma-separated
 * key:value pairs of the output.
 */
package com.netease.yunxin.artemis.ArtemisTask;

import android.content.Context;

import androidx.annotation.Keep;

import com.netease.yunxin.artemis.Artemis.YXArtemisRunTaskCallback;
import com.netease.yunxin.artemis.Artemis.BaseArtemisTask;
import com.netease.yunxin.artemis.Artemis.ResultReporter;

import utils.TaskQueue;
import utils.ParseResult;

import org.json.JSONObject;

@Keep
public class YXArtemisUdpIpv6 extends BaseArtemisTask {

    private String mHostname;
    private int mCount;
    private String mPort;
    private String mResult;

    public YXArtemisUdpIpv6(String netChangeTime,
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
        // A missing key stops the remaining reads and leaves mPort null. Because port is read
        // last, a port that parses implies hostname and count are also set.
        try {
            mHostname = task.getString("hostname");
            mCount = task.getInt("count");
            // This and the next line bound count to 3..10; for example, 0 becomes 3 and 15 becomes
            // 10.
            mCount = Math.min(mCount, 10);
            mCount = Math.max(mCount, 3);
            mPort = task.getString("port");
        } catch (Throwable e) {
        }
    }

    @Override
    public void taskRun() {
        // A port text that does not parse as a decimal integer ends the task with an error
        // result. The unparsed string is what goes into the report.
        int port;
        try {
            // Integer.parseInt throws NumberFormatException on null too, so a missing port also
            // ends up in the catch below.
            port = Integer.parseInt(mPort);
        } catch (NumberFormatException e) {
            mResult = TaskQueue.ERROR_PREFIX + "invalid port";
            return;
        }
        String result = udpPing(mHostname, port, mCount);
        ParseResult ts = ParseResult.parse(result);
        mCode = ts.code;
        mResult = ts.message;
    }

    @Override
    public void aggregateResult() {
        if (mResult != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("hostname", mHostname);
                jsonObject.put("port", mPort);
            } catch (Throwable e) {
            }

            // Error results are reported with the prefix stripped as the state, and only hostname
            // and port in the body.
            if (mResult.startsWith(TaskQueue.ERROR_PREFIX)) {
                mResult = mResult.replace(TaskQueue.ERROR_PREFIX, "");
                ResultReporter.getInstance().report(this, mResult, jsonObject.toString(), mReportAddr);
            } else {
                // Output such as "rtt_min:1.2,rtt_avg:3.4,rtt_max:5.6,cost_time:120" gives doubles
                // for the rtt and loss keys and ints for the counts and cost_time.
                String[] settings = mResult.split(",");
                for (String iSettings : settings) {
                    String[] stt = iSettings.split(":");
                    // A pair missing its value throws on stt[1], and a bad number throws while
                    // parsing. Either way only that pair is skipped.
                    try {
                        if (stt[0].equals("total_send")) {
                            jsonObject.put("total_send", Integer.parseInt(stt[1]));
                        } else if (stt[0].equals("total_recv")) {
                            jsonObject.put("total_recv", Integer.parseInt(stt[1]));
                        } else if (stt[0].equals("packet_loss")) {
                            jsonObject.put("packet_loss", Double.parseDouble(stt[1]));
                        } else if (stt[0].equals("cost_time")) {
                            jsonObject.put("cost_time", Integer.parseInt(stt[1]));
                        } else if (stt[0].equals("rtt_min")) {
                            jsonObject.put("rtt_min", Double.parseDouble(stt[1]));
                        } else if (stt[0].equals("rtt_avg")) {
                            jsonObject.put("rtt_avg", Double.parseDouble(stt[1]));
                        } else if (stt[0].equals("rtt_max")) {
                            jsonObject.put("rtt_max", Double.parseDouble(stt[1]));
                        }
                    } catch (Throwable e) {
                    }
                }

                // A null state marks the success case.
                ResultReporter.getInstance().report(this, null, jsonObject.toString(), mReportAddr);
            }
        }
    }

    @Override
    public void finishTask() {
    }

    public native String udpPing(String ip, int port, int count);
}
