/*
 * Static int fields that map color resource names to fixed numeric ids. The fields are not final,
 * so they can be reassigned at runtime. The values rise by one in the alphabetical order of the
 * names. Most dark_ entries pair with a plain-named entry.
 */
package sdk.webview;

public final class ColorRes2 {
    public static int neweb_sdk_color_99 = 2131100325;
    public static int neweb_sdk_dark_color_99 = 2131100326;
    /**
     * dark_cover_color has no plain-named counterpart in this class.
     */
    public static int neweb_sdk_dark_cover_color = 2131100327;
    public static int neweb_sdk_dark_default_red = 2131100328;
    public static int neweb_sdk_dark_ee = 2131100329;
    public static int neweb_sdk_dark_error_message_text_color = 2131100330;
    public static int neweb_sdk_dark_retry_text_color = 2131100331;
    public static int neweb_sdk_dark_tip_bg = 2131100332;
    public static int neweb_sdk_dark_tip_text = 2131100333;
    public static int neweb_sdk_dark_title_text_color = 2131100334;
    public static int neweb_sdk_dark_toolbar_color = 2131100335;
    public static int neweb_sdk_dark_white = 2131100336;
    public static int neweb_sdk_default_red = 2131100337;
    public static int neweb_sdk_ee = 2131100338;
    public static int neweb_sdk_error_message_text_color = 2131100339;
    public static int neweb_sdk_retry_text_color = 2131100340;
    public static int neweb_sdk_tip_bg = 2131100341;
    public static int neweb_sdk_tip_text = 2131100342;
    public static int neweb_sdk_title_text_color = 2131100343;
    public static int neweb_sdk_toolbar_color = 2131100344;
    public static int neweb_sdk_white = 2131100345;
}
