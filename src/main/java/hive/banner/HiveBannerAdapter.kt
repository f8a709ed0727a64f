/*
 * Shows a row of banner entries, each with an optional icon, a label and a text, and opens the
 * entry's link when it is tapped. setItems replaces the list, works out one shared item width from
 * the window width and refreshes everything. onBindViewHolder then applies that width to each item
 * view before BannerViewHolder fills in the content.
 */
package hive.banner

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.util.res.dpToPx
import app.util.res.dpToPxRounded
import com.netease.community.biz.AppRouter
import com.netease.community.biz.hive.bean.HeadActivityInfo
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.netease.newsreader.common.base.view.ImageTextView
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.image.NTESImageView2
import analytics.GalaxyReporter
import theme.ThemeManager

class HiveBannerAdapter(
    private val activity: Activity
) : RecyclerView.Adapter<HiveBannerAdapter.BannerViewHolder>() {

    /**
     * The adapter keeps its own copy of the entries, so setItems refills this list instead of
     * keeping the caller's list.
     */
    private val items = mutableListOf<HeadActivityInfo>()
    /**
     * Width in pixels. It stays 0 until setItems runs, and the list is empty until then, so no
     * bind uses the 0.
     */
    private var itemWidth = 0

    // Items share the available width when they all fit at the default width, otherwise keep the default width.
    private fun updateItemWidth() {
        val count = items.size
        if (count == 0) {
            // With no items there is nothing to share, so the default width is kept.
            itemWidth = 129f.dpToPx().toInt()
            return
        }

        val parentWidth = ScreenUtils.getWindowWidth(activity)
        val maxWidth = 129f.dpToPx().toInt()
        val gapWidth = DEFAULT_SPACING.dpToPxRounded()
        // 12dp of padding on each side.
        val padding = 12.dpToPxRounded() * 2
        // Example with 1dp = 1px: for 2 items, 2*129 + 8 + 24 = 290. In a 360px window the items
        // fit, so each gets (360 - 24 - 8) / 2 = 164, and integer division drops any remainder.
        val total = count * maxWidth + (count - 1) * gapWidth + padding
        // The test is strict, so a total that exactly equals the window width keeps the default
        // width.
        if (total < parentWidth) {
            itemWidth = (parentWidth - padding - (count - 1) * gapWidth) / count
            return
        } else {
            itemWidth = maxWidth
        }
    }

    fun setItems(activities: List<HeadActivityInfo>?) {
        items.clear()
        if (!activities.isNullOrEmpty()) {
            items.addAll(activities)
        }
        updateItemWidth()
        // Every item's width may have changed, so a full refresh is used.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutRes2.item_hive_banner, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        val item = items[position]
        // Both the minimum width and the layout width are set, so the measured width matches the
        // computed one.
        holder.itemView.minimumWidth = itemWidth
        holder.itemView.layoutParams.width = itemWidth
        holder.bind(item)
    }

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: NTESImageView2 = itemView.findViewById(ViewIds.bannerIcon)
        private val label: ImageTextView = itemView.findViewById(ViewIds.bannerLabel)
        private val text: MyTextView = itemView.findViewById(ViewIds.bannerText)

        fun bind(item: HeadActivityInfo) {
            // The dark icon is used only in dark mode, and only when it is non-empty. Otherwise
            // the normal icon is used.
            val iconUrl = if (ThemeManager.getInstance().isDarkMode() && !item.darkIcon.isNullOrEmpty()) {
                item.darkIcon
            } else {
                item.icon
            }

            if (!iconUrl.isNullOrEmpty()) {
                icon.visibility = View.VISIBLE
                icon.loadImage(iconUrl)
            } else {
                icon.visibility = View.GONE
            }
            // A null value becomes an empty string, so a recycled holder never keeps the previous
            // item's text.
            label.setText(item.label ?: "")
            text.text = item.text ?: ""

            // The listener is replaced on each bind so it captures the current item. With no link,
            // a tap neither reports nor navigates.
            itemView.setOnClickListener {
                if (!item.link.isNullOrEmpty()) {
                    GalaxyReporter.reportEntryClickSimple(item.label ?: "")
                    AppRouter.openUrl(itemView.context, item.link)
                }
            }
        }
    }

    companion object {
        private const val DEFAULT_SPACING = 8
    }
}
