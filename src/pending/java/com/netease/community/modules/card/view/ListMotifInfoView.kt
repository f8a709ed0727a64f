/*
 * Lays out a motif chip and a group chat entrance side by side in a list item. bindMotif shows or
 * hides each half on its own: the motif half from the motif's name, and the group half from the
 * first entry of the chat info's group list. It applies themed icons and backgrounds and wires a
 * click that opens the group chat and logs an event with the given source. onMeasure then narrows
 * the motif name when both halves plus an 8dp gap don't fit in the row.
 */
package com.netease.community.modules.card.view

import analytics.Analytics

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.netease.cm.core.utils.DataUtils
import app.R
import com.netease.newsreader.chat.session.basic.ChatRouter
import com.netease.newsreader.common.bean.chat.ChatInfo
import com.netease.newsreader.common.bean.ugc.MotifInfo

import com.netease.cm.core.utils.DensityUtils

import theme.ThemeManager

import app.touch.ViewUtils

/**
 * 列表页 motif 信息
 */
class ListMotifInfoView : LinearLayout {
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.biz_news_list_motif_group_container, this)
        motifContainer = findViewById(R.id.motif_container)
        groupView = findViewById(R.id.group_container)
    }

    val motifContainer: LinearLayout
    val groupView: View

    fun bindMotif(motifInfo: MotifInfo?, chatInfo: ChatInfo?, source: String?) {
        if (motifInfo == null) {
            ViewUtils.setGone(motifContainer)
        } else {
            val motifIntroduce: TextView? = findViewById(R.id.motif_introduce)
            val motifIcon: ImageView? = findViewById(R.id.motif_icon)
            ViewUtils.setGone(findViewById(R.id.detail_motif_container))
            // Returning here also skips the group entrance binding below, so the entrance keeps
            // whatever state it had before.
            if (motifIntroduce == null || motifIcon == null) {
                return
            }
            if (motifContainer == null) {
                return
            }
            ViewUtils.show(motifContainer!!)
            ViewUtils.reset(motifIntroduce)
            ViewUtils.reset(motifIcon)
            // A name that DataUtils.valid rejects hides the whole motif chip, even though its
            // views were just reset.
            if (!DataUtils.valid(motifInfo.name)) {
                ViewUtils.setGone(motifContainer)
                return
            }
            motifContainer.visibility = VISIBLE
            ViewUtils.setGone(findViewById(R.id.motif_source_container))
            ThemeManager.getInstance().setImageDrawable(motifIcon, R.drawable.biz_list_motif_icon)
            motifIntroduce.text = motifInfo.name

            ThemeManager.getInstance().setTextColor(motifIntroduce, R.color.milk_black66)
            ThemeManager.getInstance()
                .setViewBackgroundDrawable(findViewById(R.id.motif_container), R.drawable.biz_news_list_comp_motif_container_selector)
        }
        // Only the first group in the list is shown. A null list, an empty list or a null first
        // entry hides the entrance.
        if (chatInfo?.groupChatList == null || chatInfo.groupChatList.isEmpty()
            || chatInfo.groupChatList[0] == null
        ) {
            ViewUtils.setGone(groupView)
        } else {
            val info = chatInfo.groupChatList[0]
            val groupEntrance: GroupEntranceLayout = findViewById(R.id.group_chat_entrance)
            groupEntrance.setInfo(info.name, info.memberNum.toString() + "人")
            ViewUtils.show(groupView)
            val groupIcon: ImageView = findViewById(R.id.group_icon)
            ThemeManager.getInstance().setImageDrawable(groupIcon, R.drawable.biz_list_chat_gropu_icon)
            ThemeManager.getInstance().setViewBackgroundDrawable(groupView, R.drawable.biz_news_list_comp_motif_container_selector)
            // The listener is replaced on each bind and captures this bind's group, so a reused
            // view opens the group it currently shows.
            groupView.setOnClickListener {
                ChatRouter.openGroupChat(context, info.groupId)
                Analytics.trackEvent("列表页_群聊入口_" + info.name, info.groupId, "", source)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val motifIntroduce = findViewById<TextView>(R.id.motif_introduce)
        motifContainer.measure(width, heightMeasureSpec)
        groupView.measure(width, heightMeasureSpec)
        val motifWidth = motifContainer.measuredWidth
        val groupWidth = groupView.measuredWidth
        // when motif and group entrance don't fit side by side, cap the motif name width
        if (width < motifWidth + groupWidth + DensityUtils.dp2px(8f) && groupView.visibility == VISIBLE) {
            // For example, take a 360px width at a density where 8dp is 24px: (360 - 24) / 2 - 48
            // = 120px for the name, which is half the row after the gap, minus two more 8dp steps.
            motifIntroduce.maxWidth = ((width - DensityUtils.dp2px(8f)) / 2 - 2 * DensityUtils.dp2px(8f)).toInt()
        } else {
            // Resetting to Int.MAX_VALUE lifts a cap set in an earlier pass once the halves fit
            // again or the group is hidden.
            motifIntroduce.maxWidth = Int.MAX_VALUE
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
