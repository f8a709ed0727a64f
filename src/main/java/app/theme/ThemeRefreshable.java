/*
 * Declares one no-argument refreshTheme method for implementers to re-apply their theme.
 */
package app.theme;

/**
 * 支持主题刷新的接口
 */
public interface ThemeRefreshable {
    void refreshTheme();
}
