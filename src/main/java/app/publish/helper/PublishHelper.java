/*
 * Static helpers for publishing. One builds a NewsListFabController from the given fab size,
 * fragment, image loader, placeholder, night type and list, and returns it as a
 * CommentActionsHost. One creates the publish Intent with a transition type applied. One exposes
 * the PublishManager singleton as a CommentListener.
 */
package app.publish.helper;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.callback2.FragmentIntentHelper;
import app.comment.ui.CommentActionsHost;
import app.comment.ui.CommentListener;

import com.netease.community.modules.publish.publish.view.NewsListFabController;
import com.netease.community.modules.publishnew.PublishManager;
import com.netease.community.modules.publishnew.PublishNavigator;

import glide.mediastore.ImageSession;

public class PublishHelper {
    public static CommentActionsHost createPublishRequest(int FABSize, Fragment fragment, ImageSession imageLoader, int placeholderResId, int nightType2, RecyclerView recyclerView) {
        return new NewsListFabController
                .Builder()
                .fabSize(FABSize)
                .fragment(fragment)
                .imageLoader(imageLoader)
                .placeholderResId(placeholderResId)
                .nightType2(nightType2)
                .recyclerView(recyclerView)
                .build();
    }

    public static Intent createPublishIntent(Context context) {
        Intent intent = PublishNavigator.createIntent(context);
        // The transition is applied after creation, so callers receive an intent that is already
        // configured.
        FragmentIntentHelper.applyTransitionType1(intent);
        return intent;
    }

    public static CommentListener getPublishConfig() {
        return PublishManager.getInstance();
    }
}
