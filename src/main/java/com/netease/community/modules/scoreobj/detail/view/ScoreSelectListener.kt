/*
 * Handles a star selection by opening the score fragment for the bound object, with the chosen
 * star count as the initial score, and then reporting the entrance with the object id.
 */
package com.netease.community.modules.scoreobj.detail.view

import androidx.fragment.app.FragmentActivity
import analytics.GalaxyReporter
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.topic.view.TopicScoreView
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import rating.ScoreApi
import scoring.ScoreListener

class ScoreSelectListener(private val scoreView: TopicScoreView, private val infoBean: ScoreObjInfoBean) : ScoreListener {

    override fun onScore(score: Int) {
        NTLog.i("jdoe",score.toString())
        // The report comes after the open, so a context that is not a FragmentActivity skips both
        // steps.
        val activity = scoreView.context as? FragmentActivity ?: return
        ScoreApi.openScoreFragment(activity.supportFragmentManager, infoBean, score.toFloat())

        GalaxyReporter.reportEntranceWithId("评分对象详情_评分入口", infoBean.scoreObjId)
    }

}
