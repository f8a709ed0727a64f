/*
 * Static getters and setters for app-wide settings, all backed by the single shared ConfigManager
 * instance. Each named setting pairs a private key constant with a typed get and put call, and
 * each getter supplies its own fallback value. Some constants are prefixes that a caller-supplied
 * suffix (a showType or a free-form key) completes, so one constant stands for a family of
 * entries. saveFreedomData and getFreedomData store arbitrary objects as JSON text under such a
 * prefix. The raw-key helpers at the end write into the same store and namespace as the named
 * settings.
 */
package com.netease.newsreader.common.newsconfig;

import android.media.AudioManager;
import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import app.settings.ConfigManager;

import app.util3.JsonUtils;

/**
 * 通用配置项的读写入口
 */
public class CommonConfigDefault implements IPatchBean {

    /**
     * Every accessor below goes through this one instance, and because it is public other code can
     * read or write it directly. It is built in the static initializer, so Core.context() is
     * called the first time any member of this class is used.
     */
    public static ConfigManager defaultConfig = new ConfigManager(Core.context(), 1, "");

    /**
     * 上一次启动模式
     */
    private static final String LAST_NEWS_WAKED_UP_DATA = "last_news_waked_up_data";
    /**
     * Prefix that saveFreedomData and getFreedomData put in front of the caller's key, so the key
     * "abc" is stored as "key_freedom_abc" and cannot collide with the named keys here.
     */
    private static final String KEY_FREEDOM = "key_freedom_";

    public static void setLastNewsWakedUpData(String data) {
        defaultConfig.putString(LAST_NEWS_WAKED_UP_DATA, data);
    }

    public static String getLastNewsWakedUpData() {
        return defaultConfig.getString(LAST_NEWS_WAKED_UP_DATA, "");
    }

    private static final String KEY_PRIVACY_PROVISION_AGREED = "key_privacy_provision_agreed";

    public static boolean isPrivacyProvisionAgreed() {
        return defaultConfig.getBoolean(KEY_PRIVACY_PROVISION_AGREED, false);
    }

    public static void setPrivacyProvisionAgreed(boolean agreed) {
        defaultConfig.putBoolean(KEY_PRIVACY_PROVISION_AGREED, agreed);
    }

    private static final String KEY_MOBILE_NETWORK_TRANSFER = "key_mobile_network_file_transfer";

    /**
     * The flag is stored as the text "1" or "0", not as a boolean. Only an exact "1" reads as
     * enabled, so any other text under this key, for example one written through setString, reads
     * as disabled.
     */
    public static boolean isMobileNetworkTransferEnabled() {
        return "1".equals(defaultConfig.getString(KEY_MOBILE_NETWORK_TRANSFER, "0"));
    }

    public static void setMobileNetworkTransferEnabled(boolean enabled) {
        defaultConfig.putString(KEY_MOBILE_NETWORK_TRANSFER, enabled ? "1" : "0");
    }


    //第三方SDK的默认pushid
    private final static String KEY_PUSH_NOTIFICATION_ID = "pref_key_push_notification_id";
    /**
     * Prefix completed by a showType, giving one stored notification id per type; for showType "x"
     * the key is "pref_key_merge_push_notification_id_x".
     */
    private final static String KEY_MERGE_PUSH_NOTIFICATION_ID = "pref_key_merge_push_notification_id_";
    // 记录跟showType强相关的拟人引导是否展示过
    private static final String KEY_APP_PLAY_GUIDE_SHOWED = "KEY_PLAY_GUIDE_SHOWED_";

    /**
     * 权益：是否关闭授权邀请框
     */
    private static final String KEY_AUTH_EDIT_CLOSE = "KEY_AUTH_EDIT_CLOSE";
    /**
     * Unlike the edit-close key above, which holds a boolean, this key holds a long timestamp
     * written by setAuthFailClosed.
     */
    private static final String KEY_AUTH_FAIL_CLOSE = "KEY_AUTH_FAIL_CLOSE";

    /**
     * 引导页：emoji入口红点
     */
    private static final String KEY_EMOJI_ENTRANCE_RED_DOT = "KEY_EMOJI_ENTRANCE_RED_DOT";
    /**
     * 引导页：表情包红点
     */
    private static final String KEY_EMOJI_PACKAGE_RED_DOT = "KEY_EMOJI_PACKAGE_RED_DOT";
    /**
     * Holds JSON text exactly as the caller passes it to setCommunitySquareTabList; nothing in
     * this class parses it.
     */
    private static final String KEY_COMMUNITY_SQUARE_TAB_LIST = "KEY_COMMUNITY_SQUARE_TAB_LIST";

    /**
     * 推送引导展示次数
     */
    private static final String KEY_PUSH_GUIDE_NUM = "KEY_PUSH_GUIDE_NUM";

    /**
     * 上次推送引导的时间戳
     */
    private static final String KEY_PUSH_GUIDE_TIME = "KEY_PUSH_GUIDE_TIME";

    /**
     * 发布地心话设置：开启下载
     */
    private static final String KEY_PUBLISH_SETTING_DOWNLOAD = "KEY_PUBLISH_SETTING_DOWNLOAD";
    /**
     * 发布地心话设置：开启下载带水印图片
     */
    private static final String KEY_PUBLISH_SETTING_DOWNLOAD_WITH_WATERMARK = "KEY_PUBLISH_SETTING_DOWNLOAD_WITH_WATERMARK";
    /**
     * 发布地心话设置：发布时显示IP
     */
    private static final String KEY_PUBLISH_SETTING_SHOW_IP = "KEY_PUBLISH_SETTING_SHOW_IP";

    private static final String KEY_SCORE_SYN_NOTE_GUIDE = "KEY_SCORE_SYN_NOTE_GUIDE";

    private static final String KEY_STICKER_GUIDE = "KEY_STICKER_GUIDE";
    /**
     * Used by setClawFigureGuided, isClawFigureGuided and removeClawFigureGuided.
     */
    private static final String KEY_CLAW_FIGURE_GUIDE = "KEY_CLAW_FIGURE_GUIDE";

    /**
     * 发布地心话设置：切换蜂巢 | 确定提醒
     */
    private static final String KEY_PUBLISH_CHANGE_HIVE_HAS_SHOWED = "KEY_PUBLISH_CHANGE_HIVE_HAS_SHOWED";

    /**
     * 发布地心话草稿：是否有草稿
     */
    private static final String KEY_PUNCH_LOCAL_DRAFT_HAS_TEMP = "KEY_PUNCH_LOCAL_DRAFT_HAS_TEMP";

    /**
     * 发布地心话心情快闪：是否显示引导
     */
    private static final String KEY_PUNCH_MOOD_GUIDE = "KEY_PUNCH_MOOD_GUIDE";
    /**
     * 发布地心话心情快闪：是否达到个人中心
     */
    private static final String KEY_PUNCH_MOOD_PROFILE = "KEY_PUNCH_MOOD_PROFILE";
    /**
     * 发布地心话心情快闪：是否达到首页
     */
    private static final String KEY_PUNCH_MOOD_HOME = "KEY_PUNCH_MOOD_HOME";

    /**
     * 标记选择点赞表情引导是否已经完成
     */
    private static final String KEY_SELECT_PRAISE_EMOJI_GUIDE = "KEY_SELECT_PRAISE_EMOJI_GUIDE";

    /**
     * F家图片模板引导
     */
    private static final String KEY_IMAGE_TEMPLATE_GUIDE = "KEY_IMAGE_TEMPLATE_GUIDE";

    /**
     * F家拼图引导
     */
    private static final String KEY_PINTU_GUIDE = "KEY_PINTU_GUIDE";

    /**
     * Set only to true by setVideoSpeedGuideShown; no method in this class clears it.
     */
    private static final String KEY_VIDEO_SPEED_GUIDE_SHOWN = "KEY_VIDEO_SPEED_GUIDE_SHOWN";

    /**
     * 一键清屏入口的提示是否展示过
     */
    private static final String KEY_CLEAR_SCREEN_GUIDE_SHOWN = "KEY_CLEAR_SCREEN_GUIDE_SHOWN";

    /**
     * 拟人IM聊天界面一开始的引导信息是否展示过
     */
    private static final String KEY_CLAW_CHAT_EXPERIENCE_GUIDE_SHOWN = "KEY_CLAW_CHAT_EXPERIENCE_GUIDE_SHOWN";

    /**
     * 拟人IM聊天界面戳一戳拟人形象提示是否展示过
     */
    private static final String KEY_CLAW_CHAT_POKE_EDIT_GUIDE_SHOWN = "KEY_CLAW_CHAT_POKE_EDIT_GUIDE_SHOWN";

    /**
     * 拟人IM聊天界面点击的支付方式
     */
    private static final String KEY_BUY_SUCCESS_PAY_METHOD = "KEY_BUY_SUCCESS_PAY_METHOD";

    /**
     * 拟人IM聊天界面语音消息正在播放的模式
     */
    private static final String KEY_CHAT_MSG_AUDIO_PLAY_MODE = "key_chat_msg_audio_play_mode";

    /**
     * 拟人IM聊天界面是否静音
     */
    private static final String KEY_CLAW_CHAT_AUDIO_MUTED = "KEY_CLAW_CHAT_AUDIO_MUTED";

    public static long getPushGuideTime() {
        // A result of 0 means setPushGuideTime has never run, because 0 is the fallback passed
        // here.
        return defaultConfig.getLong(KEY_PUSH_GUIDE_TIME, 0);
    }

    public static void setPushGuideTime() {
        // Stores the current wall-clock time in milliseconds, so a caller can compare it with
        // getPushGuideTime later to measure elapsed time.
        defaultConfig.putLong(KEY_PUSH_GUIDE_TIME, System.currentTimeMillis());
    }

    public static int getPushGuideNum() {
        return defaultConfig.getInt(KEY_PUSH_GUIDE_NUM, 0);
    }

    public static void setPushGuideNum() {
        // Reads the stored count, adds one and writes it back. The count falls back to 0 when
        // absent, so the first call stores 1 and the second stores 2.
        int num = getPushGuideNum();
        num = num + 1;
        defaultConfig.putInt(KEY_PUSH_GUIDE_NUM, num);
    }

    public static boolean getAppPlayRuleGuideHasShowed(String showType) {
        // One flag per showType. Java string concatenation turns a null showType into the suffix
        // "null", so null still maps to a single entry.
        return defaultConfig.getBoolean(KEY_APP_PLAY_GUIDE_SHOWED + showType, false);
    }

    public static void setAppPlayRuleGuideHasShowed(String showType) {
        // Only ever writes true; no method here sets this flag back to false.
        defaultConfig.putBoolean(KEY_APP_PLAY_GUIDE_SHOWED + showType, true);
    }


    public static Long getAuthFailClosed() {
        // The fallback 0 means no timestamp has been stored. The primitive long from the store is
        // boxed into the Long return type.
        return defaultConfig.getLong(KEY_AUTH_FAIL_CLOSE, 0);
    }

    public static void setAuthFailClosed(Long timestamp) {
        defaultConfig.putLong(KEY_AUTH_FAIL_CLOSE, timestamp);
    }

    public static boolean isAuthEditClosed() {
        return defaultConfig.getBoolean(KEY_AUTH_EDIT_CLOSE, false);
    }

    public static void setAuthEditClosed(boolean isClosed) {
        defaultConfig.putBoolean(KEY_AUTH_EDIT_CLOSE, isClosed);
    }

    public static int getPushNotificationId(int aDefault) {
        // The caller decides the fallback, so what it gets before any id has been stored depends
        // on the argument it passes.
        return defaultConfig.getInt(KEY_PUSH_NOTIFICATION_ID, aDefault);
    }

    public static void setPushNotificationId(int pushId) {
        defaultConfig.putInt(KEY_PUSH_NOTIFICATION_ID, pushId);
    }

    public static int getMergePushNotificationId(String showType, int aDefault) {
        // Reads the entry for this showType, using the same prefix and suffix scheme as
        // setMergePushNotificationId and removeMergePushNotificationId.
        return defaultConfig.getInt(KEY_MERGE_PUSH_NOTIFICATION_ID + showType, aDefault);
    }

    public static void setMergePushNotificationId(String showType, int pushId) {
        defaultConfig.putInt(KEY_MERGE_PUSH_NOTIFICATION_ID + showType, pushId);
    }

    public static void removeMergePushNotificationId(String showType) {
        // Only a non-empty showType is removed, so this method never deletes the bare prefix key.
        // The get and set methods have no such guard and do accept an empty showType.
        if (!TextUtils.isEmpty(showType)) {
            defaultConfig.remove(KEY_MERGE_PUSH_NOTIFICATION_ID + showType);
        }
    }

    public static int getPaySuccessPayMethod() {
        // Falls back to 2 when no payment method has been stored.
        return defaultConfig.getInt(KEY_BUY_SUCCESS_PAY_METHOD, 2);
    }

    public static void setPaySuccessPayMethod(int payMethod) {
        defaultConfig.putInt(KEY_BUY_SUCCESS_PAY_METHOD, payMethod);
    }

    public static boolean getPublishSettingDownload(){
        // Both download settings fall back to true, so they count as on until the user turns them
        // off. The show-IP setting below falls back to false.
        return defaultConfig.getBoolean(KEY_PUBLISH_SETTING_DOWNLOAD,true);
    }

    public static void setPublishSettingDownload(boolean enable){
        defaultConfig.putBoolean(KEY_PUBLISH_SETTING_DOWNLOAD,enable);
    }

    public static boolean getPublishSettingDownloadWithWatermark(){
        return defaultConfig.getBoolean(KEY_PUBLISH_SETTING_DOWNLOAD_WITH_WATERMARK,true);
    }
    public static void setPublishSettingDownloadWithWatermark(boolean enable){
        defaultConfig.putBoolean(KEY_PUBLISH_SETTING_DOWNLOAD_WITH_WATERMARK,enable);
    }
    public static boolean getPublishSettingShowIP(){
        return defaultConfig.getBoolean(KEY_PUBLISH_SETTING_SHOW_IP,false);
    }
    public static void setPublishSettingShowIP(boolean enable){
        defaultConfig.putBoolean(KEY_PUBLISH_SETTING_SHOW_IP,enable);
    }

    public static String getEmojiEntranceRedDot() {
        // Stores whatever marker string the caller chooses; this class does not interpret it.
        return defaultConfig.getString(KEY_EMOJI_ENTRANCE_RED_DOT, "");
    }

    public static void setEmojiEntranceRedDot(String key) {
        defaultConfig.putString(KEY_EMOJI_ENTRANCE_RED_DOT, key);
    }

    public static String getEmojiPackageRedDot() {
        return defaultConfig.getString(KEY_EMOJI_PACKAGE_RED_DOT, "");
    }

    public static void setEmojiPackageRedDot(String key) {
        defaultConfig.putString(KEY_EMOJI_PACKAGE_RED_DOT, key);
    }

    public static String getCommunitySquareTabList() {
        return defaultConfig.getString(KEY_COMMUNITY_SQUARE_TAB_LIST, "");
    }

    public static void setCommunitySquareTabList(String json) {
        defaultConfig.putString(KEY_COMMUNITY_SQUARE_TAB_LIST, json);
    }

    public static boolean getScoreSynNoteGuide() {
        return defaultConfig.getBoolean(KEY_SCORE_SYN_NOTE_GUIDE, false);
    }

    public static void setScoreSynNoteGuide(boolean show) {
        defaultConfig.putBoolean(KEY_SCORE_SYN_NOTE_GUIDE, show);
    }

    public static boolean getStickerGuide() {
        return defaultConfig.getBoolean(KEY_STICKER_GUIDE, false);
    }

    public static void setStickerGuide(boolean show) {
        defaultConfig.putBoolean(KEY_STICKER_GUIDE, show);
    }

    public static boolean getPublishChangeHiveHasShowed() {
        return defaultConfig.getBoolean(KEY_PUBLISH_CHANGE_HIVE_HAS_SHOWED, false);
    }

    public static void setPublishChangeHiveHasShowed() {
        // One-way: this only marks the prompt as shown, and no method here resets it.
        defaultConfig.putBoolean(KEY_PUBLISH_CHANGE_HIVE_HAS_SHOWED, true);
    }

    public static String getLocalDraftHasTemp() {
        // Despite its name, this setting holds a caller-supplied string rather than a boolean.
        return defaultConfig.getString(KEY_PUNCH_LOCAL_DRAFT_HAS_TEMP, "");
    }

    public static void setLocalDraftHasTemp(String key) {
        defaultConfig.putString(KEY_PUNCH_LOCAL_DRAFT_HAS_TEMP, key);
    }

    public static boolean getPunchMoodGuide() {
        return defaultConfig.getBoolean(KEY_PUNCH_MOOD_GUIDE, false);
    }

    public static void setPunchMoodGuide(boolean show) {
        defaultConfig.putBoolean(KEY_PUNCH_MOOD_GUIDE, show);
    }

    public static boolean getPunchMoodProfile() {
        return defaultConfig.getBoolean(KEY_PUNCH_MOOD_PROFILE, false);
    }

    public static void setPunchMoodProfile(boolean show) {
        defaultConfig.putBoolean(KEY_PUNCH_MOOD_PROFILE, show);
    }

    public static boolean getPunchMoodHome() {
        return defaultConfig.getBoolean(KEY_PUNCH_MOOD_HOME, false);
    }

    public static void setPunchMoodHome(boolean show) {
        defaultConfig.putBoolean(KEY_PUNCH_MOOD_HOME, show);
    }

    public static void setSelectPraiseEmoji(boolean isLeft){
        // Stores the caller's boolean as given under the praise-emoji guide key; the getter
        // returns false until something has been written.
        defaultConfig.putBoolean(KEY_SELECT_PRAISE_EMOJI_GUIDE,isLeft);
    }
    public static boolean getSelectPraiseEmoji(){
        return defaultConfig.getBoolean(KEY_SELECT_PRAISE_EMOJI_GUIDE,false);
    }

    public static boolean getImageTemplateGuide() {
        return defaultConfig.getBoolean(KEY_IMAGE_TEMPLATE_GUIDE,false);
    }
    public static void setImageTemplateGuide(boolean isGuide){
        defaultConfig.putBoolean(KEY_IMAGE_TEMPLATE_GUIDE,isGuide);
    }

    public static boolean getPintuGuide() {
        return defaultConfig.getBoolean(KEY_PINTU_GUIDE,false);
    }
    public static void setPintuGuide(boolean isGuide){
        defaultConfig.putBoolean(KEY_PINTU_GUIDE,isGuide);
    }


    public static void setVideoSpeedGuideShown() {
        // Like the other set...Shown methods here, this takes no argument and always writes true.
        defaultConfig.putBoolean(KEY_VIDEO_SPEED_GUIDE_SHOWN,true);
    }
    public static boolean isVideoSpeedGuideShown() {
        return defaultConfig.getBoolean(KEY_VIDEO_SPEED_GUIDE_SHOWN,false);
    }

    public static boolean isClearScreenGuideShown() {
        return defaultConfig.getBoolean(KEY_CLEAR_SCREEN_GUIDE_SHOWN, false);
    }

    public static void setClearScreenGuideShown() {
        defaultConfig.putBoolean(KEY_CLEAR_SCREEN_GUIDE_SHOWN, true);
    }

    public static boolean isClawChatExperienceGuideShown() {
        return defaultConfig.getBoolean(KEY_CLAW_CHAT_EXPERIENCE_GUIDE_SHOWN, false);
    }

    public static void setClawChatExperienceGuideShown() {
        defaultConfig.putBoolean(KEY_CLAW_CHAT_EXPERIENCE_GUIDE_SHOWN, true);
    }

    public static boolean isClawChatPokeEditGuideShown() {
        return defaultConfig.getBoolean(KEY_CLAW_CHAT_POKE_EDIT_GUIDE_SHOWN, false);
    }

    public static void setClawChatPokeEditGuideShown() {
        defaultConfig.putBoolean(KEY_CLAW_CHAT_POKE_EDIT_GUIDE_SHOWN, true);
    }

    public static int getChatMsgAudioPlayMode() {
        // Falls back to AudioManager.STREAM_MUSIC, so chat audio plays on the platform's music
        // stream until a different mode is stored.
        return defaultConfig.getInt(KEY_CHAT_MSG_AUDIO_PLAY_MODE, AudioManager.STREAM_MUSIC);
    }

    public static void setChatMsgAudioPlayMode(int mode) {
        defaultConfig.putInt(KEY_CHAT_MSG_AUDIO_PLAY_MODE, mode);
    }

    /**
     * 拟人IM聊天界面是否静音
     */
    public static boolean isClawChatAudioMuted() {
        // Unmuted (false) until setClawChatAudioMuted stores a value.
        return defaultConfig.getBoolean(KEY_CLAW_CHAT_AUDIO_MUTED, false);
    }

    public static void setClawChatAudioMuted(boolean muted) {
        defaultConfig.putBoolean(KEY_CLAW_CHAT_AUDIO_MUTED, muted);
    }

    //是否已经引导选择拟人形象
    public static void setClawFigureGuided(){
        // Marks the figure guide as done. removeClawFigureGuided can undo this, which sets it
        // apart from the other one-way flags.
        defaultConfig.putBoolean(KEY_CLAW_FIGURE_GUIDE, true);
    }
    
    //是否已经引导选择拟人形象
    public static boolean isClawFigureGuided(){
        return defaultConfig.getBoolean(KEY_CLAW_FIGURE_GUIDE, false);
    }
    
    //是否已经引导选择拟人形象
    public static void removeClawFigureGuided(){
        // Deletes the entry, so isClawFigureGuided falls back to false again.
        defaultConfig.remove(KEY_CLAW_FIGURE_GUIDE);
    }

    public static void saveFreedomData(String key, Object data) {
        // An empty key or null data is ignored without writing anything.
        if (TextUtils.isEmpty(key) || data == null) {
            return;
        }
        try {
            // The object is turned into JSON text and stored under the "key_freedom_" prefix. If
            // serialization throws, the stack trace is printed, nothing is written, and the caller
            // is not told.
            defaultConfig.putString(KEY_FREEDOM + key, JsonUtils.toJsonWithAdapters(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <T> T getFreedomData(String key, Class<T> clz) {
        // Returns null for an empty key or a null class, and also when no text is stored under the
        // prefixed key.
        if (TextUtils.isEmpty(key) || clz == null) {
            return null;
        }
        String data = defaultConfig.getString(KEY_FREEDOM + key, "");
        // Non-empty stored text is parsed by JsonUtils into clz. The key must match the one given
        // to saveFreedomData.
        return !TextUtils.isEmpty(data) ? JsonUtils.fromJsonClass(data, clz) : null;
    }

    public static int getInt(String key, int defaultValue) {
        // These raw-key helpers add no prefix, so they share one namespace with the named
        // constants above. A raw key equal to one of those constants reads or overwrites the same
        // entry.
        return defaultConfig.getInt(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        defaultConfig.putInt(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return defaultConfig.getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        defaultConfig.putString(key, value);
    }

    public static float getFloat(String key, float defaultValue) {
        return defaultConfig.getFloat(key, defaultValue);
    }

    public static void setFloat(String key, float value) {
        defaultConfig.putFloat(key, value);
    }

}
