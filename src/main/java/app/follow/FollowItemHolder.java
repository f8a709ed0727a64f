/*
 * Contract for a follow item that is bound to a View, receives follow and unfollow clicks, and
 * tracks its position.
 */
package app.follow;

import android.view.View;

import com.netease.community.modules.follow.follow_api.params.FollowParams;

public interface FollowItemHolder {
	void bindView(View view);

	void onFollowClick(FollowParams params);

	void onUnfollowClick(FollowParams params);

	int getPosition();

	void setPosition(int position);
}
