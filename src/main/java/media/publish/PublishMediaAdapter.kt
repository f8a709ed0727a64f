/*
 * Shows a RecyclerView of image tiles, video tiles and an optional trailing add button, all built
 * from a list of RecordPublishMedia. setItems wraps each media as ImageMedia or VideoMedia by its
 * isVideo flag, optionally appends AddItem, and passes the list to ListAdapter, which diffs it
 * with MediaDiffCallback. getItemViewType maps each item to a view type, onCreateViewHolder builds
 * a holder for that type, and onBindViewHolder casts the holder by the same item type, so all
 * three mappings must stay in step. Clicks, removals and drag moves are only reported through
 * Listener; the adapter's list changes only when setItems is called again. Drag sorting works only
 * once the callback from createItemTouchCallback is attached to an ItemTouchHelper.
 */
package media.publish

import android.annotation.SuppressLint
import android.graphics.Outline
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.res.DrawableIds
import app.theme.ThemeManager2
import app.databinding.ItemRecordEditMediaBinding
import app.databinding.RecordEditAddMediaBinding
import app.databinding.RecordEditVideoBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.netease.community.modules.record.publish.data.RecordPublishMedia

/**
 * 发布媒体列表适配器
 */
class PublishMediaAdapter(
    private val listener: Listener
) : ListAdapter<PublishMediaAdapter.MediaItem2, RecyclerView.ViewHolder>(MediaDiffCallback()) {

    /**
     * View type ids that getItemViewType and onCreateViewHolder share; they only need to be
     * distinct.
     */
    companion object {
        private const val VIEW_TYPE_IMAGE = 0
        private const val VIEW_TYPE_VIDEO = 1
        private const val VIEW_TYPE_ADD = 2
    }

    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * 创建 ItemTouchHelper 回调，用于拖动排序
     */
    fun createItemTouchCallback(): ItemTouchHelper.Callback {
        // Swipe flags are 0 for every holder, so this callback only ever drives drag sorting.
        return object : ItemTouchHelper.Callback() {
            /**
             * Image holders may drag in all four directions, as a grid needs. Video and add
             * holders get no flags, so a long press on them starts nothing.
             */
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // 只有图片可以拖动，视频和添加按钮不能拖动
                return when (viewHolder) {
                    is ImageViewHolder -> makeMovementFlags(
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN or
                            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                        0
                    )
                    else -> makeMovementFlags(0, 0)
                }
            }

            /**
             * Long press starts a drag only for holders whose drag flags are non-zero, which here
             * means image tiles only.
             */
            override fun isLongPressDragEnabled(): Boolean = true

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // 只有图片可以作为拖动目标
                if (target !is ImageViewHolder) return false

                // A position is NO_POSITION while its item is being removed or a new list is still
                // being applied. Such a move is refused so the listener never gets an invalid
                // index.
                val fromPosition = viewHolder.bindingAdapterPosition
                val toPosition = target.bindingAdapterPosition
                if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION) {
                    return false
                }
                // Only the listener is told about the move; this adapter's list is not reordered
                // here. Returning true tells ItemTouchHelper the move was accepted.
                listener.onMove2(fromPosition, toPosition)
                return true
            }

            /**
             * Never called, since getMovementFlags gives no swipe directions.
             */
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // 不支持滑动删除
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                // The lift effect is applied only when a drag starts. clearView undoes it.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    // 拖动时放大效果
                    viewHolder?.itemView?.apply {
                        alpha = 0.8f
                        scaleX = 1.05f
                        scaleY = 1.05f
                    }
                }
            }

            /**
             * ItemTouchHelper calls this when the drag ends. Resetting alpha and scale matters
             * because holders are recycled, and a reused view would otherwise keep the enlarged
             * look.
             */
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // 恢复效果
                viewHolder.itemView.apply {
                    alpha = 1f
                    scaleX = 1f
                    scaleY = 1f
                }
            }
        }
    }

    /**
     * 设置 ItemTouchHelper
     */
    fun setItemTouchHelper(helper: ItemTouchHelper) {
        itemTouchHelper = helper
    }

    /** 是否显示添加按钮 */
    private var showAddButton = true

    /**
     * 从 RecordPublishMedia 列表设置数据（内部会转换为 MediaItem2）
     * @param items 媒体列表
     * @param showAddButton 是否显示添加按钮
     */
    fun setItems(items: List<RecordPublishMedia>, showAddButton: Boolean) {
        this.showAddButton = showAddButton
        val list = mutableListOf<MediaItem2>()
        // Example: two images, one video and showAddButton true give [ImageMedia, ImageMedia,
        // VideoMedia, AddItem]. That is four positions, with the add button at index 3.
        items.forEach { media ->
            if (media.isVideo) {
                list.add(MediaItem2.VideoMedia(media))
            } else {
                list.add(MediaItem2.ImageMedia(media))
            }
        }
        // 需要时在末尾追加添加按钮
        if (showAddButton) {
            list.add(MediaItem2.AddItem)
        }
        // submitList computes the diff off the main thread. getItem returns the new entries only
        // after the diff has been applied.
        submitList(list)
    }

    /**
     * The when is exhaustive over the sealed MediaItem2, so it needs no else branch, and a new
     * subtype fails to compile until it is mapped here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is MediaItem2.ImageMedia -> VIEW_TYPE_IMAGE
            is MediaItem2.VideoMedia -> VIEW_TYPE_VIDEO
            MediaItem2.AddItem -> VIEW_TYPE_ADD
        }
    }

    /**
     * The else branch is reached only if getItemViewType returns a value outside the three
     * constants.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_IMAGE -> ImageViewHolder(
                ItemRecordEditMediaBinding.inflate(inflater, parent, false)
            )
            VIEW_TYPE_VIDEO -> VideoViewHolder(
                RecordEditVideoBinding.inflate(inflater, parent, false)
            )
            VIEW_TYPE_ADD -> AddViewHolder(
                RecordEditAddMediaBinding.inflate(inflater, parent, false)
            )
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    /**
     * The casts are safe only because getItemViewType gave this position the matching view type,
     * so onCreateViewHolder built the holder type cast here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is MediaItem2.ImageMedia -> (holder as ImageViewHolder).bindImage(item.data)
            is MediaItem2.VideoMedia -> (holder as VideoViewHolder).bind(item.data)
            MediaItem2.AddItem -> (holder as AddViewHolder).bind()
        }
    }

    /**
     * 图片ViewHolder
     */
    inner class ImageViewHolder(
        private val binding: ItemRecordEditMediaBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * A 6dp corner radius in pixels. For example, at density 3.0 it is 18px.
         */
        private val cornerRadius = binding.root.resources.displayMetrics.density * 6f

        /**
         * Clipping to the outline rounds the corners of deleteContainer. getOutline reads the
         * view's current size, so the rounding follows later layout changes.
         */
        init {
            binding.deleteContainer.clipToOutline = true
            binding.deleteContainer.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
                }
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        fun bindImage(item: RecordPublishMedia) {
            // 图片使用原图，视频优先使用封面
            val displayUri = if (item.isVideo) item.coverUri ?: item.uri else item.uri
            binding.thumbImage.loadImageFromUri(null, displayUri)

            // isLivePhoto 时才显示 deleteContainer
            binding.deleteContainer.visibility = if (item.isLivePhoto) View.VISIBLE else View.GONE

            // The delete icon (coverImage holds the layout's ivDelete) -> 删除
            binding.coverImage.setOnClickListener {
                // The item is looked up by its position at click time rather than captured at bind
                // time. After a move or removal, the callback therefore reports the item that now
                // sits at that position, and the safe cast drops a click if that slot now holds a
                // different type.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val mediaItem = getItem(position) as? MediaItem2.ImageMedia
                    mediaItem?.data?.let { listener.onMediaRemove(it, position) }
                }
            }

            // 整个 item 点击 -> 预览
            binding.root.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val mediaItem = getItem(position) as? MediaItem2.ImageMedia
                    mediaItem?.data?.let { listener.onMediaClick(it, position) }
                }
            }
        }
    }

    /**
     * 视频ViewHolder
     */
    inner class VideoViewHolder(
        private val binding: RecordEditVideoBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("ClickableViewAccessibility")
        fun bind(item: RecordPublishMedia) {
            // The container is sized first, and the thumbnail is loaded only after the new size
            // has been posted, so Glide measures the final target size.
            applyAspectSize(item) {
                loadVideoThumbnail(item.coverUri ?: item.uri)
            }

            // The delete icon (coverImage holds the layout's ivDelete) -> 删除
            binding.coverImage.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val mediaItem = getItem(position) as? MediaItem2.VideoMedia
                    mediaItem?.data?.let { listener.onMediaRemove(it, position) }
                }
            }

            // 媒体容器点击 -> 预览
            binding.mediaContainer.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val mediaItem = getItem(position) as? MediaItem2.VideoMedia
                    mediaItem?.data?.let { listener.onMediaClick(it, position) }
                }
            }
        }

        /**
         * If the holder is not yet attached, or the RecyclerView has not been measured, the parent
         * width is 0. The call then retries on the next frame through post until a width exists.
         */
        private fun applyAspectSize(item: RecordPublishMedia, onSizeConfirm: Runnable? = null) {
            val parent = itemView.parent as? RecyclerView
            val parentWidth = parent?.width ?: 0
            if (parentWidth <= 0) {
                itemView.post { applyAspectSize(item, onSizeConfirm) }
                return
            }

            // A video counts as portrait only when its height exceeds its width and is positive.
            // Square sizes and a missing size (0×0) use the landscape branch.
            val isVertical = item.height > item.width && item.height > 0
            val widthWeight = if (isVertical) 0.4f else 0.55f
            // Example with parentWidth 1000: a 1080×1920 video gives width 400 and height 533
            // (3:4). A 1920×1080 video gives width 550 and height 412 (4:3).
            val width = (parentWidth * widthWeight).toInt()
            val height = if (isVertical) {
                (width * 4f / 3f).toInt()
            } else {
                (width * 3f / 4f).toInt()
            }

            val params = binding.mediaContainer.layoutParams
            params.width = width
            params.height = height
            binding.mediaContainer.layoutParams = params
            // The callback is posted so it runs after the new layout params have been laid out.
            binding.mediaContainer.post {
                onSizeConfirm?.run()
            }
        }

        /**
         * Glide decodes the frame at time 0. OPTION_CLOSEST asks for the exact nearest frame
         * rather than the nearest sync frame. RGB_565 uses half the memory of ARGB_8888, and
         * RESOURCE caches the decoded thumbnail rather than the source video. On failure, a
         * drawable resolved through ThemeManager2 is shown.
         */
        private fun loadVideoThumbnail(uri: Uri) {
            Glide.with(binding.mediaImage)
                .asBitmap()
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .format(DecodeFormat.PREFER_RGB_565)
                .frame(0L)
                .set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST)
                .error(ThemeManager2.getInstance().resolveDrawableRes(binding.mediaImage.context, DrawableIds.base_common_default_icon_small))
                .into(binding.mediaImage)
        }
    }

    /**
     * 添加按钮 ViewHolder
     */
    inner class AddViewHolder(
        private val binding: RecordEditAddMediaBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The tap is only forwarded. Picking and adding media happens in the listener.
         */
        fun bind() {
            binding.root.setOnClickListener {
                listener.onAddClick()
            }
        }
    }

    /**
     * 内部媒体项类型
     */
    sealed class MediaItem2 {
        /** 图片项 */
        data class ImageMedia(val data: RecordPublishMedia) : MediaItem2()

        /** 视频项 */
        data class VideoMedia(val data: RecordPublishMedia) : MediaItem2()

        /** 添加按钮 */
        object AddItem : MediaItem2()
    }

    /**
     * DiffUtil 回调
     */
    class MediaDiffCallback : DiffUtil.ItemCallback<MediaItem2>() {
        /**
         * Items match only when they have the same subtype and the same id. An image and a video
         * with equal ids count as different items, so switching one to the other shows as a
         * removal plus an insertion.
         */
        override fun areItemsTheSame(oldItem: MediaItem2, newItem: MediaItem2): Boolean {
            return when {
                oldItem is MediaItem2.ImageMedia && newItem is MediaItem2.ImageMedia -> {
                    oldItem.data.id == newItem.data.id
                }
                oldItem is MediaItem2.VideoMedia && newItem is MediaItem2.VideoMedia -> {
                    oldItem.data.id == newItem.data.id
                }
                oldItem is MediaItem2.AddItem && newItem is MediaItem2.AddItem -> true
                else -> false
            }
        }

        /**
         * ImageMedia and VideoMedia are data classes, so this compares the wrapped
         * RecordPublishMedia through its equals. AddItem is a single object and always equals
         * itself.
         */
        override fun areContentsTheSame(oldItem: MediaItem2, newItem: MediaItem2): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * 回调接口
     */
    interface Listener {
        /** 添加媒体 */
        fun onAddClick()

        /** 点击媒体预览 */
        fun onMediaClick(item: RecordPublishMedia, position: Int)

        /** 删除媒体 */
        fun onMediaRemove(item: RecordPublishMedia, position: Int)

        /** 拖动排序 */
        fun onMove2(fromPosition: Int, toPosition: Int)
    }
}
