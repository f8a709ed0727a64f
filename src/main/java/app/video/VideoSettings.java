/*
 * Static accessors for video playback preferences, all stored in one ConfigManager created at
 * class load. Each getter reads a fixed key with its own default and each setter overwrites that
 * key. The two clear methods remove a key so its getter falls back to the default again. Renaming
 * a key string leaves values stored under the old name unread.
 */
package app.video;

import com.netease.cm.core.Core;

import app.net.NetworkUtils;
import app.settings.ConfigManager;

public class VideoSettings {

    /**
     * Built once from Core.context(), so Core must have a context before any method here runs.
     */
    private static ConfigManager settings = new ConfigManager(Core.context(), 1, "");

    //是否开启弹幕开关
    public static boolean isDanmakuSwitchOn() {
        return settings.getBoolean("pref_video_danmaku_switch", false);
    }

    public static void setDanmakuSwitch(boolean value) {
        settings.putBoolean("pref_video_danmaku_switch", value);
    }

    //首次自动播放提示是否已显示
    public static boolean isFirstAutoPlayShown() {
        return settings.getBoolean("key_first_auto_play_showed", false);
    }

    public static void setFirstAutoPlayShown(boolean value) {
        settings.putBoolean("key_first_auto_play_showed", value);
    }

    //动态视频播放设置
    public static boolean isDynamicVideoAutoPlay() {
        // Defaults to true, so dynamic auto-play reads as on until it is set to false, and
        // clearDynamicVideoAutoPlay returns it to on.
        return settings.getBoolean("setting_dynamic_video_auto_play", true);
    }

    public static void setDynamicVideoAutoPlay(boolean enable) {
        settings.putBoolean("setting_dynamic_video_auto_play", enable);
    }

    public static void clearDynamicVideoAutoPlay() {
        settings.remove("setting_dynamic_video_auto_play");
    }

    //是否自动播放
    public static boolean isVideoAutoPlay() {
        // Same pattern as the dynamic setting: the default is true, and clearVideoAutoPlay brings
        // the read back to true.
        return settings.getBoolean("setting_video_auto_play", true);
    }

    public static void setVideoAutoPlay(boolean enable) {
        settings.putBoolean("setting_video_auto_play", enable);
    }

    public static void clearVideoAutoPlay() {
        settings.remove("setting_video_auto_play");
    }


    //视频引导显示次数
    public static int getVideoGuideCount() {
        // Returns 0 until set; the setter stores the count it is given, so callers increment it
        // themselves.
        return settings.getInt("key_video_guide_count", 0);
    }

    public static void setVideoGuideCount(int count) {
        settings.putInt("key_video_guide_count", count);
    }

    //是否自动播放下一条
    public static boolean isAutoPlayNextEnabled() {
        return settings.getBoolean("key_auto_play_next_enable", false);
    }

    public static void setAutoPlayNextEnabled(boolean enabled) {
        settings.putBoolean("key_auto_play_next_enable", enabled);
    }

    //双击点赞提示
    public static boolean isDoubleTapSupportGuideShown() {
        return settings.getBoolean("key_video_double_tap_support_guide_showed", false);
    }

    public static void setDoubleTapSupportGuideShown(boolean shown) {
        settings.putBoolean("key_video_double_tap_support_guide_showed", shown);
    }

    //是否已进行移动网络提示
    public static boolean isMobileNetworkNotified() {
        return settings.getBoolean("key_video_mobile_network_notified", false);
    }

    public static void setMobileNetworkNotified(boolean notified) {
        settings.putBoolean("key_video_mobile_network_notified", notified);
    }

    //视频静音控件提示是否已显示，按id区分
    public static boolean isVideoControlMuteShown(String id) {
        // The key is the prefix plus id, so id "42" reads key_video_control_mute_show_42 and a
        // null id reads the key ending in "null"; each id keeps its own flag.
        return settings.getBoolean("key_video_control_mute_show_" + id, false);
    }

    /**
     * Always stores true; no method in this class sets a per-id flag back to false.
     */
    public static void setVideoControlMuteShown(String id) {
        settings.putBoolean("key_video_control_mute_show_" + id, true);
    }

    // 视频进度调节引导是否已显示
    public static boolean isVideoProgressAdjustShown() {
        return settings.getBoolean("key_video_progress_adjust_showed", false);
    }

    public static void setVideoProgressAdjustShown(boolean adjustShown) {
        settings.putBoolean("key_video_progress_adjust_showed", adjustShown);
    }

    // 视频进度调节引导是否已显示（since_75 标记）
    public static boolean isVideoProgressAdjustShownSince75() {
        // Uses a key separate from isVideoProgressAdjustShown, so the two flags are read and
        // written independently.
        return settings.getBoolean("key_video_progress_adjust_showed_since_75", false);
    }

    public static void setVideoProgressAdjustShownSince75(boolean adjustShown) {
        settings.putBoolean("key_video_progress_adjust_showed_since_75", adjustShown);
    }

    /**
     * 视频画质选择
     */
    public static int getVideoDefinition() {
        // While no value is stored, the fallback is evaluated at each read: 720 on Wi-Fi, 360
        // otherwise. Once setVideoDefinition stores a value, that value wins regardless of
        // network.
        return settings.getInt("key_video_definition", NetworkUtils.isWifiConnected()?720:360);
    }

    public static void setVideoDefinition(int definition) {
        settings.putInt("key_video_definition", definition);
    }

    // 画质切换引导是否已显示
    public static boolean isVideoSwitchGuideShown() {
        return settings.getBoolean("key_video_switch_guide_showed", false);
    }

    public static void setVideoSwitchGuideShown(boolean shown) {
        settings.putBoolean("key_video_switch_guide_showed", shown);
    }


}
