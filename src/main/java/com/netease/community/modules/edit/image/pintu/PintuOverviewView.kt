/*
 * Shows an editable collage preview in which each slot is a sticker inside pintuView, laid over a
 * foreground cover image, with an optional SVGA animation. setData records the slot list in
 * viewData and loads every slot drawable and the cover on a main-thread coroutine scope. On
 * success it sizes rootContainer to the cover's aspect ratio, hands the prepared stickers to
 * pintuView and starts any live photos. When pintuView reports a sticker being dragged, the
 * sticker is hidden and a half-transparent copy follows the finger in dispatchDraw; a touch over
 * another slot asks the listener to swap the two. Image replacements rebuild viewData from the
 * current sticker positions and then rebuild the stickers.
 */
package com.netease.community.modules.edit.image.pintu

import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.databinding.PinTuEditBinding
import res.AppLayouts as LayoutRes2
import app.vibrate.VibrationHelper
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.edit.image.tools.ImageGeometry
import com.netease.newsreader.chat.util.setVisible
import com.opensource.svgaplayer.SVGADrawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class PintuOverviewView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set by pintuView's onFailed callback and cleared by each playLivePhoto. If it is still set
     * when the auto-pause runnable fires, the listener is told to reset.
     */
    private var playError = false
    /**
     * Left and top of rootContainer, taken from the last layout change. dispatchDraw adds them to
     * the finger coordinates so the floating copy lands under the finger on this view's canvas.
     */
    private var offsetX = 0
    private var offsetY = 0
    /**
     * The layout is attached to this FrameLayout. The first access, in init, inflates it.
     */
    private val dataBindLazy = lazy {
        DataBindingUtil.inflate<PinTuEditBinding>(
            LayoutInflater.from(context),
            LayoutRes2.layout_image_edit_pintu_overview,
            this,
            true
        )
    }

    private val helperLazy = lazy {
        PintuViewHelper(context)
    }

    private val dataBind by dataBindLazy
    private val helper by helperLazy

    /**
     * Posted 3000 ms after live photos start, so playback stops on its own and the play button
     * comes back.
     */
    private val hideLivePhotoRunnable = object : Runnable {
        override fun run() {
            pauseLivePhoto()
            if (playError) {
                listener?.onReset()
            }
        }
    }
    /**
     * Width-to-height ratio that onMeasure forces on rootContainer. Once loaded, the cover image's
     * ratio replaces it.
     */
    private var aspectRatio = 0.75f

    /**
     * Last container size that stickers were built for. The layout listener rebuilds only when the
     * real size differs from it.
     */
    private var layoutSize = Size(0, 0)
    /**
     * The SupervisorJob keeps one failed launch from cancelling the others. Main.immediate keeps
     * view access on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    /**
     * setData cancels the previous load before starting a new one, so an older load cannot
     * overwrite newer data.
     */
    private var loadJob: Job? = null

    private var viewData: PintuViewData? = null
        set(value) {
            field = value
            NTLog.i("PintuOverviewView", "setData ${value?.describeMediaUris()}")
        }
    /**
     * Non-null only while a sticker is being dragged. dispatchDraw draws it and
     * clearFloatingSticker ends it.
     */
    private var floatingSticker: FloatingInfo? = null
    private var listener: StickerOperationListener? = null

    init {
        dataBind.outlineView.setPinTuView(dataBind.pintuView)
        // Reports load failures and the switch highlight for the selected slot.
        dataBind.pintuView.onStickerStateListener = object : PintuLoadCallback {
            override fun onFailed(exception: Exception?) {
                NTLog.i("PintuOverviewView", "onPlayError $exception")
                playError = true
            }

            override fun onIndexChanged(index: Int) {
                NTLog.i("PintuOverviewView", "onSelectIndexChanged $index")
                dataBind.outlineView.showSwitchEntrance(index)
            }

            override fun onComplete() {
                dataBind.outlineView.removeSwitchEntrance()
            }
        }
        dataBind.pintuView.onStickerFloatingListener = object : StickerTouchListener {
            override fun onTouchDown(evX: Float, evY: Float) {
                // Finds the slot under the touch. indexOf gives -1 when findStickerAt finds no
                // sticker there.
                val currentSticker = dataBind.pintuView.findStickerAt(evX, evY)
                val index = dataBind.pintuView.getStickers().indexOf(currentSticker)
                floatingSticker?.run {
                    // Swaps only when a drag started from a real slot and the touch is now over a
                    // different index.
                    if (stickerIndex >= 0 && index != stickerIndex) {
                        listener?.swap(stickerIndex, index)
                    }
                }
                clearFloatingSticker()
            }

            override fun onStickerChanged(
                sticker: DrawableSticker,
                stickerSize: Size,
                evX: Float,
                evY: Float
            ) {
                // Records the grab point, the drawn size, the drawable and the slot index, so the
                // drag copy can be drawn and the original restored later.
                floatingSticker = FloatingInfo(
                    evX, evY, stickerSize, sticker.drawable,
                    dataBind.pintuView.getStickers().indexOf(sticker)
                )
                // Hides the original while it floats. clearFloatingSticker makes it visible again.
                sticker.setVisible(false)
                dataBind.pintuView.clearStickerSelection()
                VibrationHelper.vibrateOneShot(30, 150)
                invalidate()
            }

            override fun onTouchUp() {
                clearFloatingSticker()
            }

            override fun onTouchMove(evX: Float, evY: Float) {
                // copy keeps the size and drawable and only moves the point. When no drag is
                // active this stays null.
                floatingSticker = floatingSticker?.copy(imageX = evX, imageY = evY)
                val currentSticker = dataBind.pintuView.findStickerAt(evX, evY)
                val index = dataBind.pintuView.getStickers().indexOf(currentSticker)
                // Highlights the slot under the finger as the drop target.
                dataBind.outlineView.showSwitchEntrance(index, false)
                invalidate()
            }
        }

        // Records the container's left and top on every pass, but rebuilds stickers only on a real
        // size change.
        dataBind.rootContainer.addOnLayoutChangeListener { _, l, t, _, _, _, _, _: Int, _: Int ->
            offsetX = l
            offsetY = t
            if (dataBind.rootContainer.width != layoutSize.width || dataBind.rootContainer.height != layoutSize.height) {
                NTLog.i(
                    "PintuOverviewView",
                    "OnLayoutChangeListener ${dataBind.rootContainer.width} ${dataBind.rootContainer.height} ; $layoutSize"
                )
                layoutSize = Size(dataBind.rootContainer.width, dataBind.rootContainer.height)
                // updateStickers suspends, so it runs in the scope. playLivePhoto follows it so it
                // acts on the newly built live-photo stickers.
                scope.launch {
                    updateStickers()
                    playLivePhoto()
                }
            }
        }

        dataBind.livePhotoPlay.setOnClickListener {
            dataBind.pintuView.clearStickerSelection()
            playLivePhoto()
        }
    }

    /**
     * Clears selection and highlight, and shows the hidden sticker again. getOrNull keeps an index
     * of -1 from throwing.
     */
    private fun clearFloatingSticker() {
        dataBind.pintuView.clearStickerSelection()
        dataBind.outlineView.showSwitchEntrance(-1)
        floatingSticker?.let {
            dataBind.pintuView.getStickers().getOrNull(it.stickerIndex)?.setVisible(true)
        }
        floatingSticker = null
        invalidate()
    }

    private fun updateIndexedImagesAsync(changeList: List<IndexedAlbumFile>) {
        scope.launch {
            updateIndexedImagesInternal(changeList)
        }
    }

    /**
     * Does nothing when no data is set. Example with three slots and a change for index 1: slots 0
     * and 2 keep their images, with positions read back from their stickers relative to
     * pintuView's size. Slot 1 takes the new file and drops its old placement. Changes whose index
     * matches no slot are ignored. For duplicate indices, only the first entry counts.
     */
    private suspend fun updateIndexedImagesInternal(changeList: List<IndexedAlbumFile>) {
        val data = viewData ?: return
        val list = ArrayList<PintuViewItemData>()
        data.list.forEachIndexed { index, d ->
            val changeData = changeList.firstOrNull { it.index == index }
            if (changeData == null) {
                val pos = dataBind.pintuView.getStickers().getOrNull(index)?.stickerPos2?.let {
                    ImageGeometry.cornersToPointCoords(
                        it,
                        dataBind.pintuView.width.toFloat(),
                        dataBind.pintuView.height.toFloat()
                    )
                }
                list.add(d.copy(imgPos = pos))
            } else {
                list.add(
                    d.copy(
                        image = changeData.albumFile,
                        imgPos = null
                    )
                )
            }
        }
        viewData = data.copy(list = list)
        updateStickers()
    }

    /**
     * Stickers are built from viewData and pintuView. When none of them is a live photo, the
     * pending auto-pause is dropped and the play button is hidden.
     */
    private suspend fun updateStickers() {
        val width = dataBind.pintuView.width
        val height = dataBind.pintuView.height
        NTLog.i(
            "PintuOverviewView",
            "updateStickers $width $height stickersSize:${viewData?.list?.size}"
        )
        val data = viewData ?: return
        val stickerList = helper.preparePinTuStickers(data, dataBind.pintuView)
        dataBind.pintuView.setStickers(stickerList)
        if (stickerList.none { it is LivePhotoSticker }) {
            removeCallbacks(hideLivePhotoRunnable)
            dataBind.livePhotoPlay.setVisible(false)
        }
    }

    private fun resetViews() {
        dataBind.outlineView.showSwitchEntrance(-1)
        dataBind.pintuView.clearStickerSelection()
    }

    /**
     * Calls releaseView on each live-photo sticker and hides the play button. removeCallbacks
     * before postDelayed means repeated calls restart the 3000 ms timer rather than stacking it.
     */
    private fun playLivePhoto() {
        NTLog.i("PintuOverviewView", "playLivePhoto")
        playError = false
        var canPlay = false
        dataBind.pintuView.getStickers().forEach {
            if (it is LivePhotoSticker) {
                it.releaseView()
                canPlay = true
            }
        }
        dataBind.livePhotoPlay.setVisible(false)
        if (canPlay) {
            removeCallbacks(hideLivePhotoRunnable)
            postDelayed(hideLivePhotoRunnable, 3000)
        }
    }

    /**
     * Slots come from templateData.imageRects and are matched to layouts by index. Extra layouts
     * are ignored, and missing ones leave a slot's image and position null. When imageRects is
     * null, the list is empty.
     */
    fun setData(
        templateData: PintuTemplateData,
        layouts: List<ImageLayoutItem>,
        onLoadStart: (() -> Unit)?,
        onLoadEnd: ((Boolean) -> Unit)?
    ) {
        resetViews()
        dataBind.animationView.setImageDrawable(null)

        val svgaUrl = templateData.dynamicUrl
        val filterUrl = templateData.foreground
        val list = templateData.imageRects?.mapIndexed { index, pos ->
            PintuViewItemData(pos.pos, pos.filter, layouts.getOrNull(index)?.image, layouts.getOrNull(index)?.pos)
        } ?: emptyList()
        val data = PintuViewData(list, filterUrl, svgaUrl)

        onLoadStart?.invoke()
        viewData = data
        loadJob?.cancel()
        loadJob = scope.launch {
            // mapNotNull drops slots that fail to load, so a size mismatch below marks the load as
            // failed.
            val imageDrawables =
                viewData?.list?.mapNotNull { helper.loadDrawable(it) }
            val coverDrawable = helper.loadImage(viewData?.foreground)
            // For example, a 1080×1440 cover gives 0.75, which equals the default, so no relayout
            // is requested.
            if (coverDrawable != null && coverDrawable.intrinsicHeight > 0) {
                val ratio =
                    coverDrawable.intrinsicWidth.toFloat() / coverDrawable.intrinsicHeight
                if (ratio != aspectRatio) {
                    NTLog.i(
                        "PintuOverviewView",
                        "coverDrawable size:${coverDrawable.intrinsicWidth} ${coverDrawable.intrinsicHeight} $ratio"
                    )
                    aspectRatio = ratio
                    dataBind.rootContainer.requestLayout()
                }
            }
            // Succeeds only when every slot loaded and the cover loaded or has no URL. An empty
            // slot list with no cover also counts as success.
            val success =
                (imageDrawables?.size ?: 0) == (viewData?.list?.size ?: 0) && (coverDrawable != null || TextUtils.isEmpty(
                    viewData?.foreground
                ))
            if (success) {
                dataBind.coverImage.setImageDrawable(coverDrawable)
                // Records the size used here, so a layout pass at the same size does not rebuild
                // the stickers a second time.
                layoutSize = Size(dataBind.rootContainer.width, dataBind.rootContainer.height)
                updateStickers()
            }
            // onLoadEnd is called before live photos start and before the SVGA animation loads.
            onLoadEnd?.invoke(success)
            if (success) {
                playLivePhoto()
                // The SVGA animation loads only after a successful load, and a null URL is passed
                // as an empty string.
                val svga = PintuViewHelper.loadSVGASync(viewData?.dynamicUrl ?: "")
                if (svga != null) {
                    dataBind.animationView.run {
                        setImageDrawable(SVGADrawable(svga))
                        startAnimation()
                    }
                }
            }
        }
    }

    /**
     * Stops each live-photo sticker and cancels the pending auto-pause. The play button shows only
     * if at least one live photo exists.
     */
    fun pauseLivePhoto() {
        var canShowToast = false
        dataBind.pintuView.getStickers().forEach {
            if (it is LivePhotoSticker) {
                it.stopLivePhoto()
                canShowToast = true
            }
        }
        removeCallbacks(hideLivePhotoRunnable)
        dataBind.livePhotoPlay.setVisible(canShowToast)
    }

    fun updateIndexedImageAfterSwitch(changeData: IndexedAlbumFile) {
        // Runs in one coroutine, so the selection and playback apply to the stickers rebuilt by
        // the update.
        scope.launch {
            updateIndexedImagesInternal(listOf(changeData))
            dataBind.pintuView.setIndexedStickerSelected(changeData.index)
            playLivePhoto()
        }
    }

    fun updateIndexedImages(changeList: List<IndexedAlbumFile>) {
        resetViews()
        updateIndexedImagesAsync(changeList)
    }

    /**
     * Drawn after the children, so the floating copy sits on top. Example: a 200×100 copy at
     * finger (300, 400) with offsets (0, 20) has its top-left corner at (200, 370).
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val drawable = floatingSticker?.drawable
        val size = floatingSticker?.size
        val info = floatingSticker
        if (info != null && drawable != null && size != null) {
            val x = info.imageX + offsetX - size.width / 2
            val y = info.imageY + offsetY - size.height / 2
            val saveCount = canvas.save()
            canvas.translate(x, y)
            try {
                // An alpha of 127 draws the copy at about half opacity. restoreToCount in finally
                // pops both this layer and the translation.
                canvas.saveLayerAlpha(
                    0f, 0f, size.width.toFloat(), size.height.toFloat(),
                    127
                )
                drawable.setBounds(0, 0, size.width, size.height)
                drawable.draw(canvas)
            } finally {
                canvas.restoreToCount(saveCount)
            }
        }
    }

    /**
     * Returns null when no data is set. Slots without an image are skipped, so the list can be
     * shorter than the slot count and its indices can shift. Positions come from the current
     * stickers.
     */
    fun getImageLayoutItemList(): List<ImageLayoutItem>? {
        val data = viewData
        if (data == null) {
            return null
        }
        val list = ArrayList<ImageLayoutItem>()
        data.list.forEachIndexed { index, item ->
            val imageLayoutItem = item.image?.let {
                val stickerPos = dataBind.pintuView.getStickers().getOrNull(index)?.stickerPos2?.let {
                    ImageGeometry.cornersToPointCoords(
                        it,
                        dataBind.pintuView.width.toFloat(),
                        dataBind.pintuView.height.toFloat()
                    )
                }
                ImageLayoutItem(it, stickerPos)
            }
            imageLayoutItem?.let {
                list.add(it)
            }
        }
        return list
    }

    override fun onDetachedFromWindow() {
        // Pauses while the stickers still exist, then cancels the scope so no pending load touches
        // the views afterwards.
        pauseLivePhoto()
        scope.cancel()
        helper.clearCache()
        super.onDetachedFromWindow()
    }

    /**
     * Only rootContainer is re-measured; this view keeps its own measured size. Example with ratio
     * 0.75: a 1000×1000 measure gives 750×1000, and a 600×1000 measure gives 600×800.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measuredHeight <= 0) {
            return
        }
        val ratio = measuredWidth * 1.0f / measuredHeight
        val newHeight: Int
        val newWidth: Int
        if (ratio > aspectRatio) {
            newWidth = (measuredHeight * aspectRatio).toInt()
            newHeight = measuredHeight
        } else {
            newWidth = measuredWidth
            newHeight = (measuredWidth / aspectRatio).toInt()
        }
        dataBind.rootContainer.measure(
            MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY)
        )
    }

    /**
     * Also sends the outline view's switch taps to the listener as selections.
     */
    fun setListener(listener: StickerOperationListener) {
        this.listener = listener
        dataBind.outlineView.onPinTuSwitchListener = {
            listener.onSelected(it)
        }
    }

    companion object
}
