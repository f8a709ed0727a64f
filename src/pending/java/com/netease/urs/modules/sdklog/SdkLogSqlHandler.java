/*
 * Buffers SDK event logs in a local SQLite table and uploads them in batches from one background
 * HandlerThread. Callers hand JSON strings to enqueueLog or ask for an upload through
 * scheduleUpload; both become Handler messages (1 write, 2 and 4 upload, 3 clear) that
 * handleMessage runs one at a time on that thread. Rows hold Base64 JSON, a timestamp and an
 * attempt counter; uploadLogs reads the newest 50, reportLogs posts them over HTTPS, and a 200
 * response queues a clear message that deletes exactly those rows. openDatabase must run before
 * any write or upload finds an open database, and closeDatabase ends the thread. The database
 * handle and its lock are static, so all instances share them.
 */
package com.netease.urs.modules.sdklog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.ConfigHelper;
import com.netease.urs.DeviceInfoSource;
import com.netease.urs.HttpConfig2;
import com.netease.urs.NetworkUtil2;
import com.netease.urs.ext.http.RequestBuilder2;
import com.netease.urs.model.URSConfig;
import com.netease.urs.modules.sdklog.responsedata.LogConfig;
import com.netease.urs.utils.LogcatUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONObject;

class SdkLogSqlHandler implements Handler.Callback
{
    private static final String logTag = "d";
    private final IServiceKeeperMaster serviceKeeper;
    private final HttpConfig2 requester;
    private final String productId;
    private final Handler handler;
    private final Context context;
    private final boolean enableEventLog;
    /**
     * Static like database, so writes, uploads and clears from every instance exclude each other.
     */
    private final static Object dbLock = new Object();
    /**
     * Set by openDatabase; each handler step returns early while it is null or closed.
     */
    private static SQLiteDatabase database;
    /**
     * Null until fetchLogConfig first runs; then it holds the remote switch, or true if the
     * request failed, and is not fetched again.
     */
    private Boolean remoteLogEnabled;
    private final HandlerThread handlerThread;
    /**
     * True only while reportLogs is between building its body and reading the response code;
     * uploadLogs and writeLog check it before starting or requesting another upload.
     */
    private volatile boolean uploading;

    public SdkLogSqlHandler(Context context, IServiceKeeperMaster serviceKeeper,
                URSConfig config, HttpConfig2 requester)
    {
        this.serviceKeeper = serviceKeeper;
        this.requester = requester;
        this.productId = config.getProductId();
        this.enableEventLog = config.isEnableEventLog();
        this.context = context;
        // The thread is started before the Handler is built because a Handler needs a running
        // looper; every message callback below therefore runs on this single thread, in send
        // order.
        this.handlerThread = createHandlerThread();
        handler = new Handler(handlerThread.getLooper(), this);
    }

    /**
     * Delegates to the platform default hostname verifier; reportLogs installs it on its
     * connection.
     */
    private static boolean verify(String arg0, SSLSession arg1)
    {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(arg0, arg1);
    }

    private HandlerThread createHandlerThread()
    {
        // Priority 10 is the Android background thread priority.
        HandlerThread handlerThread = new HandlerThread("UrsLogHandlerThread-" + productId, 10);
        handlerThread.start();
        return handlerThread;
    }

    private void schedulePeriodicUpload()
    {
        if (handler != null) {
            // The runnable sends an upload message at once and then reposts itself 600000 ms (ten
            // minutes) later, so uploads repeat until the thread quits. Each call starts one more
            // such loop.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(4);
                    handler.postDelayed(this, 600000L);
                }
            });
        }
    }

    private synchronized void uploadLogs()
    {
        if (uploading) {
            return;
        }
        // Reading, counting the attempt and the network upload all run while holding dbLock and
        // inside one transaction, so no write or clear can interleave with the batch.
        synchronized (dbLock)
        {
            try
            {
                if (database == null || !database.isOpen())
                {
                    LogcatUtils.w("SDKLogSqlHandler", "数据库未打开，无法上传日志");
                    return;
                }
                database.beginTransaction();
                Cursor cursor = null;
                try
                {
                    SQLiteDatabase db = database;
                    // Rows that already went through two attempts are removed before the batch is
                    // chosen.
                    db.delete("log", "upload_count >= 2", null);
                    // Newest 50 rows by log_time; ids are kept beside the payloads so a later
                    // clear can delete exactly this batch.
                    cursor = database.rawQuery("select * from log order by log_time desc limit 50", null);
                    List<String> items = new ArrayList<>();
                    Set<Long> logIds = new HashSet<>();
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            int colIdx = cursor.getColumnIndex("log_json");
                            items.add(cursor.getString(colIdx));
                            int idIdx = cursor.getColumnIndex("log_id");
                            logIds.add(cursor.getLong(idIdx));
                        }
                    }
                    // Without a network the batch is left alone and its counters are not raised,
                    // so offline periods do not age rows out.
                    if (items.size() > 0 && NetworkUtil2.isNetworkAvailable()) {
                        // Counts an attempt on the 50 rows being sent. The
                        // "upload_count >= 2" deletes then drop any row that has been through two
                        // attempts.
                        database.execSQL("update log set upload_count = upload_count + 1 where log_id in (select log_id from log order by log_time desc limit 50)");
                        // Runs the HTTP upload synchronously on this thread; a successful response
                        // only queues message 3, so the rows are deleted after this transaction
                        // has ended.
                        reportLogs(items, logIds);
                    }
                    // Committed even when nothing was sent, keeping the deletion and counter
                    // steps; only an exception above rolls them back.
                    database.setTransactionSuccessful();
                }
                catch (Exception e)
                {
                    LogcatUtils.e("上传数据失败:"+e.getMessage(), e);
                }
                finally
                {
                    if (cursor != null) cursor.close();
                    try { database.endTransaction(); }catch (Exception ig) {}
                }
            }
            catch (Exception e)
            {
                // ignored
            }
        }
    }

    /**
     * 提交上传记录请求
     */
    void scheduleUpload()
    {
        if (handler != null) {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * A second call replaces the shared static handle. If opening throws, the error is logged and
     * the periodic loop still starts; each upload then stops at the closed-database check.
     */
    public synchronized void openDatabase()
    {
        synchronized (this) {
            try {
                database = new LogDatabaseHelper(context, productId).getWritableDatabase();
            } catch (Throwable e) {
                LogcatUtils.e("SDKLogSqlHandler : 数据库建连失败", e);
            }
            schedulePeriodicUpload();
        }
    }

    public synchronized void closeDatabase()
    {
        synchronized (this) {
            if (handlerThread != null) {
                // The database is closed behind the messages already queued. quitSafely still
                // handles messages that are already due and drops delayed ones, which ends the
                // periodic loop.
                handler.post(() -> {
                    if (database != null) {
                        database.close();
                    }
                });
                handlerThread.quitSafely();
            }
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg)
    {
        // 1 comes from enqueueLog, 2 from scheduleUpload, 3 from sendClearMessage and 4 from the
        // periodic loop; returning true tells Handler the message was consumed.
        switch (msg.what)
        {
            case 1: writeLog(msg); break;
            case 2:
            case 4:
                uploadLogs(); break;
            case 3:
                clearLogs(msg); break;
            default: {
                LogcatUtils.e("SDKLogSqlHandler : 未知消息，msg.what = " + msg.what);
            };
        }
        return true;
    }

    private synchronized void writeLog(Message msg)
    {
        synchronized (dbLock)
        {
            try
            {
                if (database == null || !database.isOpen())
                {
                    LogcatUtils.w("SDKLogSqlHandler", "数据库未打开，无法上传日志");
                    return;
                }

                if (msg.obj == null)
                {
                    LogcatUtils.e("msg obj is null");
                    return;
                }

                // Checked before inserting, so with either switch off nothing is stored; the first
                // call may block on the remote config request.
                if (!isLogEnabled())
                {
                    return;
                }

                database.beginTransaction();
                Cursor cursor = null;
                try
                {
                    ContentValues cv = new ContentValues();
                    // Stored as Base64 of the UTF-8 bytes with NO_WRAP, so the column holds a
                    // single line; reportLogs decodes it with the same flag.
                    String jsonBase64 = Base64.encodeToString(msg.obj.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                    cv.put("log_json", jsonBase64);
                    // log_time orders rows for both the 1000-row cap and the 50-row batch.
                    cv.put("log_time", System.currentTimeMillis());
                    database.insert("log", null, cv);
                    LogcatUtils.i(logTag, "insert log data: " + jsonBase64);
                    SQLiteDatabase db1 = database;
                    db1.delete("log", "upload_count >= 2", null);
                    SQLiteDatabase db2 = database;
                    // Keeps the newest 1000 rows: with 1005 rows the subquery skips the first 1000
                    // by time descending and yields the 5 oldest, which are deleted; at 1000 or
                    // fewer the count test fails and nothing goes.
                    db2.execSQL("delete from log where (select count(log_id) from log) > 1000 and log_id in (select log_id from log order by log_time desc limit (select count(log_id) from log) offset 1000)");
                    if (!uploading) {
                        cursor = database.rawQuery("select count(log_id) from log", null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int count = cursor.getInt(0);
                            // At 10 or more stored rows an upload message is queued; it runs after
                            // this write returns, since both share the one thread.
                            if (count >= 10) {
                                scheduleUpload();
                            }
                        }
                    }
                    database.setTransactionSuccessful();
                }
                catch (Exception e)
                {
                    LogcatUtils.e("writeLog:"+msg.obj+" "+e.getMessage(), e);
                }
                finally
                {
                    if (cursor != null) cursor.close();
                    try { database.endTransaction(); }catch (Exception ig) {}
                }
            }
            catch (Exception e)
            {
                // ignored
            }
        }
    }

    /**
     * Null or empty strings stop here, so writeLog only sees non-empty text; callable from any
     * thread because it only posts a message.
     */
    void enqueueLog(String json)
    {
        if (TextUtils.isEmpty(json)) {
            LogcatUtils.e("json is empty!");
            return;
        }
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = json;
            handler.sendMessage(msg);
        }
    }

    private void sendClearMessage(Set<Long> logIds)
    {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = 3;
            message.obj = logIds;
            handler.sendMessage(message);
        }
    }

    private void fetchLogConfig()
    {
        // The server is asked once; any cached value, including the fallback, ends later calls
        // here.
        if (remoteLogEnabled != null) return;
        try
        {
            RequestBuilder2 builder = new RequestBuilder2()
                    .setPath("/uns/sdk/con/v1/pl")
                    .addParam("p3", (Object) ConfigHelper.getConfig(serviceKeeper).getAccessId())
                    .setAllowNullResult(false)
                    .usePost();
            LogConfig result = requester.execute(builder, LogConfig.class);
            // If the request throws for any reason, including a null result reaching isLogEnable,
            // the catch stores true so logging continues.
            remoteLogEnabled = result.isLogEnable(true);
        }
        catch (Exception e)
        {
            LogcatUtils.e(logTag, "Request Log Config Error", e);
            remoteLogEnabled = true;
        }
    }

    private synchronized void clearLogs(Message msg)
    {
        synchronized (dbLock)
        {
            // Only a Set payload is accepted; the cast below relies on it holding Long ids as sent
            // by sendClearMessage.
            if (msg == null || !(msg.obj instanceof Set))
            {
                return;
            }

            try
            {
                Set<Long> logIds = (Set<Long>) msg.obj;
                LogcatUtils.i("Clear logIds:" + logIds);

                // Returning on an empty set also keeps the substring below from getting a negative
                // end index.
                if (logIds.size() == 0) {
                    LogcatUtils.e("Clear logIds:the set of log ids is empty");
                    return;
                }

                if (database == null || !database.isOpen())
                {
                    LogcatUtils.w("SDKLogSqlHandler", "数据库未打开，无法上传日志");
                    return;
                }

                database.beginTransaction();
                try
                {
                    StringBuilder logs = new StringBuilder();
                    for (long id : logIds) {
                        logs.append(id).append(",");
                    }
                    // Drops the trailing comma: ids 3 and 7 give "3,7," then "3,7", so the clause
                    // becomes log_id in (3,7).
                    logs = new StringBuilder(logs.substring(0, logs.length() - 1));
                    SQLiteDatabase db = database;
                    db.delete("log", "log_id in (" + logs + ")", null);

                    LogcatUtils.i("Clear log: 完成");
                    database.setTransactionSuccessful();
                }
                catch (Exception e)
                {
                    LogcatUtils.e("clear:异常" + e.getMessage(), e);
                }
                finally
                {
                    try {database.endTransaction();} catch (Exception ig) {}
                }
            }
            catch (Exception e)
            {
                // ignored
            }
        }
    }

    /**
     * 是否允许上传日志
     */
    private boolean isLogEnabled()
    {
        // 本地配置开关
        if (!enableEventLog) {
            LogcatUtils.i(logTag, "enableEventLogLocal 未开启，不上报日志");
            return false;
        }

        // 从服务端获取是否开启开关
        fetchLogConfig();
        // fetchLogConfig sets the field both on success and on any Exception, so this unboxing
        // sees a value after it returns.
        if (!remoteLogEnabled)
        {
            LogcatUtils.i(logTag, "enableEventLogRemote 未开启，不上报日志");
            return false;
        }

        return true;
    }

    /**
     * 执行上传日志请求
     */
    private synchronized void reportLogs(List<String> logs, Set<Long> logIds)
    {
        if (logs == null || logs.isEmpty()) {
            return;
        }

        try {
            // Re-checks both switches because rows may have been stored while they were on; when
            // off, nothing is sent although the batch counters were already raised, so such rows
            // are dropped after two runs.
            if (isLogEnabled()) {
                URSConfig config = ConfigHelper.getConfig(serviceKeeper);
                String appId = ConfigHelper.getInitModule(serviceKeeper).getAppIdFromCache();
                DeviceInfoSource deviceInfoSource = ConfigHelper.getDeviceInfoModule(serviceKeeper).getDeviceInfoSource();
                // deviceId falls back from getErrorCode to getUserName to getSessionToken, taking
                // the first non-empty value.
                String deviceId = deviceInfoSource.getErrorCode();
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = deviceInfoSource.getUserName();
                }
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = deviceInfoSource.getSessionToken();
                }
                JSONArray jsonArray = new JSONArray();
                for (String logItem : logs) {
                    try {
                        // Each row is decoded back to its JSON, newlines removed, and given
                        // product, os, deviceId, appId and a time copied from ts; a row failing
                        // any step, such as lacking ts, is left out of the body but its id stays
                        // in logIds, so a 200 response deletes it too.
                        logItem = new String(Base64.decode(logItem, Base64.NO_WRAP), StandardCharsets.UTF_8);
                        JSONObject jsonObj = new JSONObject(logItem.replace("\n", ""));
                        jsonObj.put("product", config.getProductId());
                        jsonObj.put("os", "android");
                        jsonObj.put("deviceId", deviceId);
                        jsonObj.put("appId", appId);
                        jsonObj.put("time", jsonObj.getLong("ts"));
                        jsonArray.put(jsonObj);
                    } catch (Exception ignored) {
                    }
                }

                LogcatUtils.i(logTag, "日志开始上报");
                // Every path after this resets the flag, either after the response code or in the
                // outer catch.
                uploading = true;
                LogcatUtils.i(logTag, "Log report events, body: " + jsonArray);

                URL url = new URL("https://log-collector.example");
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                try {
                    conn.setHostnameVerifier((arg0, arg1) -> verify(arg0, arg1));
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(20000);
                    conn.setReadTimeout(20000);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("X-Auth-User", "YOUR_AUTH_USER");
                    conn.setRequestProperty("X-Content-Type", "application/list");

                    // A failed body write is only printed; the response code is still read, and
                    // that code decides whether the batch is cleared.
                    try (OutputStream os = conn.getOutputStream()) {
                        os.write(jsonArray.toString().getBytes(StandardCharsets.UTF_8));
                        os.flush();
                    } catch (IOException ignored) {
                        ignored.printStackTrace();
                    }

                    int responseCode = conn.getResponseCode();
                    uploading = false;
                    // Any other status leaves the rows in place for the next run, where their
                    // raised counters bring them closer to deletion.
                    if (responseCode == 200) {
                        sendClearMessage(logIds);
                    }
                } finally {
                    conn.disconnect();
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
            uploading = false;
        }
    }
}
