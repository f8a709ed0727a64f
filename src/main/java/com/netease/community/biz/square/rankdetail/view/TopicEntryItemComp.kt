/*
 * Shows one topic entry row from either a TopicBean or a RankTopicInfo through a single binding
 * variable. Binding adapters let layouts feed it data and a style code. TopicBean data also gets a
 * click that opens the topic detail and reports the entrance. RankTopicInfo is converted to a
 * TopicBean first and gets no click handler.
 */
package com.netease.community.biz.square.rankdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.BindingAdapter
import analytics.GalaxyReporter
import app.databinding.TopicEntryItemBinding
import app.res.ColorRes2
import app.res.DrawableIds
import app.util3.JsonUtils
import com.netease.community.biz.AppRouter
import com.netease.community.biz.square.bean.RankTopicInfo
import com.netease.community.modules.comment.api.data.TopicBean

class TopicEntryItemComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val binding: TopicEntryItemBinding =
        TopicEntryItemBinding.inflate(LayoutInflater.from(context), this, true)

    companion object {

        @JvmStatic
        @BindingAdapter("rankTopicInfo")
        fun bindRankTopicInfo(view: TopicEntryItemComp?, info: RankTopicInfo?) {
            if (info != null && view != null) {
                view.setData(info)
            }
        }

        @JvmStatic
        @BindingAdapter("topicStyle")
        fun bindTopicStyle(view: TopicEntryItemComp?, style: Int?) {
            // Only styles 1 and 2 restyle the row: the container fills the parent width, icons and
            // text switch to dark colors, and the count text takes the leftover width (width 0,
            // weight 1) when its params are LinearLayout ones. Other styles leave the view as
            // inflated.
            if (view != null && (style == 1 || style == 2)) {
                view.binding.container.layoutParams.also {
                    it.width = ViewGroup.LayoutParams.MATCH_PARENT
                    it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }.run {
                    // Assigning the mutated params back is what makes the new size take effect.
                    view.binding.container.layoutParams = this
                }

                view.binding.coverImage.setImageResource(DrawableIds.topic_icon_black)
                view.binding.coverImage.tintColor(ColorRes2.bee_Black33)
                view.binding.countText.setThemeTextColorResId(ColorRes2.bee_Black33)
                view.binding.nameText.setThemeTextColorResId(ColorRes2.bee_Black99)
                view.binding.iconImage.setImageResource(DrawableIds.topic_icon_arror_right_black)
                view.binding.countText.layoutParams.also {
                    if (it is LinearLayout.LayoutParams) {
                        it.width = 0
                        it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        it.weight = 1.0f
                    }
                }.run {
                    view.binding.countText.layoutParams = this
                }
            }
        }

        @JvmStatic
        @BindingAdapter("topicInfo")
        fun bindTopicInfo(view: TopicEntryItemComp?, info: TopicBean?) {
            if (info != null && view != null) {
                view.setData(info)
            }
        }

    }

    fun setData(data: TopicBean?) {
        if (data == null) return
        binding.setTopic(data)

        // Each call replaces the previous listener, so a click always uses the latest topicId.
        binding.root.setOnClickListener {
            AppRouter.openTopicDetail(context, data.topicId)

            GalaxyReporter.reportEntranceWithId("评分对象详情_关联话题", data.topicId)
        }

        binding.executePendingBindings()
    }

    fun setData(data: RankTopicInfo?) {
        if (data == null) return

        // Round-trips through JSON so a RankTopicInfo can fill the TopicBean binding variable and
        // reuse the same layout.
        var json = JsonUtils.toJsonWithAdapters(data)

        binding.setTopic(JsonUtils.fromJsonClass(json, TopicBean::class.java))
        binding.executePendingBindings()
    }
}
