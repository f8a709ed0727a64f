/*
 * Supplies a top bar's style value and handles click events by code, returning a boolean.
 */
package ui.topbar;

public interface TopBarConfig {
    int getStyle();

    boolean handleEvent(int clickEventCode, Object object);
}
