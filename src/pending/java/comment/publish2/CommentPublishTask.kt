/*
 * Publishes comments through the base task's request building, which both overrides pass through
 * unchanged, and gives this task a fixed priority of 3.
 */
package comment.publish2

import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo
import publish.BaseCommentPublishTask
import request.ConfiguredRequest
import request2.Request2

class CommentPublishTask : BaseCommentPublishTask() {

    override fun getRequest(taskInfo: CommentPublishTaskInfo?): Request2 {
        return super.getRequest(taskInfo)
    }

    override fun createRequest(taskInfo: CommentPublishTaskInfo?): ConfiguredRequest<*> {
        return super.createRequest(taskInfo)
    }

    override fun getPriority(): Int {
        return 3
    }
}
