/*
 * Shows a chat's media history as a grid of content cells, section dividers, blank placeholders
 * and a load-more footer, all from one list of MediaListItem values. Each item kind maps to a
 * fixed view type number, which picks the holder to create and the bind branch to run.
 * ChatMediaDiffCallback compares successive lists: content cells are matched by message, and
 * changes to selection or disabled state arrive as payload lists. These payloads let only the
 * checkbox or disable layer be rebound. Clicks, checkbox taps and load-more requests go out
 * through the three listener properties, which can be set at any time before the event.
 */
package com.netease.newsreader.chat.session.basic.medianew.list

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.netease.cm.core.Core
import app.R
import app.file.FileTypeUtils
import app.media.TimeFormatter
import app.touch.ViewUtils
import app.video2.FileItem
import app.video2.ImageItem
import app.video2.LivePhotoItem
import app.video2.VideoItem
import com.netease.newsreader.chat.util.isSameMessage
import theme.ThemeManager
import com.netease.newsreader.common.base.view.NTESLottieView
import com.netease.newsreader.common.base.view.RatioByWidthFrameLayout
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.cm.core.utils.DensityUtils

class ChatMediaListAdapter : ListAdapter<MediaListItem, RecyclerView.ViewHolder>(ChatMediaDiffCallback()) {
    companion object {
        // Partial-bind payloads for content items
        private const val CHANGE_SELECT_STATUS = 100
        private const val CHANGE_DISABLE_STATUS = 200
    }

    /**
     * Changing the mode posts CHANGE_SELECT_STATUS to every position, so content cells only re-run
     * bindCheckBox; other item kinds ignore the payload and get a full bind.
     */
    var selectMode = false
        set(value) {
            field = value
            notifyItemRangeChanged(0, itemCount, listOf(CHANGE_SELECT_STATUS))
        }
    var itemClickListener: ((View, MediaListItem.ContentItem) -> Unit)? = null
    var itemSelectListener: ((MediaListItem.ContentItem) -> Unit)? = null
    var loadMoreListener: (() -> Unit)? = null

    /**
     * Reads the holder's current position at click time rather than the bound one, since items may
     * have shifted; NO_POSITION means the holder is being removed, so the click is dropped.
     * Expired items never reach the listener, and the listener receives the whole cell view.
     */
    private fun dispatchItemClick(holder: RecyclerView.ViewHolder, view: View) {
        val adapterPosition = (holder as ContentViewHolder).absoluteAdapterPosition
        if (adapterPosition == RecyclerView.NO_POSITION) return
        val data = getItem(adapterPosition)
        if (data is MediaListItem.ContentItem && !data.isExpired) {
            itemClickListener?.invoke(holder.itemView, data)
        }
    }

    /**
     * Same position and expiry checks as dispatchItemClick, but fired by the checkbox and without
     * a view argument.
     */
    private fun dispatchItemSelect(holder: RecyclerView.ViewHolder, view: View) {
        val adapterPosition = (holder as ContentViewHolder).absoluteAdapterPosition
        if (adapterPosition == RecyclerView.NO_POSITION) return
        val data = getItem(adapterPosition)
        if (data is MediaListItem.ContentItem && !data.isExpired) {
            itemSelectListener?.invoke(data)
        }
    }

    fun getItemAt(position: Int): MediaListItem = getItem(position)

    /**
     * These numbers must stay in step with the branches of onCreateViewHolder, which throws for
     * any other value.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is MediaListItem.ContentItem -> 0
            is MediaListItem.DividerItem -> 1
            is MediaListItem.PlaceholderItem -> 2
            is MediaListItem.LoadMoreItem -> 3
        }
    }

    /**
     * Full bind; placeholders carry no data, so their branch is empty.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        when {
            data is MediaListItem.ContentItem -> {
                (holder as? ContentViewHolder)?.bind(data, selectMode, { dispatchItemClick(holder, it) }, { dispatchItemSelect(holder, it) })
            }
            data is MediaListItem.DividerItem -> {
                (holder as? DividerViewHolder)?.textView?.text = data.title
            }
            data is MediaListItem.PlaceholderItem-> {

            }
            data is MediaListItem.LoadMoreItem -> {
                (holder as? LoadMoreViewHolder)?.bind(data)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                ContentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_media_list_content, parent, false))
            }
            1 -> {
                DividerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_media_list_divider, parent, false) as TextView)
            }
            // Placeholder cell: a transparent RatioByWidthFrameLayout with ratio 0.75, used to
            // fill grid space.
            2 -> {
                RatioViewHolder(RatioByWidthFrameLayout(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    setRatio(0.75f)
                    setBackgroundColor(parent.context.getColor(R.color.transparent))
                })
            }
            3 ->{
                // The lambda looks up loadMoreListener on each call, so a listener assigned after
                // the holder was created is still used.
                LoadMoreViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_im_chat_page_load_more, parent, false)) {
                    loadMoreListener?.invoke()
                }
            }
            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    /**
     * Payload path. An empty payload list, or any item that is not content, falls through to
     * super, which runs the full two-argument bind. Every payload is assumed to be a List: both
     * the selectMode setter and getChangePayload post lists.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val data = getItem(position)
        if (payloads.isEmpty() || data !is MediaListItem.ContentItem) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // Several pending updates are merged. For example, [[100], [100, 200]] becomes 100, 100,
        // 200, so the checkbox is rebound twice and the disable layer once.
        val payload = payloads.flatMap { it as List<*> }
        payload.forEach {
            when (it) {
                CHANGE_SELECT_STATUS -> {
                    (holder as? ContentViewHolder)?.bindCheckBox(data, selectMode)
                }
                CHANGE_DISABLE_STATUS -> {
                    (holder as? ContentViewHolder)?.bindDisableLayer(data)
                }
            }
        }
    }

    private class DividerViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val coverView: NTESImageView2 = itemView.findViewById(R.id.cover_view)
        private val checkBox: TextView = itemView.findViewById(R.id.check_box)
        private val tagView: TextView = itemView.findViewById(R.id.tag_view)
        private val videoIcon: ImageView = itemView.findViewById(R.id.video_icon)
        private val disableLayer: View = itemView.findViewById(R.id.disable_layer)
        private val livePhotoLayer: View = itemView.findViewById(R.id.live_photo_layer)
        private val fileTagView: TextView = itemView.findViewById(R.id.file_tag)
        private val expiredLayer: TextView = itemView.findViewById(R.id.expired_layer)

        /**
         * Grows the checkbox's touch area by 4dp on every side so the small box is easier to hit.
         */
        init {
            val dp4 = DensityUtils.dp2px(4f).toInt()
            ViewUtils.expandTouchArea(checkBox, dp4, dp4, dp4, dp4)
        }

        /**
         * Holders are recycled, so both click listeners are set again on each bind to capture the
         * current holder.
         */
        fun bind(contentItemData: MediaListItem.ContentItem, selectMode: Boolean, onItemClickCallback: View.OnClickListener, onItemSelectCallback: View.OnClickListener) {
            bindCover(contentItemData)
            bindCheckBox(contentItemData, selectMode)
            bindTagAndVideoIcon(contentItemData)
            bindDisableLayer(contentItemData)
            bindLivePhotoLayer(contentItemData)
            bindFileTag(contentItemData)
            bindExpiredLayer(contentItemData)
            itemView.setOnClickListener(onItemClickCallback)
            checkBox.setOnClickListener(onItemSelectCallback)
        }

        /**
         * Prefers the second part of the media source pair, as text, and falls back to the first
         * when the second is null.
         */
        private fun bindCover(contentItem: MediaListItem.ContentItem) {
            contentItem.media.getMediaSource().let {
                if (it.second != null) coverView.loadImage(it.second.toString()) else coverView.loadImage(it.first)
            }
        }

        /**
         * The badge shows a 1-based order: selectIndex 0 displays "1". Unselected cells get empty
         * text and the unselected state.
         */
        fun bindCheckBox(contentItemData: MediaListItem.ContentItem, selectMode: Boolean) {
            checkBox.visibility = if (selectMode) VISIBLE else GONE
            checkBox.setBackgroundResource(R.drawable.album_ic_checkbox_selector_multiple_light)
            checkBox.text = if (contentItemData.isSelect) (contentItemData.selectIndex + 1).toString() else ""
            checkBox.isSelected = contentItemData.isSelect
        }

        /**
         * For a FileItem the checks run on its subItem, so a file wrapping a video still gets a
         * duration tag.
         */
        private fun bindTagAndVideoIcon(contentItem: MediaListItem.ContentItem) {
            val data = contentItem.media
            val mediaData = if (data is FileItem) data.subItem else data
            val isVideo = mediaData is VideoItem
            val tag = when {
                // Duration is divided by 1000 before formatting, e.g. 65000 becomes 65. A video
                // with zero or negative duration gets no tag. For images, the GIF check uses the
                // url, or localUri when the url is empty.
                isVideo && mediaData.duration > 0 -> TimeFormatter.format(mediaData.duration / 1000)
                mediaData is ImageItem && FileTypeUtils.isGif(mediaData.url.ifEmpty { mediaData.localUri?.toString() }) -> "GIF"
                else -> ""
            }
            // Expired cells hide the tag. Videos with no visible tag, because the duration is
            // unknown or the cell is expired, show the video icon instead.
            val tagShowable = tag.isNotEmpty() && !contentItem.isExpired
            tagView.visibility = if (tagShowable) VISIBLE else GONE
            tagView.text = tag
            videoIcon.visibility = if (isVideo && !tagShowable) VISIBLE else GONE
        }

        /**
         * The layer is only visible when the item is disabled, so only then does its click handler
         * cover the cell and keep item clicks from firing.
         */
        fun bindDisableLayer(contentItemData: MediaListItem.ContentItem) {
            disableLayer.visibility = if (contentItemData.isDisable) VISIBLE else GONE
            disableLayer.isEnabled = !contentItemData.isDisable
            disableLayer.setOnClickListener {
                // consume the click so it doesn't reach the item below
            }
        }

        private fun bindFileTag(contentItem: MediaListItem.ContentItem) {
            fileTagView.visibility = if (contentItem.media is FileItem) VISIBLE else GONE
            fileTagView.text = "文件"
        }

        private fun bindLivePhotoLayer(contentItem: MediaListItem.ContentItem) {
            livePhotoLayer.visibility = if (contentItem.media is LivePhotoItem) VISIBLE else GONE
        }

        private fun bindExpiredLayer(contentItem: MediaListItem.ContentItem) {
            expiredLayer.visibility = if (contentItem.isExpired) VISIBLE else GONE
        }
    }

    private class LoadMoreViewHolder(itemView: View, private val onLoadMoreCallback: () -> Unit) : RecyclerView.ViewHolder(itemView) {
        private val loadingView = itemView.findViewById<NTESLottieView>(R.id.more_loading_progressbar)
        private val loadingText = itemView.findViewById<TextView>(R.id.more_loading_text)
        /**
         * Error hides the spinner and shows a retry text; NoMore hides it and shows an end-of-list
         * text; every other status shows the spinner and a loading text.
         */
        fun bind(data: MediaListItem.LoadMoreItem) {
            when (data.loadMoreStatus) {
                ChatMediaRepository.LoadMoreStatus.Error -> {
                    loadingView.visibility = GONE
                    loadingText.text = Core.context().getString(R.string.base_load_err_retry)
                }

                ChatMediaRepository.LoadMoreStatus.NoMore -> {
                    loadingView.visibility = GONE
                    loadingText.text = Core.context().getString(R.string.biz_news_no_more_data)
                }

                else -> {
                    loadingView.visibility = VISIBLE
                    loadingText.text = Core.context().getString(R.string.base_loading_more)
                }
            }
            ThemeManager.getInstance().setTextColor(loadingText, R.color.bee_BlackB4_nodark)
            // Taps retry only in the Error state. An Idle footer requests the next page as soon as
            // it is bound, so scrolling it into view starts loading.
            onLoadMoreCallback.let { onLoadMoreCallback ->
                itemView.setOnClickListener {
                    if (data.loadMoreStatus == ChatMediaRepository.LoadMoreStatus.Error) {
                        onLoadMoreCallback.invoke()
                    }
                }
                if (data.loadMoreStatus == ChatMediaRepository.LoadMoreStatus.Idle) onLoadMoreCallback.invoke()
            }
        }

    }

    private class RatioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ratioLayout: View = itemView
    }

    /**
     * Content cells compare only selection, order and disabled flags. Other changes, such as
     * isExpired or media, do not mark the item as changed.
     */
    private class ChatMediaDiffCallback : DiffUtil.ItemCallback<MediaListItem>() {
        override fun areContentsTheSame(oldItem: MediaListItem, newItem: MediaListItem): Boolean {
            return if (oldItem is MediaListItem.ContentItem && newItem is MediaListItem.ContentItem) {
                oldItem.isSelect == newItem.isSelect && oldItem.selectIndex == newItem.selectIndex && oldItem.isDisable == newItem.isDisable
            } else {
                oldItem == newItem
            }
        }

        /**
         * A content cell keeps its identity while the message is the same, so reselection animates
         * in place. Load-more items match only by reference: a new instance is treated as a
         * removal plus an insert, which gives a full bind and may trigger loading again.
         */
        override fun areItemsTheSame(oldItem: MediaListItem, newItem: MediaListItem): Boolean {
            return if (oldItem is MediaListItem.ContentItem && newItem is MediaListItem.ContentItem) {
                oldItem.msg.isSameMessage(newItem.msg) }
            else if (oldItem is MediaListItem.LoadMoreItem && newItem is MediaListItem.LoadMoreItem){
                oldItem === newItem
            } else {
                oldItem == newItem
            }
        }

        /**
         * Only called after areContentsTheSame returned false. For content pairs at least one flag
         * differs, so the list is non-empty. Returning null for other kinds makes them fully
         * rebound.
         */
        override fun getChangePayload(oldItem: MediaListItem, newItem: MediaListItem): Any? {
            if (oldItem is MediaListItem.ContentItem && newItem is MediaListItem.ContentItem) {
                val list = mutableListOf<Any>()
                if (oldItem.isSelect != newItem.isSelect || oldItem.selectIndex != newItem.selectIndex) {
                    list.add(CHANGE_SELECT_STATUS)
                }
                if (oldItem.isDisable != newItem.isDisable) {
                    list.add(CHANGE_DISABLE_STATUS)
                }
                return list
            }
            return null
        }
    }
}
