/*
 * Holds the overlay views for one window, ordered by integer priority. Views added through
 * addPriorityView are tracked in a sorted map and inserted at a child index equal to their rank,
 * so a higher priority draws above a lower one. attachView, findView and clearPriority instead go
 * through one PriorityLayerController per priority. LayerFactory creates each controller on first
 * use, and it is then cached.
 */
package com.netease.newsreader.common.base.toplayer;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import toplayer.LayerFactory;

import ui.priority.PriorityLayerController;

import java.util.Iterator;
import java.util.TreeMap;

public class ViewPriorityFrameLayout extends FrameLayout {

    /**
     * A TreeMap iterates keys in ascending order, lowest priority first.
     */
    private TreeMap<Integer, View> viewsByPriority = new TreeMap<>();

    private SparseArray<PriorityLayerController> priorityContainers = new SparseArray<>();

    public ViewPriorityFrameLayout(Context context) {
        super(context);
    }

    public void addPriorityView(View view, int priority) {
        // The same view is already attached here at this priority, so there is nothing to do.
        if (viewsByPriority.get(priority) == view && view.getParent() == this) {
            return;
        }
        // A different view already at this priority is detached and dropped first, so each
        // priority keeps one view.
        if (viewsByPriority.get(priority) != view) {
            removePriorityView(priority);
        }

        viewsByPriority.put(priority, view);

        // The index is the view's rank among tracked views: with priorities 10 and 50 present,
        // adding 30 gives index 1. FrameLayout draws later children on top, so the new view draws
        // between those two.
        int index = -1;
        Iterator<View> it = viewsByPriority.values().iterator();
        while (it.hasNext()) {
            index++;
            if (it.next() == view) {
                break;
            }
        }
        addView(view, index);

        // The relayout is posted to the view's message queue, so it runs after this call returns.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    public void attachView(View view, int priority) {
        PriorityLayerController controller = getContainer(priority);
        controller.addView(view, priority);
    }

    /**
     * Created on first use; every later call with the same priority returns the cached controller.
     */
    public PriorityLayerController getContainer(int priority) {
        PriorityLayerController controller = priorityContainers.get(priority);
        if (controller == null) {
            controller = LayerFactory.createLayer(this, priority);
            priorityContainers.put(priority, controller);
        }
        return controller;
    }

    /**
     * Reads only the map filled by addPriorityView; views placed through attachView are reached
     * with findView.
     */
    public View getViewAt(int priority) {
        return viewsByPriority.get(priority);
    }

    public View findView(int priority) {
        PriorityLayerController controller = getContainer(priority);
        return controller.getViewAt(priority);
    }

    public void removePriorityView(int priority) {
        View view = viewsByPriority.remove(priority);
        // Detaches the view from whatever parent holds it, not only this layout.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void clearPriority(int priority) {
        PriorityLayerController controller = getContainer(priority);
        controller.removeViewAt(priority);
    }
}
