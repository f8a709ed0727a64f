/*
 * Handles the reply to a new-topic request. On success it stores the returned id on the topic and
 * hands the topic to the view's listener; otherwise it toasts the server message or a fixed
 * fallback text. Each branch then closes the progress dialog.
 */
package com.netease.community.modules.publishnew.view

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.netease.community.modules.publishnew.bean.PublishTopicScoreBean
import com.netease.community.modules.publishnew.topic.bean.SelectTopicBean
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.BaseDataBean
import kotlin.jvm.internal.Ref
import dialog.DialogUtils
import request.RequestUtils

class AddNewTopicCallback(
    private val topic: SelectTopicBean,
    private val selectTopicView: SelectTopicView,
    private val activity: Ref.ObjectRef<FragmentActivity?>
) : (BaseDataBean<PublishTopicScoreBean>?) -> Unit {
    override fun invoke(response: BaseDataBean<PublishTopicScoreBean>?) {
        if (RequestUtils.isSuccess(response)) {
            // The id becomes null if the reply carries no data.
            topic.topicId = response?.data?.topicId
            selectTopicView.callback?.onTopicSelected(topic)
        } else if (!TextUtils.isEmpty(response?.msg)) {
            ToastUtils.show(selectTopicView.context, response?.msg)
        } else {
            ToastUtils.show(selectTopicView.context, "创建失败")
        }
        // Runs after all three branches, so a failed request also closes the dialog.
        DialogUtils.dismissDialog(activity.element, NRProgressDialog::class.java)
    }
}
