/*
 * Static int fields that map drawable resource names to fixed numeric ids. They are mutable, not
 * final. The neweb entries run in consecutive values in alphabetical order, while
 * biz_ic_media_video_poster and progress_bar_ct sit outside that run.
 */
package sdk.webview;

public final class DrawableRes2 {
    public static int biz_ic_media_video_poster = 2131231405;
    public static int neweb_dark_progress_bar_ct = 2131232795;
    public static int neweb_sdk_arrow_right = 2131232796;
    public static int neweb_sdk_btn_ee_bg = 2131232797;
    /**
     * btn_white comes as a normal, pressed and selector trio, repeated under the night_ prefix.
     */
    public static int neweb_sdk_btn_white_normal = 2131232798;
    public static int neweb_sdk_btn_white_pressed = 2131232799;
    public static int neweb_sdk_btn_white_selector = 2131232800;
    public static int neweb_sdk_dark_arrow_right = 2131232801;
    public static int neweb_sdk_dark_btn_ee_bg = 2131232802;
    public static int neweb_sdk_dark_empty_error_net_img = 2131232803;
    public static int neweb_sdk_dark_tip_close = 2131232804;
    /**
     * Each toolbar icon here (back, close, more, refresh, search, share) has a plain-named twin,
     * as do the translate_after and translate_before icons.
     */
    public static int neweb_sdk_dark_toolbar_back = 2131232805;
    public static int neweb_sdk_dark_toolbar_close = 2131232806;
    public static int neweb_sdk_dark_toolbar_more = 2131232807;
    public static int neweb_sdk_dark_toolbar_refresh = 2131232808;
    public static int neweb_sdk_dark_toolbar_search = 2131232809;
    public static int neweb_sdk_dark_toolbar_share = 2131232810;
    public static int neweb_sdk_dark_translate_after = 2131232811;
    public static int neweb_sdk_dark_translate_before = 2131232812;
    public static int neweb_sdk_empty_error_net_img = 2131232813;
    public static int neweb_sdk_night_btn_white_normal = 2131232814;
    public static int neweb_sdk_night_btn_white_pressed = 2131232815;
    public static int neweb_sdk_night_btn_white_selector = 2131232816;
    public static int neweb_sdk_night_webview_progress_default_bg = 2131232817;
    public static int neweb_sdk_tip_close = 2131232818;
    public static int neweb_sdk_toolbar_back = 2131232819;
    public static int neweb_sdk_toolbar_close = 2131232820;
    public static int neweb_sdk_toolbar_more = 2131232821;
    public static int neweb_sdk_toolbar_refresh = 2131232822;
    public static int neweb_sdk_toolbar_search = 2131232823;
    public static int neweb_sdk_toolbar_share = 2131232824;
    public static int neweb_sdk_translate_after = 2131232825;
    public static int neweb_sdk_translate_before = 2131232826;
    public static int neweb_sdk_webview_progress_default_bg = 2131232827;
    public static int progress_bar_ct = 2131232985;
}
