/*
 * Static int fields that map layout resource names to fixed numeric ids. They are mutable, not
 * final.
 */
package sdk.webview;

public final class LayoutRes2 {
    public static int neweb_sdk_ad_media_default_webview = 2131493994;
    /**
     * container_normal and container_preinit share their base names with ids in IdRes2.
     */
    public static int neweb_sdk_container_normal = 2131493995;
    public static int neweb_sdk_container_preinit = 2131493996;
    public static int neweb_sdk_custominit_web_layout = 2131493997;
    public static int neweb_sdk_default_toolbar = 2131493998;
    public static int neweb_sdk_default_web_layout = 2131493999;
    public static int neweb_sdk_default_webview = 2131494000;
    public static int neweb_sdk_view_translate_button = 2131494001;
    public static int neweb_sdk_view_translate_small_button = 2131494002;
}
