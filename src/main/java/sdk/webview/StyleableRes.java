/*
 * WebViewContainer holds two attribute ids, and preInit, left unset at 0, and preInitType, 1,
 * match its slots.
 */
package sdk.webview;

public final class StyleableRes {
    public static int WebViewContainer_preInit;
    public static int WebViewContainer_preInitType = 1;
    public static int[] WebViewContainer = { 2130969790, 2130969791 };
}
