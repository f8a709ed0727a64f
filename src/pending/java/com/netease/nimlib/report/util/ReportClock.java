/*
 * Supplies report timestamps from a synced clock. The main process reads the clock held by
 * SdkContext, other processes read LocalClockManager, and each method chooses between them in the
 * same way. Each public conversion takes a flag that picks either plain device time or the synced
 * clock, and the synced paths fall back to device time when the clock returns a negative value.
 */
package com.netease.nimlib.report.util;

import android.os.SystemClock;

import com.netease.nimlib.ProcessState;
import com.netease.nimlib.biz.SdkContext;
import com.netease.nimlib.clock.LocalClockManager;

/**
 * 时钟管理
 */
public class ReportClock {

    /**
     * 是否已同步
     */
    public static boolean isSyncReady() {

        if (ProcessState.isMainProcess()) {
            return SdkContext.getInstance().getClock().isSynced();
        }
        return LocalClockManager.getInstance().isSynced();
    }

    /**
     * 获取服务器时间
     */
    public static long getServerTime() {
        long serverTime;
        if (ProcessState.isMainProcess()) {
            serverTime = SdkContext.getInstance().getClock().getSyncedTime();
        } else {
            serverTime = LocalClockManager.getInstance().getSyncedTime();
        }
        // A negative synced time is treated as unavailable and replaced by device time.
        if (serverTime < 0) {
            serverTime = System.currentTimeMillis();
        }
        return serverTime;
    }

    /**
     * 同步消耗时间
     */
    public static long getSyncDelay() {

        long syncDelay;
        if (ProcessState.isMainProcess()) {
            syncDelay = SdkContext.getInstance().getClock().getSyncRecord().getLatest().getDelay();
        } else {
            syncDelay = LocalClockManager.getInstance().getSyncRecord().getLatest().getDelay();
        }
        return syncDelay;
    }

    /**
     * 转换到同步后的时间戳
     */
    private static long toElapsedRealtime(long serverTime) {
        // Zero passes through unchanged as an unset value.
        if (serverTime == 0) {
            return 0;
        }

        long nowMillis = System.currentTimeMillis();
        long nowElapsedRealtime = SystemClock.elapsedRealtime();
        //时间戳到开机运行时间的映射
        long targetElapsedRealtime = serverTime - nowMillis + nowElapsedRealtime;

        // With device time 1000000, elapsed time 5000 and a timestamp of 999000, the mapped
        // elapsed value is 4000, which the synced clock then turns back into wall time.
        long targetMillis;
        if (ProcessState.isMainProcess()) {
            targetMillis = SdkContext.getInstance().getClock().toSyncedTime(targetElapsedRealtime);
        } else {
            targetMillis = LocalClockManager.getInstance().toSyncedTime(targetElapsedRealtime);
        }
        // 未同步的兜底处理
        if (targetMillis < 0) {
            targetMillis = serverTime;
        }
        return targetMillis;
    }

    /**
     * 转换到UTC时间戳
     */
    private static long toWallClock(long elapsedRealtime) {
        long wallClock;

        if (ProcessState.isMainProcess()) {
            wallClock = SdkContext.getInstance().getClock().toSyncedTime(elapsedRealtime);
        } else {
            wallClock = LocalClockManager.getInstance().toSyncedTime(elapsedRealtime);
        }

        if (wallClock < 0) {
            // 本地时间兜底
            long nowMillis = System.currentTimeMillis();
            long nowElapsedRealtime = SystemClock.elapsedRealtime();
            wallClock = elapsedRealtime + nowMillis - nowElapsedRealtime;
        }
        return wallClock;
    }

    /**
     * 获取时间戳
     *
     * @param useSyncTime 是否使用同步时间
     * @return ts
     */
    public static long getTime(boolean useSyncTime) {
        if (!useSyncTime) {
            return System.currentTimeMillis();
        }
        return getServerTime();
    }

    /**
     * 转换成UTC时间戳
     *
     * @param useSyncTime  是否使用同步时间
     * @param elapsedRealtime 运行时间
     * @return ts
     */
    public static long getWallTime(boolean useSyncTime, long elapsedRealtime) {
        if (!useSyncTime) {
            long nowMillis = System.currentTimeMillis();
            long nowElapsedRealtime = SystemClock.elapsedRealtime();
            // Shifts an elapsed value by the current gap between device time and boot time:
            // elapsed 4000, device time 1000000 and current elapsed 5000 give 999000.
            return elapsedRealtime + nowMillis - nowElapsedRealtime;
        }
        return toWallClock(elapsedRealtime);
    }

    /**
     * 转换成同步后的时间戳
     *
     * @param useSyncTime 是否使用同步时间
     * @param wallClock  UTC 时间戳
     * @return ts
     */
    public static long getElapsedTime(boolean useSyncTime, long wallClock) {
        if (!useSyncTime) {
            // Without sync the wall-clock value is returned unchanged.
            return wallClock;
        }
        // toElapsedRealtime maps the value to elapsed time and back through the synced clock, so
        // the result is a synced wall-clock timestamp, not an elapsed value.
        return toElapsedRealtime(wallClock);
    }
}
