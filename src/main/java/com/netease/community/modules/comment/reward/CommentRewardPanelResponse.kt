/*
 * A response wrapper whose data payload is a CommentRewardPanelBean.
 */
package com.netease.community.modules.comment.reward

import com.netease.newsreader.support.request.bean.NGBaseDataBean

class CommentRewardPanelResponse : NGBaseDataBean<CommentRewardPanelBean>() {
}
