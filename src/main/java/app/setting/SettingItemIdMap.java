/*
 * Translates setting item type strings into Android view ids so each setting row gets a fixed id.
 * The table is filled once in the static initializer and only read afterwards. idOf returns 0 for
 * a null or unknown type, so callers must treat 0 as "no id". Lookup is an exact, case-sensitive
 * HashMap match with no trimming or case folding.
 */
package app.setting;

import androidx.annotation.IdRes;

import app.res.ViewIds;

import java.util.HashMap;
import java.util.Map;

public final class SettingItemIdMap {

    /**
     * With capacity 96, HashMap allocates a 128-slot table whose resize threshold is 96 at the
     * default load factor. The 82 keys put below stay under that threshold, so filling the map
     * never resizes. Adding more than 14 keys would cross it, which only costs one rehash.
     */
    private static final Map<String, Integer> ID_MAP = new HashMap<>(96);

    static {
        // Keys in this block use the Setting prefix in CamelCase and must be passed exactly so.
        // Each value is an int view id boxed into the map.
        ID_MAP.put("SettingAccount", ViewIds.setting_item_setting_account);
        ID_MAP.put("SettingNotification", ViewIds.setting_item_setting_notification);
        ID_MAP.put("SettingNetwork", ViewIds.setting_item_setting_network);
        ID_MAP.put("SettingPrivacy", ViewIds.setting_item_setting_privacy);
        ID_MAP.put("SettingNonage", ViewIds.setting_item_setting_nonage);
        ID_MAP.put("SettingWidgetAdd", ViewIds.setting_item_setting_widget_add);
        ID_MAP.put("SettingYDLobster", ViewIds.setting_item_setting_yd_lobster);
        ID_MAP.put("SettingCheckUpdate", ViewIds.setting_item_setting_check_update);
        ID_MAP.put("SettingStorageSpace", ViewIds.setting_item_setting_storage_space);
        ID_MAP.put("SettingAbout", ViewIds.setting_item_setting_about);
        ID_MAP.put("SettingLogout", ViewIds.setting_item_setting_logout);
        // Keys are case-sensitive, so this one must be sent with its uppercase tail;
        // "SettingSwitchAccount" finds nothing, and idOf returns 0.
        ID_MAP.put("SettingSWITCH_ACCOUNT", ViewIds.setting_item_setting_switch_account);
        ID_MAP.put("SettingInterfaceDisplay", ViewIds.setting_item_setting_interface_display);
        // The InterfaceDisplay keys carry no Setting prefix, so a caller sending
        // "SettingInterfaceDisplayTheme" gets 0.
        ID_MAP.put("InterfaceDisplayTheme", ViewIds.setting_item_setting_theme);
        ID_MAP.put("InterfaceDisplayFont", ViewIds.setting_item_setting_font);
        // 账号安全
        ID_MAP.put("AccountAccount", ViewIds.setting_item_account_account);
        ID_MAP.put("AccountLogout", ViewIds.setting_item_account_logout);
        ID_MAP.put("AccountUnregister", ViewIds.setting_item_account_unregister);
        // 消息通知
        ID_MAP.put("NotificationSystem", ViewIds.setting_item_notification_system);
        ID_MAP.put("NotificationGroupChat", ViewIds.setting_item_notification_group_chat);
        ID_MAP.put("NotificationPrivateChat", ViewIds.setting_item_notification_private_chat);
        ID_MAP.put("NotificationInteraction", ViewIds.setting_item_notification_interaction);
        ID_MAP.put("NotificationFollow", ViewIds.setting_item_notification_follow);
        ID_MAP.put("NotificationSupport", ViewIds.setting_item_notification_support);
        ID_MAP.put("NotificationContentUpdate", ViewIds.setting_item_notification_content_update);
        ID_MAP.put("NotificationAtYou", ViewIds.setting_item_notification_at_you);
        // 个人信息保护
        ID_MAP.put("personal_info_query", ViewIds.setting_item_personal_info_query);
        ID_MAP.put("personal_info_download", ViewIds.setting_item_personal_info_download);
        // 权限管理
        ID_MAP.put("permission_location", ViewIds.setting_item_permission_location);
        ID_MAP.put("permission_storage", ViewIds.setting_item_permission_storage);
        ID_MAP.put("permission_camera", ViewIds.setting_item_permission_camera);
        ID_MAP.put("permission_microphone", ViewIds.setting_item_permission_microphone);
        ID_MAP.put("permission_calendar", ViewIds.setting_item_permission_calendar);
        // 个性化推荐设置
        ID_MAP.put("personal_rec", ViewIds.setting_item_personal_rec);
        ID_MAP.put("ai_record_analysis", ViewIds.setting_item_ai_record_analysis);
        ID_MAP.put("personal_interest", ViewIds.setting_item_personal_interest);
        ID_MAP.put("personal_education", ViewIds.setting_item_personal_education);
        ID_MAP.put("personal_work", ViewIds.setting_item_personal_work);
        // 隐私设置
        ID_MAP.put("personal_im_switch", ViewIds.setting_item_personal_im_switch);
        ID_MAP.put("personal_collapse_stranger", ViewIds.setting_item_personal_collapse_stranger);
        ID_MAP.put("personal_comment_setting", ViewIds.setting_item_personal_comment_setting);
        ID_MAP.put("personal_comment_ip", ViewIds.setting_item_personal_comment_ip);
        ID_MAP.put("personal_at_me", ViewIds.setting_item_personal_at_me);
        ID_MAP.put("personal_praise", ViewIds.setting_item_personal_praise);
        ID_MAP.put("personal_find_me", ViewIds.setting_item_personal_find_me);
        ID_MAP.put("personal_follow_fans", ViewIds.setting_item_personal_follow_fans);
        ID_MAP.put("personal_block", ViewIds.setting_item_personal_block);
        ID_MAP.put("personal_find_by_follow", ViewIds.setting_item_personal_find_by_follow);
        ID_MAP.put("personal_find_by_search", ViewIds.setting_item_personal_find_by_search);
        ID_MAP.put("personal_follow_list", ViewIds.setting_item_personal_follow_list);
        ID_MAP.put("personal_follower_list", ViewIds.setting_item_personal_follower_list);
        // Exact matching means "personal_comment_setting" and its longer variants each resolve to
        // their own id. A lookup never falls back to a shared prefix.
        ID_MAP.put("personal_comment_setting_master", ViewIds.setting_item_personal_comment_setting_master);
        ID_MAP.put("personal_comment_setting_item", ViewIds.setting_item_personal_comment_setting_item);
        // 网络切换管理
        ID_MAP.put("video_auto_play_wifi", ViewIds.setting_item_video_auto_play_wifi);
        // "article_video_auto_play_wifi" contains the key above as a suffix, but it is a separate
        // entry with its own id.
        ID_MAP.put("article_video_auto_play_wifi", ViewIds.setting_item_article_video_auto_play_wifi);
        ID_MAP.put("mobile_network_file_transfer", ViewIds.setting_item_mobile_network_file_transfer);
        // 关于
        ID_MAP.put("child_policy", ViewIds.setting_item_child_policy);
        ID_MAP.put("service_policy", ViewIds.setting_item_service_policy);
        ID_MAP.put("privacy_policy", ViewIds.setting_item_privacy_policy);
        ID_MAP.put("interaction_norm", ViewIds.setting_item_interaction_norm);
        ID_MAP.put("related_license", ViewIds.setting_item_related_license);
        ID_MAP.put("rec_algorithm", ViewIds.setting_item_rec_algorithm);
        ID_MAP.put("sdk_catalog", ViewIds.setting_item_sdk_catalog);
        // 角标管理
        ID_MAP.put("setting_mc_badge_reply", ViewIds.setting_item_mc_badge_reply);
        ID_MAP.put("setting_mc_badge_support", ViewIds.setting_item_mc_badge_support);
        ID_MAP.put("setting_mc_badge_new_fans", ViewIds.setting_item_mc_badge_new_fans);
        ID_MAP.put("setting_mc_badge_private_msg", ViewIds.setting_item_mc_badge_private_msg);
        ID_MAP.put("setting_mc_badge_group_msg", ViewIds.setting_item_mc_badge_group_msg);
        // 编辑资料
        ID_MAP.put("EditProfileAvatar", ViewIds.setting_item_edit_profile_avatar);
        ID_MAP.put("EditProfileNickname", ViewIds.setting_item_edit_profile_nickname);
        ID_MAP.put("EditProfileIntroduce", ViewIds.setting_item_edit_profile_introduce);
        ID_MAP.put("EditProfileBackground", ViewIds.setting_item_edit_profile_background);
        // EDUCATION and WORK are uppercase inside otherwise CamelCase keys and must be sent that
        // way; "EditProfileEducation" returns 0.
        ID_MAP.put("EditProfileEDUCATION", ViewIds.setting_item_edit_profile_education);
        ID_MAP.put("EditProfileWORK", ViewIds.setting_item_edit_profile_work);
        ID_MAP.put("EditProfileGender", ViewIds.setting_item_edit_profile_gender);
        ID_MAP.put("EditProfileBeeId", ViewIds.setting_item_edit_profile_bee_id);
        // 发布高级设置
        ID_MAP.put("PublishAdvancedvisibleRange_", ViewIds.setting_item_publish_advanced_visible_range);
        ID_MAP.put("PublishAdvancedOwnStatement", ViewIds.setting_item_publish_advanced_own_statement);
        ID_MAP.put("PublishAdvancedDownloadPermission", ViewIds.setting_item_publish_advanced_download_permission);
        ID_MAP.put("PublishAdvancedDownloadWithWatermark", ViewIds.setting_item_publish_advanced_download_with_watermark);
        ID_MAP.put("PublishAdvancedIpSwitch", ViewIds.setting_item_publish_advanced_ip_switch);
        ID_MAP.put("PublishAdvancedScheduledRelease", ViewIds.setting_item_publish_advanced_scheduled_release);
    }

    @IdRes
    public static int idOf(String type) {
        // Null is answered with 0 before the lookup, the same value an unknown type gets.
        if (type == null) {
            return 0;
        }

        final Integer id = ID_MAP.get(type);
        // get yields null for a missing key. The ternary turns that into 0 instead of unboxing
        // null into a NullPointerException.
        return id != null ? id : 0;
    }
}
