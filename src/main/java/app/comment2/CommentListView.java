/*
 * Adapts ReplyInputPresenter so its input area is a list card from ComponentFactory2. The
 * constructor passes the activity, the attached view and the update callback straight to the
 * superclass, and only the input view creation is replaced.
 */
package app.comment2;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.netease.newsreader.common.base.activity.FragmentActivity;

import app.comment.presenter.ReplyInputPresenter;
import app.comment3.CommentUpdateCallback;
import app.factory.ComponentFactory2;
import comment.reply.api.CommentInputView;

public class CommentListView extends ReplyInputPresenter {
    public CommentListView(@NonNull FragmentActivity activity, @NonNull View attachView, CommentUpdateCallback callback) {
        super(activity, attachView, callback);
    }

    @Override
    protected CommentInputView createInputView(FragmentActivity activity, ViewGroup parent) {
        return ComponentFactory2.createListCard(activity, parent, 5);
    }
}
