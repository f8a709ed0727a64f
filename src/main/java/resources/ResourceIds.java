/*
 * Holds named int values grouped by name prefix such as news, support_sns and biz. The fields are
 * public static but not final, so they are not compile-time constants: Java reads them at each use
 * instead of inlining them into callers, any code can reassign them, and they cannot serve as case
 * labels in a switch.
 */
package resources;

public final class ResourceIds {
    public static int app_name = 2131755231;
    public static int net_err = 2131757215;
    public static int news_day = 2131757243;
    public static int news_day_before_time = 2131757244;
    public static int news_days_ago = 2131757245;
    public static int news_hour = 2131757248;
    public static int news_hour_ago = 2131757249;
    public static int news_just_right = 2131757251;
    public static int news_min_ago = 2131757252;
    public static int news_task_million = 2131757268;
    public static int news_today = 2131757269;
    public static int news_tomorrow = 2131757270;
    public static int news_yesterday = 2131757273;
    public static int news_yesterday_time = 2131757274;
    public static int support_sns_login_wx_not_installed = 2131757498;
    public static int support_sns_make_card_fail = 2131757499;
    public static int support_sns_share_cancel_text = 2131757500;
    public static int support_sns_share_fail_text = 2131757501;
    public static int support_sns_share_success_text = 2131757502;
    public static int support_sns_share_to_text = 2131757503;
    public static int support_sns_share_unknown_text = 2131757504;
    public static int support_sns_sina_uninstall_tip = 2131757505;
    public static int support_sns_wenba_text = 2131757506;
    public static int biz_diamond_wechat_not_installed_hint = 2131755495;
    public static int biz_alipay_not_installed_hint = 2131755296;
}
