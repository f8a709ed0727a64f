/*
 * Extends GlFilter with draw modes chosen by workMode: DRAW_BMP draws the bound texture, and any
 * other mode calls drawOperation. It also holds listeners for a working flag and for mode changes.
 */
package render;

import com.netease.sdk.editor.img.base.renderer.WorkMode;

/**
 * 有模式切换的渲染器，work => 操作画面；not => 画布画面
 */
@SuppressWarnings("ALL")
public class ModeFilter extends GlFilter {
    /**
     * Starts in DRAW_OPERATION, so drawContent calls drawOperation until the mode is changed.
     */
    protected WorkMode workMode = WorkMode.DRAW_OPERATION;
    public interface StateListener {
        void onStateChanged(boolean working);
    }

    public interface ChangeListener {
        void onModeChanged(boolean isNegativeMode);
    }

    protected StateListener stateListener;
    protected ChangeListener changeListener;
    private boolean working;
    protected final Object lock = new Object();

    @Override
    protected void drawContent() {
        if (workMode == WorkMode.DRAW_BMP) {
            drawTexture();
        } else {
            drawOperation();
        }
    }

    public void release() {

    }

    protected void drawOperation() {

    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    public void setChangeListener(ChangeListener l) {
        changeListener = l;
    }

    /**
     * The listener fires only when the value changes; passing the current state again does
     * nothing.
     */
    protected void updateState(boolean working) {
        if (this.working != working) {
            this.working = working;

            if (stateListener != null) {
                stateListener.onStateChanged(working);
            }
        }
    }
}
