/*
 * Shows a chat's media in a RecyclerView with four row kinds: content tiles, divider labels, empty
 * placeholders and a load-more footer. ListAdapter diffs each submitted list with
 * MediaDiffCallback, which identifies content rows by message. Selection and disable changes
 * travel as list payloads of flag integers built from STABLE_BITS, and the three-argument
 * onBindViewHolder applies them to just those views instead of rebinding the whole tile. Click,
 * select and load-more callbacks are stored through setters and read only when an event fires.
 * setShowSelect flips the checkbox mode and pushes the same selection flag to every row.
 */
package com.netease.newsreader.chat.session.basic.medianew.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.netease.cm.core.Core
import com.netease.newsreader.chat.util.isSameMessage
import com.netease.newsreader.common.base.view.NTESLottieView
import com.netease.newsreader.common.base.view.RatioByWidthFrameLayout
import com.netease.newsreader.common.base.view.image.NTESImageView2
import callback.ActionCallback
import app.media.TimeFormatter
import app.R
import app.file.FileTypeUtils
import app.res.setPaddingRect
import theme.ThemeManager
import app.util.res.dpToPx
import app.video2.FileItem
import app.video2.ImageItem
import app.video2.LivePhotoItem
import app.video2.VideoItem

class MediaListAdapter : ListAdapter<MediaListItem, RecyclerView.ViewHolder>(MediaListAdapter.MediaDiffCallback()) {

    /**
     * Checkbox mode shared by all content rows and read at bind time; it changes only through
     * setShowSelect, which also refreshes the rows already bound.
     */
    private var showSelect = false

    fun getItemAt(position: Int): MediaListItem = getItem(position)

    /**
     * These numbers must match the branches of onCreateViewHolder; the when needs no else because
     * these four are MediaListItem's only subtypes.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is MediaListItem.ContentItem -> 0
            is MediaListItem.DividerItem -> 1
            is MediaListItem.PlaceholderItem -> 2
            is MediaListItem.LoadMoreItem -> 3
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> MediaContentViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_chat_media_list_content, parent, false)
            )

            1 -> DividerViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_chat_media_list_divider, parent, false) as TextView
            )

            // A transparent RatioByWidthFrameLayout with ratio 0.75 and no content, so the row
            // takes up space but shows nothing.
            2 -> PlaceholderViewHolder(
                RatioByWidthFrameLayout(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    setRatio(0.75f)
                    setBackgroundColor(parent.context.getColor(R.color.transparent))
                }
            )

            // The lambda reads loadMoreListener when it runs, so a listener set after this holder
            // was created is still used.
            3 -> LoadMoreViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.layout_im_chat_page_load_more, parent, false)
            ) { loadMoreListener?.invoke() }

            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (item) {
            is MediaListItem.ContentItem -> (holder as? MediaContentViewHolder)?.bind(item, showSelect, { view ->
                val item = holder.absoluteAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) } ?: return@bind
                // The item is fetched again from the holder's current position, not taken from the
                // bind, because diffs may have moved the row; NO_POSITION returns early, and
                // expired items ignore clicks.
                if (item is MediaListItem.ContentItem && !item.isExpired) {
                    itemClickListener?.invoke(holder.itemView, item)
                }
            }, { view ->
                val item = holder.absoluteAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) } ?: return@bind
                // Same position lookup and expiry check as the item click, but it reports a
                // selection toggle.
                if (item is MediaListItem.ContentItem && !item.isExpired) {
                    itemSelectListener?.invoke(item)
                }
            })

            is MediaListItem.LoadMoreItem -> (holder as? LoadMoreViewHolder)?.bind(item)
            is MediaListItem.DividerItem -> (holder as? DividerViewHolder)?.label?.text = item.title
            is MediaListItem.PlaceholderItem -> {}
        }
    }

    /**
     * A null listener means the matching event is dropped.
     */
    private var itemClickListener: ActionCallback<View, MediaListItem.ContentItem, Unit>? = null
    private var itemSelectListener: ((MediaListItem.ContentItem) -> Unit)? = null
    private var loadMoreListener: (() -> Unit)? = null

    fun setOnItemClickListener(callback: ActionCallback<View, MediaListItem.ContentItem, Unit>?) {
        itemClickListener = callback
    }

    fun setOnItemSelectListener(callback: ((MediaListItem.ContentItem) -> Unit)?) {
        itemSelectListener = callback
    }

    fun setLoadMoreListener(callback: (() -> Unit)?) {
        loadMoreListener = callback
    }

    /**
     * Holds one content tile; each bind step sets its views both visible and gone, so a recycled
     * holder keeps nothing from its last item.
     */
    private class MediaContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val coverView: NTESImageView2 = itemView.findViewById(R.id.cover_view)
        private val checkBox: TextView = itemView.findViewById(R.id.check_box)
        private val tagView: TextView = itemView.findViewById(R.id.tag_view)
        private val videoIcon: ImageView = itemView.findViewById(R.id.video_icon)
        private val disableLayer: View = itemView.findViewById(R.id.disable_layer)
        private val livePhotoLayer: View = itemView.findViewById(R.id.live_photo_layer)
        private val fileTagView: TextView = itemView.findViewById(R.id.file_tag)
        private val expiredLayer: TextView = itemView.findViewById(R.id.expired_layer)

        init {
            // The 4dp checkbox padding never varies, so it is set once per holder rather than on
            // each bind.
            val padding = 4f.dpToPx().toInt()
            checkBox.setPaddingRect(padding, padding, padding, padding)
        }

        fun bind(
            item: MediaListItem.ContentItem,
            showSelect: Boolean,
            onItemClickCallback: View.OnClickListener,
            onItemSelectCallback: View.OnClickListener,
        ) {
            bindCover(item)
            bindSelect(item, showSelect)
            bindTag(item)
            bindDisableLayer(item)
            bindLivePhoto(item)
            bindFileTag(item)
            bindExpired(item)
            // 设置点击事件
            itemView.setOnClickListener(onItemClickCallback)
            // The checkbox has its own listener, so tapping it selects the item instead of opening
            // it.
            checkBox.setOnClickListener(onItemSelectCallback)
        }

        fun bindDisableLayer(item: MediaListItem.ContentItem) {
            disableLayer.visibility = if (item.isDisable) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The layer is disabled when isDisable is false as well as hidden.
            disableLayer.isEnabled = !item.isDisable
            // Swallows clicks so they don't reach the item below
            disableLayer.setOnClickListener {

            }
        }

        private fun bindExpired(item: MediaListItem.ContentItem) {
            expiredLayer.visibility = if (item.isExpired) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        fun bindSelect(item: MediaListItem.ContentItem, showSelect: Boolean) {
            checkBox.visibility = if (showSelect) View.VISIBLE else View.GONE
            checkBox.setBackgroundResource(R.drawable.album_ic_checkbox_selector_multiple_light)

            // selectIndex counts from zero but the badge counts from one: selectIndex 2 shows "3";
            // an unselected item shows no text.
            checkBox.text = if (item.isSelect) {
                "${item.selectIndex + 1}"
            } else {
                ""
            }
            checkBox.isSelected = item.isSelect
        }

        private fun bindCover(item: MediaListItem.ContentItem) {
            // getMediaSource yields a pair; the uri, when present, is loaded as a string,
            // otherwise the first value is loaded.
            val (result, uri) = item.media.getMediaSource()
            if (uri != null) {
                coverView.loadImage(uri.toString())
            } else {
                coverView.loadImage(result)
            }
        }

        private fun bindTag(item: MediaListItem.ContentItem) {
            // For a file item the tag is taken from its subItem, so a file holding a video still
            // shows a duration.
            val targetMedia = if (item.media is FileItem) {
                item.media.subItem
            } else {
                item.media
            }
            val videoItem = targetMedia as? VideoItem
            // The duration is divided by 1000 before formatting, so 65000 becomes 65; a zero or
            // negative duration falls to the GIF check, which uses the url and falls back to
            // localUri when the url is empty.
            val duration = if (videoItem != null && videoItem.duration > 0) {
                TimeFormatter.format(videoItem.duration / 1000)
            } else if (targetMedia is ImageItem && FileTypeUtils.isGif(targetMedia.url.ifEmpty { targetMedia.localUri?.toString() })) {
                "GIF"
            } else {
                ""
            }
            // Expired items never show the tag, even with a duration or GIF label.
            val showTagView = duration.isNotEmpty() && !item.isExpired
            tagView.visibility = if (showTagView) View.VISIBLE else View.GONE
            tagView.text = duration
            // The video icon stands in for the tag: a video with no positive duration, or an
            // expired video, shows the icon instead.
            videoIcon.visibility = if (videoItem != null && !showTagView) View.VISIBLE else View.GONE
        }

        private fun bindLivePhoto(item: MediaListItem.ContentItem) {
            livePhotoLayer.visibility = if (item.media is LivePhotoItem) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        private fun bindFileTag(item: MediaListItem.ContentItem) {
            val isVisible = item.media is FileItem
            fileTagView.visibility = if (isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The label is constant; only its visibility depends on the item.
            fileTagView.text = "文件"
        }

    }

    private class DividerViewHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    /**
     * Footer row whose text and spinner follow the item's loadMoreStatus, calling onLoadMore to
     * fetch the next page.
     */
    private class LoadMoreViewHolder(itemView: View, private val onLoadMore: () -> Unit) : RecyclerView.ViewHolder(itemView) {
        private val loadingView: NTESLottieView = itemView.findViewById(R.id.more_loading_progressbar)
        private val loadingText: TextView = itemView.findViewById(R.id.more_loading_text)

        fun bind(loadMoreItem: MediaListItem.LoadMoreItem) {
            // Error and NoMore hide the spinner; any other status, including Idle, shows it with
            // the loading text.
            when (loadMoreItem.loadMoreStatus) {
                ChatMediaRepository.LoadMoreStatus.Error -> {
                    loadingView.visibility = View.GONE
                    loadingText.text = Core.context().getString(R.string.base_load_err_retry)
                }

                ChatMediaRepository.LoadMoreStatus.NoMore -> {
                    loadingView.visibility = View.GONE
                    loadingText.text = Core.context().getString(R.string.biz_news_no_more_data)
                }

                else -> {
                    loadingView.visibility = View.VISIBLE
                    loadingText.text = Core.context().getString(R.string.base_loading_more)
                }
            }
            ThemeManager.getInstance().setTextColor(loadingText, R.color.bee_BlackB4_nodark)
            // Tapping retries only in Error; in other states the click does nothing.
            itemView.setOnClickListener {
                if (loadMoreItem.loadMoreStatus == ChatMediaRepository.LoadMoreStatus.Error) {
                    onLoadMore.invoke()
                }
            }

            // Binding an Idle footer starts a load, so scrolling it into view fetches the next
            // page; each rebind while the status stays Idle calls onLoadMore again.
            if (loadMoreItem.loadMoreStatus == ChatMediaRepository.LoadMoreStatus.Idle) {
                onLoadMore.invoke()
            }
        }
    }

    private class PlaceholderViewHolder(private val container: View) : RecyclerView.ViewHolder(container)

    /**
     * ListAdapter's diff rules, which decide between moving, fully rebinding or patching a row
     * with a payload.
     */
    private class MediaDiffCallback : DiffUtil.ItemCallback<MediaListItem>() {
        override fun areItemsTheSame(oldItem: MediaListItem, newItem: MediaListItem): Boolean {
            return if (oldItem is MediaListItem.ContentItem && newItem is MediaListItem.ContentItem) {
                // Content rows are the same row when they carry the same message, even if other
                // fields differ.
                oldItem.msg.isSameMessage(newItem.msg)
            } else if (oldItem is MediaListItem.LoadMoreItem && newItem is MediaListItem.LoadMoreItem) {
                // Footers are compared by reference, so a new LoadMoreItem instance counts as a
                // removed and inserted row rather than a changed one.
                oldItem === newItem
            } else {
                // Dividers and placeholders are matched by equals.
                oldItem == newItem
            }
        }

        override fun areContentsTheSame(oldItem: MediaListItem, newItem: MediaListItem): Boolean {
            return if (oldItem is MediaListItem.ContentItem && newItem is MediaListItem.ContentItem) {
                // Only these three fields count as content, so a change to any other field of the
                // same message leads to no rebind.
                oldItem.isSelect == newItem.isSelect
                        && oldItem.selectIndex == newItem.selectIndex
                        && oldItem.isDisable == newItem.isDisable
            } else {
                oldItem == newItem
            }
        }

        override fun getChangePayload(oldItem: MediaListItem, newItem: MediaListItem): Any? {
            return if (oldItem is MediaListItem.ContentItem && newItem is MediaListItem.ContentItem) {
                // Returns a list of change flags, which may be empty; onBindViewHolder flattens
                // and reads these lists.
                buildList {
                    if (oldItem.isSelect != newItem.isSelect || oldItem.selectIndex != newItem.selectIndex) {
                        // STABLE_BITS is 0x64, so the selection flag is 100 and the disable flag
                        // below is 100 shl 1, which is 200.
                        add(STABLE_BITS shl 0)
                    }
                    if (oldItem.isDisable != newItem.isDisable) {
                        add(STABLE_BITS shl 1)
                    }
                }
            } else {
                null
            }
        }
    }

    companion object {
        /**
         * Base of both payload flags; the values built from it here, in setShowSelect and in
         * onBindViewHolder must stay equal and distinct.
         */
        private const val STABLE_BITS = 0x64
    }

    /**
     * Partial bind: content rows with payloads update only the views their flags name; everything
     * else takes the full bind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val item = getItem(position)
        // Every payload is read, and each must be a List. Both getChangePayload and
        // setShowSelect supply one.
        if (payloads.isNotEmpty() && item is MediaListItem.ContentItem) {
            // Flags from several merged payloads are concatenated, so a repeated flag just runs
            // its bind step again; unknown values are ignored.
            payloads.flatMap { it as List<Any?> }.forEach {
                when (it) {
                    STABLE_BITS shl 0 -> (holder as? MediaContentViewHolder)?.bindSelect(item, showSelect)
                    STABLE_BITS shl 1 -> (holder as? MediaContentViewHolder)?.bindDisableLayer(item)
                }
            }
        } else {
            // An empty payload list, or a payload sent to a non-content row, ends up in the
            // two-argument full bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    fun setShowSelect(showSelect: Boolean) {
        // The field is set before notifying because bindSelect reads it during the partial rebind.
        this@MediaListAdapter.showSelect = showSelect
        // Every row gets the selection flag; content rows refresh only their checkbox, while
        // dividers, placeholders and the footer are fully rebound, which can start another load
        // from an Idle footer.
        notifyItemRangeChanged(0, itemCount, buildList { add(STABLE_BITS shl 0) })
    }

}
