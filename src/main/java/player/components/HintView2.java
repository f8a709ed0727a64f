/*
 * Contract for a hint panel with a visibility listener, plus pixel sizes for its icons and panel.
 */
package player.components;

import com.netease.newsreader.support.utils.sys.ScreenUtils;

import player.core.PlayerComponent;

public interface HintView2 extends PlayerComponent {

    void setHintListener(HintListener listener);

    boolean shouldShowHint();

    boolean isVisible();

    void setVisible(boolean visible);

    /**
     * Each size is converted from dp when the interface initializes, and the int cast drops the
     * fraction, so 19.2 dp at density 2 gives 38.
     */
    int ICON_SIZE = (int) ScreenUtils.dp2px(19.2F);
    int ICON_SIZE_LARGE = (int) ScreenUtils.dp2px(24.0F);
    int PANEL_WIDTH = (int) ScreenUtils.dp2px(90.0F);
    int PANEL_HEIGHT = (int) ScreenUtils.dp2px(90.0F);
    int PADDING = (int) ScreenUtils.dp2px(10.0F);
    int MAX_WIDTH = (int) ScreenUtils.dp2px(90.0F);

    interface HintListener {
        void onHintVisibilityChanged(boolean visible);
    }
}
