/*
 * Builds a ConfiguredRequest for a follow view from a Context, the follow parameters and a
 * StatusDataHolder.
 */
package app.follow;

import android.content.Context;

import com.netease.community.modules.follow.follow_api.params.FollowParams;
import com.netease.newsreader.common.base.view.status.StatusDataHolder;

import request.ConfiguredRequest;

public interface FollowViewFactory {
    ConfiguredRequest createView(Context context, FollowParams followParams, StatusDataHolder statusDataHolder);
}
