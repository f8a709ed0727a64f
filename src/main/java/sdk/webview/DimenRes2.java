/*
 * Static int fields that map dimension resource names to fixed numeric ids. They are not final, so
 * they can be reassigned.
 */
package sdk.webview;

public final class DimenRes2 {
    /**
     * The graphic_title_* ids and status_height lack the neweb_sdk prefix and sit apart from the
     * consecutive neweb_sdk run of values.
     */
    public static int graphic_title_bottom = 2131165714;
    public static int graphic_title_height = 2131165715;
    public static int graphic_title_width = 2131165716;
    public static int neweb_sdk_actionbar_button_width = 2131165994;
    public static int neweb_sdk_actionbar_image_interval = 2131165995;
    public static int neweb_sdk_actionbar_image_margin = 2131165996;
    public static int neweb_sdk_error_message_height = 2131165997;
    public static int neweb_sdk_error_message_text_size = 2131165998;
    public static int neweb_sdk_image_padding = 2131165999;
    public static int neweb_sdk_retry_height = 2131166000;
    public static int neweb_sdk_retry_text_size = 2131166001;
    public static int neweb_sdk_toolbar_button_height = 2131166002;
    public static int neweb_sdk_toolbar_button_width = 2131166003;
    public static int neweb_sdk_toolbar_image_margin = 2131166004;
    public static int neweb_sdk_toolbar_image_margin_interval = 2131166005;
    public static int neweb_sdk_toolbar_image_padding = 2131166006;
    public static int neweb_sdk_toolbar_text_size = 2131166007;
    public static int neweb_sdk_view_toolbar_height = 2131166008;
    public static int status_height = 2131166080;
}
