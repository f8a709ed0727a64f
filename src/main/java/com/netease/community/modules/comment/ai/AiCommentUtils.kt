/*
 * Gathers the parent ids of comments flagged as AI-thinking from a comment list, including nested
 * sub-comments. It also passes adapter updates for AI replies through to CommentListHelper.
 */
package com.netease.community.modules.comment.ai

import adapter.ListAdapter2
import android.text.TextUtils
import com.netease.community.modules.comment.api.data.CommentItemBean
import comment.helper.CommentListHelper

object AiCommentUtils {

    /**
     * Collects the parent ids of AI-thinking comments, including those among sub-comments.
     */
    private fun collectAiThinkingIds(item: Any?, result: MutableList<String>) {
        // Items of any other type are skipped, together with anything nested under them.
        if (item !is CommentItemBean) {
            return
        }
        // Each id is kept once, in first-seen order. Null or empty parent ids are skipped, but the
        // comment's sub-comments are still searched.
        if (item.isAiThinking()) {
            val parentId = item.getParentId()
            if (!TextUtils.isEmpty(parentId) && !result.contains(parentId)) {
                result.add(parentId!!)
            }
        }
        item.getSubComments()?.forEach { collectAiThinkingIds(it, result) }
    }

    @JvmStatic
    fun extractAiThinkingIds(list: List<*>?): List<String> {
        val result = ArrayList<String>()
        // A null list yields an empty list.
        list?.forEach { collectAiThinkingIds(it, result) }
        return result
    }

    /**
     * Returns whatever CommentListHelper.markAiCommentDone returns for the adapter and reply id.
     */
    @JvmStatic
    fun containsReply(
        adapter: ListAdapter2<*, *>?,
        replyCommentId: String?
    ) = CommentListHelper.markAiCommentDone(adapter, replyCommentId)

    @JvmStatic
    fun updateAiComment(
        adapter: ListAdapter2<*, *>?,
        replyCommentId: String?,
        aiComment: CommentItemBean?
    ) = CommentListHelper.replaceAiComment(adapter, replyCommentId, aiComment)
}
