/*
 * Holds a navigation-bar setup read from data: preset buttons, a graphic title image, a bar mode,
 * status-bar colour modes and a theme, each as a nested bean. The nested beans expose public
 * fields, while the outer object keeps its parts private behind getters and setters. Only the
 * status and title parts add logic: status compares a mode to "dark", and title chooses between a
 * title image and its alternate.
 */
package com.netease.sdk.h5default.bean;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class SetNavBar implements IPatchBean, IGsonBean {

    public static final int STATUS_BACKGROUND_COLOR_DARK = 0;
    /**
     * Status.isDark and isAltDark compare against this exact lowercase string, so any other value,
     * including null, counts as not dark.
     */
    public static final String STATUS_COLOR_DARK = "dark";       //深色模式
    public static final String STATUS_COLOR_LIGHT = "light";     //浅色模式
    /**
     * OffLineResManager.applyNavBarMode turns a configured mode equal to this string into
     * navDefBarMode false, and any other non-empty mode into true.
     */
    public static final String TYPE_MODE = "lite";       //导航栏精简模式

    public static final String ACTON_SHARE = "preset-share";      //分享
    public static final String ACTON_REFRESH = "preset-refresh";  //刷新
    public static final String ACTON_SEARCH = "preset-search";    //搜索
    public static final String ACTON_MENU = "preset-menu";        //菜单

    private static final long serialVersionUID = 144659409582419685L;
    // 对齐高度
    private float alignementHeight;

    private Buttons buttons;
    private Title graphicTitle;
    private String mode;
    private Status statusBar;
    private Theme theme;

    public static class Status implements IPatchBean, IGsonBean {

        private static final long serialVersionUID = 7762374225174398889L;
        public String mode;
        /**
         * 备用状态栏模式
         */
        public String modeAlt;

        /**
         * Checks modeAlt only and does not fall back to mode, so a null modeAlt gives false even
         * when mode is "dark".
         */
        public boolean isAltDark() {
            return TextUtils.equals(modeAlt, SetNavBar.STATUS_COLOR_DARK);
        }

        public boolean isDark() {
            return TextUtils.equals(mode, SetNavBar.STATUS_COLOR_DARK);
        }
    }

    public static class Buttons implements IPatchBean, IGsonBean {
        private static final long serialVersionUID = 2085468787893391687L;
        /**
         * back and close are single buttons and optional holds any further ones; OffLineResManager
         * preloads the icon of each non-null entry whose icon is non-empty.
         */
        public Optional back;
        public Optional close;
        public List<Optional> optional;
    }

    public static class Optional implements IPatchBean, IGsonBean {

        private static final long serialVersionUID = -8761884258644622226L;
        /**
         * action类型
         */
        public String action;
        /**
         * icon URL
         */
        public String icon;
        /**
         * 备用 icon URL
         */
        public String iconAlt;
        /**
         * 默认可见
         */
        public boolean visible = true;

    }

    public static class Theme implements IPatchBean, IGsonBean {
        private static final long serialVersionUID = -1826185304179997004L;
        /**
         * nav背景色
         */
        public String backgroundColor;
        /**
         * 标题文字颜色
         */
        public String titleColor;
        /**
         * 标题可见性
         */
        public boolean titleVisible = true;
    }

    public static class Title implements IPatchBean, IGsonBean {
        private static final long serialVersionUID = 876167528738837522L;

        public String image;
        public String imageAlt;

    }

    public float getAlignementHeight() {
        return alignementHeight;
    }

    public Buttons getButtons() {
        return buttons;
    }

    public Title getGraphicTitle() {
        return graphicTitle;
    }

    /**
     * Returns imageAlt when it is non-empty and otherwise falls back to image, so callers get the
     * normal picture when no alternate is set. It returns null only when graphicTitle itself is
     * null. Example: image "a.png" with imageAlt "" gives "a.png".
     */
    public String getGraphicTitleAltUrl() {
        if (graphicTitle != null) {
            if (TextUtils.isEmpty(graphicTitle.imageAlt)) {
                return getGraphicTitleUrl();
            } else {
                return graphicTitle.imageAlt;
            }
        }
        return null;
    }

    public String getGraphicTitleUrl() {
        return graphicTitle != null ? graphicTitle.image : null;
    }

    public String getMode() {
        return mode;
    }

    public Status getStatusBar() {
        return statusBar;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setAlignementHeight(float alignementHeight) {
        this.alignementHeight = alignementHeight;
    }

    public void setButtons(Buttons buttons) {
        this.buttons = buttons;
    }

    public void setGraphicTitle(Title graphicTitle) {
        this.graphicTitle = graphicTitle;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setStatusBar(Status statusBar) {
        this.statusBar = statusBar;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }
}
