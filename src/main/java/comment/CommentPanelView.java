/*
 * Contract for a bottom comment input panel: callers bind the shown item and its favorite entry,
 * push gift and reply counts into it, install a CommentPanelCallback for send, gift, menu and
 * dismiss events, and switch reply, edit and visibility state on or off; it also takes the
 * bottom-trigger actions it inherits.
 */
package comment;

import android.view.View;

import com.netease.community.modules.comment.api.post.InputUIParams;
import com.netease.community.modules.comment.reply.view.BottomTriggersView;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.newsreader.common.base.view.status.StatusView;

import comment.publish.api.FavoriteInfo;
import praise2.Praisable;
import app.theme.ThemeSetter;

public interface CommentPanelView extends BottomTriggersView.ActionListener {

	void hidePanel();

	View getTriggersView();

	void updateGiftCount(long count, boolean likeRP);
	/**
	 * rewardType picks the badge next to the reply count; the presenter in this document passes 0,
	 * 1 or 2.
	 */
	void updateReplyCount(String count, int rewardType);

	InputUIParams getInputParams();
	void resetInput();

	void refresh();

	void setInputListener(CommentPanelCallback listener);

	interface CommentPanelCallback {
		/**
		 * Returns true to intercept opening the input panel.
		 */
		boolean shouldIntercept();

		void onSendClick();

		void onGiftClick();
		void onMenuClick();

		void onDismiss();
	}

	/**
	 * The presenter here passes blockers that show a toast and return true while an item is
	 * scheduled for release.
	 */
	void setErrorStatus(StatusView.PerformBlocker errorBlocker);
	void setEmptyStatus(StatusView.PerformBlocker emptyBlocker);

	void setReplyEnabled(boolean enabled);
	void dismissInput();

	void bindNewsItem(Praisable infoItem);
	void bindEntry(FavoriteInfo info, String from);

	void setShareInfo(ThemeSetter share);

	void setEditable(boolean enabled);

	void setVisible(boolean visible);

	void insertAtUser(AtUserInfo atUser);

	View getRootView();
}
