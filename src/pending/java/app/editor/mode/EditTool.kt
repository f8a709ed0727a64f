/*
 * Defines the contract between the image editor host and each editing tool. The host drives
 * selection, back presses, widget attach and detach, and saving or restoring EditOperationData.
 * Tools call back into the host through EditHost.
 */
package app.editor.mode

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.netease.sdk.editor.img.EditOperationData
import com.netease.sdk.editor.img.base.widget.Widget
import com.netease.sdk.editor.img.main.EditGLView
import com.netease.sdk.editor.img.main.State

/**
 * 编辑工具接口.
 */
interface EditTool {

    fun onToolSelected()

    fun onStateChanged(state: State, prevState: State)

    fun isWidgetActive(): Boolean

    fun onBackPressed(): Boolean

    /** 恢复编辑数据 */
    fun restoreData(data: EditOperationData)

    /** 保存编辑数据 */
    fun saveData(data: EditOperationData)

    /** 重置所有编辑数据 */
    fun reset()

    /**
     * 是否已有编辑效果.
     */
    fun isApplied(): Boolean

    /**
     * Implementations cast the widget to their own widget type, so a mismatched widget throws
     * ClassCastException.
     */
    fun attachWidget(widget: Widget)

    fun detachWidget()

    fun setPreviewImage(image: Bitmap)

    fun activateWidget()

    /**
     * Returns true for the paint and mosaic tools.
     */
    fun isFreeform(): Boolean

    /**
     * 编辑工具与宿主界面交互接口.
     */
    interface EditHost {
        fun getGLSurfaceView(): EditGLView
        val activity: FragmentActivity
        fun switchState(state: State)
        fun setCurrentWidgetShow(show: Boolean)
        fun commitEdit()
    }
}
