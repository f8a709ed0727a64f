/*
 * Persists app-level flags, counters, push registration ids and small strings as key-value entries
 * in the defaultConfig store inherited from CommonConfigDefault, through pairs of static setters
 * and getters that share one key constant. Each getter passes a fallback that is returned when the
 * key is absent, so that fallback decides the state on first run, for example true for the "show
 * new" badges and false for the "has shown guide" flags. A few keys are built at call time: search
 * history appends the main account, and publish counts and header entrance data append a
 * caller-supplied suffix. The last SMS login phone number is moved on read from a plain key to an
 * encrypted key, and the claw widget show time is kept as text and parsed back into a long.
 */
package com.netease.community.biz.config;

import android.text.TextUtils;

import com.netease.community.biz.account.AccountManager;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;

import app.account.util.AccountTextUtils;

/**
 * 项目默认的配置存储类
 */
public class ConfigDefault extends CommonConfigDefault {
    static String TAG = ConfigDefault.class.getCanonicalName();

    /**
     * The string values, not the constant names, are what the store persists, so changing a value
     * leaves data already saved under the old string unreachable; the public keys can also be used
     * by name from other classes.
     */
    private static final String KEY_PUSH_J_PUSH_ID = "push_jpush_registid";
    private static final String KEY_PUSH_SKY_NET_PUSH_ID = "push_skynet_registid";
    public static final String KEY_PUSH_OPPO_PUSH_ID = "push_oppo_id";
    public static final String KEY_PUSH_VIVO_PUSH_ID = "push_vivo_id";
    private static final String KEY_PUSH_XM_PUSH_ID = "push_xiaomi_registid";
    private static final String KEY_PUSH_HW_PUSH_ID = "push_huawei_registid";
    private static final String KEY_PUSH_MZ_PUSH_ID = "push_meizu_registid";
    private static final String KEY_PUSH_HONOR_PUSH_ID = "push_honor_registid";
    public static final String KEY_PUSH_GT_PUSH_ID = "push_getui_clientid";
    public static final String KEY_CURRENT_VERSION_OPEN_TIMES = "current_version_open_times";
    public static final String KEY_HAS_NEWVERSION = "hasnewversion";
    public static final String KEY_SEARCH_HISTORY_KEY_WORDS = "key_search_history_key_words";
    // hive详情 header部分外链data数据
    private static final String KEY_HEADER_ENTRANCE_PREFIX = "header_entrance_";
    private static final String KEY_UPDATE_TIME_FOR_ABI64 = "key_update_time_for_abi64";
    private static final String KEY_IS_PUBLISH_SHOW_NEW = "key_is_publish_show_new";
    private static final String KEY_IM_INACTIVE_DEVICE_DIALOG_SHOWN = "key_im_inactive_device_dialog_shown";
    private static final String KEY_IS_PUBLISH_comment_reward_SHOW_NEW = "key_is_publish_comment_reward_show_new";
    private static final String KEY_IS_PUBLISH_MOOD_SHOW_NEW = "key_is_publish_mood_show_new";
    /**
     * Ends in an underscore because callers append their own suffix;
     * setPublishShowNewCount("mood", n) writes to "key_publish_show_new_count_mood".
     */
    private static final String KEY_PUBLISH_SHOW_NEW_COUNT = "key_publish_show_new_count_";

    private static final String KEY_IS_SHOW_POP_DRAG = "key_is_show_pop_drag";
    private static final String KEY_CURRENT_LOCATION_INFO = "current_location_info";
    private static final String KEY_LAUNCH_APP_COUNT = "guide_launch_app_count_key";
    private static final String KEY_FIRST_SWITCH_HIVE_TAB = "KEY_FIRST_SWITCH_HIVE_TAB";
    private static final String KEY_SPEECH_DEV_MODE = "KEY_SPEECH_DEV_MODE";
    private static final String KEY_AI_RECORD_ENABLE = "KEY_AI_RECORD_ENABLE";
    private static final String KEY_AI_RECORD_AUTH_DIALOG_FIRST_SHOW = "KEY_AI_RECORD_AUTH_DIALOG_FIRST_SHOW";
    private static final String KEY_SPEECH_SUBTITLE_ENABLED = "KEY_SPEECH_SUBTITLE_ENABLED";
    private static final String KEY_CASH_OUT_WITHDRAW_TYPE = "KEY_CASH_OUT_WITHDRAW_TYPE";
    private static final String KEY_RTC_MIC_DUMP_ENABLED = "KEY_RTC_MIC_DUMP_ENABLED";
    private static final String KEY_LIVE_PHOTO_AUTO_PLAY = "KEY_LIVE_PHOTO_AUTO_PLAY";
    private static final String KEY_HAS_SHOW_SWITCH_ACCOUNT_GUIDE = "KEY_HAS_SHOW_SWITCH_ACCOUNT_GUIDE";
    private static final String KEY_IS_SHOW_COLLECTION_LIST_DRAG_TIP = "KEY_IS_SHOW_COLLECTION_LIST_DRAG_TIP";
    private static final String KEY_LAST_SMS_LOGIN_PHONE_NUMBER_REGION_CODE = "KEY_LAST_SMS_LOGIN_PHONE_NUMBER_REGION_CODE";
    /**
     * Plain-text legacy slot, read only as a fallback by getLastSmsLoginPhoneNumber, which copies
     * its value into the encrypted key and then deletes it.
     */
    private static final String KEY_LAST_SMS_LOGIN_PHONE_NUMBER = "KEY_LAST_SMS_LOGIN_PHONE_NUMBER";
    private static final String KEY_LAST_SMS_LOGIN_PHONE_NUMBER_ENCRYPTED = "KEY_LAST_SMS_LOGIN_PHONE_NUMBER_ENCRYPTED";

    /**
     * Holds the show time as a decimal string rather than a long; getClawWidgetShowTime parses it
     * back.
     */
    private static final String KEY_CLAW_WIDGET_SHOW_TIME = "KEY_CLAW_WIDGET_SHOW_TIME";
    private static final String KEY_HIVE_TAB_LAST_VISITED = "KEY_HIVE_TAB_LAST_VISITED";
    private static final String KEY_HOME_TAB_LAST_VISITED = "KEY_HOME_LAST_VISITED";
    private static final String KEY_HAS_SHOW_RECORD_TAB_GUIDE = "KEY_HAS_SHOW_RECORD_TAB_GUIDE";

    private static final String KEY_HAS_SHOW_RANK_HIGH_LOW_SCORE_RULE = "KEY_HAS_SHOW_RANK_HIGH_LOW_SCORE_RULE";
    private static final String KEY_HAS_SHOW_CLAW_PROFILE_EDIT_ENTRANCE_GUIDE = "KEY_HAS_SHOW_CLAW_PROFILE_EDIT_ENTRANCE_GUIDE";
    private static final String KEY_NEED_SHOW_AUDIO_RECORD_GUIDE = "KEY_NEED_SHOW_AUDIO_RECORD_GUIDE";
    private static final String KEY_PUBLISH_HIVE_TIP_ID = "KEY_PUBLISH_HIVE_TIP_ID";
    private static final String KEY_SWITCH_ACCOUNT_INFO = "KEY_SWITCH_ACCOUNT_INFO";
    private static final String KEY_JOINED_HIVES = "KEY_JOINED_HIVES";

    private static final String KEY_CLAW_WIDGET_MATERIAL_INFO = "KEY_CLAW_WIDGET_MATERIAL_INFO";
    private static final String KEY_HAS_SHOW_CLAW_WIDGET_ADD_GUIDE = "KEY_HAS_SHOW_CLAW_WIDGET_ADD_GUIDE";

    /**
     * Paired with isPublishShowNew, whose fallback is true, so the badge shows until this is
     * called with false.
     */
    public static void setPublishShowNew(boolean isShow) {
        defaultConfig.putBoolean(KEY_IS_PUBLISH_SHOW_NEW, isShow);
    }

    public static void setUpdateTimeForABI64(long updateTimeForABI64) {
        defaultConfig.putLong(KEY_UPDATE_TIME_FOR_ABI64, updateTimeForABI64);
    }

    /**
     * Returns defultValue only when no time has been stored yet.
     */
    public static long getUpdateTimeForABI64(long defultValue) {
        return defaultConfig.getLong(KEY_UPDATE_TIME_FOR_ABI64, defultValue);
    }

    @Deprecated
    public static String getSearchHistoryKeyWords(String defaultHistoryKeyWords) {
        // Reads the single global history entry; the account-scoped variants below use a different
        // key, so entries written here are not seen by them.
        return defaultConfig.getString(KEY_SEARCH_HISTORY_KEY_WORDS, defaultHistoryKeyWords);
    }

    @Deprecated
    public static void setSearchHistoryKeyWords(String historyKeyWords) {
        defaultConfig.putString(KEY_SEARCH_HISTORY_KEY_WORDS, historyKeyWords);
    }

    public static String getSearchHistoryKeyWordsWithAccount(String defaultHistoryKeyWords) {
        // The main account is appended after an underscore, so account "abc" reads
        // "key_search_history_key_words_abc"; if getMainAccount returns null, Java concatenation
        // produces a key ending in "_null".
        String key = KEY_SEARCH_HISTORY_KEY_WORDS + "_" + AccountManager.INSTANCE.getData().getMainAccount();
        return defaultConfig.getString(key, defaultHistoryKeyWords);
    }

    public static void setSearchHistoryKeyWordsWithAccount(String historyKeyWords) {
        // Must build the key exactly as the getter does, otherwise the history written here would
        // never be read back.
        String key = KEY_SEARCH_HISTORY_KEY_WORDS + "_" + AccountManager.INSTANCE.getData().getMainAccount();
        defaultConfig.putString(key, historyKeyWords);
    }

    public static boolean isPublishShowNew() {
        // Fallback true means the badge shows until setPublishShowNew(false) has been called at
        // least once.
        return defaultConfig.getBoolean(KEY_IS_PUBLISH_SHOW_NEW, true);
    }

    public static void setPublishAddMoodShowNew(boolean isShow) {
        defaultConfig.putBoolean(KEY_IS_PUBLISH_MOOD_SHOW_NEW, isShow);
    }

    public static boolean isPublishAddMoodShowNew() {
        return defaultConfig.getBoolean(KEY_IS_PUBLISH_MOOD_SHOW_NEW, true);
    }

    public static void setPublishCommentRewardShowNew(boolean isShow) {
        defaultConfig.putBoolean(KEY_IS_PUBLISH_comment_reward_SHOW_NEW, isShow);
    }

    public static boolean isPublishCommentRewardShowNew() {
        return defaultConfig.getBoolean(KEY_IS_PUBLISH_comment_reward_SHOW_NEW, true);
    }

    public static String getGTPushId() {
        // An empty string is returned when no id has been saved, so callers can test with isEmpty
        // instead of checking for null; the other push id getters below follow the same rule.
        return defaultConfig.getString(KEY_PUSH_GT_PUSH_ID, "");
    }

    public static void setGTPushId(String registId) {
        // Overwrites any earlier id; passing an empty string makes the getter's result
        // indistinguishable from never having registered.
        defaultConfig.putString(KEY_PUSH_GT_PUSH_ID, registId);
    }

    public static String getVivoPushId() {
        return defaultConfig.getString(KEY_PUSH_VIVO_PUSH_ID, "");
    }

    public static void setVivoPushId(String registId) {
        defaultConfig.putString(KEY_PUSH_VIVO_PUSH_ID, registId);
    }

    public static String getXMPushId() {
        return defaultConfig.getString(KEY_PUSH_XM_PUSH_ID, "");
    }

    public static void setXMPushId(String registId) {
        defaultConfig.putString(KEY_PUSH_XM_PUSH_ID, registId);
    }

    public static void setHWPushId(String registId) {
        defaultConfig.putString(KEY_PUSH_HW_PUSH_ID, registId);
    }

    public static String getHWPushId() {
        return defaultConfig.getString(KEY_PUSH_HW_PUSH_ID, "");
    }

    public static String getHonorPushId() {
        return defaultConfig.getString(KEY_PUSH_HONOR_PUSH_ID, "");
    }

    public static void setHonorPushId(String registId) {
        defaultConfig.putString(KEY_PUSH_HONOR_PUSH_ID, registId);
    }

    public static String getOPPOPushId() {
        return defaultConfig.getString(KEY_PUSH_OPPO_PUSH_ID, "");
    }

    public static void setOPPOPushId(String registId) {
        defaultConfig.putString(KEY_PUSH_OPPO_PUSH_ID, registId);
    }

    public static String getSkyNetPushId() {
        return defaultConfig.getString(KEY_PUSH_SKY_NET_PUSH_ID, "");
    }

    public static void setSkyNetPushId(String registId) {
        defaultConfig.putString(KEY_PUSH_SKY_NET_PUSH_ID, registId);
    }

    public static void setCurrentVersionOpenTimes(int NumberOfOpenings) {
        defaultConfig.putInt(KEY_CURRENT_VERSION_OPEN_TIMES, NumberOfOpenings);
    }

    /**
     * defultValue is returned when the counter is absent, including right after
     * removeCurrentVersionOpenTimes.
     */
    public static int getCurrentVersionOpenTimes(int defultValue) {
        return defaultConfig.getInt(KEY_CURRENT_VERSION_OPEN_TIMES, defultValue);
    }

    public static void removeCurrentVersionOpenTimes() {
        // Deletes the counter rather than writing zero, so the next read falls back to whatever
        // default the caller passes.
        defaultConfig.remove(KEY_CURRENT_VERSION_OPEN_TIMES);
    }

    public static void setNewVersionInfo(String info) {
        defaultConfig.putString(KEY_HAS_NEWVERSION, info);
    }

    public static String getNewVersionInfo(String defultValue) {
        return defaultConfig.getString(KEY_HAS_NEWVERSION, defultValue);
    }

    public static boolean isShowPopDrag() {
        // Defaults to true: the drag effect is shown until setShowPopDrag(false) is called.
        return defaultConfig.getBoolean(KEY_IS_SHOW_POP_DRAG, true);
    }

    /**
     * 设置是否显示新PopView拖动效果
     */
    public static void setShowPopDrag(boolean isShow) {
        defaultConfig.putBoolean(KEY_IS_SHOW_POP_DRAG, isShow);
    }

    public static void saveCurrentLocationInfo(Object bean) {
        // Goes through the inherited saveFreedomData helper instead of a typed put, so any object
        // can be passed; read it back with getCurrentLocationInfo and the class it should be
        // turned into.
        saveFreedomData(KEY_CURRENT_LOCATION_INFO, bean);
    }


    public static <T> T getCurrentLocationInfo(Class<T> clz) {
        // The class passed here should match the type of the object last saved, since
        // getFreedomData is given only the key and this class.
        return getFreedomData(KEY_CURRENT_LOCATION_INFO, clz);
    }

    public static void setHiveTabLastVisited(String hiveTabLastVisited) {
        defaultConfig.putString(KEY_HIVE_TAB_LAST_VISITED, hiveTabLastVisited);
    }

    public static String getHiveTabLastVisited() {
        // Unlike most string getters here the fallback is null, so callers must handle a null
        // result when no tab has been recorded.
        return defaultConfig.getString(KEY_HIVE_TAB_LAST_VISITED, null);
    }

    public static void setHomeTabLastVisited(String homeTabLastVisited) {
        defaultConfig.putString(KEY_HOME_TAB_LAST_VISITED, homeTabLastVisited);
    }

    public static String getHomeTabLastVisited() {
        // Also falls back to null when no home tab has been stored.
        return defaultConfig.getString(KEY_HOME_TAB_LAST_VISITED, null);
    }

    public static boolean hasShownRecordTabGuide() {
        return defaultConfig.getBoolean(KEY_HAS_SHOW_RECORD_TAB_GUIDE, false);
    }

    public static void setRecordTabGuideShown() {
        // Marks the guide as shown; resetRecordTabGuideShown writes false so the guide can appear
        // again.
        defaultConfig.putBoolean(KEY_HAS_SHOW_RECORD_TAB_GUIDE, true);
    }

    public static void resetRecordTabGuideShown() {
        defaultConfig.putBoolean(KEY_HAS_SHOW_RECORD_TAB_GUIDE, false);
    }

    public static void setLaunchAppCount(int count) {
        defaultConfig.putInt(KEY_LAUNCH_APP_COUNT, count);
    }

    public static int getLaunchAppCount(int defultValue) {
        // The caller-supplied default is returned before the first setLaunchAppCount.
        return defaultConfig.getInt(KEY_LAUNCH_APP_COUNT, defultValue);
    }
    public static boolean hasShowRankHighLowScoreRule() {
        // Falls back to false, so the rule counts as not shown until
        // setHasShowRankHighLowScoreRule(true) is called.
        return defaultConfig.getBoolean(KEY_HAS_SHOW_RANK_HIGH_LOW_SCORE_RULE, false);
    }
    public static void setHasShowRankHighLowScoreRule(boolean hasShow) {
        defaultConfig.putBoolean(KEY_HAS_SHOW_RANK_HIGH_LOW_SCORE_RULE, hasShow);
    }
    public static boolean hasShownClawProfileEditEntranceGuide() {
        return defaultConfig.getBoolean(KEY_HAS_SHOW_CLAW_PROFILE_EDIT_ENTRANCE_GUIDE, false);
    }
    public static void setClawProfileEditEntranceGuideShown() {
        // One-way setter that always writes true; there is no matching reset here.
        defaultConfig.putBoolean(KEY_HAS_SHOW_CLAW_PROFILE_EDIT_ENTRANCE_GUIDE, true);
    }
    public static boolean isFirstSwitchHiveTab() {
        // Defaults to true, meaning the first switch is assumed until setFirstSwitchHiveTab(false)
        // is written.
        return defaultConfig.getBoolean(KEY_FIRST_SWITCH_HIVE_TAB, true);
    }
    public static void setFirstSwitchHiveTab(boolean isFirst) {
        defaultConfig.putBoolean(KEY_FIRST_SWITCH_HIVE_TAB, isFirst);
    }
    /**
     * 是否需要显示语音消息录制引导
     *
     * @return boolean
     */
    public static boolean isNeedShowAudioRecordGuide() {
        // Fallback true, so the guide is needed until the setter stores false.
        return defaultConfig.getBoolean(KEY_NEED_SHOW_AUDIO_RECORD_GUIDE, true);
    }
    /**
     * 设置是否需要显示语音录制消息引导
     */
    public static void setNeedShowAudioRecordGuide(boolean isShow) {
        defaultConfig.putBoolean(KEY_NEED_SHOW_AUDIO_RECORD_GUIDE, isShow);
    }

    public static void setKeyPublishHiveTipId(String id) {
        defaultConfig.putString(KEY_PUBLISH_HIVE_TIP_ID, id);
    }

    /**
     * defValue is returned when no tip id has been saved.
     */
    public static String getKeyPublishHiveTipId(String defValue) {
        return defaultConfig.getString(KEY_PUBLISH_HIVE_TIP_ID, defValue);
    }

    public static void setPublishShowNewCount(String key, int count) {
        // The same key suffix must be passed to getPublishSHowNewCount, since both build the full
        // key by concatenating it to the prefix.
        defaultConfig.putInt(KEY_PUBLISH_SHOW_NEW_COUNT + key, count);
    }

    public static int getPublishSHowNewCount(String key, int defaultValue) {
        // Each suffix has its own counter; an unseen suffix returns defaultValue.
        return defaultConfig.getInt(KEY_PUBLISH_SHOW_NEW_COUNT + key, defaultValue);
    }

    public static void setSwitchAccountInfo(String switchAccountInfo) {
        defaultConfig.putString(KEY_SWITCH_ACCOUNT_INFO, switchAccountInfo);
    }

    public static String getSwitchAccountInfo() {
        // Falls back to an empty string rather than null when nothing is stored.
        return defaultConfig.getString(KEY_SWITCH_ACCOUNT_INFO, "");
    }

    public static void setJoinedHives(String joinedHives) {
        defaultConfig.putString(KEY_JOINED_HIVES, joinedHives);
    }

    public static String getJoinedHives() {
        // Also returns an empty string when no joined hives have been saved.
        return defaultConfig.getString(KEY_JOINED_HIVES, "");
    }

    public static String getHeaderEntranceData(String headerEntranceId) {
        // Returns an empty string for an id that has no saved data or whose entry was removed.
        return defaultConfig.getString(KEY_HEADER_ENTRANCE_PREFIX + headerEntranceId, "");
    }

    public static void saveHeaderEntranceData(String headerEntranceId, String data) {
        defaultConfig.putString(KEY_HEADER_ENTRANCE_PREFIX + headerEntranceId, data);
    }

    public static void removeHeaderEntranceData(String headerEntranceId) {
        // Removes the entry for that id alone; entries for other ids are untouched.
        defaultConfig.remove(KEY_HEADER_ENTRANCE_PREFIX + headerEntranceId);
    }

    public static String getClawWidgetMaterialInfo() {
        // Falls back to an empty string when no material info has been stored.
        return defaultConfig.getString(KEY_CLAW_WIDGET_MATERIAL_INFO, "");
    }

    public static void setClawWidgetMaterialInfo(String clawWidgetMaterialInfo) {
        defaultConfig.putString(KEY_CLAW_WIDGET_MATERIAL_INFO, clawWidgetMaterialInfo);
    }

    /**
     * 展示时间以字符串形式存储，解析失败时返回 0
     */
    public static long getClawWidgetShowTime() {
        // The "0" fallback makes an absent key parse to 0 without reaching the catch; the catch
        // handles non-numeric text such as "abc", and Long.parseLong(null) also throws
        // NumberFormatException.
        String showTime = defaultConfig.getString(KEY_CLAW_WIDGET_SHOW_TIME, "0");
        try {
            return Long.parseLong(showTime);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static void setClawWidgetShowTime(long showTime) {
        // Stores 12345L as "12345", the form the getter parses.
        defaultConfig.putString(KEY_CLAW_WIDGET_SHOW_TIME, String.valueOf(showTime));
    }

    public static void setClawWidgetAddGuideShown() {
        // One-way setter that always writes true; hasShownClawWidgetAddGuide reads it with
        // fallback false.
        defaultConfig.putBoolean(KEY_HAS_SHOW_CLAW_WIDGET_ADD_GUIDE, true);
    }

    public static boolean hasShownClawWidgetAddGuide() {
        return defaultConfig.getBoolean(KEY_HAS_SHOW_CLAW_WIDGET_ADD_GUIDE, false);
    }

    public static boolean isShowCollectionListDragTip() {
        // Defaults to true, so the drag tip shows until it is turned off.
        return defaultConfig.getBoolean(KEY_IS_SHOW_COLLECTION_LIST_DRAG_TIP, true);
    }

    public static void setShowCollectionListDragTip(boolean isShow) {
        defaultConfig.putBoolean(KEY_IS_SHOW_COLLECTION_LIST_DRAG_TIP, isShow);
    }

    /**
     * 设置是否开发者模式
     *
     * @param enabled 是否
     */
    public static void setSpeechDevMode(boolean enabled) {
        defaultConfig.putBoolean(KEY_SPEECH_DEV_MODE, enabled);
    }

    /**
     * 获取是否开启开发者模式
     *
     * @return boolean
     */
    public static boolean isSpeechDevMode() {
        // Off unless setSpeechDevMode(true) has been stored.
        return defaultConfig.getBoolean(KEY_SPEECH_DEV_MODE, false);
    }

    /**
     * 音频录制开关状态
     *
     * @return enabled
     */
    public static boolean isAiRecordEnable() {
        // Falls back to false, so recording stays off until it is enabled.
        return defaultConfig.getBoolean(KEY_AI_RECORD_ENABLE, false);
    }

    /**
     * 音频录制权益设置开关
     *
     * @param enable 开启
     */
    public static void setAiRecordEnable(boolean enable) {
        defaultConfig.putBoolean(KEY_AI_RECORD_ENABLE, enable);
    }

    /**
     * 音频录制权益弹窗首次出现
     *
     * @return enabled
     */
    public static boolean isAiRecordAuthDialogFirstShow() {
        // Fallback true marks the first appearance until the setter stores false.
        return defaultConfig.getBoolean(KEY_AI_RECORD_AUTH_DIALOG_FIRST_SHOW, true);
    }

    /**
     * 音频录制权益弹窗首次出现状态设置
     *
     * @param firstShow 首次状态
     */
    public static void setAiRecordAuthDialogFirstShow(boolean firstShow) {
        defaultConfig.putBoolean(KEY_AI_RECORD_AUTH_DIALOG_FIRST_SHOW, firstShow);
    }

    /**
     * 设置是否开启语音字幕
     *
     * @param enabled 是否
     */
    public static void setSpeechSubtitleEnabled(boolean enabled) {
        defaultConfig.putBoolean(KEY_SPEECH_SUBTITLE_ENABLED, enabled);
    }

    /**
     * 是否开启语音字幕
     *
     * @return boolean
     */
    public static boolean isSpeechSubtitleEnabled() {
        // Subtitles are off unless enabled explicitly.
        return defaultConfig.getBoolean(KEY_SPEECH_SUBTITLE_ENABLED, false);
    }

    /**
     * 获取上次成功的手机号登录手机号
     *
     * @return phonenumber
     */
    public static String getLastSmsLoginPhoneNumber() {
        // The encrypted slot is checked first; an empty result there means either nothing was ever
        // saved or only the legacy plain value exists.
        String encryptedPhone = defaultConfig.getString(KEY_LAST_SMS_LOGIN_PHONE_NUMBER_ENCRYPTED, "");
        String phoneNumber = "";
        if (TextUtils.isEmpty(encryptedPhone)) {
            // Legacy path: reads the plain-text number, which is returned unchanged in this call.
            phoneNumber = defaultConfig.getString(KEY_LAST_SMS_LOGIN_PHONE_NUMBER, "");
            if (!TextUtils.isEmpty(phoneNumber)) {
                // Writes the encrypted copy before deleting the plain key, so the next call finds
                // the encrypted value and takes the decrypt branch instead.
                ConfigDefault.setLastSmsLoginPhoneNumber(phoneNumber);
                defaultConfig.remove(KEY_LAST_SMS_LOGIN_PHONE_NUMBER);
            }
        } else {
            // Normal path once migration has happened: the stored value is decrypted through
            // AccountTextUtils.
            phoneNumber = AccountTextUtils.decryptAccountString(encryptedPhone);
        }
        return phoneNumber;
    }

    /**
     * 设置上次成功的手机号登录手机号
     */
    public static void setLastSmsLoginPhoneNumber(String phoneNum) {
        // Only the encrypted key is written; the plain legacy key is left alone here and removed
        // only during migration on read.
        defaultConfig.putString(KEY_LAST_SMS_LOGIN_PHONE_NUMBER_ENCRYPTED, AccountTextUtils.encryptAccountString(phoneNum));
    }

    /**
     * 获取上次成功的手机号登录手机号地区码
     *
     * @return phonenumber
     */
    public static String getLastSmsLoginPhoneNumberRegionCode(String defaultCode) {
        // defaultCode covers an absent key; the check below also maps a stored empty string to
        // defaultCode, so "" never reaches the caller.
        String regionCode = defaultConfig.getString(KEY_LAST_SMS_LOGIN_PHONE_NUMBER_REGION_CODE, defaultCode);
        if (TextUtils.isEmpty(regionCode)) {
            return defaultCode;
        }
        return regionCode;
    }

    /**
     * 设置上次成功的手机号登录手机号地区码
     */
    public static void setLastSmsLoginPhoneNumberRegionCode(String phoneRegionCode) {
        defaultConfig.putString(KEY_LAST_SMS_LOGIN_PHONE_NUMBER_REGION_CODE, phoneRegionCode);
    }

    /**
     * 获取用户提现类型
     *
     * @return 提现类型
     */
    public static String getKeyCashOutWithdrawType() {
        // A fixed default type string is returned when the user has never chosen a withdrawal
        // type.
        String type = defaultConfig.getString(KEY_CASH_OUT_WITHDRAW_TYPE, "alipay");
        return type;
    }

    /**
     * 设置用户提现类型
     *
     * @param accountTypeDefaultValue 提现类型
     */
    public static void setCashOutWithdrawType(String accountTypeDefaultValue) {
        defaultConfig.putString(KEY_CASH_OUT_WITHDRAW_TYPE, accountTypeDefaultValue);
    }

    /**
     * set 开启mic dump开关
     *
     * @param enabled true or false
     */
    public static void setRtcMicDumpEnabled(boolean enabled) {
        defaultConfig.putBoolean(KEY_RTC_MIC_DUMP_ENABLED, enabled);
    }

    /**
     * get 开启mic dump开关
     *
     * @return true or false
     */
    public static boolean isRtcMicDumpEnabled() {
        // Mic dump stays off unless enabled explicitly.
        return defaultConfig.getBoolean(KEY_RTC_MIC_DUMP_ENABLED, false);
    }

    /**
     * set Live photo 自动播放开关
     *
     * @param enabled true or false
     */
    public static void setLivePhotoAutoPlay(Boolean enabled) {
        defaultConfig.putBoolean(KEY_LIVE_PHOTO_AUTO_PLAY, enabled);
    }

    /**
     * get Live photo 自动播放开关
     *
     * @return true or false
     */
    public static boolean isLivePhotoAutoPlay() {
        // Auto-play defaults to on until the setter stores false.
        return defaultConfig.getBoolean(KEY_LIVE_PHOTO_AUTO_PLAY, true);
    }

    /**
     * set 是否已经显示过切换账号的引导
     */
    public static void setHasShowSwitchAccountGuide(boolean isShow) {
        defaultConfig.putBoolean(KEY_HAS_SHOW_SWITCH_ACCOUNT_GUIDE, isShow);
    }


    /**
     * get 是否已经显示过切换账号的引导
     */
    public static boolean getHasShowSwitchAccountGuide() {
        // Falls back to false, so the guide counts as not shown until
        // setHasShowSwitchAccountGuide(true) is stored.
        return defaultConfig.getBoolean(KEY_HAS_SHOW_SWITCH_ACCOUNT_GUIDE, false);
    }

    public static boolean isImInactiveDeviceDialogShown() {
        // Falls back to false, so the dialog counts as not shown until
        // setImInactiveDeviceDialogShown(true) is called.
        return defaultConfig.getBoolean(KEY_IM_INACTIVE_DEVICE_DIALOG_SHOWN, false);
    }

    public static void setImInactiveDeviceDialogShown(boolean shown) {
        defaultConfig.putBoolean(KEY_IM_INACTIVE_DEVICE_DIALOG_SHOWN, shown);
    }
}
