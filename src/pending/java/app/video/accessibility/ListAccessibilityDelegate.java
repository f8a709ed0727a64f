/*
 * Makes a list proxy container act like its RecyclerView for accessibility. The container's
 * visible children are narrowed to the back button and players, with the back button first. Events
 * are filled in by the list's layout manager. Node info and actions are handed to a
 * RecyclerViewAccessibilityDelegate built for the list, with node info built for the proxy view.
 */
package app.video.accessibility;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;

import app.res.ViewIds;

import com.netease.community.modules.video.immersive.view.AccessibilityCompatFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;

import player.core.ConfigurablePlayer;

public class ListAccessibilityDelegate extends AccessibilityDelegateCompat implements AccessibilityCompatFrameLayout.AccessibilityInterceptor {
    private final RecyclerView recyclerView;
    private final View proxyView;
    /**
     * Built once for the given RecyclerView and reused for every node-info and action call.
     */
    private final RecyclerViewAccessibilityDelegate recyclerDelegate;

    public ListAccessibilityDelegate(@NonNull View proxyView, @NonNull RecyclerView recyclerView) {

        this.proxyView = proxyView;
        this.recyclerView = recyclerView;
        this.recyclerDelegate = new RecyclerViewAccessibilityDelegate(recyclerView);
    }

    // Keeps only the back button and players, with the back button first
    @Override
    public void filterChildViews(ArrayList<View> views) {
        Iterator<View> iterator = views.iterator();
        View backView = null;
        while (iterator.hasNext()) {
            View view = iterator.next();
            // The view is removed unless it is the back button or a ConfigurablePlayer.
            if (view.getId() != ViewIds.immersive_video_back && !(view instanceof ConfigurablePlayer)) {
                iterator.remove();
            }
            // The back button is remembered even though it stays in the list, so it can be moved
            // afterwards.
            if (view.getId() == ViewIds.immersive_video_back) {
                backView = view;
            }
        }

        // For example, [title, player A, back, player B] first becomes [player A, back, player B]
        // and then [back, player A, player B].
        if (backView != null && !views.isEmpty()) {
            views.remove(backView);
            views.add(0, backView);
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        // The layout manager adds the list's own details, such as scroll and item data, to the
        // event. Without a layout manager, only the default fields are set.
        if (recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().onInitializeAccessibilityEvent(event);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // Node info is built from the recycler delegate against the proxy view rather than the
        // host. The host's default info is not added.
        recyclerDelegate.onInitializeAccessibilityNodeInfo(proxyView, info);
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Every action, click or scroll, goes to the recycler delegate, so actions on the proxy
        // are carried out on the list.
        return recyclerDelegate.performAccessibilityAction(host, action, args);
    }
}
