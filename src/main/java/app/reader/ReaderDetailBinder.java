/*
 * Reply-input presenter that keeps all of ReplyInputPresenter's behaviour except the input view,
 * which it builds through ComponentFactory2.createListCard with the activity, the parent and a
 * fixed argument of 2.
 */
package app.reader;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.netease.newsreader.common.base.activity.FragmentActivity;

import app.comment.presenter.ReplyInputPresenter;
import app.comment3.CommentUpdateCallback;
import app.factory.ComponentFactory2;
import comment.reply.api.CommentInputView;

public class ReaderDetailBinder extends ReplyInputPresenter {

    public ReaderDetailBinder(@NonNull final FragmentActivity activity, @NonNull final View root, CommentUpdateCallback callback) {
        super(activity, root, callback);
    }

    @Override
    protected CommentInputView createInputView(final FragmentActivity activity, final ViewGroup parent) {
        return ComponentFactory2.createListCard(activity, parent, 2);
    }
}
