/*
 * Collects trace records for sampled or problematic requests, buffers them on a dedicated handler
 * thread, persists them in batches and uploads them periodically. reportRecord filters a record
 * and posts an add task to the handler; add tasks append to recordBuffer and flush it to the
 * database at 15 entries. The upload task also runs on the handler thread: it flushes the buffer,
 * reads stored records, converts them with Convert and sends them as gzipped JSON through Volley,
 * then reposts itself 15 seconds later. The sample rate and slow threshold come from server config
 * once, when the singleton is created.
 */
package com.netease.newsreader.common.net.sentry;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.net.sentry.bean.SentryNetRecord;
import com.netease.newsreader.common.net.sentry.bean.ToServerBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

import app.db.NetRecordManager;

import app.playback.PlaybackState;

import app.serverconfig.ServerConfigManager2;

import app.config2.RequestBuilder2;

import app.config2.UrlConstants;

import app.data2.NetworkRecord;

import app.net.NetworkUtils;

import app.net.volley.BaseRequest;

import app.net.volley.ResponseListener;

import parser.StringParser;

import request.ConfiguredRequest;

import volley.VolleyManager;

import app.sysinfo.SystemUtils2;

import app.util3.JsonUtils;

import log.LogTag;

public class SentryManager implements SentryNetReporter {
    private LogTag log = LogTag.create(NTTagCategory.SENTRY_NET, "SentryManager");
    /**
     * Per-URL counters for incrementCount, kept in a concurrent map so that lookups and puts from
     * several threads do not corrupt it.
     */
    private Map<String, Integer> requestCounts = new ConcurrentHashMap<String, Integer>();
    /**
     * Number of the ten sample buckets that pass; this default is replaced by computeSampleRate in
     * the constructor.
     */
    private int sampleRate = 2;
    /**
     * Duration in milliseconds above which a record is reported regardless of its sample bucket;
     * replaced by the server-config timeout in the constructor.
     */
    private long slowThreshold = 4000;//4 seconds
    /**
     * Matched by exact string equality against the record URL, so any extra query or path makes a
     * URL count as not ignored.
     */
    private String[] ignoredUrls = new String[]{UrlConstants.collectApiUrl, "http://test-collect.example/api/collect"};//ignore request from collect api

    private HandlerThread workThread = new HandlerThread("sentryNetRecordThread");
    private Handler handler;
    /**
     * Token attached to upload posts, so removeCallbacksAndMessages can drop pending uploads
     * without touching add tasks.
     */
    private final Object uploadToken = new Object();
    private boolean running;
    /**
     * Written only from tasks running on workThread; the initial capacity equals the flush
     * threshold of 15.
     */
    private List<SentryNetRecord> recordBuffer = Collections.synchronizedList(new ArrayList<SentryNetRecord>(15));

    @NotNull
    private SentryNetRecord buildRecord(PlaybackState playbackState) {
        Map<String, String> extras = playbackState.getExtras();
        if (extras == null) {
            return null;
        }
        String traceId = extras.get("X-NR-Trace-Id");
        if (TextUtils.isEmpty(traceId)) {
            return null;
        }
        SentryNetRecord record = new SentryNetRecord(traceId);
        Request videoRequest = new Request.Builder().url(playbackState.getVideoId()).method("GET", null).build();
        record.url(videoRequest.url());
        record.requestStartTime(playbackState.getBufferedPosition());
        record.respReceiveTime(playbackState.getStartTime() > 0 ? playbackState.getStartTime() : playbackState.getDuration());
        long duration = record.getRespReceiveTime() - record.getRequestStartTime();
        record.duration(duration > 0 ? duration : 0);
        Iterator<Map.Entry<String, String>> it = extras.entrySet().iterator();
        Headers.Builder builder = new Headers.Builder();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            builder.add(entry.getKey(), entry.getValue());
        }
        Headers headers = builder.build();
        record.reqHeaders(headers);
        record.exceptionMsg(playbackState.getTitle());
        return record;
    }

    /**
     * Both callers run on workThread, so the buffer cannot gain entries between the insert and the
     * clear.
     */
    private void saveBufferToDb() {
        NetRecordManager.insertSentryRecords(recordBuffer);
        recordBuffer.clear();
    }

    /**
     * Initialization-on-demand holder: the JVM creates the instance, and so starts the work
     * thread, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static SentryNetReporter instance = new SentryManager();

        static SentryNetReporter get() {
            return instance;
        }
    }

    public static SentryNetReporter getInstance() {
        return SingletonHolder.get();
    }

    @NonNull
    private static ConfiguredRequest<String> createJsonRequest(String jsonArray) {
        final byte[] body = jsonArray.getBytes();
        return new ConfiguredRequest<String>(RequestBuilder2.buildCollectRequest(), new StringParser()) {
            @Override
            public byte[] getBody() {
                return body;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public boolean shouldGzip() {
                return true;
            }
        };
    }

    /**
     * Sampling only thins out healthy, fast responses. A response code outside 200-299, a duration
     * above slowThreshold, an X-Content-From header other than netease, or an
     * X-DSF-ExceptionReverse of 1 each report the record whatever its bucket. A sample rate of 0
     * or less reports nothing, and the response headers must be non-null.
     */
    private boolean shouldReport(SentryNetRecord record) {
        if (record == null || sampleRate <= 0) {
            return false;
        }
        // With sampleRate 2, buckets 0 and 1 pass, which is 2 in 10. A negative sampleId gives a
        // negative remainder and always passes.
        int sampleId = record.getSampleId() % 10;
        return sampleId < sampleRate || record.getResponseCode() < 200 || record.getResponseCode() >= 300 || record.getDuration() > slowThreshold
                || !"netease".equals(record.getResponseHeaders().get("X-Content-From")) || "1".equals(record.getResponseHeaders().get("X-DSF-ExceptionReverse"));
    }

    private boolean isIgnoredUrl(String url) {
        return Arrays.asList(ignoredUrls).contains(url);
    }

    /**
     * Maps a server rate in (0, 1] to ten buckets, truncating: 0.25 gives 2, and 1.0 gives 10, so
     * every bucket passes. A rate of 0, a negative rate or a rate above 1 gives 0, which makes
     * shouldReport reject every record.
     */
    private int computeSampleRate() {
        double rate = ServerConfigManager2.getInstance().getRequestTraceRate();
        int sampleRate = 0;
        if (rate > 1 || rate <= 0) {
            return 0;
        } else {
            sampleRate = (int) (rate * 10);
        }
        return sampleRate;
    }

    /**
     * Runs on workThread through the handler and flushes to the database once the buffer reaches
     * 15 entries.
     */
    private Runnable createAddTask(final SentryNetRecord record) {
        return new Runnable() {
            @Override
            public void run() {
                if (recordBuffer != null) {
                    recordBuffer.add(record);
                    int bufferSize = recordBuffer.size();
                    if (bufferSize >= 15) {
                        //save to db if buffer is full
                        saveBufferToDb();
                        NTLog.d(log, "save to db, buffer full");
                    }
                }
            }
        };
    }

    @Override
    public boolean isSampled(int sampleId) {
        int newSampleId = sampleId;
        if (sampleId >= 10) {
            newSampleId = sampleId % 10;
        }
        return newSampleId < sampleRate;
    }

    @Override
    public int incrementCount(String requestUrl) {
        Integer count = requestCounts.get(requestUrl);
        if (count == null) {
            count = 0;
        } else {
            count++;
        }
        requestCounts.put(requestUrl, count);
        return count;
    }

    @Override
    public void recordRequest(final PlaybackState playbackState) {
        if (playbackState == null) {
            return;
        }
        Core.task().call(new Runnable() {
            @Override
            public void run() {
                SentryNetRecord record = buildRecord(playbackState);
                if (record == null || TextUtils.isEmpty(record.getTraceId())) {
                    return;
                }
                reportRecord(record);
            }
        }).enqueue();
    }

    @Override
    public void reportRecord(SentryNetRecord record) {
        boolean isSwithOn = ServerConfigManager2.getInstance().isRequestTraceEnabled();
        boolean isIgnored = isIgnoredUrl(record.getUrl() != null ? record.getUrl().toString() : "");
        if (shouldReport(record) && isSwithOn && !isIgnored) {
            Message.obtain(handler, createAddTask(record)).sendToTarget();
        }
    }

    /**
     * Posts only when SystemUtils2.isPackageNameMatchingProcess() is true; the first run comes 15
     * seconds after the call.
     */
    public void scheduleUpload() {
        if (SystemUtils2.isPackageNameMatchingProcess()) {
            handler.postAtTime(createUploadTask(), uploadToken, SystemClock.uptimeMillis() + 15 * 1000);
        }
    }

    /**
     * The handler needs the thread's looper, so the thread is started first; the config values are
     * read once here and never refreshed by this class.
     */
    private SentryManager() {
        workThread.start();
        handler = new Handler(workThread.getLooper());
        sampleRate = computeSampleRate();
        slowThreshold = ServerConfigManager2.getInstance().getRequestTraceTimeout();
        //upload old data
        scheduleUpload();
    }

    /**
     * Does nothing for invalid input or when conversion yields nothing. Serialization and enqueue
     * errors are printed and the server reply is only logged, so the caller handles stored records
     * the same way whether or not the upload succeeds.
     */
    private void uploadRecords(List<NetworkRecord> records) {
        if (!DataUtils.valid(records)) {
            return;
        }
        Set<ToServerBean> serverBeanList = Convert.convert2ServerBean(records);
        if (!DataUtils.valid(serverBeanList)) {
            return;
        }
        try {
            String json;
            json = JsonUtils.toJsonWithAdapters(serverBeanList);
            NTLog.d("SentryTest", json);
            BaseRequest<String> request = createJsonRequest(json);
            request.setListener(new ResponseListener<String>() {
                @Override
                public void onResponse(int code, String response) {
                    NTLog.i(log, "send data to server，" + " response: " + response);
                }

                @Override
                public void onErrorResponse(int code, VolleyError error) {
                    NTLog.i(log, "send data to server failed, " + error.getMessage());
                }
            });
            VolleyManager.addRequest(request);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private Runnable createUploadTask() {
        return new Runnable() {
            @Override
            public void run() {
                // Returns early without a network, but the finally block still reschedules the
                // next run.
                try {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        return;
                    }
                    // Flushing first puts buffered records in the database, so the query below can
                    // pick them up.
                    saveBufferToDb();
                    List<NetworkRecord> records = NetRecordManager.queryNetRecords(100);
                    if (!DataUtils.valid(records)) {
                        return;
                    }
                    uploadRecords(records);
                    // Above 500 records the table is cleared; otherwise the uploaded records are
                    // saved back through NetRecordManager.
                    if (records.size() > 500) {
                        NetRecordManager.clearNetRecords();
                    } else {
                        NetRecordManager.saveNetRecords(records);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Clearing pending upload messages keeps queued add tasks and leaves only one
                    // upload chain scheduled.
                    if (!running) {
                        handler.removeCallbacksAndMessages(uploadToken);
                        handler.postAtTime(createUploadTask(), uploadToken, SystemClock.uptimeMillis() + 15 * 1000);
                    }
                }
            }
        };
    }
}
