/*
 * Renders one list row for a note that carries a lottery. `bind` fills the row in four steps.
 * First it picks the row text from `recTitle`, then `title`, then a media placeholder. Then it
 * sets the cover, the publish date and the range badge, and fills the status block from
 * `welreVioInfo.status`. Last, it sets two click targets, one to open the note and one to open its
 * lottery page.
 */
package com.netease.community.modules.welrevio

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import analytics.GalaxyReporter
import app.databinding.PublishWelreVioListItemBinding
import app.emoji.EmojiManager
import app.res.ColorRes2
import app.res.applyThemeTextColor
import app.text2.TimeUtils
import com.netease.community.biz.AppRouter
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.chat.util.longOrZero
import com.netease.newsreader.chat.util.setVisible
import newslist.TextSpanUtils

class PublishWelreVioListItemView(
    context: Context?,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * Inflated with attachToRoot set to true, so the layout's views become children of this
     * RelativeLayout and are reached through the binding.
     */
    private val binding =
        PublishWelreVioListItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Accepts null data: the text then falls through to "[图片]", the badge is hidden, and the image
     * loads a null URL.
     */
    fun bind(data: NewsItemBean?) {
        // Voice notes prefer `recTitle` as is; only a plain `title` gets the voice span appended
        // after its emoji conversion.
        if (data?.voiceInfo != null) {
            val tmpText = when {
                !TextUtils.isEmpty(data.recTitle) -> {
                    EmojiManager.getInstance()
                        .toSpannable(SpannableStringBuilder(data.recTitle ?: ""))
                }
                !TextUtils.isEmpty(data.title) -> {
                    val title = EmojiManager.getInstance()
                        .toSpannable(SpannableStringBuilder(data.title ?: ""))
                    // The emoji-converted title is copied into a new builder before the voice span
                    // is added.
                    TextSpanUtils.addVoiceSpan(
                        binding.actionView.context,
                        SpannableStringBuilder(title),
                        data.voiceInfo,
                        false
                    )
                }
                else -> {
                    "[语音]"
                }
            }
            binding.actionView.text = tmpText
        } else {
            // For non-voice notes a non-empty `recTitle` or `title` wins; otherwise the
            // placeholder follows media type in the order video, music, image.
            val tmpText = when {
                !TextUtils.isEmpty(data?.recTitle) -> {
                    EmojiManager.getInstance()
                        .toSpannable(SpannableStringBuilder(data?.recTitle ?: ""))
                }
                !TextUtils.isEmpty(data?.title) -> {
                    EmojiManager.getInstance()
                        .toSpannable(SpannableStringBuilder(data?.title ?: ""))
                }
                data?.videoInfo != null -> {
                    "[视频]"
                }
                data?.musicInfo != null -> {
                    "[音乐图集]"
                }
                else -> {
                    "[图片]"
                }
            }
            binding.actionView.text = tmpText
        }
        // The badge shows only for `visibleRange` 2; null or any other value hides it.
        binding.itemSeeRange.setVisible(data?.visibleRangeInfo?.visibleRange == 2)
        // A non-empty video cover takes priority over the first image URL; with neither, the URL
        // passed on is null.
        val imgUrl = if (!TextUtils.isEmpty(data?.videoInfo?.cover)) {
            data?.videoInfo?.cover
        } else {
            data?.images?.firstOrNull()?.url
        }
        binding.imageView.loadImage(imgUrl)
        // Keeps the part of `ptime` before its first space and appends " 发布", so `ptime` must
        // contain a space for `substring` to get a valid end index.
        binding.dateView.text =
            data?.ptime?.let { it.substring(0, it.indexOf(" ")) + " 发布" }
        // Status: 1 ongoing, 2 closed and awaiting draw, 3 drawn, 4 expired
        val status = data?.welreVioInfo?.status
        // These nested checks pick exactly one branch for status 1, 2, 3 or 4, in that order of
        // nesting.
        if (status == null || status != 1) {
            if (status == null || status != 2) {
                if (status == null || status != 3) {
                    if (status != null && status == 4) {
                        binding.itemStatus.text = "已失效"
                        binding.itemStatus.applyThemeTextColor(ColorRes2.bee_Black99)
                        // A missing `endTime` falls back to the current time before it is
                        // formatted as yyyy-MM-dd.
                        val endTimeMilliSeconds =
                            data?.welreVioInfo?.endTime ?: System.currentTimeMillis()
                        val endTime = TimeUtils.formatTime(endTimeMilliSeconds, "yyyy-MM-dd")
                        binding.subtitleView.text = endTime?.let { "$it 24:00 开奖" }
                        binding.itemPrizeArrow.text = "查看详情"
                        binding.itemPrizeArrow.applyThemeTextColor(ColorRes2.bee_Black99)
                    }
                } else {
                    binding.itemStatus.text = "已开奖"
                    binding.itemStatus.applyThemeTextColor(ColorRes2.bee_Black33)
                    val endTimeMilliSeconds =
                        data?.welreVioInfo?.endTime ?: System.currentTimeMillis()
                    val endTime = TimeUtils.formatTime(endTimeMilliSeconds, "yyyy-MM-dd")
                    binding.subtitleView.text = endTime?.let { "$it 24:00 开奖" }
                    val draw = data?.welreVioInfo?.waitSendCount
                    // Pending shipments take precedence. For example, `waitSendCount` 3 shows
                    // "待发货3" in red. With `waitSendCount` 0 and `sendedCount` 5, it shows "已全部发货".
                    // With both counts 0, it shows "查看详情".
                    if (draw.longOrZero() > 0) {
                        binding.itemPrizeArrow.text = "待发货${data?.welreVioInfo?.waitSendCount.longOrZero()}"
                        binding.itemPrizeArrow.applyThemeTextColor(ColorRes2.bee_Red)
                    } else {
                        val drawed = data?.welreVioInfo?.sendedCount
                        if (drawed.longOrZero() > 0) {
                            binding.itemPrizeArrow.text = "已全部发货"
                            binding.itemPrizeArrow.applyThemeTextColor(ColorRes2.bee_Black99)
                        } else {
                            binding.itemPrizeArrow.text = "查看详情"
                            binding.itemPrizeArrow.applyThemeTextColor(ColorRes2.bee_Black99)
                        }
                    }
                }
            } else {
                binding.itemStatus.text = "已截止 待开奖"
                binding.itemStatus.applyThemeTextColor(ColorRes2.bee_Black33)
                val endTimeMilliSeconds =
                    data?.welreVioInfo?.endTime ?: System.currentTimeMillis()
                val endTime = TimeUtils.formatTime(endTimeMilliSeconds, "yyyy-MM-dd")
                binding.subtitleView.text = endTime?.let { "$it 24:00 开奖" }
                binding.itemPrizeArrow.text = "查看详情"
                binding.itemPrizeArrow.applyThemeTextColor(ColorRes2.bee_Black99)
            }
        } else {
            binding.itemStatus.text = "进行中"
            binding.itemStatus.applyThemeTextColor(ColorRes2.bee_Black33)
            // Only the ongoing state ends the subtitle with "截止"; the closed states end it with
            // "开奖".
            val endTimeMilliSeconds =
                data?.welreVioInfo?.endTime ?: System.currentTimeMillis()
            val endTime = TimeUtils.formatTime(endTimeMilliSeconds, "yyyy-MM-dd")
            binding.subtitleView.text = endTime?.let { "$it 24:00 截止" }
            binding.itemPrizeArrow.text = "查看详情"
            binding.itemPrizeArrow.applyThemeTextColor(ColorRes2.bee_Black99)
        }
        // Listeners are set again on every bind, so each lambda captures the `data` of the latest
        // bind call.
        binding.root.setOnClickListener {
            AppRouter.openNewsItem(context, data)
            GalaxyReporter.reportEntranceWithId("我发起的抽奖页_笔记", data?.skipId)
        }
        // `skipId` goes into the lottery page URL as the noteId; a null `skipId` is written as the
        // text "null" by string interpolation.
        binding.rootLayout.setOnClickListener {
            AppRouter.openUrl(
                context, "ntescommunity://nc/page?id=rn-note-physical-lottery&noteId=" +
                        "${data?.skipId}"
            )
            GalaxyReporter.reportEntranceWithId("我发起的抽奖页_抽奖", data?.skipId)
        }
    }
}
