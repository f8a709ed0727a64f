/*
 * Base for placing views on a ViewPriorityFrameLayout by priority. It holds the layer, which stays
 * null until setLayer is called, and leaves adding, removing and reading views to subclasses.
 */
package ui.priority;

import android.view.View;

import com.netease.newsreader.common.base.toplayer.ViewPriorityFrameLayout;

/**
 * 控制View差不多显示在那种层，高层控件可以覆盖低层的控件。
 */
public abstract class PriorityLayerController {

    private ViewPriorityFrameLayout layer;

    protected ViewPriorityFrameLayout getLayer() {
        return layer;
    }

    public void setLayer(ViewPriorityFrameLayout layer) {
        this.layer = layer;
    }

    public abstract void addView(View view, int priority);

    public abstract void removeViewAt(int index);

    public abstract View getViewAt(int index);

}
