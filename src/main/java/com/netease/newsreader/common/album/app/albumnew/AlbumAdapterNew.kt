/*
 * Drives a RecyclerView grid of album media: an optional camera button first, then one cell per
 * album file, then a row of transparent placeholder cells while any file is checked and the folder
 * has files. The entry points are updateFolder and updateCheckedFiles. They store the folder's
 * items or the checked list, rebuild the flat items list, and notify the adapter in one of three
 * ways: a full refresh, a DiffUtil diff, or per-position payloads 1000 and 2000 that rebind only
 * the checkbox, layer and live-photo parts. Cell taps and checkbox taps are reported to
 * AlbumViewModel; the adapter changes checked state only through updateCheckedFiles.
 */
package com.netease.newsreader.common.album.app.albumnew

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.netease.newsreader.support.utils.sys.ScreenUtils
import app.R
import com.netease.cm.core.Core
import com.netease.community.livephoto.view.LivePhotoSwitch
import com.netease.community.livephoto.view.LivePhotoSwitchType
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.app.album.AlbumMediaResConfig
import com.netease.newsreader.common.album.util.AlbumMediaUtils
import com.netease.newsreader.common.album.widget.LayerFrameLayout
import com.netease.newsreader.common.album.widget.SelectorTextView
import com.netease.newsreader.common.album.widget.square.SquareCardView
import widget.AlbumWidget

/**
 * Positions in items always follow one layout: the camera button at 0 when hasCamera is set, the
 * album items in the given order, then placeholderCount placeholders while showingEmpty is true.
 * Every notify call in this class computes its positions from that layout.
 */
class AlbumAdapterNew(
    private val mRecyclerView: RecyclerView,
    private val mContext: Context,
    private val viewModel: AlbumViewModel,
    private val hasCamera: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Items of the current folder as passed to updateFolder; updateCheckedFiles and
     * updateLivePhotoState change their flags in place.
     */
    private var albumItems: List<ItemData.AlbumItem> = emptyList()
    /**
     * Checked files in selection order; a file's index plus one is its number on the checkbox, and
     * the first entry decides the scroll in setShowEmpty.
     */
    private var checkedFiles: List<AlbumFile> = emptyList()
    /**
     * The list RecyclerView actually shows; rebuildItems replaces it with a new list instead of
     * editing it, so updateFolder can keep the old one for diffing.
     */
    private var items: List<ItemData> = arrayListOf()
    /**
     * Kept in step with items so that the placeholder ranges passed to notifyItemRange calls match
     * what is in the list.
     */
    private var showingEmpty: Boolean = false
    /**
     * Compared in updateFolder to choose between a full refresh with scroll to top and an animated
     * diff.
     */
    private var folderName = ""
    /**
     * One grid row of placeholders, so 4 cells with columnCount at 4.
     */
    private val placeholderCount = columnCount
    private val imageLimit = viewModel.config.maxCount
    private val videoLimit = viewModel.config.maxCount
    private val choiceMode = viewModel.config.selectMode
    private val widget = viewModel.widget
    private val mediaResConfig = viewModel.config.mediaResConfig

    private fun onItemCheckChanged(albumFile: AlbumFile) {
        // Sends the inverse of the file's current flag, so a tap on a checked file asks the view
        // model to uncheck it.
        viewModel.onCheckChanged(!albumFile.isChecked, albumFile)
    }

    private fun onItemClick(albumFile: AlbumFile) {
        viewModel.postEvent(AlbumEvent.ItemClicked(albumFile))
    }

    private fun onItemLivePhotoEnableChanged(albumFile: AlbumFile) {
        viewModel.postEvent(AlbumEvent.LivePhotoToggled(albumFile))
    }

    private fun getChoiceText(albumFile: AlbumFile): String {
        // The third file in checkedFiles shows "3"; an unchecked file gets an empty label.
        return if (albumFile.isChecked) (checkedFiles.indexOf(albumFile) + 1).toString() else ""
    }

    private fun getThumbnailSize(): Int {
        // Integer division by columnCount. A 1080 px wide screen gives 1080 / 4 = 270 px per
        // thumbnail.
        return ScreenUtils.getWindowWidth(mContext) / columnCount
    }

    private fun getItem(position: Int): ItemData {
        return items[position]
    }

    private fun isSelected(albumFile: AlbumFile): Boolean {
        // Needs both the file's own flag and membership in checkedFiles; a file flagged checked
        // but missing from the list counts as unchecked.
        return albumFile.isChecked && checkedFiles.indexOf(albumFile) >= 0
    }

    private fun canSelect(albumFile: AlbumFile): Boolean {
        // True when the file is disabled or viewModel.canCheck rejects it against the current
        // checkedFiles; the result is stored as the item's disable flag, which shows the layer
        // over the cell.
        return albumFile.isDisable || !viewModel.canCheck(albumFile, viewModel.config, checkedFiles)
    }

    private fun isSingleChoice(albumFile: AlbumFile): Boolean {
        // A single-choice config makes every item single-choice. Otherwise any one of the three
        // conditions does.
        return if (viewModel.config.isSingleChoice) {
            true
        } else {
            choiceMode == 2 ||
                    AlbumMediaUtils.isImageSelectable(albumFile, imageLimit) ||
                    AlbumMediaUtils.isVideoSelectable(albumFile, videoLimit)
        }
    }

    private fun rebuildItems() {
        // A fresh list each time; the placeholders are the same singleton repeated.
        items = ArrayList<ItemData>().apply {
            if (hasCamera) {
                add(ItemData.ButtonItem)
            }
            addAll(albumItems)
            if (showingEmpty) addAll((0 until placeholderCount).map { ItemData.PlaceholderItem })
        }
    }

    private fun setShowEmpty(showEmpty: Boolean) {
        // Returning on an unchanged state keeps the placeholder row from being inserted or removed
        // twice.
        if (showEmpty == showingEmpty) return
        showingEmpty = showEmpty
        if (showEmpty) {
            val selectedFile = checkedFiles.firstOrNull()
            val index = albumItems.indexOfFirst {
                it.albumFile == selectedFile
            }
            if (index >= 0) {
                // The first checked file sits among the last placeholderCount album items, roughly
                // the bottom row, where the new placeholders would otherwise stay below the
                // visible area.
                if (index >= albumItems.size - placeholderCount) {
                    // Uses items.size from before the rebuild. With a camera and 10 album files,
                    // items.size is 11 and the first checked file at index 7 passes 7 >= 10 - 4,
                    // so the target is 11 - 1 + 4 = 14, the last of the 15 positions after
                    // insertion.
                    val position = items.size - 1 + placeholderCount
                    // Posted so the scroll runs after the insertion below has reached the
                    // RecyclerView.
                    mRecyclerView.post {
                        mRecyclerView.scrollToPosition(position)
                    }
                }
            }
            rebuildItems()
            // After the rebuild the placeholders fill the last placeholderCount positions, for
            // example 11 to 14 in a 15-item list.
            notifyItemRangeInserted(items.size - placeholderCount, placeholderCount)
        } else {
            // Taken before the rebuild, while the placeholders are still the tail of the list.
            val oldPosition = items.size - placeholderCount
            rebuildItems()
            notifyItemRangeRemoved(oldPosition, placeholderCount)
        }
    }

    fun updateLivePhotoState(file: AlbumFile) {
        // Only the first AlbumItem holding this file is updated.
        val position = items.indexOfFirst { it is ItemData.AlbumItem && it.albumFile == file }
        if (position != -1) {
            (items[position] as? ItemData.AlbumItem)?.run {
                isLiveOpen = file.isLivePhotoSwitchOpen
            }
            // Payload 2000 makes the payload bind refresh only the live-photo switch, not the
            // whole cell.
            notifyItemChanged(position, 2000)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Camera button is 1, placeholder is 4; an album file with mediaType 1 uses the image
        // layout (2), and any other value uses the video layout (3).
        return when (val item = getItem(position)) {
            is ItemData.ButtonItem -> 1
            is ItemData.AlbumItem -> if (item.albumFile.mediaType == 1) 2 else 3
            is ItemData.PlaceholderItem -> 4
        }
    }

    /**
     * Captures the file's current state, with choice text and disable computed against
     * checkedFiles as it is when called.
     */
    fun createItem(albumFile: AlbumFile): ItemData.AlbumItem {
        return ItemData.AlbumItem(
            albumFile = albumFile,
            checked = albumFile.isChecked,
            isSingleChoice = isSingleChoice(albumFile),
            choiceText = getChoiceText(albumFile),
            disable = canSelect(albumFile),
            isLive = albumFile.isLivePhoto,
            isLiveOpen = albumFile.isLivePhotoSwitchOpen
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Camera and placeholder cells have no data to bind; their views are fully set up in
        // onCreateViewHolder.
        when (getItemViewType(position)) {
            1 -> { // nothing
            }

            2, 3 -> {
                val itemHolder = holder as BaseItemViewHolder
                val itemData = getItem(position) as ItemData.AlbumItem
                itemHolder.bind(itemData)
            }

            4 -> {}
            else -> {
                throw AssertionError("This should not be the case.")
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val view = layoutInflater.inflate(R.layout.album_item_content_button, parent, false)
                // The camera cell's click goes straight to viewModel.onCameraClick.
                ButtonViewHolder(widget, view) {
                    viewModel.onCameraClick()
                }
            }

            2 -> {
                val view = layoutInflater.inflate(R.layout.album_item_content_image, parent, false)

                // Image cells also handle the GIF tag and the live-photo switch, and so get the
                // live-photo callback as well.
                LivePhotoViewHolder(
                    widget,
                    view,
                    ::onItemClick,
                    ::onItemCheckChanged,
                    ::onItemLivePhotoEnableChanged,
                    getThumbnailSize(),
                    mediaResConfig
                )
            }

            3 -> {
                val view = layoutInflater.inflate(R.layout.album_item_content_video, parent, false)

                VideoViewHolder(
                    widget,
                    view,
                    ::onItemClick,
                    ::onItemCheckChanged,
                    getThumbnailSize(),
                    mediaResConfig
                )
            }

            4 -> {
                // An empty transparent square that fills its grid cell, so the placeholder row
                // takes space without showing anything.
                val view = SquareCardView(mContext).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    setBackgroundColor(mContext.getColor(R.color.transparent))
                }
                return PlaceholderViewHolder(view)
            }

            else -> {
                throw AssertionError("This should not be the case.")
            }
        }
    }

    sealed interface ItemData {
        /**
         * Equality covers every field, so DiffCallback.areContentsTheSame reports a change when
         * any flag differs. The var fields are updated in place by updateCheckedFiles and
         * updateLivePhotoState.
         */
        data class AlbumItem(
            val albumFile: AlbumFile,
            var checked: Boolean,
            val isSingleChoice: Boolean,
            var choiceText: String,
            var disable: Boolean,
            var isLive: Boolean,
            var isLiveOpen: Boolean,
        ) : ItemData

        /**
         * A singleton, equal only to itself; in a diff every camera or placeholder entry matches
         * any other of its kind.
         */
        object ButtonItem : ItemData

        object PlaceholderItem : ItemData
    }

    fun updateFolder(folderName: String, albumItems: List<ItemData.AlbumItem>) {
        val isSameFolder = folderName == this.folderName
        // Kept before rebuildItems swaps the list, so the diff can compare old and new.
        val oldList = items

        this.folderName = folderName
        this.albumItems = albumItems
        rebuildItems()
        if (!isSameFolder) {
            // A new folder gets a full refresh and starts at the top; the scroll is posted so it
            // runs after the refresh.
            notifyDataSetChanged()
            mRecyclerView.post {
                mRecyclerView.scrollToPosition(0)
            }
        } else {
            // In the same folder, the diff animates added and removed files and rebinds changed
            // ones without jumping.
            val diffCallback = DiffCallback(oldList, items)
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            diffResult.dispatchUpdatesTo(this)
        }
        // 稍后再按已选文件和当前相册刷新空白占位项
        mRecyclerView.post {
            // Reads checkedFiles and albumItems when the post runs, not when updateFolder was
            // called.
            setShowEmpty(checkedFiles.isNotEmpty() && this.albumItems.isNotEmpty())
        }
    }

    fun updateCheckedFiles(checkedList: List<AlbumFile>) {
        this.checkedFiles = checkedList

        // Each album cell is recomputed against the new checked list; renumbering after an uncheck
        // changes the choice text of later cells.
        items.forEachIndexed { index, item ->
            if (item is ItemData.AlbumItem) {
                val checked = isSelected(item.albumFile)
                val albumLive = item.albumFile.isLivePhoto
                val text = getChoiceText(item.albumFile)
                val disable = canSelect(item.albumFile)
                val liveOpen = item.albumFile.isLivePhotoSwitchOpen
                // Only cells whose shown state differs are touched, so unchanged cells are not
                // rebound.
                if (item.checked != checked ||
                    item.choiceText != text ||
                    item.disable != disable ||
                    item.isLive != albumLive ||
                    item.isLiveOpen != liveOpen
                ) {
                    item.checked = checked
                    item.choiceText = text
                    item.disable = disable
                    item.isLive = albumLive
                    item.isLiveOpen = liveOpen
                    // Payload 1000 rebinds only the checkbox, layer and live-photo parts of the
                    // cell.
                    notifyItemChanged(index, 1000)
                }
            }
        }
        // The placeholder row exists only while at least one file is checked and the folder has
        // files.
        setShowEmpty(checkedList.isNotEmpty() && albumItems.isNotEmpty())
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is read; notifications from DiffUtil carry none and fall to the
        // full bind.
        when (payloads.firstOrNull()) {
            1000 -> {
                val item = getItem(position)
                // Returns for camera and placeholder positions, which have no checkbox.
                val file = item as? ItemData.AlbumItem ?: return
                val itemHolder = holder as BaseItemViewHolder
                itemHolder.bindCheckBox(file)
                itemHolder.bindLayer(file)
                if (holder is LivePhotoViewHolder) {
                    holder.bindLivePhoto(file)
                }
            }

            2000 -> {
                val itemData = getItem(position) as ItemData.AlbumItem
                if (holder is LivePhotoViewHolder) {
                    holder.bindLivePhoto(itemData)
                }
            }

            else -> {
                // The base implementation calls the two-argument onBindViewHolder, which runs the
                // full bind.
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    private class ButtonViewHolder(
        widget: AlbumWidget,
        itemView: View,
        onClick: () -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Styling is set once per holder, following the widget's light or dark style and text
         * color.
         */
        init {
            val buttonImageView =
                itemView.findViewById<ImageView>(R.id.iv_album_content_button)
            buttonImageView.setBackgroundResource(
                if (widget.uiStyle == AlbumWidget.STYLE_LIGHT) {
                    R.color.album_item_add_button_bg_light
                } else {
                    R.color.album_item_add_button_bg_dark
                }
            )
            buttonImageView.setImageDrawable(
                AlbumMediaUtils.getTintedDrawable(
                    itemView.context,
                    R.drawable.album_ic_add_photo_white,
                    widget.textColor
                )
            )
            itemView.setOnClickListener {
                onClick()
            }
        }
    }

    private class VideoViewHolder(
        mWidget: AlbumWidget,
        itemView: View,
        mItemClickListener: (albumFile: AlbumFile) -> Unit,
        mCheckedClickListener: (albumFile: AlbumFile) -> Unit,
        defaultImageSize: Int,
        private val config: AlbumMediaResConfig?
    ) : BaseItemViewHolder(
        mWidget,
        itemView,
        mItemClickListener,
        mCheckedClickListener,
        defaultImageSize
    ) {

        /**
         * Loads the thumbnail and shows the formatted duration with a white video icon left of the
         * text.
         */
        override fun bind(item: ItemData.AlbumItem) {
            super.bind(item)
            val albumFile = item.albumFile
            AlbumUtils.loadImage(imageView, albumFile.mediaUri, defaultImageSize, defaultImageSize, true)
            tagText.visibility = View.VISIBLE
            tagText.text = AlbumMediaUtils.formatDuration(albumFile.duration)
            val drawable: Drawable? = AlbumMediaUtils.getTintedDrawable(
                tagText.context,
                R.drawable.album_tag_video_white,
                Core.context().getColor(R.color.bee_WhiteFF_nodark)
            )
            tagText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
    }

    private class DiffCallback(
        private val oldList: List<ItemData>,
        private val newList: List<ItemData>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        /**
         * Album entries match by file alone, so a changed flag is an update of the same cell, not
         * a removal and an insertion.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            return if (oldItem is ItemData.AlbumItem && newItem is ItemData.AlbumItem) {
                oldItem.albumFile == newItem.albumFile
            } else {
                oldItem == newItem
            }
        }

        /**
         * Full equality including the flags; a mismatch triggers a rebind of the matched cell.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            return oldItem == newItem
        }
    }

    private class LivePhotoViewHolder(
        mWidget: AlbumWidget,
        itemView: View,
        mItemClickListener: (albumFile: AlbumFile) -> Unit,
        mCheckedClickListener: (albumFile: AlbumFile) -> Unit,
        private val onLivePhotoEnableChanged: (albumFile: AlbumFile) -> Unit,
        defaultImageSize: Int,
        private val config: AlbumMediaResConfig?,
    ) : BaseItemViewHolder(
        mWidget,
        itemView,
        mItemClickListener,
        mCheckedClickListener,
        defaultImageSize
    ) {

        /**
         * Layer holding the live-photo switch; hidden for files that are not live photos.
         */
        private val livePhotoLayer: View = itemView.findViewById(R.id.live_photo_layer)
        private val livePhotoSwitch: LivePhotoSwitch = itemView.findViewById(R.id.live_photo_switch)

        fun bindLivePhoto(item: ItemData.AlbumItem) {
            if (item.albumFile.isLivePhoto) {
                livePhotoLayer.visibility = View.VISIBLE
                livePhotoSwitch.type = LivePhotoSwitchType.PRODUCE
                // The switch mode follows whether the cell is checked.
                livePhotoSwitch.switchMode = item.checked
                livePhotoSwitch.open = item.albumFile.isLivePhotoSwitchOpen
                // The listener is replaced on each bind, so a recycled holder writes to the file
                // it shows now.
                livePhotoSwitch.onSwitchStateChangeListener =
                    object : LivePhotoSwitch.OnSwitchStateChangeListener {
                        override fun onSwitchStateChanged(isOpen: Boolean, fromUser: Boolean) {
                            // The switch writes the file's flag directly before reporting the
                            // change to the view model.
                            item.albumFile.isLivePhotoSwitchOpen = isOpen
                            onLivePhotoEnableChanged(item.albumFile)
                        }
                    }
            } else {
                livePhotoLayer.visibility = View.GONE
            }
        }

        /**
         * Runs the checkbox and layer binding first, then the image, the GIF tag and the
         * live-photo switch.
         */
        override fun bind(item: ItemData.AlbumItem) {
            super.bind(item)
            AlbumUtils.loadImage(imageView, item.albumFile.mediaUri, defaultImageSize, defaultImageSize)
            if (item.albumFile.isGif) {
                tagText.visibility = View.VISIBLE
                tagText.setText(R.string.album_gif)
            } else {
                tagText.visibility = View.GONE
            }

            bindLivePhoto(item)
        }
    }

    private open class BaseItemViewHolder(
        private val mWidget: AlbumWidget,
        itemView: View,
        private val mItemClickListener: (albumFile: AlbumFile) -> Unit,
        private val mCheckedClickListener: (albumFile: AlbumFile) -> Unit,
        protected val defaultImageSize: Int
    ) : RecyclerView.ViewHolder(itemView) {
        protected val imageView: ImageView = itemView.findViewById(R.id.iv_album_content_image)
        private val checkBox: SelectorTextView = itemView.findViewById(R.id.check_box)
        protected val tagText: TextView = itemView.findViewById(R.id.tv_album_tag_text)
        private val layerLayout: LayerFrameLayout = itemView.findViewById(R.id.layout_layer)
        private val layerTip: TextView = itemView.findViewById(R.id.layer_tip)

        init {
            checkBox.visibility = View.VISIBLE
            checkBox.setTextColor(mWidget.textColor)

            layerLayout.setBackgroundResource(
                if (mWidget.uiStyle == AlbumWidget.STYLE_LIGHT) {
                    R.drawable.album_item_layer_light
                } else {
                    R.drawable.album_item_layer_dark
                }
            )

            layerTip.setTextColor(mWidget.textColor)
        }

        open fun bind(item: ItemData.AlbumItem) {
            bindCheckBox(item)
            bindLayer(item)
            // The cell and the layer above it both open the item, so a tap on a disabled cell
            // still reaches the item click.
            itemView.setOnClickListener {
                mItemClickListener(item.albumFile)
            }
            layerLayout.setOnClickListener {
                mItemClickListener(item.albumFile)
            }
        }

        fun bindCheckBox(item: ItemData.AlbumItem) {
            checkBox.setBackgroundResource(
                if (item.isSingleChoice) {
                    R.drawable.album_ic_checkbox_selector_single_light
                } else {
                    if (mWidget.uiStyle == AlbumWidget.STYLE_LIGHT) R.drawable.album_ic_checkbox_selector_multiple_light else R.drawable.album_ic_checkbox_selector_multiple_dark
                }
            )

            checkBox.text =
                if (item.checked && !item.isSingleChoice) item.choiceText else ""
            checkBox.isSelected = item.checked
            checkBox.setOnClickListener {
                mCheckedClickListener(item.albumFile)
            }
        }

        fun bindLayer(item: ItemData.AlbumItem) {
            // A disabled cell shows the layer over its image and turns the layer's enabled state
            // off.
            layerLayout.visibility = if (item.disable) View.VISIBLE else View.GONE
            layerLayout.isEnabled = !item.disable
        }
    }

    /**
     * Has nothing to bind; its view is built in onCreateViewHolder.
     */
    private class PlaceholderViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView)

    companion object {
        const val spanCount = 8

        /** Columns of the album grid; one row of placeholders is added while files are checked. */
        const val columnCount = 4
    }
}
