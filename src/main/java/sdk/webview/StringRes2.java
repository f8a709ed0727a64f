/*
 * Static int fields that map string resource names to fixed numeric ids. They are mutable, not
 * final.
 */
package sdk.webview;

public final class StringRes2 {
    public static int app_name = 2131755231;
    public static int js_dialog_title = 2131757101;
    public static int js_dialog_title_default = 2131757102;
    public static int neweb_sdk_error_message = 2131757226;
    public static int neweb_sdk_retry = 2131757227;
    public static int neweb_sdk_translated = 2131757228;
    public static int neweb_sdk_translating = 2131757229;
    public static int neweb_sdk_untranslate = 2131757230;
}
