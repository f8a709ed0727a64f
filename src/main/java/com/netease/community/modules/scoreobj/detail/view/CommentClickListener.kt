/*
 * Handles a tap on the comment entry of a score view: it reports the entrance event, then opens
 * the score fragment for the bound object, prefilled with the user's own earlier score, or 0 if
 * none exists.
 */
package com.netease.community.modules.scoreobj.detail.view

import androidx.fragment.app.FragmentActivity
import analytics.GalaxyReporter
import com.netease.community.biz.topic.view.TopicScoreView
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import rating.ScoreApi
import scoring.CommentCallback

class CommentClickListener(private val scoreView: TopicScoreView, private val infoBean: ScoreObjInfoBean) : CommentCallback {

    override fun onCommentClick() {
        GalaxyReporter.reportEntrance("评分对象详情_留下评价")
        // The fragment manager comes from the activity, so a context that is not a
        // FragmentActivity ends here, after the event has already been reported.
        val activity = scoreView.context as? FragmentActivity ?: return
        ScoreApi.openScoreFragment(activity.supportFragmentManager, infoBean, infoBean.scoreInfo?.myScoreInfo?.scoreValue ?: 0f)
    }

}
