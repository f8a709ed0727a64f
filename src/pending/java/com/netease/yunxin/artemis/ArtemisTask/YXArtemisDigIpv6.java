/*
 * Runs a native IPv6 DNS lookup for one hostname and reports the parsed answer. The hostname comes
 * from the task's JSON parameters. taskRun initializes the native layer with the stored context,
 * calls dig, and splits the returned string into a code and a message through ParseResult.
 * aggregateResult then builds a JSON summary from that message and passes it to ResultReporter.
 */
package com.netease.yunxin.artemis.ArtemisTask;

import android.content.Context;

import androidx.annotation.Keep;

import com.netease.yunxin.artemis.Artemis.BaseArtemisTask;
import com.netease.yunxin.artemis.Artemis.YXArtemisRunTaskCallback;
import com.netease.yunxin.artemis.Artemis.ResultReporter;

import utils.ParseResult;
import utils.ResultCodes;

import org.json.JSONObject;

@Keep
public class YXArtemisDigIpv6 extends BaseArtemisTask {
    private String hostname;
    private String mResult;
    private Context mContext;

    public YXArtemisDigIpv6(String taskName, String taskId, String hostIp, int timeLimit, JSONObject jsonParams, String homeHost, String reportHost, int token, String uid, Context ctx, String osInfo, YXArtemisRunTaskCallback handler) {
        super(taskName, taskId, hostIp, timeLimit, jsonParams, homeHost, reportHost, token, uid, osInfo, handler);
        this.hostname = "";
        this.mContext = ctx;
        try {
            // A missing hostname key throws, the exception is swallowed, and the empty string set
            // above is kept.
            this.hostname = jsonParams.getString("hostname");
        } catch (Throwable e) {
            ;
        }

    }

    @Override
    public void taskRun() {
        initialize(this.mContext);
        // initialize runs before every lookup.
        ParseResult result = ParseResult.parse(this.dig(this.hostname));
        this.mCode = result.code;
        this.mResult = result.message;
    }

    @Override
    public void aggregateResult() {
        try {
            // A null message sends no report at all.
            if (this.mResult != null) {
                JSONObject ret = new JSONObject();
                ret.put("hostname", this.hostname);
                // An error result is reported with its prefix stripped, and its JSON body holds
                // only the hostname.
                if (this.mResult.startsWith(ResultCodes.ERROR_PREFIX)) {
                    this.mResult = this.mResult.replace(ResultCodes.ERROR_PREFIX, "");
                    ResultReporter.getInstance().report(this, this.mResult, ret.toString(), this.mReportAddr);
                } else {
                    this.mResult = this.mResult.replace("\n", "");
                    // The lookahead keeps each "name:" marker at the start of its piece; for
                    // example, "name:a,ttl:60name:b" gives "name:a,ttl:60" and "name:b".
                    String[] array = this.mResult.split("(?=name:)");
                    String[] records = array;
                    int recordCount = array.length;

                    // Only the first record that has an empty field is parsed.
                    search:
                    for(int recordIndex = 0; recordIndex < recordCount; ++recordIndex) {
                        String val = records[recordIndex];
                        // String.split drops trailing empty strings, so only an empty field
                        // followed by another field, as from ",," or a leading comma, counts as
                        // empty below.
                        String[] temp = val.split(",");
                        String[] fields = temp;
                        int fieldCount = temp.length;

                        int fieldIndex;
                        for(fieldIndex = 0; fieldIndex < fieldCount; ++fieldIndex) {
                            String subVal = fields[fieldIndex];
                            if (subVal != null && subVal.equals("")) {
                                String[] entries = temp;
                                int entryCount = temp.length;

                                // For example, "name:h,,ttl:300,type:AAAA,rr_data:x" yields name
                                // "h", ttl 300, type "AAAA" and rr_data "x". Fields with no known
                                // prefix are skipped.
                                for(int entryIndex = 0; entryIndex < entryCount; ++entryIndex) {
                                    String sub = entries[entryIndex];
                                    if (sub != null && sub.length() != 0) {
                                        if (sub.startsWith("name:")) {
                                            ret.put("name", sub.replace("name:", ""));
                                        } else if (sub.startsWith("ttl:")) {
                                            String ttl = sub.replace("ttl:", "");
                                            // An empty ttl becomes 0. A non-numeric ttl makes
                                            // parseInt throw, and the catch at the end then drops
                                            // the whole report.
                                            if (ttl.length() <= 0) {
                                                ttl = "0";
                                            }

                                            ret.put("ttl", Integer.parseInt(ttl));
                                        } else if (sub.startsWith("type:")) {
                                            ret.put("type", sub.replace("type:", ""));
                                        } else if (sub.startsWith("rr_data:")) {
                                            ret.put("rr_data", sub.replace("rr_data:", ""));
                                        }
                                    }
                                }
                                break search;
                            }
                        }
                    }

                    // This report is sent whether or not any record matched. Without a match the
                    // JSON holds only the hostname, and the flattened raw message is still sent as
                    // the result.
                    ResultReporter.getInstance().report(this, this.mResult, ret.toString(), this.mReportAddr);
                }
            }
        } catch (Throwable e) {
            ;
        }

    }

    @Override
    public void finishTask() {
    }

    private static native int initialize_native(Context context);

    /**
     * Passes the context to the native initializer and returns true whatever that initializer
     * returns.
     */
    public static boolean initialize(Context context) {
        initialize_native(context);
        return true;
    }

    public native String dig(String hostname);

}
