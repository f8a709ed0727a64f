/*
 * Sets the accessibility reading order of an immersive video page. create collects, in this order,
 * the more icon, the controller view and the decor view from the immersive root, then the
 * fullscreen control's view and the comment input's trigger view. Any view that is null or cannot
 * be found is skipped. The constructor chains each view to be traversed after the one before it.
 * When node info is built, the host node's children are rebuilt in that same order, using only the
 * visible views.
 */
package app.video.accessibility;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.res.ViewIds;
import app.touch.ViewUtils;

import com.netease.community.modules.video.immersive.components.ImmersiveComponent;

import feed.immersive.ImmersiveContract;

import player.components.FullscreenControl;
import player.core.ConfigurablePlayer;

import java.util.ArrayList;
import java.util.List;

public class AccessibilityOrderDelegate extends AccessibilityDelegateCompat {
    /**
     * Holds the views in traversal order, and the same order is used when the node's children are
     * rebuilt.
     */
    private final List<View> orderedViews = new ArrayList<>();

    /**
     * The order of these ids sets the order of the first views read: more icon, then controller,
     * then decor.
     */
    private static final int[] traversalIds = new int[]{
            ViewIds.immersive_more_icon,
            ViewIds.accessibility_player_controller_view,
            ViewIds.immersive_decor_view,
    };

    // Chains the views so each one is traversed after the previous
    private AccessibilityOrderDelegate(@NonNull List<View> preOrderedViews) {
        orderedViews.addAll(preOrderedViews);
        // Starts at 1 because the first view has nothing before it. For [more, controller, decor],
        // the controller is read after the more icon and the decor after the controller.
        for (int i = 1; i < orderedViews.size(); i++) {
            orderedViews.get(i).setAccessibilityTraversalAfter(orderedViews.get(i - 1).getId());
        }
    }

    private static void collectViews(@NonNull ImmersiveContract.ImmersiveHost host, @NonNull List<View> views) {
        ConfigurablePlayer configurablePlayer = host.getDataHolder().getPlayer();
        View rootView = configurablePlayer.getComponent(ImmersiveComponent.class).getImmersiveRootView();
        // With no root view, only the fullscreen control and comment trigger can be added.
        if (rootView != null) {
            for (int id : traversalIds) {
                View view = rootView.findViewById(id);
                if (view != null) {
                    views.add(view);
                }
            }
        }

        FullscreenControl fullscreenControl = configurablePlayer.getComponent(FullscreenControl.class);

        if (fullscreenControl != null && fullscreenControl.view() != null) {
            views.add(fullscreenControl.view());
        }

        ImmersiveContract.CommentContract commentContract = host.getContract(ImmersiveContract.CommentContract.class);

        if (commentContract != null && commentContract.getCommentInput() != null) {
            addIfNotNull(views, commentContract.getCommentInput().getTriggersView());
        }
    }

    private static void addIfNotNull(@NonNull List<View> views, @Nullable View view) {
        if (view != null) {
            views.add(view);
        }
    }

    public static AccessibilityOrderDelegate create(@NonNull ImmersiveContract.ImmersiveHost host) {
        List<View> views = new ArrayList<>();

        collectViews(host, views);

        return new AccessibilityOrderDelegate(views);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);

        // Every view is removed first, so the visible ones can be added back in list order rather
        // than keeping their old child positions.
        for (View view : orderedViews) {
            info.removeChild(view);
        }

        for (View view : orderedViews) {
            // Hidden views are left out of the node's children but keep their traversal-after
            // links.
            if (ViewUtils.isVisible(view)) {
                info.addChild(view);
            }
        }
    }
}
