/*
 * Handles the result of submitting a topic score. On success it marks the view model's topic data
 * as scored, stores the returned score info, shows a success toast and passes the data to
 * updateTopicDetail. On failure it runs errorTask and shows the server message or a default
 * message.
 */
package com.netease.community.biz.topic.fragment

import android.text.TextUtils

import com.netease.cm.core.Core
import app.R
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.bean.ugc.TopicScoreSubmitResponse
import com.netease.newsreader.support.request.bean.NGBaseDataBean

import app.util.res.ResourceUtils

import result.ResultChecks

class StarForTopicCallback(private val vm: TopicDetailVM, private val errorTask: Runnable) :
    (NGBaseDataBean<TopicScoreSubmitResponse>?) -> Unit {
    override fun invoke(bean: NGBaseDataBean<TopicScoreSubmitResponse>?) {
        if (ResultChecks.isSuccess(bean)) {
            // If no topic data is loaded, a successful result ends here, with no toast and no
            // update.
            val data = vm.topicVarScope()?.netData ?: return
            data.scoreStatus = 1
            data.scoreInfo = bean?.data?.scoreInfo
            ToastUtils.show(Core.context(), ResourceUtils.getString(R.string.biz_score_success))
            vm.updateTopicDetail(data)
        } else {
            errorTask.run()
            ToastUtils.show(Core.context(),
                if (TextUtils.isEmpty(bean?.msg)) ResourceUtils.getString(R.string.biz_score_failed) else bean!!.msg)
        }
    }
}
