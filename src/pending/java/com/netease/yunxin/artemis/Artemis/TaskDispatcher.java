/*
 * Keeps one shared dispatcher that maps numeric probe type codes to task class names and runs
 * queued tasks when the looper goes idle. Callers register idleHandler through addIdleHandler. On
 * each idle pass it compares free memory from getAvailableMemory with mMinFreeMemoryMb and hands
 * every queued task to runTask. addIdleHandler and runTask do nothing until handlerQueue is set,
 * and free memory reads 0 until context is set. scheduleNextFetch separately moves the next fetch
 * time one day ahead, both on the pull task and in preferences.
 */
package com.netease.yunxin.artemis.Artemis;

import android.app.ActivityManager;
import android.content.Context;
import android.os.MessageQueue;

import com.netease.yunxin.artemis.ArtemisTask.YXArtemisDig;
import com.netease.yunxin.artemis.ArtemisTask.YXArtemisDigIpv6;
import com.netease.yunxin.artemis.ArtemisTask.YXArtemisFile;
import com.netease.yunxin.artemis.ArtemisTask.YXArtemisHttp;
import com.netease.yunxin.artemis.ArtemisTask.YXArtemisIcmp;
import com.netease.yunxin.artemis.ArtemisTask.YXArtemisIcmpIpv6;
import com.netease.yunxin.artemis.ArtemisTask.YXArtemisPullTask;
import com.netease.yunxin.artemis.ArtemisTask.YXArtemisTcp;
import com.netease.yunxin.artemis.ArtemisTask.YXArtemisTcpIpv6;
import com.netease.yunxin.artemis.ArtemisTask.YXArtemisTelnet;
import com.netease.yunxin.artemis.ArtemisTask.YXArtemisTelnetIpv6;
import com.netease.yunxin.artemis.ArtemisTask.YXArtemisTraceRouter;
import com.netease.yunxin.artemis.ArtemisTask.YXArtemisTraceRouterIpv6;
import com.netease.yunxin.artemis.ArtemisTask.YXArtemisUdp;
import com.netease.yunxin.artemis.ArtemisTask.YXArtemisUdpIpv6;
import com.netease.yunxin.artemis.ArtemisTask.YXArtemisWebsocket;

import utils.ProbePrefs;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class TaskDispatcher {
    private static TaskDispatcher instance;
    public Context context;
    private ActivityManager activityManager;
    private ActivityManager.MemoryInfo memoryInfo;
    /**
     * While this is null, addIdleHandler and runTask silently skip their work, so it must be
     * assigned before tasks can be registered or run.
     */
    public FastBlur handlerQueue;
    private final long minIdleSeconds = 30L;
    private final long maxIdleSeconds = 30L;
    private final long dayMillis = 24L * 60L * 60L * 1000L;


    /**
     * Tasks waiting for an idle pass; idleHandler runs them in list order.
     */
    public ArrayList<BaseArtemisTask> mYXArtemisToRunQueue;
    public static final int TASK_TYPE_TCP_PING = 1;
    public static final int TASK_TYPE_UDP_PING = 2;
    public static final int TASK_TYPE_ICMP_PING = 3;
    public static final int TASK_TYPE_TELNET = 4;
    public static final int TASK_TYPE_TRACE_ROUTE = 5;
    public static final int TASK_TYPE_HTTP = 6;
    public static final int TASK_TYPE_DIG = 7;
    public static final int TASK_TYPE_FILE = 8;
    public static final int TASK_TYPE_IPV6_ICMP_PING = 9;
    public static final int TASK_TYPE_IPV6_UDP_PING = 13;
    public static final int TASK_TYPE_IPV6_TCP_PING = 14;
    public static final int TASK_TYPE_IPV6_DIG = 12;
    public static final int TASK_TYPE_IPV6_TRACE_ROUTE = 10;
    public static final int TASK_TYPE_IPV6_TELNET = 11;
    public static final int TASK_TYPE_WEB_SOCKET = 15;




    /**
     * This map is static but is filled only by the constructor, so it stays empty until
     * getInstance is first called. Keys are the TASK_TYPE codes and values are fully qualified
     * class names; for example, 14 maps to the YXArtemisTcpIpv6 class name.
     */
    public static HashMap<Integer, String> taskClassNames = new HashMap<Integer, String>();

    /**
     * Free-memory threshold in megabytes, compared against the result of getAvailableMemory.
     */
    double mMinFreeMemoryMb = 200.0;

    // Runs the queued tasks once enough memory is free; keeps waiting otherwise.
    public final MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
        @Override
        public final boolean queueIdle() {
            // Returning false removes this handler from the message queue, so an empty queue ends
            // the idle checks until the handler is added again.
            if (mYXArtemisToRunQueue.size() == 0) {
                return false;
            }
            // Returning true keeps the handler registered, so the check repeats on the next idle
            // pass. With a null context free memory reads 0, so a non-empty queue keeps waiting.
            if (getAvailableMemory() < mMinFreeMemoryMb) {
                return true;
            }
            // For example, 500 MB free clears the 200 MB threshold, so each queued task is passed
            // to runTask and the handler then removes itself.
            for (int i = 0; i < mYXArtemisToRunQueue.size(); i++) {
                runTask(mYXArtemisToRunQueue.get(i));
            }
            return false;
        }
    };

    private TaskDispatcher() {
        mYXArtemisToRunQueue = new ArrayList<BaseArtemisTask>();

        taskClassNames.put(TASK_TYPE_TCP_PING, YXArtemisTcp.class.getName());
        taskClassNames.put(TASK_TYPE_UDP_PING, YXArtemisUdp.class.getName());
        taskClassNames.put(TASK_TYPE_ICMP_PING, YXArtemisIcmp.class.getName());
        taskClassNames.put(TASK_TYPE_TELNET, YXArtemisTelnet.class.getName());
        taskClassNames.put(TASK_TYPE_TRACE_ROUTE, YXArtemisTraceRouter.class.getName());
        taskClassNames.put(TASK_TYPE_HTTP, YXArtemisHttp.class.getName());
        taskClassNames.put(TASK_TYPE_DIG, YXArtemisDig.class.getName());
        taskClassNames.put(TASK_TYPE_FILE, YXArtemisFile.class.getName());
        taskClassNames.put(TASK_TYPE_IPV6_ICMP_PING, YXArtemisIcmpIpv6.class.getName());
        taskClassNames.put(TASK_TYPE_IPV6_TRACE_ROUTE, YXArtemisTraceRouterIpv6.class.getName());
        taskClassNames.put(TASK_TYPE_IPV6_TELNET, YXArtemisTelnetIpv6.class.getName());
        taskClassNames.put(TASK_TYPE_IPV6_DIG, YXArtemisDigIpv6.class.getName());
        taskClassNames.put(TASK_TYPE_IPV6_UDP_PING, YXArtemisUdpIpv6.class.getName());
        taskClassNames.put(TASK_TYPE_IPV6_TCP_PING, YXArtemisTcpIpv6.class.getName());
        taskClassNames.put(TASK_TYPE_WEB_SOCKET, YXArtemisWebsocket.class.getName());



    }

    /**
     * Creates the instance lazily on the first call and returns that same instance on every later
     * call.
     */
    public static TaskDispatcher getInstance() {
        if (instance == null) {
            instance = new TaskDispatcher();
        }
        return instance;
    }

    public final void addIdleHandler(MessageQueue.IdleHandler handler) {
        if (handlerQueue != null) {
            handlerQueue.addIdleHandler(handler);
        }
    }

    public static void scheduleNextFetch() {
        try {
            // The target is now plus 86,400,000 ms, which is one day. The same instant goes to the
            // pull task as a Date and to preferences as a decimal millisecond string, and any
            // exception from either step is ignored.
            long nextTime = System.currentTimeMillis() + 24L * 60L * 60L * 1000L;
            YXArtemisPullTask.getInstance().setNextFetchTime(new Date(nextTime));
            ProbePrefs.getInstance().saveNextFetchTime(String.valueOf((long)nextTime));
        } catch (Exception e) {
        }
    }

    public final void runTask(BaseArtemisTask task) {
        // A non-null handlerQueue is only a gate here; the task itself goes to the static
        // FastBlur.execute.
        if (handlerQueue != null) {
            FastBlur.execute(task);
        }
    }

    public final double getAvailableMemory() {
        if (context == null) {
            return 0.0D;
        } else {
            // The ActivityManager and MemoryInfo are fetched once and reused, and getMemoryInfo
            // refreshes the cached MemoryInfo on every call.
            if (activityManager == null) {
                activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                memoryInfo = new ActivityManager.MemoryInfo();
            }
            activityManager.getMemoryInfo(memoryInfo);
            // Converts bytes to megabytes; for example, 524,288,000 / 1024 / 1024 = 500.0.
            return (double)memoryInfo.availMem * 1.0D / 1024.0D / 1024.0D;
        }
    }
}
