/*
 * No-op comment contract for hosts without a comment bar: showComments and onCommentChanged do
 * nothing and getCommentInput returns null.
 */
package commentreply;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.netease.newsreader.common.base.list.IListBean;

import comment.CommentPanelView;
import feed.immersive.BaseImmersivePresenter;
import feed.immersive.ImmersiveContract;

public class EmptyReplyPresenter extends BaseImmersivePresenter implements ImmersiveContract.CommentContract {

	public EmptyReplyPresenter(@NonNull ImmersiveContract.ImmersiveHost host) {
		super(host);
	}

	@Override
	public void showComments(IListBean bean, ViewGroup parent) { }

	@Override
	public void onCommentChanged(long count, boolean likeRP) {

	}

	@Override
	public CommentPanelView getCommentInput() {
		// Callers must handle a null panel here, as with CommentReplyPresenter before its first
		// bind.
		return null;
	}

}
