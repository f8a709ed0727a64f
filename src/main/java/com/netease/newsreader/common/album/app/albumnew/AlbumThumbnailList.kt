/*
 * Shows album items as a horizontal strip of thumbnails, with an optional trailing "add" cell that
 * appears only while the item count is below the limit. The nested adapter owns the item list, the
 * selected id and each item's 1-based index label. Partial updates go through integer payloads:
 * 100 for selection, 200 for index, 300 for redraw and 400 for the live flag. The outer view
 * passes its setters on to the adapter, and it posts data, selection and live changes to its own
 * message queue. Selecting an item schedules a jump-scroll that waits for the strip to sit idle;
 * any new scroll cancels the pending jump, and the next idle state posts it again.
 */
package com.netease.newsreader.common.album.app.albumnew

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.newsreader.support.utils.sys.ScreenUtils
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.newsreader.chat.util.dpToPx
import com.netease.newsreader.common.album.util.AlbumMediaUtils
import com.netease.newsreader.common.base.view.image.NTESImageView2
import java.util.Collections
import callback.ActionCallback

class AlbumThumbnailList : RecyclerView {

    /**
     * item 移动/回归正常位置时的回调
     */
    interface DeleteItemCallback {
        /**
         * 判断item是否可以移动
         */
        fun canDrag(pos: Int): Boolean

        /**
         * 判断item bottom 是否在删除区域内
         *
         * @param itemBottom item bottom
         * @param itemHeight item 高度
         */
        fun isInDeleteArea(itemBottom: Int, itemHeight: Int): Boolean

        /**
         * 删除区域改变
         *
         * @param pos 改变区域的item的位置
         * @param isEnterDeleteArea true代表 item进入删除区域 / false 代表item移出删除区域
         */
        fun onDeleteAreaChanged(pos: Int, isEnterDeleteArea: Boolean)

        /**
         * item 移动的回调
         *
         * @param startPos item 初始位置
         * @param finishPos item 移动完成之后的位置
         */
        fun onItemMoved(startPos: Int, finishPos: Int)

        /**
         * 在删除区域删除item的回调
         */
        fun onItemDeleted(pos: Int)
    }

    /**
     * Holds the data and the add-cell rules; the add cell is always the position just after the
     * last item, so item positions map directly onto the list.
     */
    internal class ThumbnailAdapter : RecyclerView.Adapter<BaseViewHolder>() {
        private var onItemCloseCallback: ((id: String) -> Unit)? = null
        private var onItemClickCallback: ((id: String) -> Unit)? = null
        private var onAddClickCallback: (() -> Unit)? = null

        fun setOnItemCloseCallback2(callback: ((id: String) -> Unit)?) {
            onItemCloseCallback = callback
        }

        fun setOnItemClickCallback2(callback: ((id: String) -> Unit)?) {
            onItemClickCallback = callback
        }

        fun setOnAddClickCallback2(callback: (() -> Unit)?) {
            onAddClickCallback = callback
        }

        private var canAdd = false
        /**
         * Redraws the whole list because switching the flag changes both the item count and the
         * view type of the last position.
         */
        fun setCanAdd2(value: Boolean) {
            canAdd = value
            notifyDataSetChanged()
        }

        /**
         * Kept apart from the items so that lists passed in later by setItems come back with this
         * id already marked as selected.
         */
        private var selectedId: String = ""

        private val items: MutableList<ThumbnailItem> = arrayListOf()

        /**
         * This is the same list object as items, only typed read-only, so the outer view always
         * sees the latest contents.
         */
        val visibleItems: List<ThumbnailItem> = items

        private var showClose: Boolean = true
        fun setShowClose(show: Boolean) {
            showClose = show
        }

        /**
         * Only decides whether the add cell shows; items beyond this count are never trimmed.
         */
        private var maxItemCount = Int.MAX_VALUE
        fun setMaxItemCount2(count: Int) {
            maxItemCount = count
        }

        private fun getItem(pos: Int): ThumbnailItem? {
            return items.getOrNull(pos)
        }

        /**
         * 交换两个item的位置
         *
         * @param viewHolder 被移动的item
         * @param target 目标位置的item
         */
        fun moveItem(viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) {
            val fromPos = viewHolder.absoluteAdapterPosition
            val toPos = target.absoluteAdapterPosition
            // The position is -1 for a holder that is no longer bound, and the add cell sits at
            // items.size, so dropping onto the add cell does nothing.
            if (fromPos < 0 || fromPos >= items.size || toPos < 0 || toPos >= items.size) {
                return
            }
            // The labels are swapped before the list so each item ends up with its new 1-based
            // slot: moving from 0 to 2 gives the first item index 3 and the third item index 1.
            items[fromPos].index = toPos + 1
            items[toPos].index = fromPos + 1
            Collections.swap(items, fromPos, toPos)
            notifyItemMoved(fromPos, toPos)
            notifyItemChanged(fromPos, 200)
            notifyItemChanged(toPos, 200)
        }

        fun removeItem(viewHolder: RecyclerView.ViewHolder) {
            val removePos = viewHolder.absoluteAdapterPosition
            if (removePos < 0 || removePos >= items.size) {
                return
            }
            items.removeAt(removePos)
            // Every remaining item is renumbered because removing one shifts all the later labels
            // down by one.
            items.forEachIndexed { index, item -> item.index = index + 1 }
            notifyItemRemoved(removePos)
            // A strip that was full gets its add cell back at the end.
            if (canAddItem() && items.size + 1 >= maxItemCount) {
                notifyItemInserted(items.size)
            }
            // Refreshes only the index labels of all the items, through payload 200.
            notifyItemRangeChanged(0, items.size, 200)
        }

        fun setItems(data: List<ThumbnailItem>) {
            // The incoming objects are labelled and marked in place, and addAll stores those same
            // objects.
            data.forEachIndexed { index, item ->
                item.index = index + 1
                item.isSelected = item.id == selectedId
            }
            // 如果数量一样, 判断是否需要刷新
            if(data.size == items.size) {
                for((index, item) in data.withIndex()) {
                    if(item.id == items[index].id && item.isLive == items[index].isLive) {
                        continue
                    } else {
                        // 不一致，刷新并返回
                        items.clear()
                        items.addAll(data)
                        notifyDataSetChanged()
                        return
                    }
                }
            } else {
                // 数量不一致，刷新返回
                items.clear()
                items.addAll(data)
                notifyDataSetChanged()
            }
        }

        fun setItemLive(id: String, isLive: Boolean) {
            for ((index, item) in items.withIndex()) {
                // Every item with a matching id is updated, and only its live layer is rebound,
                // through payload 400.
                if(item.id == id) {
                    item.isLive = isLive
                    notifyItemChanged(index, 400)
                }
            }
        }

        fun selectItem(selectId: String) {
            selectedId = selectId
            items.forEachIndexed { index, item ->
                val old = item.isSelected
                item.isSelected = item.id == selectedId
                // Only items whose selection actually flipped are rebound, so at most the old and
                // the new selection redraw.
                if (old != item.isSelected) {
                    notifyItemChanged(index, 100)
                }
            }
        }

        /**
         * Callers can pass a different list to ask whether that list would still leave room for
         * the add cell.
         */
        fun canAddItem(itemList: List<ThumbnailItem> = this.items): Boolean =
            canAdd && itemList.size < maxItemCount

        override fun getItemCount(): Int = if (canAddItem()) items.size + 1 else items.size

        override fun getItemViewType(position: Int): Int {
            // The last position is type 1 (the add cell) only while adding is allowed; every other
            // position is type 0 (a thumbnail).
            if (canAddItem() && position == itemCount - 1) {
                return 1
            } else {
                return 0
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            if (viewType == 1) {
                val view = LayoutInflater.from(parent.context).inflate(
                    LayoutRes2.album_layout_preview_list_item_add, parent, false
                )
                return AddItemViewHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context).inflate(
                    LayoutRes2.album_layout_preview_list_item, parent, false
                )
                // 根据是否显示关闭按钮设置margin
                val containerView = view.findViewById<View>(ViewIds.content_area)
                // These margins are set once when the holder is created; later binds only toggle
                // the close button's visibility.
                val layoutParams = containerView?.layoutParams as? ViewGroup.MarginLayoutParams
                layoutParams?.topMargin = if (showClose) dpToPx(7.5f).toInt() else 0
                layoutParams?.rightMargin = if (showClose) dpToPx(3.8f).toInt() else 0
                return ThumbnailViewHolder(view)
            }
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            if (holder is AddItemViewHolder) {
                // Listeners are set again on every bind so they capture the id of the item now in
                // this holder.
                holder.itemView.setOnClickListener {
                    onAddClickCallback?.invoke()
                }
            } else if(holder is ThumbnailViewHolder) {
                val item = getItem(position)
                if (item != null) {
                    holder.bind(item, showClose) {
                        onItemCloseCallback?.invoke(item.id)
                    }
                    holder.itemView.setOnClickListener {
                        onItemClickCallback?.invoke(item.id)
                    }
                }
            }
        }

        override fun onBindViewHolder(
            holder: BaseViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // An empty payload list means a full bind. Otherwise each code refreshes just its
            // part; the add cell ignores payloads.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                val item = getItem(position)
                if (holder is ThumbnailViewHolder && item != null) {
                    for (payload in payloads) {
                        if (payload == 100) {
                            holder.setSelectedVisible(item.isSelected)
                        } else if (payload == 200) {
                            holder.setIndexText(item.index)
                        } else if (payload == 300) {
                            holder.itemView.postInvalidate()
                        } else if(payload == 400) {
                            holder.setLiveVisible(item.isLive)
                        }
                    }
                }
            }
        }
    }

    internal open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class ThumbnailViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val iconView: NTESImageView2 = itemView.findViewById(ViewIds.icon)
        private val indexView: TextView = itemView.findViewById(ViewIds.index)
        private val closeButton: View = itemView.findViewById(ViewIds.close_btn)
        private val selectView: View = itemView.findViewById(ViewIds.select_view)
        private val liveLayer: View = itemView.findViewById(ViewIds.live_photo_layer)
        private val videoLayer: View = itemView.findViewById(ViewIds.video_layer)
        private val durationView: TextView = itemView.findViewById(ViewIds.video_duration)

        fun bind(item: ThumbnailItem, showClose: Boolean, onCloseListener: View.OnClickListener) {
            // Decodes at an eighth of the window width: a 1080 px window gives a 135 × 135
            // request.
            val size = ScreenUtils.getWindowWidth(itemView.context) / MAX_ITEM_COUNT
            AlbumUtils.loadImage(iconView, item.uri, size, size, item.isVideo)
            // 绑定视频信息
            bindVideoInfo(item)
            setIndexText(item.index)
            setLiveVisible(item.isLive)
            closeButton.visibility = if (showClose) View.VISIBLE else View.GONE
            closeButton.setOnClickListener(onCloseListener)
            setSelectedVisible(item.isSelected)
        }

        private fun bindVideoInfo(item: ThumbnailItem) {
            if (item.isVideo) {
                videoLayer.visibility = View.VISIBLE
                durationView.text = AlbumMediaUtils.formatDuration(item.videoDuration)
            } else {
                videoLayer.visibility = View.GONE
            }
        }

        fun setIndexText(index: Int) {
            indexView.text = index.toString()
        }

        fun setLiveVisible(isLive: Boolean) {
            liveLayer.visibility = if (isLive) View.VISIBLE else View.GONE
        }
        fun setSelectedVisible(selected: Boolean) {
            selectView.visibility = if (selected) View.VISIBLE else View.GONE
        }
    }

    private class AddItemViewHolder(itemView: View) : BaseViewHolder(itemView)

    /**
     * Equality and hashing cover id, uri, isVideo, isLive and videoDuration, but not index or
     * isSelected, so reordering or selecting an item never changes its equality.
     */
    class ThumbnailItem(
        val id: String, val uri: Uri?, val isVideo: Boolean, var isLive: Boolean,
        val videoDuration: Long
    ) {
        var index: Int = 0
        var isSelected: Boolean = false

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ThumbnailItem) return false

            if (id != other.id) return false
            if (uri != other.uri) return false
            if (isVideo != other.isVideo) return false
            if (isLive != other.isLive) return false
            if (videoDuration != other.videoDuration) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + (uri?.hashCode() ?: 0)
            result = 31 * result + isVideo.hashCode()
            result = 31 * result + isLive.hashCode()
            result = 31 * result + videoDuration.hashCode()
            return result
        }

        override fun toString(): String {
            return "ThumbnailItem(id=$id, uri=$uri, isVideo=$isVideo, isLive=$isLive, videoDuration=$videoDuration)"
        }
    }

    /**
     * Holds only the newest scroll request, so it can be cancelled and posted again as the scroll
     * state changes.
     */
    private var pendingScrollRunnable: Runnable? = null
    private var lastScrollTime = 0L
    internal val adapter = ThumbnailAdapter()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Both constructors do the same wiring: a horizontal layout, the shared adapter, the
        // decoration, and an item-touch helper for dragging.
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        setAdapter(adapter)
        addItemDecoration(ThumbnailItemDecoration(this))
        ItemTouchHelper(AlbumThumbnailDragCallback(this)).attachToRecyclerView(this)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        setAdapter(adapter)
        addItemDecoration(ThumbnailItemDecoration(this))
        ItemTouchHelper(AlbumThumbnailDragCallback(this)).attachToRecyclerView(this)
    }

    fun setItems(data: List<ThumbnailItem>, scroll: Boolean) {
        // Runs after any pending layout. The scroll test compares against the list before the
        // update: 3 items growing to 5 scrolls to position 4, but a first fill from 0 items does
        // not scroll.
        post {
            // 当前数量大于原数量且原数量不为0，需要滑动
            val needScroll = scroll && data.size > adapter.visibleItems.size
                    && adapter.visibleItems.isNotEmpty()
            adapter.setItems(data)
            if (needScroll) {
                // A second post waits for the new items to be laid out before the smooth scroll.
                post {
                    smoothScrollToPosition(data.lastIndex)
                }
            }
        }
    }

    fun setCanAdd(canAdd: Boolean) {
        adapter.setCanAdd2(canAdd)
    }

    fun setOnItemCloseCallback(callback: (id: String) -> Unit) {
        adapter.setOnItemCloseCallback2(callback)
    }

    fun setOnItemClickCallback(callback: (id: String) -> Unit) {
        adapter.setOnItemClickCallback2(callback)
    }

    fun setOnAddClickCallback(callback: () -> Unit) {
        adapter.setOnAddClickCallback2(callback)
    }

    fun setShowCloseBtn(show: Boolean) {
        adapter.setShowClose(show)
    }

    fun setMaxItemCount(max: Int) {
        adapter.setMaxItemCount2(max)
    }

    fun selectItem(selectId: String) {
        post {
            // 先找到选中item的位置
            val selectIndex = adapter.visibleItems.indexOfFirst { it.id == selectId }
            // 设置为选中状态
            adapter.selectItem(selectId)
            // 滑动到选中item
            scheduleScrollTo(selectIndex)
        }
    }

    fun setItemLive(id: String, isLive: Boolean) {
        post {
            adapter.setItemLive(id, isLive)
        }
    }

    /**
     * 设置拖动item的回调
     */
    fun setDeleteItemCallback(callback: DeleteItemCallback?) {
        deleteItemCallback = callback
    }

    /**
     * 设置拖动item之后的回调
     */
    fun setSwapItemCallback(callback: ActionCallback<in Int, in Int, Unit>?) {
        swapItemCallback = callback
    }

    /**
     * Read by the drag helper attached in the constructors; the public setters only assign these
     * fields.
     */
    internal var swapItemCallback: ActionCallback<in Int, in Int, Unit>? = null

    internal var deleteItemCallback: DeleteItemCallback? = null

    internal val location = IntArray(2)

    /**
     * 是否在拖动
     */
    internal var isDragging = false

    internal var dragViewHolder: RecyclerView.ViewHolder? = null

    internal var dragPosition = -1

    /**
     * Passing false cancels the posted run but keeps the runnable, so the next idle state can post
     * it again.
     */
    private fun removePendingScroll(clear: Boolean) {
        pendingScrollRunnable?.let {
            removeCallbacks(it)
        }
        if (clear) {
            pendingScrollRunnable = null
        }
    }

    /**
     * If the strip is scrolling, the request is only stored until the state turns idle. When idle,
     * the first request ever sets the timestamp to now and waits the full delay. If the last
     * scroll ended 5 s ago it runs at once; if 1 s ago it waits a full 3000 ms, not the remaining
     * 2000.
     */
    private fun scheduleScrollTo(position: Int) {
        removePendingScroll(true)
        if (position < 0) {
            return
        }
        val runnable = Runnable {
            // Clears itself first so a finished jump is never posted again, then jumps to the
            // position without animation.
            removePendingScroll(true)
            scrollToPosition(position)
        }
        pendingScrollRunnable = runnable
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            if (lastScrollTime == 0L) {
                lastScrollTime = System.currentTimeMillis()
            }
            val diff = System.currentTimeMillis() - lastScrollTime
            if (diff > scrollDelayMs) {
                post(runnable)
            } else {
                postDelayed(runnable, scrollDelayMs)
            }
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // Going idle records the time and restarts the full delay for any pending jump; any other
        // state cancels the posted run but keeps it stored.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            lastScrollTime = System.currentTimeMillis()
            pendingScrollRunnable?.let {
                removeCallbacks(it)
                postDelayed(it, scrollDelayMs)
            }
        } else {
            removePendingScroll(false)
        }
    }

    /**
     * The quiet period, in milliseconds, after scrolling stops before an automatic jump to the
     * selected item.
     */
    private val scrollDelayMs = 3000L

    companion object {
        /**
         * Used only as the divisor for the thumbnail decode size; it is separate from the
         * adapter's maxItemCount limit.
         */
        const val MAX_ITEM_COUNT = 8
    }
}
