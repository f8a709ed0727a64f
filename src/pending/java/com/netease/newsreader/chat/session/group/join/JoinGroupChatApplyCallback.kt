/*
 * Routes the network reply to a join-group request into one of three outcomes, each reported
 * through JoinGroupChatModel's notify methods along with the join type, so callers only deal with
 * the two functions they supplied.
 */
package com.netease.newsreader.chat.session.group.join

import com.android.volley.VolleyError
import com.netease.cm.core.Core
import app.R
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatJoinBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import responseutil.ResponseUtils
import netrequest.RequestCallback
import eventtracker.EventTracker

class JoinGroupChatApplyCallback(private val joinType: Int, private val errorCallback: (code: String, msg: String) -> Unit, private val successCallback: (GroupChatJoinBean) -> Unit) : RequestCallback<NGBaseDataBean<GroupChatJoinBean>> {
    override fun onResponse(code: Int, response: NGBaseDataBean<GroupChatJoinBean>?) {
        // A null body has no server code to pass on, so it gets an empty code and a locally built
        // message.
        if (response == null) {
            JoinGroupChatModel.notifyError(errorCallback, joinType, "", Core.context().getString(R.string.biz_im_group_apply_join_in_apply_fail))
        } else if (ResponseUtils.isSuccess(response)) {
            // Success is tracked with the join type and 0 before the data is forwarded.
            EventTracker.getInstance().track("key_join_group_status", joinType, 0, response.data)
            JoinGroupChatModel.notifySuccess(successCallback, response.data)
        } else {
            JoinGroupChatModel.notifyError(errorCallback, joinType, response.code, response.msg)
        }
    }

    override fun onErrorResponse(code: Int, error: VolleyError?) {
        // Transport errors use a different string from the null-body case, again with an empty
        // code.
        JoinGroupChatModel.notifyError(errorCallback, joinType, "", Core.context().getString(R.string.biz_im_group_apply_join_in_join_fail))
    }
}
