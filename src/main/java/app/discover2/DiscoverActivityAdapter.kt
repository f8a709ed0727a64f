/*
 * Shows discover-page activity tags in a RecyclerView list. Each time a row is bound it reports an
 * exposure event, and when a row is tapped it reports a click and opens the tag's URL. ListAdapter
 * diffs submitted lists by activityId and by full equality. onCreateViewHolder inflates a
 * data-binding layout, and the view holder pushes the bean into the binding and sets the click
 * listener.
 */
package app.discover2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.GalaxyReporter
import app.databinding.DiscoverActivityBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.netease.community.biz.AppRouter
import com.netease.community.biz.feed.discover.bean.DiscoverActivityBean

/**
 * 发现页活动标签列表适配器
 */
class DiscoverActivityAdapter : ListAdapter<DiscoverActivityBean, DiscoverActivityAdapter.ActivityViewHolder>(ActivityDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        val binding = DiscoverActivityBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ActivityViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {
        // The exposure report fires on every bind, so a row rebound after scrolling or after a
        // change reports again. A null name, URL or refresh id becomes an empty string, so a null
        // name gives "发现标签_".
        val activity = getItem(position)
        holder.bind(activity)
        
        // 上报标签曝光
        val activityName = "发现标签_" + (activity.activityName ?: "")
        val skipUrl = activity.skipUrl ?: ""
        val refreshId = activity.refreshId ?: ""
        GalaxyReporter.reportEntryShowWithRid(activityName, skipUrl, refreshId)
    }

    inner class ActivityViewHolder(
        private val binding: DiscoverActivityBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(activity: DiscoverActivityBean) {
            binding.setDiscoverActivity(activity)
            // executePendingBindings applies the bean right away, so a recycled view does not
            // briefly show the previous item's data.
            binding.executePendingBindings()
            
            // 设置点击事件
            binding.root.setOnClickListener { view: View ->
                // 上报标签点击
                val activityName = "发现标签_" + (activity.activityName ?: "")
                val skipUrl = activity.skipUrl ?: ""
                val refreshId = activity.refreshId ?: ""
                GalaxyReporter.reportEntryClickWithRid(activityName, skipUrl, refreshId)
                
                // 跳转
                activity.skipUrl?.takeIf { it.isNotEmpty() }?.let { url ->
                    AppRouter.openUrl(binding.root.context, url)
                }
            }
        }
    }

    private class ActivityDiffCallback : DiffUtil.ItemCallback<DiscoverActivityBean>() {
        override fun areItemsTheSame(oldItem: DiscoverActivityBean, newItem: DiscoverActivityBean): Boolean {
            // Rows are matched by activityId, so a changed name with the same id is rebound in
            // place rather than removed and inserted.
            return oldItem.activityId == newItem.activityId
        }

        override fun areContentsTheSame(oldItem: DiscoverActivityBean, newItem: DiscoverActivityBean): Boolean {
            // Relies on the bean's equals, so contents match only as far as that equals compares
            // fields.
            return oldItem == newItem
        }
    }
}
