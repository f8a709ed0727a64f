/*
 * Turns a VoteInfo into the short Chinese strings shown for comment votes, and builds the coloured
 * PK side tag as a span. buildMyChoiceLabel and buildVoteSummary each take a selection string from
 * one builder, then add a prefix or a fallback. buildSelectedItemsText reads the user's
 * votedItemIds and gives a side name for pk, item names for single, and option positions
 * otherwise. buildSelectionSummary ignores the user's votes and reads only the items: a side from
 * the first item for pk, and stored itemIndex values otherwise.
 */
package app.vote.display

import android.content.Context
import android.text.Spanned
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.netease.community.modules.comment.fragment.view.CommentVotePrefixView
import com.netease.community.modules.vote.bean.VoteInfo
import com.netease.newsreader.chat.session.basic.view.input.ViewReplacementSpan
import app.res.ColorRes2
import app.res.DimenIds
import app.res.DrawableIds

/**
 * 评论投票文本格式化工具
 * 负责生成投票文本标签、摘要等
 */
object VoteTextFormatter {

    /**
     * 构建"展示我的选择"文本
     */
    fun buildMyChoiceLabel(voteInfo: VoteInfo): String {
        // An empty selection gives the bare label. For pk the side name is appended unquoted;
        // other types wrap it in quotes, e.g. single with items A and B chosen gives 展示我的选择"A/B".
        val selectionText = buildSelectedItemsText(voteInfo)
        return if (selectionText.isEmpty()) {
            "展示我的选择"
        } else if (voteInfo.voteType == "pk") {
            "展示我的选择$selectionText"
        } else {
            "展示我的选择\"$selectionText\""
        }
    }

    /**
     * 构建投票摘要文本
     * @param voteInfo 投票信息
     * @return 摘要文本，如"投票·选项1/2"或"红方"
     */
    fun buildVoteSummary(voteInfo: VoteInfo): String {
        val selectedText = buildSelectionSummary(voteInfo)
        // No selection gives an empty summary rather than a bare 投票· prefix.
        if (selectedText.isEmpty()) return ""

        return if (voteInfo.voteType == "pk") {
            // PK投票直接返回红方/蓝方
            selectedText
        } else {
            // 非PK投票显示"投票·选项1/2"
            "投票·$selectedText"
        }
    }

    /**
     * 构建已选项文本（用于完整的"展示我的选择"文本）
     */
    fun buildSelectedItemsText(voteInfo: VoteInfo): String {
        // A missing status, a missing id list or an empty list all yield an empty string.
        val voteStatus = voteInfo.userVoteStatus ?: return ""
        val votedIds = voteStatus.votedItemIds ?: return ""
        if (votedIds.isEmpty()) return ""

        return if (voteInfo.voteType == "pk") {
            // PK 模式：返回“红方”或“蓝方”
            val votedItem = voteInfo.voteItems?.firstOrNull { it.itemId == votedIds[0] }
            when (votedItem?.itemType) {
                "red" -> "红方"
                "blue" -> "蓝方"
                else -> ""
            }
        } else {
            val voteItems = voteInfo.voteItems ?: return ""

            if (voteInfo.voteType == "single") {
                // 单选模式：返回已选项名称，以"/"分隔
                val selectedItemNames = voteItems
                    .filter { votedIds.contains(it.itemId) }
                    .map { it.itemName }

                if (selectedItemNames.isEmpty()) {
                    ""
                } else {
                    selectedItemNames.joinToString("/")
                }
            } else {
                // 多选模式：返回"选项1/2"
                val selectedIndices = mutableListOf<Int>()
                // Numbers are 1-based positions in voteItems, e.g. ids matching the first and
                // third items give 选项1/3.
                voteItems.forEachIndexed { index, item ->
                    val optionNumber = index + 1
                    if (votedIds.contains(item.itemId)) {
                        selectedIndices.add(optionNumber)
                    }
                }

                if (selectedIndices.isEmpty()) {
                    ""
                } else {
                    "选项" + selectedIndices.joinToString("/")
                }
            }
        }
    }

    /**
     * 构建选项文本
     * @param voteInfo 投票信息
     * @return 选项文本，如"红方"或"选项1/2"
     */
    fun buildSelectionSummary(voteInfo: VoteInfo): String {
        return if (voteInfo.voteType == "pk") {
            // PK 模式：按第一个选项返回"红方"或"蓝方"
            val votedItem = voteInfo.voteItems?.firstOrNull()
            when (votedItem?.itemType) {
                "red" -> "红方"
                "blue" -> "蓝方"
                else -> ""
            }
        } else {
            // 非PK模式：返回"选项1/2"
            val selectedOptions = voteInfo.voteItems?.mapNotNull { it.itemIndex }
            if (selectedOptions.isNullOrEmpty()) {
                ""
            } else {
                "选项" + selectedOptions.joinToString("/")
            }
        }
    }

    /**
     * 创建投票前缀标签（PK蓝方/红方前缀）
     */
    fun createVotePrefixTag(context: Context, optionLabel: String): ViewReplacementSpan {
        val prefixView = CommentVotePrefixView(context).apply {
            text = optionLabel
            textSize = 12f
            includeFontPadding = false
            maxLines = 1
            gravity = Gravity.CENTER
            val horizontalPadding = context.resources.getDimensionPixelSize(DimenIds.comment_pk_tag_padding_h)
            val verticalPadding = context.resources.getDimensionPixelSize(DimenIds.comment_pk_tag_padding_v)
            setPadding(
                horizontalPadding,
                verticalPadding,
                horizontalPadding,
                verticalPadding
            )
        }
        // This dimension is passed to the span as rightMargin.
        val rightMargin = context.resources.getDimensionPixelSize(DimenIds.comment_pk_tag_left_margin)
        // Only the exact label 蓝方 is styled blue. Any other label, including 红方 or an empty
        // string, is styled red.
        if (optionLabel == "蓝方") {
            prefixView.setTextColor(ContextCompat.getColor(context, ColorRes2.bee_Blue))
            prefixView.setBackgroundResource(DrawableIds.bg_comment_pk_blue_tag_solid)
        } else {
            prefixView.setTextColor(ContextCompat.getColor(context, ColorRes2.bee_New_Red))
            prefixView.setBackgroundResource(DrawableIds.bg_comment_pk_red_tag_solid)
        }
        return ViewReplacementSpan(prefixView, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, rightMargin = rightMargin)
    }

}
