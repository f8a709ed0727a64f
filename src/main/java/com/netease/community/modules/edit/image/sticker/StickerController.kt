/*
 * Connects a sticker drawing view to the image editor's event bus. Touch, drag and tap callbacks
 * from the view become bus events, and bus events in turn add stickers, show the sticker menu,
 * hide or delete stickers, or move stragglers back into view. Saved sticker and annotation data is
 * turned into stickers on the main thread by a cancellable coroutine that replaces the view's
 * whole sticker list. `loadEditData` writes the view's stickers back out only after such a rebuild
 * has finished, or after `applyEditDataActual` found no data to rebuild. The bus must be attached
 * before any events can be sent.
 */
package com.netease.community.modules.edit.image.sticker

import android.graphics.RectF
import app.events.EventBus
import app.events.EventListener2 as EventHandler
import app.events.ImageEditEvent
import imageedit.EditItem
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.edit.image.core.ImageEditRenderer
import com.netease.community.modules.edit.image.core.ImageViewController
import com.netease.community.modules.edit.image.data.AnnotationEditData
import com.netease.community.modules.edit.image.data.ImageEditData
import com.netease.community.modules.edit.image.data.PointCoord
import com.netease.community.modules.edit.image.data.StickerEditData
import com.netease.community.modules.edit.image.tools.ImageGeometry
import com.netease.community.modules.publishnew.atuser.bean.GroupUserInfo
import com.netease.newsreader.common.album.app.sticker.AtSelectCallback
import com.netease.newsreader.common.album.app.sticker.StickerAtUserFragment
import com.netease.newsreader.common.base.view.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StickerController(
    private val viewController: ImageViewController,
    private val stickerView: StickerView
) : ImageEditRenderer, EventHandler {

    companion object {
        private const val TAG = "StickerController"
    }

    private var manager: EventBus? = null

    /**
     * Changes are reported only on a real flip. `it` holds the old value from before the
     * assignment, so false→true dispatches an event and true→true does not.
     */
    private var stickerDragging = false
        set(value) {
            field.let {
                field = value
                if (it != value) {
                    manager?.dispatch(
                        ImageEditEvent.StickerDraggingStateChangeEvent(
                            isDragging = value,
                            sticker = stickerView.currentSticker,
                            viewMatrix = viewController.matrix
                        )
                    )
                }
            }
        }

    private var activeSticker: Sticker? = null
    private var editData: ImageEditData? = null
    // 是否已应用编辑数据
    private var applied = false

    private var applyJob: Job? = null

    private val atUserCallback by lazy {
        StickerAtUserCallback(this)
    }

    init {
        stickerView.setOnStickerClickListener(object : ActiveListener {
            override fun onActiveChanged(sticker: Sticker, hasActive: Boolean) {
                // The event carries the axis-aligned bounds of the sticker's four corner points,
                // in sticker-view coordinates.
                val rect = sticker.screenPoints.let {
                    val rectF = ImageGeometry.getBounds(it)
                    rectF
                }
                manager?.dispatch(ImageEditEvent.ShowStickerMenuEvent(sticker, rect))
            }
        })
        stickerView.setOnDragListener(object : TouchListener {
            override fun onTouchDown(rawX: Float, rawY: Float, sticker: Sticker) {
                // A drag start sets the flag, which sends a dragging-state event, and then sends
                // the touch position.
                stickerDragging = true
                manager?.dispatch(ImageEditEvent.StickerOnDragEvent(rawX, rawY))
            }

            override fun onTouchUp(rawX: Float, rawY: Float, sticker: Sticker?) {
                stickerDragging = false
                // A release is reported only when the view gives back a sticker, so a release that
                // started on none sends only the flag change.
                if (sticker != null) {
                    manager?.dispatch(ImageEditEvent.StickerDragReleaseEvent(rawX, rawY, sticker))
                }
            }
        })
    }

    // 尺寸变化时，对其中的贴纸进行调整
    fun resizeStickers(
        editData: ImageEditData?,
        width: Float,
        height: Float,
        newWidth: Float,
        newHeight: Float
    ) {
        val editItems = collectEditItems(editData)
        // Rebuilds every sticker at the new size. Each sticker then goes through the per-sticker
        // adjustment on the main thread, before the list is set on the view.
        applyEditDataInner(editItems, newWidth, newHeight) {
            applyStickerTransform(newWidth, newHeight, width, height, it)
        }
    }

    override fun loadEditData(editData: ImageEditData) {
        // Until a rebuild has put the stored stickers into the view, the view may be empty or
        // partial, and writing it back would overwrite the stored data.
        if (!applied) return
        // stickers
        editData.stickers = stickerView.stickers.mapNotNull {
            // Stickers are split by their mark-user flag. Plain stickers go to `stickers` and
            // mark-user ones to `annotation`, both built from the view's current width and height.
            if (it.itemData.isNotMarkUserType()) {
                it.toStickerEditData(stickerView.width, stickerView.height)
            } else {
                null
            }
        }
        // annotation
        editData.annotation = stickerView.stickers.mapNotNull {
            if (it.itemData.isMarkUserType()) {
                it.toAnnotationEditData(stickerView.width, stickerView.height)
            } else {
                null
            }
        }
    }

    override fun attachManager(manager: EventBus) {
        this.manager = manager
        manager.addHandler(this)
    }

    override fun detachManager(manager: EventBus) {
        // The handler is removed from the stored bus, not from the argument, and nothing happens
        // if none was attached.
        this.manager?.removeHandler(this)
        this.manager = null
    }

    override fun destroy() {
        // The pending rebuild is cancelled first, so it cannot call `setStickers` after the view
        // has been cleared.
        applyJob?.cancel()
        stickerView.centerTouchHandler()
        stickerView.clearStickers()
    }

    override fun updateEditData(editData: ImageEditData?) {
        this.editData = editData
    }

    private fun applyStickerTransform(
        newWidth: Float,
        newHeight: Float,
        width: Float,
        height: Float,
        it: Sticker
    ) {
        // Mirror stickers keep their size and are only shifted by the offset `clampSticker`
        // reports, which keeps their bounds inside the new size with the configured padding. Other
        // stickers are scaled about their own centre by old/new size. For example, width 1000 and
        // newWidth 500 gives an x factor of 2.
        if (it is MirrorSticker) {
            val rectF = ImageGeometry.getBounds(it.stickerPos2)
            stickerView.clampSticker(
                rectF,
                newWidth.toInt(),
                newHeight.toInt(),
                StickerConfig.padding
            ) { dx, dy ->
                translateSticker(it, dx, dy)
            }
        } else {
            val rectF = ImageGeometry.getBounds(it.stickerPos2)
            it.matrix.postScale(
                width / newWidth,
                height / newHeight,
                rectF.left + rectF.width() / 2,
                rectF.top + rectF.height() / 2
            )
            // The cached sticker position is refreshed from the changed matrix. Later bounds reads
            // use `stickerPos2`, so skipping this would leave it stale.
            it.syncStickerPos()
        }
    }

    private fun translateSticker(it: Sticker, dx: Float, dy: Float) {
        it.matrix.postTranslate(dx, dy)
        it.syncStickerPos()
    }

    override fun onEvent3(event: ImageEditEvent) {
        when (event) {
            is ImageEditEvent.AddStickerEvent -> {
                NTLog.i(TAG, "AddStickerEvent $event")
                val stickerItem = event.stickerItem
                // GIF resources count against `maxStickers` and mark-user stickers against
                // `maxHistory`. Hitting either limit shows a toast and returns before any sticker
                // is created.
                if (stickerItem.resourceType == "gif" && stickerView.dynamicSticksCount >= StickerConfig.maxStickers) {
                    ToastUtils.showToast(stickerView.context, "动态贴纸已达上限")
                    return
                }
                if (stickerItem.isMarkUserType() && stickerView.markUserSticksCount >= StickerConfig.maxHistory) {
                    ToastUtils.showToast(stickerView.context, "@用户贴纸已达上限")
                    return
                }
                StickerFactory.createNewSticker(
                    stickerView.context, stickerItem, useGifDrawable = false
                ) {
                    // The factory may hand back null, and `addSticker` ignores that.
                    addSticker(it)
                }
            }

            is ImageEditEvent.EditTextStickerEvent -> {
                stickerView.setStickerVisible(event.textSticker, true)
                stickerView.updateTextSticker(event.newTextInfo, event.textSticker)
            }

            is ImageEditEvent.ShowStickerMenuEvent -> {
                // The sticker is remembered so that a later at-user pick from this menu knows
                // which sticker to replace.
                activeSticker = event.sticker
                val points = arrayOfNulls<PointCoord>(4)
                val location = viewController.locationOnScreen
                val locationOffsetX = location[0].toFloat()
                val locationOffsetY = location[1].toFloat()
                // The rectangle goes from sticker-view space through the view matrix, then is
                // shifted by the view's screen location. For example, a mapped corner at (10, 20)
                // in a view at (0, 200) lands at (10, 220). The two bound rectangles below are
                // only shifted, not mapped.
                val temp = RectF().also {
                    viewController.matrix.mapRect(it, event.rectRelativeToStickerView)
                    it.offset(locationOffsetX, locationOffsetY)
                }
                val eventRectOffset = RectF(viewController.viewBounds).also {
                    it.offset(locationOffsetX, locationOffsetY)
                }
                val rectF = RectF(viewController.visibleBounds).also {
                    it.offset(locationOffsetX, locationOffsetY)
                }
                val pts = FloatArray(8)
                // `screenPoints` holds four x/y pairs, so eight floats give the four screen
                // corners below.
                viewController.matrix.mapPoints(pts, event.sticker.screenPoints)

                points[0] = PointCoord(pts[0] + locationOffsetX, pts[1] + locationOffsetY)
                points[1] = PointCoord(pts[2] + locationOffsetX, pts[3] + locationOffsetY)
                points[2] = PointCoord(pts[4] + locationOffsetX, pts[5] + locationOffsetY)
                points[3] = PointCoord(pts[6] + locationOffsetX, pts[7] + locationOffsetY)

                StickerMenuPopup.showAt(
                    stickerView.context,
                    temp,
                    points.filterNotNull(),
                    rectF,
                    eventRectOffset,
                    stickerView,
                    event.sticker.itemData.type,
                    StickerMenuCallback(event, this)
                )
            }

            is ImageEditEvent.EditItemDeactivatedEvent -> {
                NTLog.i(TAG, "EditItemDeactivatedEvent")
                stickerView.clearCurrentSticker()
            }

            is ImageEditEvent.StickerDeleteCheckEvent -> {
                NTLog.i(TAG, "StickerDeleteCheckEvent $event")
                if (event.willDelete) {
                    // The bounds check is scheduled even after a delete, but it does nothing when
                    // `willDelete` is set.
                    stickerView.removeSticker(event.sticker)
                }
                stickerView.postDelayed({
                    this.removeStickerIfOutOfBounds(event)
                }, 200)
            }

            is ImageEditEvent.EditFuncClickEvent -> {
                stickerView.clearCurrentSticker()
            }

            else -> {}
        }
    }

    private fun removeStickerIfOutOfBounds(event: ImageEditEvent.StickerDeleteCheckEvent) {
        // Only plain stickers that were kept are checked. Mark-user stickers are never moved back.
        if (!event.willDelete && event.sticker.itemData.isNotMarkUserType()) {
            val viewbounds = RectF(0f, 0f, stickerView.width.toFloat(), stickerView.height.toFloat())
            val stickerBounds = ImageGeometry.getBounds(event.sticker.screenPoints)
            val oldW = stickerBounds.width()
            val oldH = stickerBounds.height()
            val maxRotateStep = StickerConfig.rotateStep
            // `RectF.intersect` shrinks `stickerBounds` in place to the overlap, so the width and
            // height read next are the visible part, compared against the size saved before. If
            // the factor were 0.5, a 100×100 sticker showing only 40 px wide would fail and be
            // animated back to the centre.
            val intersect = stickerBounds.intersect(viewbounds)
                    && (stickerBounds.height() > oldH * maxRotateStep
                    && stickerBounds.width() > oldW * maxRotateStep)
            if (!intersect) {
                stickerView.animateStickerToCenter(event.sticker)
            }
        }
    }

    private fun addSticker(it: Sticker?) {
        it?.also {
            stickerView.addSticker(it)
        }
    }

    fun applyEditDataActual() {
        // The size comes from the view's fit bounds, so stored data is rebuilt at the size the
        // image is fitted to.
        editData?.also {
            val fitBounds = viewController.fitBounds
            val editItems = collectEditItems(it)
            NTLog.i(TAG, "applyEditDataActual $fitBounds ${editData?.stickers?.size}")
            applyEditDataInner(
                editItems,
                viewController.fitBounds.width(),
                viewController.fitBounds.height(),
            )
        }
        // With no editData there is nothing to rebuild, so later loadEditData calls write back
        // whatever the view holds. Otherwise it is set once the stickers are in the view.
        if (editData == null) applied = true
    }

    private fun applyEditDataInner(
        editItems: List<EditItem>,
        w: Float,
        h: Float,
        onStickerCreateOnMain: (Sticker) -> Unit = {}
    ) {
        // Items of any other type are dropped. Sizes are taken from `w` and `h`.
        val targetItemData = editItems.mapNotNull {
            when (it) {
                is AnnotationEditData -> {
                    StickerItem.fromAnnotationEditData(it, w, h)
                }

                is StickerEditData -> {
                    StickerItem.fromStickerEditData(it, w, h)
                }

                else -> {
                    null
                }
            }
        }
        // Only the latest rebuild may write to the view. An older one still running is cancelled,
        // so it cannot replace the newer list.
        applyJob?.cancel()
        applyJob = CoroutineScope(Dispatchers.Main).launch {
            // Stickers are created one after another. Any that fail come back as null and are left
            // out, and the per-sticker callback runs only for those that were created.
            val stickers = targetItemData.mapNotNull {
                val newSticker = StickerFactory.createNewStickerSuspend(stickerView.context, it, false)
                newSticker?.let { sticker ->
                    onStickerCreateOnMain(sticker)
                }
                newSticker
            }
            stickerView.setStickers(stickers)
            // This is set only once the full list is in the view. A cancelled job never reaches
            // this point, so `applied` stays as it was.
            applied = true
        }
    }

    private fun collectEditItems(editData: ImageEditData?): MutableList<EditItem> {
        val items = mutableListOf<EditItem>()
        // Stickers come first, then annotations. Null data gives an empty list.
        items.addAll(editData?.stickers ?: listOf())
        items.addAll(editData?.annotation ?: listOf())
        return items
    }

    internal class StickerMenuCallback(
        private val event: ImageEditEvent,
        private val controller: StickerController
    ) : StickerMenuPopup.MenuClickListener {

        override fun onDelete() {
            // The cast holds because this callback is only created in the `ShowStickerMenuEvent`
            // branch.
            controller.stickerView.removeSticker((event as ImageEditEvent.ShowStickerMenuEvent).sticker)
        }

        override fun onEdit() {
            val sticker = (event as ImageEditEvent.ShowStickerMenuEvent).sticker
            // Text stickers open the text widget through the bus. Any other sticker opens the user
            // picker, whose result comes back to `atUserCallback`.
            if (sticker is TextSticker) {
                controller.manager?.dispatch(
                    ImageEditEvent.OpenTextWidgetEvent(
                        sticker
                    )
                )
            } else {
                StickerAtUserFragment.start(controller.stickerView.context, controller.atUserCallback)
            }
        }

        override fun onMirror() {
            val sticker = (event as ImageEditEvent.ShowStickerMenuEvent).sticker
            // Only the item flag changes. `invalidate` makes the view redraw with the new
            // mirroring.
            sticker.itemData.toggleMirror()
            controller.stickerView.invalidate()
        }

    }

    internal class StickerAtUserCallback(
        private val controller: StickerController
    ) : AtSelectCallback {
        override fun onSelect(bean: GroupUserInfo?) {
            bean?.also {
                // The target is the sticker from the latest menu event. A null pick, or a sticker
                // that is not a `MirrorSticker`, leaves the view unchanged.
                val mSticker = controller.activeSticker
                if (mSticker is MirrorSticker) {
                    controller.stickerView.replaceSticker(mSticker, it)
                }
            }
        }
    }

}
