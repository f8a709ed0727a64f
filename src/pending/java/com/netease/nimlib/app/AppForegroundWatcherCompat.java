/*
 * Gives static access to the app's foreground/background state, its foreground and background
 * durations and its running activities by forwarding to AppForegroundMonitor, which init must set
 * up with a Context first. Most methods first check isSupported(), which returns true, so they
 * always forward; the duration and activity methods forward with no check. getForegroundState
 * combines the current state with its duration into a three-way answer.
 */
package com.netease.nimlib.app;

import android.content.Context;

import androidx.annotation.Nullable;

import com.netease.nimlib.app.model.ActivityInfo2;
import com.netease.nimlib.annotation.Keep2;

import java.util.List;

/**
 * 判断前后台辅助类，使用侧需要调用init方法初始化
 */
@Keep2
public class AppForegroundWatcherCompat {

    /**
     * 监听器
     */
    public interface ForegroundListener {
         /**
          * Implementations are registered through addListener and removed with removeListener.
          */
         void onForeground();
         void onBackground();
    }

    public static void init(Context context) {
        if (!isSupported()) {
            return;
        }
        AppForegroundMonitor.init(context);
    }

    public static void addListener(ForegroundListener listener) {
        if (!isSupported()){
            return;
        }
        AppForegroundMonitor.addListener(listener);
    }

    public static void removeListener(ForegroundListener listener) {
        if (!isSupported()){
            return;
        }
        AppForegroundMonitor.removeListener(listener);
    }

    /**
     * 当前应用是否处于前台
     */
    public static boolean isForeground() {
        if (!isSupported()) {
            // When unsupported, isForeground and isBackground both return false, so one must not
            // be read as the negation of the other.
            return false;
        }
        return AppForegroundMonitor.isForeground();
    }

    /**
     * 当前应用是否处于后台
     */
    @Keep2
    public static boolean isBackground() {
        if (!isSupported()){
            return false;
        }
        return AppForegroundMonitor.isBackground();
    }

    /**
     * 获取前台持续时间
     * @param reset 是否重置时间
     */
    public static long getForegroundDuration(boolean reset){
        // Unlike the state methods, this forwards without the isSupported check.
        return AppForegroundMonitor.getForegroundDuration(reset);
    }

    /**
     * 获取后台持续时间
     * @param reset 是否重置时间
     */
    public static long getBackgroundDuration(boolean reset){
        return AppForegroundMonitor.getBackgroundDuration(reset);
    }

    /**
     * 获取前后台信息
     * @return 返回null代表未知，返回true代表在前台，返回false代表在后台
     */
    @Nullable
    public static Boolean getForegroundState(){
        if (!isSupported()){
            return null;
        }
        // Passing reset=false reads the durations without resetting them. In the foreground a
        // positive duration gives true, in the background a positive duration gives false, and a
        // duration of zero or less gives null.
        if (AppForegroundMonitor.isForeground()){
            if (AppForegroundMonitor.getForegroundDuration(false) > 0){
                return true;
            }
        } else {
            if (AppForegroundMonitor.getBackgroundDuration(false) > 0){
                return false;
            }
        }
        return null;
    }

    /**
     * 获取当前运行的Activity
     * @param reset 是否重置
     * @return Activity集合
     */
    public static List<ActivityInfo2> getRunningActivities(boolean reset){
        // Forwards without the isSupported check, passing the reset flag through unchanged.
        return AppForegroundMonitor.getRunningActivities(reset);
    }

    private static boolean isSupported() {
        // A constant true, so the early returns in the guarded methods are never taken.
        return true;
    }
}
