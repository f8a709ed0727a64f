/*
 * Shows stored chat files on the cleanup screen as a list under one sort header. Each row is a
 * preview with a size, a check mark and two tap callbacks. The adapter makes one header holder,
 * one row holder type and no footer. Each row holder lays out an IMFileRecord as an image, video
 * or plain file, going by its file type. Selection is kept outside, in the selectedIds LiveData,
 * keyed by filePath; rows only read it, drawing the check on bind and again on each change while
 * attached, and report taps through onItemClick and onCheckClick so the owner can change the set.
 */
package com.netease.community.biz.setting.storage.imfile

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.card.holder.BaseViewHolder
import app.databinding.FileCleanPreviewBinding
import res.AppLayouts as LayoutRes
import app.res.expandTouchArea
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.utils.VersionUtils
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.chat_api.db.IMFileRecord
import glide.mediastore.ImageSession
import adapter.EmojiBaseAdapter

/**
 * selectedIds is handed to every row holder, so all rows read one selection set that only the
 * owner changes.
 */
class ImFileCleanAdapter(
    requestManager: ImageSession?,
    private val selectedIds: LiveData<Set<String>>
) : EmojiBaseAdapter<IMFileRecord, Unit, Unit>(requestManager) {

    /**
     * Left null, a tap does nothing; both callbacks get the record found at the tap's position,
     * not the one captured at bind.
     */
    var onItemClick: ((IMFileRecord) -> Unit)? = null
    var onCheckClick: ((IMFileRecord) -> Unit)? = null

    /**
     * Giving the header a Unit value makes the sort header row appear before the files.
     */
    init {
        setHeaderData(Unit)
    }

    override fun hasFooter(): Boolean = false

    override fun onCreateViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*> = ImFileCleanViewHolder(requestManager, parent, selectedIds)

    override fun onCreateFooterViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<Unit>? = null

    /**
     * All file rows share one view type; the image, video or file layout is chosen inside the
     * holder by toggling visibility.
     */
    override fun getItemType(basicPos: Int): Int = 0

    override fun createHeaderViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<Unit> = CleanSortHeaderViewHolder(requestManager, parent)

    /**
     * Only inflates the sort header layout; it binds no data of its own.
     */
    class CleanSortHeaderViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup
    ) : BaseViewHolder<Unit>(requestManager, parent, LayoutRes.item_im_file_sort_header) {
        override fun setData2(data: Unit?) {
            super.setData2(data)
        }
    }

    inner class ImFileCleanViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup,
        private val selectedIds: LiveData<Set<String>>
    ) : BaseViewHolder<IMFileRecord>(requestManager, parent, LayoutRes.item_im_file_clean_list_preview) {

        private val binding = FileCleanPreviewBinding.bind(itemView)

        /**
         * Reads the record id when the set changes rather than at bind, so a recycled holder
         * checks against the record it shows now.
         */
        private val selectionObserver = Observer<Set<String>> { ids ->
            val recordId = getRecordId()
            setChecked(ids.contains(recordId))
        }

        /**
         * The observer is added on attach and removed on detach, so only rows on screen follow the
         * selection, and each attach is matched by one removal.
         */
        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            selectedIds.observeForever(selectionObserver)
        }

        override fun onDetachedFromWindow() {
            selectedIds.removeObserver(selectionObserver)
            super.onDetachedFromWindow()
        }

        /**
         * A null record returns early and leaves the views as they were last bound.
         */
        override fun setData2(data: IMFileRecord?) {
            super.setData2(data)
            data ?: return

            binding.statusText.text = VersionUtils.formatFileSize(data.fileSize)

            // 图片/视频类型显示缩略图，其它文件不显示图标
            val fileInfo = data.fileInfo
            // A record without fileInfo is treated as an ordinary file and drawn with its name and
            // colored divider.
            val fileType = fileInfo?.type ?: InstantMessageContentBean.File.fileOther

            when (fileType) {
                InstantMessageContentBean.File.fileImg -> bindImageFile(fileInfo)
                InstantMessageContentBean.File.fileVideo -> bindVideoFile(fileInfo)
                else -> bindOtherFile(data.fileName ?: "")
            }

            // 勾选状态
            setChecked(selectedIds.value?.contains(getRecordId()) == true)

            // The record is looked up again at tap time through the adapter's position mapping, so
            // a row that has moved or left the list passes the right record or none.
            binding.root.setOnClickListener {
                val record = getItem(this@ImFileCleanAdapter.getAdapterPosition(bindingAdapterPosition)) ?: return@setOnClickListener
                onItemClick?.invoke(record)
            }
            binding.ivCheck.setOnClickListener {
                val record = getItem(this@ImFileCleanAdapter.getAdapterPosition(bindingAdapterPosition)) ?: return@setOnClickListener
                onCheckClick?.invoke(record)
            }
            // 扩展 ivCheck 点击区域
            binding.ivCheck.expandTouchArea(DensityUtils.dp2px(8f).toInt())
        }

        /**
         * Image rows show only the thumbnail and the bottom divider; the name, time and size
         * fields are hidden.
         */
        private fun bindImageFile(fileInfo: InstantMessageContentBean.File?) {
            binding.previewImage.visibility = View.VISIBLE
            binding.topDivider.visibility = View.GONE
            binding.bottomDivider.visibility = View.VISIBLE
            binding.sizeText.visibility = View.GONE
            binding.timeText.visibility = View.GONE
            binding.nameText.visibility = View.GONE

            val imageUrl = fileInfo?.imageInfo?.url.orEmpty()
            // An empty address clears the previous thumbnail.
            binding.previewImage.loadImage(imageUrl)
        }

        /**
         * Video rows reuse nameText to show the duration over the cover image.
         */
        private fun bindVideoFile(fileInfo: InstantMessageContentBean.File?) {
            binding.previewImage.visibility = View.VISIBLE
            binding.topDivider.visibility = View.GONE
            binding.bottomDivider.visibility = View.VISIBLE
            binding.sizeText.visibility = View.GONE
            binding.timeText.visibility = View.GONE
            binding.nameText.visibility = View.VISIBLE

            val videoCover = fileInfo?.videoInfo?.cover.orEmpty()
            // An empty address clears the previous thumbnail.
            binding.previewImage.loadImage(videoCover)

            // 将秒(Float)转换为毫秒(Long)后格式化时长
            val lengthSeconds = fileInfo?.videoInfo?.length ?: 0f
            // Example: a length of 75.5f seconds gives 75500 ms, which formatDuration turns into
            // "01:15".
            val durationMs = (lengthSeconds * 1000).toLong()
            binding.nameText.text = formatDuration(durationMs)
        }

        /**
         * Plain files hide the preview, show the file name in timeText and color the top divider
         * by extension.
         */
        private fun bindOtherFile(fileName: String) {
            binding.previewImage.visibility = View.GONE
            binding.topDivider.visibility = View.VISIBLE
            binding.bottomDivider.visibility = View.GONE
            binding.sizeText.visibility = View.VISIBLE
            binding.nameText.visibility = View.GONE
            binding.topDivider.setBackgroundColor(getFileTypeColor(fileName))
            binding.timeText.visibility = View.VISIBLE
            binding.timeText.text = fileName
        }

        /**
         * Zero or negative lengths read "00:00". Minutes are not wrapped into hours, so 3725 s
         * gives "62:05".
         */
        private fun formatDuration(durationMs: Long): String {
            if (durationMs <= 0) return "00:00"
            val totalSeconds = durationMs / 1000
            val minutes = totalSeconds / 60
            val seconds = totalSeconds % 60
            return String.format("%02d:%02d", minutes, seconds)
        }

        private fun getFileTypeColor(fileName: String): Int {
            // The text after the last dot is lower-cased, so "Report.PDF" matches "pdf". A name
            // with no dot gives "" and falls to the grey default, and "a.tar.gz" is read as "gz".
            val ext = fileName.substringAfterLast('.', "").lowercase()
            return when (ext) {
                "pdf" -> Color.parseColor("#E05151")
                "doc", "docx" -> Color.parseColor("#4A90D9")
                "xls", "xlsx" -> Color.parseColor("#27AE60")
                "ppt", "pptx" -> Color.parseColor("#E8644A")
                "jpg", "jpeg", "png", "bmp", "heic", "webp", "pages" -> Color.parseColor("#E8A330")
                "mp4", "mov", "avi", "mkv", "rmvb" -> Color.parseColor("#E8793A")
                "mp3", "m4a", "aac", "wav", "flac" -> Color.parseColor("#6DCF6D")
                else -> Color.parseColor("#B0B0B0")
            }
        }

        /**
         * Returns the filePath of the bound record, the key used in selectedIds, or "" when no
         * record is at this position.
         */
        private fun getRecordId(): String {
            return getItem(this@ImFileCleanAdapter.getAdapterPosition(bindingAdapterPosition))?.filePath ?: ""
        }

        /**
         * The check is drawn only through the selected state of ivCheck.
         */
        private fun setChecked(checked: Boolean) {
            binding.ivCheck.isSelected = checked
        }
    }
}
