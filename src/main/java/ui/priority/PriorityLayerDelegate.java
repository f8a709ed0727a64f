/*
 * Forwards every operation to the layer from getLayer, so setLayer must run first or each call
 * throws NullPointerException.
 */
package ui.priority;

import android.view.View;

public class PriorityLayerDelegate extends PriorityLayerController {

    @Override
    public void addView(View view, int priority) {
        getLayer().addPriorityView(view,priority);
    }

    @Override
    public void removeViewAt(int index) {
        getLayer().removePriorityView(index);
    }

    @Override
    public View getViewAt(int index) {
        return getLayer().getViewAt(index);
    }

}
