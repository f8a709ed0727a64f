/*
 * Defines a closed set of image editor events. Signals without data are singleton objects,
 * compared by identity. Events carrying data are data classes, compared by their fields, so two
 * events with equal payloads are equal. Because the interface is sealed, a `when` over
 * ImageEditEvent can be exhaustive without an else branch, and adding a subtype makes such
 * expressions fail to compile until the new case is handled.
 */
package app.events

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF

import app.imageedit.ImageEditItem

import com.netease.community.modules.edit.image.core.ImageEditMode
import com.netease.community.modules.edit.image.crop.CropData
import com.netease.community.modules.edit.image.sticker.Sticker
import com.netease.community.modules.edit.image.sticker.StickerItem
import com.netease.community.modules.edit.image.sticker.TextInfo
import com.netease.community.modules.edit.image.sticker.TextSticker

sealed interface ImageEditEvent {
    object DismissEvent : ImageEditEvent
    object ConfirmEvent : ImageEditEvent
    object CancelEditEvent : ImageEditEvent
    data class EditingImageChangedEvent(val editItem: ImageEditItem) : ImageEditEvent
    data class LivePhotoSwitchChange(val editItem: ImageEditItem) : ImageEditEvent
    data class ChangeModeEvent(val mode: ImageEditMode) : ImageEditEvent
    data class CropImageEvent(val cropData: CropData) : ImageEditEvent

    /**
     * newTextInfo is nullable but has no default, so every sender must pass a TextInfo or an
     * explicit null.
     */
    data class EditTextStickerEvent(
        val textSticker: TextSticker,
        val newTextInfo: TextInfo?
    ) : ImageEditEvent

    data class EditItemDeactivatedEvent(val editItem: ImageEditItem) : ImageEditEvent
    object OpenTextEvent : ImageEditEvent
    object OpenStickerEvent : ImageEditEvent
    object OpenCropEvent : ImageEditEvent
    data class EditFuncClickEvent(val funcName: String) : ImageEditEvent
    object MirrorRotateEvent : ImageEditEvent
    object MirrorFlipEvent : ImageEditEvent
    /**
     * textSticker defaults to null, so OpenTextWidgetEvent() can be built with no argument, and
     * all such no-argument instances are equal to each other.
     */
    data class OpenTextWidgetEvent(val textSticker: TextSticker? = null) : ImageEditEvent

    data class AddStickerEvent(val stickerItem: StickerItem) : ImageEditEvent
    object OpenFilterEvent : ImageEditEvent
    data class FilterThumbnailUpdateEvent(val thumbnails: Map<String, Bitmap>) : ImageEditEvent
    data class FilterSelectedEvent(val filterType: String) : ImageEditEvent
    data class FilterShowOriginImageEvent(val showOriginImage: Boolean) : ImageEditEvent
    object OpenMosaicEvent : ImageEditEvent
    data class MosaicSelectEffectTypeEvent(val effectType: String) : ImageEditEvent
    data class MosaicEditingStateChangeEvent(val isEditing: Boolean) : ImageEditEvent
    data class MosaicHasOperationsChangeEvent(val hasOperations: Boolean) : ImageEditEvent

    // Brush Events
    object OpenBrushEvent : ImageEditEvent
    object BrushEditEvent : ImageEditEvent
    /**
     * The colour travels as a String rather than a packed Int, so sender and receiver must agree
     * on its format.
     */
    data class BrushColorChangeEvent(val color: String) : ImageEditEvent
    data class BrushSizeChangeEvent(val size: Int) : ImageEditEvent
    data class BrushEditingStateChangeEvent(val isEditing: Boolean) : ImageEditEvent
    data class BrushHasOperationsChangeEvent(val hasOperations: Boolean) : ImageEditEvent
    object BrushDoneEvent : ImageEditEvent
    object BrushCancelEvent : ImageEditEvent

    data class StickerDeleteCheckEvent(val sticker: Sticker, val willDelete: Boolean) : ImageEditEvent
    data class StickerDragReleaseEvent(val x: Float, val y: Float, val sticker: Sticker) : ImageEditEvent
    data class StickerOnDragEvent(val x: Float, val y: Float) : ImageEditEvent
    /**
     * viewMatrix is a mutable Matrix that takes part in equals and hashCode, so changing it after
     * the event is built changes the event's equality and hash.
     */
    data class StickerDraggingStateChangeEvent(
        val isDragging: Boolean,
        val sticker: Sticker?,
        val viewMatrix: Matrix
    ) : ImageEditEvent

    /**
     * RectF is mutable and part of this event's equality, so it behaves the same way as the matrix
     * above.
     */
    data class ShowStickerMenuEvent(
        val sticker: Sticker,
        val rectRelativeToStickerView: RectF
    ) : ImageEditEvent
}
