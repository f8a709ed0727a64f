/*
 * Queues analytics event JSON strings in an app-private file, one per line, and uploads them in
 * batches. saveEvent appends a line and schedules a SendTask; the task reads up to 100 non-empty
 * lines, joins them into a JSON array and posts it through GalaxyStringRequester. On a non-empty
 * reply the sent lines are dropped by rewriting the file through a temp copy, and another pass
 * starts at once; on failure it retries up to two more times. A static sending flag keeps only one
 * task pending, and all file access holds a shared lock.
 */
package com.netease.galaxy;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.galaxy.GalaxyStringRequester;

class EventStore
{
    private static final Object lock = new Object();

    private static volatile EventStore instance;

    /**
     * Returns null for a maxSize of zero or less or on any read error, including a missing file.
     * Blank lines are skipped and not counted, so the lines "a", "", "b" with maxSize 2 give [a,
     * b].
     */
    private List<String> readEvents(Context context, int maxSize)
    {
        synchronized (lock)
        {
            if (maxSize <= 0)
                return null;

            List<String> result = new ArrayList();

            FileInputStream inputStream = null;
            BufferedReader br = null;
            try
            {
                String fileName = getBodyFileName();
                inputStream = context.openFileInput(fileName);

                br = new BufferedReader(new InputStreamReader(inputStream));

                // i counts only the lines kept, so the loop ends after maxSize events or at the
                // end of the file.
                for (int i = 0; i < maxSize; ) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    if (TextUtils.isEmpty(line)) {
                        continue;
                    }
                    result.add(line);
                    i++;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                result = null;
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    /**
     * Copies every line after the first count of lines into the temp file, dropping blank ones,
     * then renames the copy over the body file.
     */
    private boolean removeFirstEvents(Context context, int line)
    {
        synchronized (lock)
        {
            boolean renameSucess = true;
            String bodyFileName = getBodyFileName();
            String tempBodyFileName = getTmpFileName();

            FileOutputStream fos = null;
            BufferedReader br = null;
            try {
                // The old temp file is deleted first because MODE_APPEND would otherwise add to
                // whatever it held.
                context.deleteFile(tempBodyFileName);
                fos = context.openFileOutput(tempBodyFileName, Context.MODE_APPEND);

                br = new BufferedReader(new InputStreamReader(context.openFileInput(bodyFileName)));

                String rl = "";
                int i = 0;
                // Events appended after readEvents sit after the first lines and are copied, so
                // they survive the removal.
                while ((rl = br.readLine()) != null)
                {
                    if (i < line)
                    {
                        i++;
                    }
                    else
                    {
                        if (!TextUtils.isEmpty(rl))
                        {
                            fos.write(rl.getBytes());
                            fos.write("\n".getBytes());
                        }
                        i++;
                    }
                }
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // On a read or write failure the body file is left untouched; the finally block
                // still closes both streams.
                return false;
            } finally {
                try {
                    if (fos != null)
                        fos.close();
                    if (br != null)
                        br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The rename replaces the body in one step. If renaming fails, the temp copy is
            // discarded and the body stays as it was.
            File bodyFile = context.getFileStreamPath(tempBodyFileName);
            if (bodyFile != null && bodyFile.exists()
                    && bodyFile.renameTo(context.getFileStreamPath(bodyFileName))) {
                return true;
            } else {
                context.deleteFile(tempBodyFileName);
                renameSucess = false;
            }
            return renameSucess;
        }
    }

    /**
     * An empty string is ignored, and a failed write returns before any send is scheduled.
     */
    private void appendEvent(Context context, String json, long delayTime)
    {
        synchronized (lock)
        {
            if (TextUtils.isEmpty(json))
                return;
            FileOutputStream fos = null;
            try {
                String fileName = getBodyFileName();
                Logger2.logInfo("Append data to send file: " + json);
                fos = context.openFileOutput(fileName, Context.MODE_APPEND);

                fos.write(json.getBytes());

                fos.write("\n".getBytes());

                fos.flush();
            } catch (Exception e) {
                Logger2.logError("Append data to send file exception: " + e.getMessage());
                return;
            } finally {
                try {
                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // If a send is already pending, the schedule call does nothing and that pending task
            // picks up this line, so delayTime applies only when none is pending.
            startSend(context, delayTime);
        }
    }

    /**
     * Returns 0 when no send time has been stored yet.
     */
    long getLastSendTime(Context context)
    {
        return PrefsUtil.getLongPref(context, "galaxy_pref", getPrefKey(), 0L);
    }

    private String getBodyFileName()
    {
        return "galaxy_galaxy" + "_ps_body";
    }

    private String getTmpFileName()
    {
        return "galaxy_galaxy" + "_ps_tmp_body";
    }

    private String getPrefKey()
    {
        return PrefKeys.prefKey0;
    }

    /**
     * Clamps the configured interval: zero or less becomes 30000 ms and 1 to 499 becomes 500, so
     * 200 gives 500 while 1000 is kept.
     */
    long getSendInterval()
    {
        long interval = GalaxyCore.getUploadInterval();
        if(interval<=0){
            interval = 30000L;
        }else if(interval<500){
            interval = 500L;
        }
        return interval;
    }

    /**
     * Double-checked locking on the volatile field creates the singleton only once.
     */
    public static EventStore getInstance()
    {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null)
                    instance = new EventStore();
            }
        }
        return instance;
    }

    void updateLastSendTime(Context context)
    {
        PrefsUtil.putLongPref(context, "galaxy_pref", getPrefKey(), DeviceInfoProvider.getCurrentTimeMillis());
    }

    void saveEvent(Context context, String json, long delayTime)
    {
        appendEvent(context, json, delayTime);
    }

    private void startSend(Context context, long delayTime)
    {
        // Each save starts a fresh send with a retry count of 0.
        SendTask.schedule(context, 0, delayTime);
    }

    static class SendTask
            implements Runnable
    {
        private static final ThreadFactory threadFactory = new ThreadFactory()
        {
            private final AtomicInteger threadCount = new AtomicInteger(1);

            public Thread newThread(Runnable r)
            {
                return new Thread(r, "SendData #" + threadCount.getAndIncrement());
            }
        };
        /**
         * One worker thread, so send tasks run one after another and never overlap.
         */
        private static final ScheduledThreadPoolExecutor executor = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(1, threadFactory);
        /**
         * Guarded by the SendTask class lock: set when a task is queued and cleared inside run.
         */
        private static Boolean sending = new Boolean(false);
        private Context context;
        private int retryCount;

        SendTask(Context context, int retryCount)
        {
            this.context = context;
            this.retryCount = retryCount;
        }

        static void schedule(Context context, int retryCount, long delayTime)
        {
            synchronized (SendTask.class) {
                // A request made while a task is pending is dropped rather than queued.
                if (sending.booleanValue())
                    return;
                sending = Boolean.TRUE;
                try {
                    SendTask task = new SendTask(context, retryCount);
                    if (delayTime > 0L) {
                        Logger2.logInfo("Start send data with session delayTime: " + delayTime);
                        executor.schedule(task, delayTime,
                                TimeUnit.MILLISECONDS);
                    } else {
                        Logger2.logInfo("Start send data.");
                        executor.execute(task);
                    }
                } catch (Exception e) {
                    sending = Boolean.FALSE;
                    e.printStackTrace();
                }
            }
        }

        static void start(Context context)
        {
            startWithRetry(context, 0);
        }

        static void startWithRetry(Context context, int retryCount) {
            schedule(context, retryCount, 0L);
        }

        public void run()
        {
            // With reporting off or no network, the flag is cleared and nothing is sent.
            // Events stay in the file.
            if (!GalaxyCore.isReportEnabled() || !NetworkUtils.isNetworkConnected(this.context)) {
                synchronized (SendTask.class) {
                    sending = Boolean.valueOf(false);
                }
                return;
            }
            List msgList = EventStore.getInstance().readEvents(this.context, 100);
            int lineNum = msgList == null ? 0 : msgList.size();
            Logger2.logInfo("Send data line count: " + lineNum);
            if (lineNum == 0) {
                synchronized (SendTask.class) {
                    sending = Boolean.valueOf(false);
                }
                Logger2.logInfo("Send data content is null, stop.");
            } else {
                StringBuilder stringBuilder = new StringBuilder();

                // Stored lines {"a":1} and {"b":2} are joined into [{"a":1},{"b":2}].
                for (int i = 0; i < lineNum; i++) {
                    if (i == 0) {
                        stringBuilder.append("[");
                    } else {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append((String) msgList.get(i));
                }

                stringBuilder.append("]");
                Logger2.logInfo("Send data content: " + stringBuilder.toString());
                GalaxyStringRequester requester = new GalaxyStringRequester(stringBuilder.toString());
                String result = requester.request();
                Logger2.logInfo("Send data result: " + result);
                // Any non-empty reply counts as success.
                if (!TextUtils.isEmpty(result)) {
                    Logger2.logInfo("Send data success, retryCount: " + this.retryCount);
                    boolean removed = EventStore.getInstance().removeFirstEvents(this.context, lineNum);
                    synchronized (SendTask.class) {
                        sending = Boolean.valueOf(false);
                        // Starts another pass right away when the sent lines were removed. It stops
                        // once readEvents finds no lines.
                        if (removed)
                            startWithRetry(this.context, 0);
                    }
                } else {
                    Logger2.logInfo("Send data failed, retryCount: " + this.retryCount);
                    synchronized (SendTask.class) {
                        sending = Boolean.valueOf(false);
                        // Counts 0 and 1 reschedule with the count raised by one and no delay, so
                        // a batch gets at most three attempts before the loop stops.
                        if (this.retryCount < 2)
                            startWithRetry(this.context, this.retryCount + 1);
                    }
                }
            }
        }
    }
}
