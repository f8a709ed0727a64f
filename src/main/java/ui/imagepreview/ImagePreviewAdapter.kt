/*
 * Binds ImagesBean items to preview holders, giving live photos a LivePhotoViewHolder and every
 * other item an ImageViewHolder. The two callbacks are stored by their setters and handed to a
 * holder only when it is created, so they must be set before holders are first created. Binding
 * delegates to the holder's setData2 and then prefetches upcoming images.
 */
package ui.imagepreview

import android.content.Context
import android.view.ViewGroup
import app.card.holder.BaseViewHolder
import app.prefetch.Prefetcher
import com.netease.community.modules.publish.api.bean.ImagesBean
import com.netease.community.view.zoompreview.OnPointMoveListener
import com.netease.community.view.zoompreview.OnPreviewChangedListener
import ui.list2.BaseListAdapter

class ImagePreviewAdapter : BaseListAdapter<ImagesBean, BaseViewHolder<ImagesBean>>() {
    companion object {
        private const val TYPE_HAS_BG_COLOR = 100
        private const val TYPE_LIVE_PHOTO = 101
        private const val TYPE_NORMAL = 103
    }

    private var stateChangeCallback: OnPreviewChangedListener? = null
    private var interactCallback: OnPointMoveListener? = null

    /**
     * A live photo wins over a background color; TYPE_HAS_BG_COLOR and TYPE_NORMAL build the same
     * holder class but stay in separate recycling pools.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        if (item.isLivePhoto) {
            return TYPE_LIVE_PHOTO
        }
        val bgColor = item.bgColor
        return if (bgColor != null) {
            TYPE_HAS_BG_COLOR
        } else {
            TYPE_NORMAL
        }
    }

    fun setInteractCallback(interactCallback: OnPointMoveListener?) {
        this.interactCallback = interactCallback
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ImagesBean>,
        position: Int
    ) {
        val item: ImagesBean = getItem(position) ?: return
        holder.setData2(item)

        val context: Context = holder.itemView.context
        // 预加载后面的图片
        if (position != 0 && position != items.size - 1) {
            // Prefetches up to the next two items, while the first and last positions submit
            // nothing. Example: with 10 items at position 4, end is min(7, 10) = 7 and items 5 and
            // 6 are submitted; at position 8, end is 10 and only item 9 is.
            val end = (position + 3).coerceAtMost(items.size)
            val preloadImages = items.subList(position + 1, end)
            Prefetcher.forType3()
                .create100()
                .setTag(this)
                .setContext(context)
                .submitAll(preloadImages)
        }
    }

    fun setStateChangeCallback(stateChangeCallback: OnPreviewChangedListener?) {
        this.stateChangeCallback = stateChangeCallback
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<ImagesBean> {
        when (viewType) {
            TYPE_HAS_BG_COLOR, TYPE_NORMAL -> {
                return ImageViewHolder(null, parent, stateChangeCallback, interactCallback)
            }

            TYPE_LIVE_PHOTO -> {
                return LivePhotoViewHolder(null, parent, stateChangeCallback, interactCallback)
            }

            else -> {
                // Any view type that getItemViewType does not return fails fast here.
                throw IllegalArgumentException("Unknown item type : $viewType")
            }
        }
    }

}
