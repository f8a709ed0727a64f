/*
 * Gives EditTool implementations no-op defaults, so each subclass overrides only what it needs and
 * calls super first. onToolSelected and isWidgetActive stay abstract.
 */
package app.editor.mode

import android.graphics.Bitmap
import com.netease.sdk.editor.img.EditOperationData
import com.netease.sdk.editor.img.base.widget.Widget
import com.netease.sdk.editor.img.main.State

/**
 * 编辑工具基类，提供 [EditTool.EditHost] 引用与默认空实现。
 */
abstract class BaseEditTool(protected val host: EditTool.EditHost) : EditTool {

    override fun onStateChanged(state: State, prevState: State) {}

    /**
     * By default, back returns the host to PREVIEW and reports the press as consumed.
     */
    override fun onBackPressed(): Boolean {
        host.switchState(State.PREVIEW)
        return true
    }

    override fun restoreData(data: EditOperationData) {}

    override fun saveData(data: EditOperationData) {}

    override fun reset() {}

    /**
     * These defaults mean a tool reports no edit effect and is not freeform until it overrides
     * them.
     */
    override fun isApplied(): Boolean = false

    override fun attachWidget(widget: Widget) {}

    override fun detachWidget() {}

    override fun setPreviewImage(image: Bitmap) {}

    override fun activateWidget() {}

    override fun isFreeform(): Boolean = false
}
