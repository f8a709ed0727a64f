/*
 * Supplies day and night variants of toolbar, title, error and button styling. The color fields
 * are resolved once, when an instance is created, from Core.context() resources. Each getter takes
 * isNight and picks the dark or light member of a pair. Getters ending in Res return raw color or
 * drawable resource ids for callers to resolve, while the rest return colors that are already
 * resolved.
 */
package com.netease.sdk.h5default;

import com.netease.cm.core.Core;

import sdk.webview.ColorRes2;
import sdk.webview.DrawableRes2;

public class ThemeResources {
    /**
     * Resolved at construction, so an existing instance does not see a later theme or
     * configuration change.
     */
    private int toolbarColor = Core.context().getResources().getColor(ColorRes2.neweb_sdk_toolbar_color);
    private int darkToolbarColor = Core.context().getResources().getColor(ColorRes2.neweb_sdk_dark_toolbar_color);

    /**
     * titleColor and titleTextColor read the same two resources, as do toolbarColor and
     * toolbarBgColor, so their getters return equal values.
     */
    private int titleColor = Core.context().getResources().getColor(ColorRes2.neweb_sdk_title_text_color);
    private int darkTitleColor = Core.context().getResources().getColor(ColorRes2.neweb_sdk_dark_title_text_color);

    private int titleTextColor = Core.context().getResources().getColor(ColorRes2.neweb_sdk_title_text_color);
    private int darkTitleTextColor = Core.context().getResources().getColor(ColorRes2.neweb_sdk_dark_title_text_color);

    private int toolbarBgColor = Core.context().getResources().getColor(ColorRes2.neweb_sdk_toolbar_color);
    private int darkToolbarBgColor = Core.context().getResources().getColor(ColorRes2.neweb_sdk_dark_toolbar_color);

    /**
     * Returns a resolved color int, not a resource id; it gives the same value as getToolbarColor.
     */
    public int getToolbarBgColor(boolean isNight) {
        return isNight ? darkToolbarBgColor : toolbarBgColor;
    }

    /**
     * Resolved color; for the same flag it matches getTitleBarTextColor.
     */
    public int getTitleTextColor(boolean isNight) {
        return isNight ? darkTitleTextColor : titleTextColor;
    }

    /**
     * Resource id behind getToolbarColor, for callers that resolve the color themselves.
     */
    public int getToolbarColorRes(boolean isNight) {
        return isNight ? ColorRes2.neweb_sdk_dark_toolbar_color : ColorRes2.neweb_sdk_toolbar_color;
    }

    public int getErrorMessageTextColorRes(boolean isNight) {
        return isNight ? ColorRes2.neweb_sdk_dark_error_message_text_color : ColorRes2.neweb_sdk_error_message_text_color;
    }

    public int getEmptyErrorNetImgRes(boolean isNight) {
        return isNight ? DrawableRes2.neweb_sdk_dark_empty_error_net_img : DrawableRes2.neweb_sdk_empty_error_net_img;
    }

    /**
     * This drawable pair and the one in getBtnWhiteSelectorRes use a night prefix, while the other
     * dark variants here use dark.
     */
    public int getWebviewProgressBgRes(boolean isNight) {
        return isNight ? DrawableRes2.neweb_sdk_night_webview_progress_default_bg : DrawableRes2.neweb_sdk_webview_progress_default_bg;
    }

    public int getBtnWhiteSelectorRes(boolean isNight) {
        return isNight ? DrawableRes2.neweb_sdk_night_btn_white_selector : DrawableRes2.neweb_sdk_btn_white_selector;
    }

    public int getRetryTextColorRes(boolean isNight) {
        return isNight ? ColorRes2.neweb_sdk_dark_retry_text_color : ColorRes2.neweb_sdk_retry_text_color;
    }

    public int getTipCloseRes(boolean isNight) {
        return isNight ? DrawableRes2.neweb_sdk_dark_tip_close : DrawableRes2.neweb_sdk_tip_close;
    }

    /**
     * Returns the resolved title color from the first title pair.
     */
    public int getTitleBarTextColor(boolean isNight) {
        return isNight ? darkTitleColor : titleColor;
    }

    public int getToolbarColor(boolean isNight) {
        return isNight ? darkToolbarColor : toolbarColor;
    }

    public int getToolbarBackRes(boolean isNight) {
        return isNight ? DrawableRes2.neweb_sdk_dark_toolbar_back : DrawableRes2.neweb_sdk_toolbar_back;
    }

    public int getToolbarCloseRes(boolean isNight) {
        return isNight ? DrawableRes2.neweb_sdk_dark_toolbar_close : DrawableRes2.neweb_sdk_toolbar_close;
    }

    public int getToolbarMoreRes(boolean isNight) {
        return isNight ? DrawableRes2.neweb_sdk_dark_toolbar_more : DrawableRes2.neweb_sdk_toolbar_more;
    }

    /**
     * Uses the same pair of drawables as getToolbarMoreRes, so changing one does not change the
     * other.
     */
    public int getToolbarMoreMenuRes(boolean isNight) {
        return isNight ? DrawableRes2.neweb_sdk_dark_toolbar_more : DrawableRes2.neweb_sdk_toolbar_more;
    }

    public int getToolbarRefreshRes(boolean isNight) {
        return isNight ? DrawableRes2.neweb_sdk_dark_toolbar_refresh : DrawableRes2.neweb_sdk_toolbar_refresh;
    }

    public int getToolbarSearchRes(boolean isNight) {
        return isNight ? DrawableRes2.neweb_sdk_dark_toolbar_search : DrawableRes2.neweb_sdk_toolbar_search;
    }

    public int getToolbarShareRes(boolean isNight) {
        return isNight ? DrawableRes2.neweb_sdk_dark_toolbar_share : DrawableRes2.neweb_sdk_toolbar_share;
    }

    public int getTranslateAfterRes(boolean isNight) {
        return isNight ? DrawableRes2.neweb_sdk_dark_translate_after : DrawableRes2.neweb_sdk_translate_after;
    }

    public int getArrowRightRes(boolean isNight) {
        return isNight ? DrawableRes2.neweb_sdk_dark_arrow_right : DrawableRes2.neweb_sdk_arrow_right;
    }

    public int getBtnEeBgRes(boolean isNight) {
        return isNight ? DrawableRes2.neweb_sdk_dark_btn_ee_bg : DrawableRes2.neweb_sdk_btn_ee_bg;
    }

    public int getTranslateBeforeRes(boolean isNight) {
        return isNight ? DrawableRes2.neweb_sdk_dark_translate_before : DrawableRes2.neweb_sdk_translate_before;
    }

    public int getColor99Res(boolean isNight) {
        return isNight ? ColorRes2.neweb_sdk_dark_color_99 : ColorRes2.neweb_sdk_color_99;
    }

    /**
     * Resource id counterpart of getTitleTextColor, for callers that resolve the color themselves.
     */
    public int getTitleTextColorRes(boolean isNight) {
        return isNight ? ColorRes2.neweb_sdk_dark_title_text_color : ColorRes2.neweb_sdk_title_text_color;
    }
}
