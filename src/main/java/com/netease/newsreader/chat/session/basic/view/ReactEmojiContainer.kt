/*
 * Lays out a message's reaction emojis, with optional marker chips and trailing more/all icons, as
 * children of a foldable flexbox. setData stores the click callbacks and clears old children. It
 * then either builds one view per entry when the line limit is Int.MAX_VALUE, or lets filterViews
 * measure candidate views and keep only what fits in maxVisibleLine rows. buildDataList fixes the
 * entry order, createItemView turns each entry into a view wired to the stored callbacks, and
 * emoji views carry a tag that playEmojiAnimation looks up later.
 */
package com.netease.newsreader.chat.session.basic.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import callback.ActionCallback
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DensityUtils
import com.netease.newsreader.chat.session.group.chat.view.GroupChatReactEmojiView
import com.netease.newsreader.chat.util.nullIfZeroInt
import com.netease.newsreader.common.base.view.foldflexlayout.FoldFlexboxLayout
import app.policy.PolicyAlpha
import app.policy.PolicyEpsilon
import app.policy.PolicyEta
import app.policy.PolicyPhi
import app.policy.PricingPolicy
import app.res.DimenIds
import app.res.DrawableIds
import app.touch.ViewUtils

/**
 * Description: 表情容器-view
 */
class ReactEmojiContainer(
    context: Context?, attrs: AttributeSet?
) : FoldFlexboxLayout(context, attrs) {

    private var onClickCallback: ActionCallback<in PricingPolicy, in View, Unit>? = null
    private var onLongClickCallback: ActionCallback<in PricingPolicy, in View, Boolean>? = null

    /**
     * Intrinsic width of the divider drawable, added between neighbours when filterViews sums row
     * widths; it stays 0 if the drawable is missing.
     */
    private var dividerWidth = 0

    init {
        alignItems = 2
        setShowDividerHorizontal(2)
        setShowDividerVertical(2)
        flexWrap = 1

        Core.context().getDrawable(DrawableIds.group_react_emoji_divider)?.let {
            dividerWidth = it.intrinsicWidth
            setDividerDrawable(it)
        }
    }

    /**
     * Entries always come in this order: PolicyPhi, PolicyEpsilon, the emojis as given, PolicyEta,
     * PolicyAlpha, with each marker added only when its flag is set. For example, flags (true,
     * false, two emojis, false, true) give [PolicyPhi, e1, e2, PolicyAlpha].
     */
    private fun buildDataList(
        isGroupFileMsgMark: Boolean,
        isCreamMsg: Boolean,
        dataList: List<ReactEmojiItem>,
        showMore: Boolean,
        showAll: Boolean
    ): List<PricingPolicy> {
        return arrayListOf<PricingPolicy>().apply {
            if (isGroupFileMsgMark) {
                this += PolicyPhi
            }
            if (isCreamMsg) {
                this += PolicyEpsilon
            }
            this += dataList
            if (showMore) {
                this += PolicyEta
            }
            if (showAll) {
                this += PolicyAlpha
            }
        }
    }

    /**
     * Shared by createItemView and playEmojiAnimation, so both must build the tag the same way;
     * two emojis with the same name get the same tag.
     */
    private fun buildEmojiTag(emojiName: String) = "ReactEmojiTag_$emojiName"

    /**
     * Any entry that is not one of the four named kinds falls into the else branch and renders as
     * the PolicyAlpha icon.
     */
    private fun createItemView(data: PricingPolicy): View {
        val itemView = when(data) {
            is PolicyPhi -> GroupChatReactEmojiView(context).apply {
                showGroupFile()
            }
            is PolicyEpsilon -> GroupChatReactEmojiView(context).apply {
                showEssence()
            }
            is ReactEmojiItem -> GroupChatReactEmojiView(context).apply {
                bindReact(data.emojiName, data.reactNum, data.isSelected)
                tag = buildEmojiTag(data.emojiName)
            }
            is PolicyEta -> createIconView(data)
            else -> createIconView(PolicyAlpha)
        }
        itemView.setOnClickListener {
            onClickCallback?.invoke(data, it)
        }
        // Reports the long press as handled in every case, whatever the callback returns and even
        // if none is set.
        itemView.setOnLongClickListener { view->
            onLongClickCallback?.invoke(data, view)
            true
        }
        return itemView
    }

    private fun createViews(dataList: List<PricingPolicy>): List<View> {
        return ArrayList<View>(dataList.size).apply {
            dataList.forEach {
                add(createItemView(it))
            }
        }
    }

    /**
     * Measures each candidate view at unspecified size and packs the views into rows no wider than
     * containerWidth. Example with containerWidth 300, dividerWidth 4 and 100px items: the running
     * width goes 100, then 204, then 308, which overflows. The third item then starts a new row at
     * 104 if lineCount is below maxVisibleLine - 1; otherwise the loop stops.
     */
    private fun filterViews(
        isGroupFileMsgMark: Boolean,
        isCreamMsg: Boolean,
        dataList: List<ReactEmojiItem>,
        showMore: Boolean,
        showAll: Boolean
    ): List<View> {
        val mark = "${hashCode()}"
        val normalViews = dataList.map { it.emojiName }
        val maxVisibleLine = maxVisibleLine
        NTLog.d(
            "ReactEmojiContainer",
            "$mark filterViews normalViews:$normalViews,isCreamMsg:$isCreamMsg,showMore:$showMore,showAll:$showAll maxVisibleLine:$maxVisibleLine"
        )
        val views = arrayListOf<View>()
        // Shadows the emoji-only parameter with the full ordered list, so the size check below
        // also counts markers and icons.
        val dataList = buildDataList(isGroupFileMsgMark, isCreamMsg, dataList, showMore, showAll)
        val realDataList = arrayListOf<ReactEmojiItem>()
        var lineCount = 0
        var totalWidth = 0
        var last: PricingPolicy? = null
        for (item in dataList) {
            last = item
            val itemView = createItemView(item)
            ViewUtils.measureUnspecified(itemView)
            val realChildWidth =
                if (totalWidth == 0) itemView.measuredWidth else itemView.measuredWidth + dividerWidth
            totalWidth += realChildWidth
            if (totalWidth <= containerWidth) {
                views.add(itemView)
                (item as? ReactEmojiItem)?.let {
                    realDataList += it
                }
            } else if (lineCount < maxVisibleLine - 1) {
                // 换行
                totalWidth = realChildWidth
                lineCount += 1
                views.add(itemView)
                (item as? ReactEmojiItem)?.let {
                    realDataList += it
                }
            } else {
                break
            }
        }

        // When some entries were cut and at least one emoji fitted, layout is redone with only the
        // fitted emojis and with both PolicyEta and PolicyAlpha forced on, so the icons get room.
        // One more emoji is dropped unless the entry that overflowed was itself an emoji.
        return if (views.size < dataList.size && realDataList.isNotEmpty()) {
            if (last is ReactEmojiItem) {
            } else {
                realDataList.removeAt(realDataList.lastIndex)
            }
            filterViews(
                isGroupFileMsgMark,
                isCreamMsg,
                realDataList,
                true, true
            )
        } else {
            views
        }
    }

    /**
     * Uses the measured width unless nullIfZeroInt turns it into null, for example before the
     * first layout pass; in that case it falls back to the dimension resource.
     */
    private val containerWidth: Int
        get() = measuredWidth.nullIfZeroInt()
            ?: context.resources.getDimensionPixelSize(DimenIds.im_emoji_container_width)

    /**
     * Builds a square icon sized from a dimension resource; PolicyEta shows the more image,
     * PolicyAlpha the all image, and any other entry gets only the background.
     */
    private fun createIconView(data: PricingPolicy): ImageView {
        return ImageView(context).apply {
            val size =
                context.resources.getDimensionPixelSize(DimenIds.im_emoji_container_item_size)
            layoutParams = ViewGroup.LayoutParams(size, size)
            val padding = DensityUtils.dp2px(3f).toInt()
            setPadding(padding, padding, padding, padding)
            setBackgroundResource(DrawableIds.bg_round_rectangle_f2)
            if (data is PolicyEta) {
                setImageResource(DrawableIds.ic_emoji_container_more)
            } else if (data is PolicyAlpha) {
                setImageResource(DrawableIds.ic_emoji_container_all)
            }
        }
    }

    /**
     * Finds the child whose tag createItemView set for this name; if there is none, or it is not a
     * GroupChatReactEmojiView, onAnimationEnd is never called.
     */
    fun playEmojiAnimation(emojiName: String, onAnimationEnd: () -> Unit) {
        findViewWithTag<View>(buildEmojiTag(emojiName))?.let {
            if (it is GroupChatReactEmojiView) {
                it.playScaleAnimation(onAnimationEnd)
            }
        }
    }

    /**
     * Callbacks must be passed on every call, because removeAllViews drops the old children and
     * the new ones read the fields at click time. showAll is true when the guide entrance is
     * wanted or any emoji exists; showMore starts false and only filterViews turns it on.
     */
    fun setData(
        isSent: Boolean,
        isCreamMsg: Boolean,
        isGroupFileMsgMark:Boolean,
        shouldShowGuideEntrance: Boolean,
        dataList: List<ReactEmojiItem>,
        onClickCallback: ActionCallback<in PricingPolicy, in View, Unit>?,
        longClickListener: ActionCallback<in PricingPolicy, in View, Boolean>?,
        maxVisibleLines: Int
    ) {
        justifyContent = if (isSent) 1 else 0
        this.onClickCallback = onClickCallback
        this.onLongClickCallback = longClickListener
        setMaxVisibleLines(maxVisibleLines)
        removeAllViews()
        val showAll: Boolean = shouldShowGuideEntrance || dataList.isNotEmpty()
        // With no line limit nothing is measured: every entry gets a view and showMore stays off.
        if (maxVisibleLine == Int.MAX_VALUE) {
            buildDataList(isGroupFileMsgMark, isCreamMsg, dataList, false, showAll)
                .let {createViews(it)  }
        } else {
            filterViews(
                isGroupFileMsgMark,
                isCreamMsg,
                dataList,
                false,
                showAll
            )
        }.let {
            it.forEach { itemView ->
                addView(itemView)
            }
        }
    }

    companion object
}
