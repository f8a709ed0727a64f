/*
 * Shows a horizontal preview strip of either picked images or picked files, switching on the mode
 * that modeProvider returns at every count, type and bind call. The adapter keeps the two lists it
 * is given rather than copying them, so changes the owner makes to them appear after the owner
 * notifies the adapter. Every real item is followed by one add tile until MAX_ITEM_COUNT items are
 * shown. Delete, image-click and file-click events go back to the owner through the constructor
 * callbacks, and the owner does the actual list edits.
 */
package com.netease.newsreader.chat.session.basic.view.input

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.newsreader.chat.session.basic.bean.ClawFilePreviewItem
import com.netease.newsreader.chat.session.basic.bean.ClawPreviewMode
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.image.NTESImageView2
import java.io.File

/**
 * 图片/文件预览 RecyclerView 适配器
 *
 * - 有图片且小于 [MAX_ITEM_COUNT]：展示已添加的图片 + 追加按钮（viewType 0 + 1）
 * - 已达 [MAX_ITEM_COUNT] 张：不再追加，只显示图片（viewType 0）
 * - 空状态：只显示追加按钮（viewType 1）
 */
class ClawPreviewAdapter(
    private val context: Context,
    private val images: List<AlbumFile>,
    private val files: List<ClawFilePreviewItem>,
    private val modeProvider: () -> ClawPreviewMode,
    private val onDelete: (position: Int) -> Unit,
    private val onAdd: () -> Unit,
    private val onImageClick: (position: Int) -> Unit,
    private val onFileClick: (item: ClawFilePreviewItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Caps the number of real items; reaching it hides the add tile.
         */
        private const val MAX_ITEM_COUNT = 9
        private const val VIEW_TYPE_IMAGE = 0
        private const val VIEW_TYPE_ADD = 1
        private const val VIEW_TYPE_FILE = 2
    }

    /**
     * Picks the list that matches the current mode, so FILE mode counts files and every other mode
     * counts images.
     */
    private fun countItems(): Int {
        return when (modeProvider()) {
            ClawPreviewMode.FILE -> files.size
            else -> images.size
        }
    }

    /**
     * 将图片复制到 App 内部缓存，返回 File 绝对路径，供以 file:// 方式加载。
     * 已存在则直接复用，避免重复 IO。
     */
    private fun copyToPreviewCache(albumFile: AlbumFile): String {
        // Images are copied into this cache folder so they can be loaded later as plain file
        // paths.
        val cacheDir = File(context.cacheDir, "claw_preview")
        if (!cacheDir.exists()) cacheDir.mkdirs()
        // The cache key is the hash of mediaPath, or of the uri's last path segment, or of the
        // AlbumFile object itself.
        val hash = (albumFile.mediaPath?.hashCode()
            ?: albumFile.mediaUri?.lastPathSegment?.hashCode()
            ?: albumFile.hashCode())
        val cacheFile = File(cacheDir, "preview_$hash.jpg")
        // If a copy with this key already exists, it is reused without any IO.
        if (cacheFile.exists()) return cacheFile.absolutePath
        return try {
            val uri = albumFile.mediaUri
            // When there is no uri, the image is copied from mediaPath if that file exists;
            // otherwise the raw path, or an empty string, is returned uncopied.
            if (uri == null) {
                val path = albumFile.mediaPath
                return if (!path.isNullOrEmpty()) {
                    val src = File(path)
                    if (src.exists()) {
                        src.copyTo(cacheFile, overwrite = true)
                        cacheFile.absolutePath
                    } else albumFile.mediaPath ?: albumFile.mediaUri?.toString() ?: ""
                } else albumFile.mediaPath ?: albumFile.mediaUri?.toString() ?: ""
            }
            // Streams the content uri into the cache file; use closes both streams even when
            // copying fails.
            context.contentResolver.openInputStream(uri)?.use { input ->
                cacheFile.outputStream().use { output -> input.copyTo(output) }
            }
            cacheFile.absolutePath
        } catch (e: Exception) {
            // 复制失败时降级用 mediaPath 或 mediaUri 字符串
            cacheFile.delete()
            // The catch deletes any partly written cache file, then falls back to the original
            // path or uri string.
            albumFile.mediaPath ?: albumFile.mediaUri?.toString() ?: ""
        }
    }

    override fun getItemCount(): Int {
        val count = countItems()
        // Example: 3 images give 4 rows (3 images and the add tile), 0 images give only the add
        // tile, and 9 images give 9 rows with no add tile.
        return if (count < MAX_ITEM_COUNT) count + 1 else count
    }

    override fun getItemViewType(position: Int): Int {
        val count = countItems()
        return when {
            // Any position at or past the item count is the add tile, and FILE mode uses the add
            // tile too.
            modeProvider() == ClawPreviewMode.FILE && position < count -> VIEW_TYPE_FILE
            position < count -> VIEW_TYPE_IMAGE
            else -> VIEW_TYPE_ADD
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_IMAGE -> ImageViewHolder(
                inflater.inflate(LayoutRes2.layout_claw_image_preview_item, parent, false)
            )
            VIEW_TYPE_FILE -> FileViewHolder(
                inflater.inflate(LayoutRes2.layout_claw_file_preview_item, parent, false)
            )
            VIEW_TYPE_ADD -> AddImageViewHolder(
                inflater.inflate(LayoutRes2.layout_claw_image_preview_add, parent, false)
            )
            else -> throw IllegalArgumentException("Unknown viewType: $viewType")
        }
    }

    /**
     * getOrNull leaves a holder unbound when the position is past the end of the current list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ImageViewHolder -> images.getOrNull(position)?.let {
                holder.bind(it, position)
            }
            is FileViewHolder -> files.getOrNull(position)?.let {
                holder.bind(it, position)
            }
            is AddImageViewHolder -> { /* no-op */ }
        }
    }

    inner class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameText: MyTextView = itemView.findViewById(ViewIds.tv_file_name)
        private val typeText: MyTextView = itemView.findViewById(ViewIds.tv_file_type)
        private val deleteButton: NTESImageView2 = itemView.findViewById(ViewIds.iv_delete)
        private val typeIcon: NTESImageView2 = itemView.findViewById(ViewIds.iv_file_type)

        fun bind(item: ClawFilePreviewItem, position: Int) {
            nameText.text = item.fileName
            typeIcon.setImageResource(FileUtils2.getFileIconRes(item.fileName, false))
            val extension = FileUtils2.getFileExtension(item.fileName).uppercase()
            typeText.text = if (extension.isEmpty()) "FILE" else extension
            // Both click lambdas keep the position and item given at bind time.
            deleteButton.setOnClickListener { onDelete(position) }
            itemView.setOnClickListener { onFileClick(item) }
        }
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: NTESImageView2 = itemView.findViewById(ViewIds.iv_preview_image)
        private val deleteButton: NTESImageView2 = itemView.findViewById(ViewIds.iv_delete)

        fun bind(albumFile: AlbumFile, position: Int) {
            val displayPath = copyToPreviewCache(albumFile)
            imageView.loadImage(if (displayPath.contains("://")) displayPath else "file://$displayPath")
            imageView.setOnClickListener { onImageClick(position) }
            deleteButton.setOnClickListener { onDelete(position) }
        }
    }

    inner class AddImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The listener is set once at creation, because the add tile carries no data of its
            // own.
            itemView.setOnClickListener { onAdd() }
        }
    }
}
