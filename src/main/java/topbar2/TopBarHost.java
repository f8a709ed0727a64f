/*
 * Builds on the ui.topbar2 host interface of the same name with tag-keyed callbacks and flags, a
 * pixel height, ordered actions, overlay clickability and a title.
 */
package topbar2;

import topbar.TopBarBuilder;

public interface TopBarHost extends ui.topbar2.TopBarHost {
    <T> void registerCallback(String tag, ResultCallback<T> callback);

    void setFlagByTag(String tag, boolean flag);

    void setHeight(int heightPx);

    int getHeight();

    void addAction(int order, String tag, TopBarBuilder builder);

    void setOverlayTopBarClickable(boolean clickable);

    void setTitle(String text);
}
