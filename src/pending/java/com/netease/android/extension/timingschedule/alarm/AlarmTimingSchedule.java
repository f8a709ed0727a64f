/*
 * Periodic scheduler driven by exact wake-up alarms. onStart registers a receiver for a
 * per-process action and arms the first alarm after delay. When that broadcast arrives, the worker
 * runs on a single-thread executor, and onTriggerEnd arms the next alarm period milliseconds later
 * through the base class's trigger. Every alarm uses a PendingIntent built from the same action
 * and request code, and each new alarm cancels the previous one before it is set. onCancel
 * unregisters the receiver, cancels the pending alarm and shuts the executor down; a later run
 * recreates the executor.
 */
package com.netease.android.extension.timingschedule.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;
import android.text.TextUtils;

import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.timingschedule.AbstractTimingSchedule;
import com.netease.android.extension.usage.NLazy;
import com.netease.android.extension.util.ELog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pendingintent.PendingIntentProvider;

/**
 * 支持息屏状态唤醒的定时器, 只能在API19或以上生效, 保证息屏下也能周期性触发工作.
 */
public class AlarmTimingSchedule extends AbstractTimingSchedule {
    private static final String TAG = AlarmTimingSchedule.class.getSimpleName();

    /**
     * Fixed so every call to getPendingIntent targets the same alarm.
     */
    private static final int REQUEST_CODE = 0;
    private static final String DEFAULT_ACTION_SUFFIX = "ACTION_ALARM_TIMING_SCHEDULE";

    private long delay;
    private long period;

    private Context applicationContext;
    /**
     * Package, suffix and process id: for package a.b, the default suffix and pid 1234 this gives
     * a.b.ACTION_ALARM_TIMING_SCHEDULE-PID_1234, so instances in other processes or with other
     * suffixes do not receive each other's alarms.
     */
    private String action;

    private AlarmManager alarmManager;
    /**
     * A single thread keeps worker runs one after another; it is replaced in executeTrigger once
     * shut down.
     */
    private ExecutorService executorService;
    private BroadcastReceiver broadcastReceiver;


    // Alarm支持设定的时间格式化
    private NLazy<SimpleDateFormat> dateFormat = new NLazy<>(false, new NFunc0R<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat call() {
            // Pattern used only for the debug log line in setAlarm.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
        }
    });

    public AlarmTimingSchedule(Context context, long delay, long period) {
        this(context, delay, period, DEFAULT_ACTION_SUFFIX);
    }

    // 兼容同一个进程内多个实例
    public AlarmTimingSchedule(Context context, long delay, long period, String actionSuffix) {
        this.delay = delay;
        this.period = period;

        this.applicationContext = context.getApplicationContext();
        this.action = applicationContext.getPackageName() + "." + actionSuffix + "-PID_" + Process.myPid();
        this.alarmManager = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
        this.executorService = Executors.newSingleThreadExecutor();
    }

    private void cancelAlarm(PendingIntent pendingIntent) {
        try {
            alarmManager.cancel(pendingIntent);
        } catch (Throwable e) {
            ELog.e("[" + TAG + "]" + "cancelAlarm, error: ", e);
        }
    }

    private void executeTrigger() {
        // Lets triggers work again after onCancel shut the previous executor down.
        if (executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // The worker comes from the base class and may be unset, in which case the run
                // does nothing.
                if (scheduleWorker != null) {
                    scheduleWorker.onTriggerInThread();
                }
            }
        });
    }

    private PendingIntent getPendingIntent() {
        // An intent carrying only the action, matched by the receiver registered in onStart.
        Intent intent = new Intent(action);
        return PendingIntentProvider.obtain(applicationContext, REQUEST_CODE, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private void setAlarm(PendingIntent pendingIntent, long atTime) {
        if (ELog.showLog()) {
            ELog.i("setAlarm: " + dateFormat.get().format(new Date(atTime)));
        }
        // Clears any alarm already set for this intent before arming the new time.
        cancelAlarm(pendingIntent);
        try {
            // RTC_WAKEUP with setExact fires at a wall-clock time and wakes the device; setExact
            // needs API 19 or above.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, atTime, pendingIntent);
        } catch (Throwable e) {
            ELog.e("[" + TAG + "]" + "setAlarm, error: ", e);
        }
    }

    @Override
    public void onCancel() {
        // Cleared first so a later onStart is not blocked by its guard.
        isRunning = false;

        // Null only when onStart never ran.
        if (broadcastReceiver != null) {
            applicationContext.unregisterReceiver(broadcastReceiver);
        }

        cancelAlarm(getPendingIntent());
        // Work already submitted may still finish; new work is accepted only after executeTrigger
        // builds a new executor.
        executorService.shutdown();
    }

    @Override
    public void onStart() {
        // Stops a second start from registering another receiver and arming another first alarm.
        if (isRunning) {
            return;
        }
        isRunning = true;

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts carrying any other action are ignored.
                if (TextUtils.equals(intent.getAction(), action)) {
                    executeTrigger();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        applicationContext.registerReceiver(broadcastReceiver, intentFilter);

        // 第一次触发延迟
        trigger(delay);
    }

    @Override
    public void onTriggerEnd() {
        // 周期性触发
        trigger(period);
    }

    @Override
    protected void triggerDelay(long delay) {
        // Absolute wall-clock time: for example, now plus a delay of 60000 ms fires one minute
        // from now.
        setAlarm(getPendingIntent(), System.currentTimeMillis() + delay);
    }

    @Override
    protected void triggerDirectly() {
        // Drops any pending alarm so the direct run is not followed by an extra one.
        cancelAlarm(getPendingIntent());
        executeTrigger();
    }
}
