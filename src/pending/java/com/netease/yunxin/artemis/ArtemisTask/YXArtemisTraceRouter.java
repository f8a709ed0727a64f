/*
 * Runs a native traceroute with parameters from the task JSON and reports the hops it found. The
 * constructor reads nine probe settings. taskRun passes them to the native traceroute and splits
 * the output with ParseResult into mCode and mResult. aggregateResult reshapes mResult into a JSON
 * array and hands it to ResultReporter. Output that starts with TaskQueue.ERROR_PREFIX is reported
 * as an error message instead of being parsed into hops.
 */
package com.netease.yunxin.artemis.ArtemisTask;

import android.content.Context;

import androidx.annotation.Keep;

import com.netease.yunxin.artemis.Artemis.YXArtemisRunTaskCallback;
import com.netease.yunxin.artemis.Artemis.BaseArtemisTask;
import com.netease.yunxin.artemis.Artemis.ResultReporter;

import utils.TaskQueue;
import utils.ParseResult;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class YXArtemisTraceRouter extends BaseArtemisTask {

    private String hostname;
    private int maxttl; //最大TTL
    /**
     * Starts at 0 and stays 0 if the task JSON lacks nflag or lacks any key read before it.
     */
    private int nFlag = 0;
    private int port;
    private int nprobes;
    private String route; //路由列表
    private int tos; //服务质量 如 0/IPTOS_LOWDELAY/IPTOS_THROUGHPUT
    private int waittime; //等待时间
    private int datalen; //发送包大小
    private String mResult;

    public YXArtemisTraceRouter(String netChangeTime,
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
        // Keys are read in order, and the first missing or mistyped key aborts the rest, leaving
        // those fields at 0 or null. taskRun still passes them to the native call.
        try {
            hostname = task.getString("hostname");
            maxttl = task.getInt("max_ttl");
            nFlag = task.getInt("nflag");
            port = task.getInt("port");
            nprobes = task.getInt("nprobes");
            route = task.getString("route");
            tos = task.getInt("tos");
            waittime = task.getInt("waittime");
            datalen = task.getInt("datalen");
        } catch (Throwable e) {
        }
    }

    @Override
    public void taskRun() {
        String result = traceroute(hostname, maxttl, nFlag, port, nprobes, route, tos, waittime, datalen);
        ParseResult ts = ParseResult.parse(result);
        mCode = ts.code;
        mResult = ts.message;
    }

    @Override
    public void aggregateResult() {
        // A null mResult means nothing is reported at all.
        if (null != mResult) {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = null;
            try {
                // hostname
                jsonObject = new JSONObject();
                jsonObject.put("hostname", hostname);
                // The array begins with two single-key objects, one for hostname and one for port,
                // ahead of any hop entries.
                jsonArray.put(jsonObject);

                // port
                jsonObject = new JSONObject();
                jsonObject.put("port", port);
                jsonArray.put(jsonObject);
            } catch (Throwable e) {
            }

            if (mResult.startsWith(TaskQueue.ERROR_PREFIX)) {
                // Every occurrence of the prefix is removed, and the remaining plain error text
                // becomes the reported state.
                mResult = mResult.replace(TaskQueue.ERROR_PREFIX, "");
                ResultReporter.getInstance().report(this, mResult, jsonArray.toString(), mReportAddr);
            } else {
                String ttl[] = mResult.split("ttl");
                int ttlLen = ttl.length;
                for (int i = 0; i < ttlLen; i++) {
                    String ttlItem = ttl[i];
                    // The empty chunk comes from output that begins with "ttl", and it produces no
                    // hop entry.
                    if (ttlItem.equals("")) {
                        continue;
                    }
                    jsonObject = new JSONObject();
                    String ttlItemArr[] = ttlItem.split(",");
                    int ttlItemArrLen = ttlItemArr.length;
                    for (int j = 0; j < ttlItemArrLen; j++) {
                        String ttlItemArrT = ttlItemArr[j];
                        String[] ttlItemArrTArr = ttlItemArrT.split(":");
                        // A segment that fails to parse loses only that one field. The hop is
                        // still added with whatever fields succeeded.
                        try {
                            // The hop number has no key because the outer split consumed "ttl", so
                            // ":1" splits into an empty key and "1".
                            if (ttlItemArrTArr[0].equals("")) {
                                String value = "0";
                                if (ttlItemArrTArr.length > 1) {
                                    value = ttlItemArrTArr[1];
                                }
                                jsonObject.put("ttl", Integer.parseInt(value));
                            } else if (ttlItemArrTArr[0].equals("addr")) {
                                String value = "";
                                // The address is everything after the five characters "addr:"
                                // rather than a piece of the colon split, so an address with
                                // colons stays whole. For example, "addr:fe80::1" gives "fe80::1".
                                if (ttlItemArrT.length() >= 5) {
                                    value = ttlItemArrT.substring(5);
                                }
                                jsonObject.put("addr", value);
                            } else if (ttlItemArrTArr[0].equals("time")) {
                                String value = "0";
                                if (ttlItemArrTArr.length > 1) {
                                    value = ttlItemArrTArr[1];
                                }
                                jsonObject.put("time", Double.parseDouble(value));
                            }
                        } catch (Throwable e) {
                        }
                    }
                    jsonArray.put(jsonObject.toString());
                }

                // On success the unparsed mResult text itself is passed as the state, together
                // with the array.
                ResultReporter.getInstance().report(this, mResult, jsonArray.toString(), mReportAddr);
            }
        }
    }

    @Override
    public void finishTask() {
    }

    public native String traceroute(String host, int maxTtl, int nFlag, int port, int nProbes, String route, int tos, int waitTime, int dataLen);
}
