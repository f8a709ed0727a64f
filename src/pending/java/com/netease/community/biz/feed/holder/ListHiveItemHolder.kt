/*
 * Binds a news item's hive info into a list card and coordinates a per-item feedback panel through
 * a shared FeedViewModel. A long press stores this holder's adapter position in the view model.
 * Each attached holder observes positionLiveData and shows its feedbackContainer only when the
 * stored position equals its own, while the close and panel clicks clear it. Choosing a reason
 * either opens the feed action menu or records a not-interested choice, and both paths dispatch
 * the item and a position through the ActionDispatcher. A plain tap opens the item's detail.
 */
package com.netease.community.biz.feed.holder

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import exposure.ExposureTag
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import app.R
import com.netease.community.biz.feed.common.FeedItemHelper
import com.netease.community.biz.feed.common.DalvetixDataProvider
import com.netease.community.biz.feed.common.FeedViewModel
import com.netease.community.biz.dalvetix.DalvetixDataItemBean
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.utils.DrawableUtils
import com.netease.newsreader.chat.util.ChatUtils
import theme.ThemeManager as CommonModule
import com.netease.newsreader.common.base.view.ToastUtils
import databinding.LayoutListHiveItemHolderBinding
import com.netease.newsreader.support.utils.sys.ScreenUtils
import app.touch.ViewUtils
import actions.ItemActions
import actions.PositionActions
import app.card.holder.BaseViewHolder as CommentViewHolder
import app.viper.ActionDispatcher
import numbers.NumberUtils
import app.binding.DataBindingViewHolder as BaseItemHolder
import statistics.ChatStatistics

open class ListHiveItemHolder(
        val dispatcher: ActionDispatcher?, private val feedVM: FeedViewModel?,
        parent: ViewGroup
) : BaseItemHolder<NewsItemBean, LayoutListHiveItemHolderBinding>(parent, R.layout.layout_list_hive_item_holder) {
    private fun bindActions() {
        // The same reason list decides whether long press is enabled and also fills the panel's
        // dalveTixView.
        val exposureTags = DalvetixDataProvider.getDalvetixItems(data2, false)
        if (FeedItemHelper.isFeedColumn(data2) && !DataUtils.isEmpty(exposureTags)) {
            itemView.setOnLongClickListener { v -> onItemLongClick(v) }
        } else {
            // Clearing matters because holders are reused; otherwise a listener from an earlier
            // item would survive.
            itemView.setOnLongClickListener(null)
        }
        binding.closeView.setOnClickListener { v -> onCloseClick(v) }
        binding.feedbackContainer.setOnClickListener { v -> onFeedbackContainerClick(v) }
        binding.dalveTixView.setData(exposureTags) { bean -> onDalvetixItemClick(bean) }
    }

    private fun onItemLongClick(v: View): Boolean {
        // Returning false for fake items leaves the long press unconsumed and the panel closed.
        if (data2.fake) {
            return false
        }
        feedVM?.setPosition(bindingAdapterPosition)
        return true
    }

    private fun onCloseClick(v: View) {
        feedVM?.clearPosition()
    }

    private fun onFeedbackContainerClick(v: View) {
        feedVM?.clearPosition()
    }

    private fun onDalvetixItemClick(bean: DalvetixDataItemBean) {
        // For holderType 2 the action menu opens, and its callback dispatches the item and
        // position that the menu reports. Every other type is handled directly here.
        if (bean.holderType == 2) {
            feedVM?.showFeedActionMenu(
                    context as FragmentActivity, data2, bindingAdapterPosition
            ) { pos: Int, newsItemBean: NewsItemBean ->
                dispatcher?.dispatch(ItemActions.ITEM_DATA, newsItemBean)
                dispatcher?.dispatch(PositionActions.POSITION, pos)
            }
        } else {
            DalvetixDataProvider.requestDalvetix(data2, bean.title, null)
            var title = bean.title
            // Only the text before the first slash is reported, so "Topic/Tag" becomes "Topic";
            // with no slash the whole title is kept.
            val index = title.indexOf("/")
            if (index >= 0) {
                title = title.substring(0, index)
            }
            ChatStatistics.reportClick(title, "", data2.skipId, data2.skipType)
            dispatcher?.dispatch(ItemActions.ITEM_DATA, data2)
            dispatcher?.dispatch(PositionActions.POSITION, bindingAdapterPosition)
            ToastUtils.show(Core.context(), Core.context().getString(R.string.biz_nointrest_tip))
        }
    }

    /**
     * Kept in a field so the same instance passed to observeForever can be removed on detach.
     */
    private val positionObserver = Observer { position: Int? -> onPositionChanged(position) }

    private fun onPositionChanged(position: Int?) {
        // A null position, as set by clearPosition, hides the panel in every holder.
        ChatUtils.setVisible(
                binding.feedbackContainer,
                position != null && bindingAdapterPosition == position
        )
    }

    private fun removeTagData() {
        // Any ExposureTag stored on convertView under galaxy_tag_1 is passed to removeExposure;
        // any other value is ignored.
        val obj = convertView.getTag(R.id.galaxy_tag_1)
        if (obj is ExposureTag) {
            ChatStatistics.removeExposure(obj)
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // observeForever ignores lifecycles, so this observer stays registered until
        // onViewDetached removes it.
        feedVM?.positionLiveData?.observeForever(positionObserver)
    }

    override fun onViewDetached() {
        if (feedVM != null) {
            feedVM.positionLiveData?.removeObserver(positionObserver)
        }
        super.onViewDetached()
    }

    override fun bind(data: NewsItemBean) {
        super.bind(data)

        binding.run {
            iconImage.loadImage(data.hiveInfo?.simpleIcon)
            nameText.text = data.hiveInfo?.name
            introductionText.text = data.hiveInfo?.introduction
            backgroundCornerImage.loadImage(data.hiveInfo?.backgroundCorner)
            // Without a memberCount the format argument is null. The next line then hides the
            // text, showing it only for a count above zero.
            joinText.text = Core.context().getString(R.string.biz_search_hive_join, data.hiveInfo?.memberCount?.let { NumberUtils.format(it) })
            ViewUtils.showOrHide(joinText, (data.hiveInfo?.memberCount ?: 0L) > 0)
            // The gradient runs top to bottom from the hive's backgroundColor, or white when it is
            // missing, to white. Each of the four size arguments is 4dp in pixels.
            val gradientDrawable = DrawableUtils.createGradient(
                    data.hiveInfo?.backgroundColor ?: "#ffffffff", "#ffffffff", GradientDrawable.Orientation.TOP_BOTTOM,
                    ScreenUtils.dp2pxInt(4f), ScreenUtils.dp2pxInt(4f), ScreenUtils.dp2pxInt(4f), ScreenUtils.dp2pxInt(4f)
            )
            backgroundView.background = gradientDrawable
            // In dark mode the colored background is faded to 10% opacity.
            if (CommonModule.getInstance().isDarkMode) {
                backgroundView.alpha = 0.1f
            } else {
                backgroundView.alpha = 1f
            }
        }
        bindActions()
        bindItemClick()
    }

    open fun bindItemClick() {
        itemView.setOnClickListener { v -> onItemClick(v) }
    }

    private fun onItemClick(v: View) {
        performItemClick(data2, this as CommentViewHolder<Any?>)
    }

    /**
     * Open so subclasses can change what a tap does. This version opens the detail and then
     * removes the exposure tag.
     */
    open fun performItemClick(data: NewsItemBean, holder: CommentViewHolder<Any?>) {
        FeedItemHelper.openDetail(context, data, holder)
        removeTagData()
    }
}
