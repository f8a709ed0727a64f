/*
 * A ListAdapter that shows recommended topics as ImageTextView tags and diffs submitted lists by
 * each topic's stable key. Binding a row reports an impression to GalaxyReporter. A click invokes
 * the constructor callback and then reports an entry click. Item ids are hashes of the same stable
 * key the diff callback uses for identity, so a row keeps its id across list updates.
 */
package topic.select

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import analytics.GalaxyReporter
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import com.netease.community.modules.publishnew.topic.bean.SelectTopicBean
import com.netease.newsreader.common.base.view.ImageTextView

/**
 * 话题推荐列表适配器，负责展示推荐话题并支持点击回调与稳定 ID。
 *
 * ```
 * recyclerView.adapter = TopicRecommendAdapter { topic -> ... }
 * ```
 */
class TopicRecommendAdapter(
    private val onTopicClick: (SelectTopicBean) -> Unit
) : ListAdapter<SelectTopicBean, TopicRecommendAdapter.TopicTagViewHolder>(RecommendDiffCallback()) {

    init {
        // Stable ids let RecyclerView match rows across updates. getItemId supplies them from the
        // stable key's hash, so two different keys with equal hash codes get the same id.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicTagViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(
            LayoutRes2.biz_publish_recommend_topic_tag_item,
            parent,
            false
        )
        // The layout root must be an ImageTextView, or this cast throws ClassCastException.
        return TopicTagViewHolder(view as ImageTextView)
    }

    override fun onBindViewHolder(holder: TopicTagViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        return item.stableKey().hashCode().toLong()
    }

    inner class TopicTagViewHolder(private val textView: ImageTextView) : RecyclerView.ViewHolder(textView) {
        fun bind(topic: SelectTopicBean) {
            // Removes every '#', so "#music#" is shown as "music".
            textView.setText(topic.title.toString().replace("#", ""))
            // Type 1 topics get the recommend icon tinted bee_Black77. Every other type clears the
            // tint and passes 0 as the icon tint, with the operation drawable.
            if (topic.type == 1) {
                ImageTextView.bindTextColorTintImage(
                    textView,
                    ColorRes2.bee_Black77,
                    ColorRes2.bee_Black77,
                    DrawableIds.biz_publish_topic_rec_icon
                )
            } else {
                textView.setTintColor(0)
                ImageTextView.bindTextColorTintImage(
                    textView,
                    ColorRes2.bee_Black77,
                    0,
                    DrawableIds.biz_publish_topic_operation
                )
            }
            textView.setOnClickListener {
                onTopicClick.invoke(topic)
                GalaxyReporter.reportEntryClick("发布页_推荐话题", topic.topicId)
            }
            // This runs on every bind, so a row that is rebound while scrolling reports its
            // impression again.
            GalaxyReporter.reportEntryShowWithType("发布页_推荐话题", topic.topicId)
        }
    }

    private class RecommendDiffCallback : DiffUtil.ItemCallback<SelectTopicBean>() {
        override fun areItemsTheSame(oldItem: SelectTopicBean, newItem: SelectTopicBean): Boolean {
            return oldItem.stableKey() == newItem.stableKey()
        }

        override fun areContentsTheSame(oldItem: SelectTopicBean, newItem: SelectTopicBean): Boolean {
            // Only title and topicId are compared, so a change in type alone does not trigger a
            // rebind.
            return oldItem.title == newItem.title && oldItem.topicId == newItem.topicId
        }
    }

}
