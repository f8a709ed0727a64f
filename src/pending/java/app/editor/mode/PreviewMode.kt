/*
 * Edit tool whose widget reports a tapped label through a callback. selectTool maps that label
 * either to a host state switch or, for one label, to committing the edit, and logs the label.
 * attachWidget installs the callback and detachWidget removes it. onToolSelected shows the widget
 * and activateWidget hides it.
 */
package app.editor.mode

import com.netease.sdk.editor.img.base.widget.Widget
import com.netease.sdk.editor.img.main.PreviewWidget
import com.netease.sdk.editor.img.main.State
import app.res2.LoggerHolder

internal class PreviewMode(host: EditHost) : BaseEditTool(host) {

    private var widget: PreviewWidget? = null

    override fun onToolSelected() {
        widget?.show()
    }

    override fun attachWidget(widget: Widget) {
        super.attachWidget(widget)
        // The cast throws ClassCastException if any widget other than a PreviewWidget is attached.
        this.widget = widget as PreviewWidget
        this.widget?.setCallback {
            selectTool(it)
        }
    }

    override fun detachWidget() {
        super.detachWidget()
        // The callback is cleared before the reference is dropped, so the detached widget can no
        // longer call selectTool.
        this.widget?.setCallback(null)
        this.widget = null
    }

    private fun selectTool(text: String) {
        // Only the listed labels act. Any other string matches no branch and causes no state
        // change and no log. The fifth label calls commitEdit instead of switching state.
        when (text) {
            "滤镜" -> {
                host.switchState(State.FILTER)
                LoggerHolder.getInstance().log("滤镜")
            }
            "文字" -> {
                host.switchState(State.TEXT)
                LoggerHolder.getInstance().log("文字")
            }
            "涂鸦" -> {
                host.switchState(State.PAINT)
                LoggerHolder.getInstance().log("涂鸦")
            }
            "贴纸" -> {
                host.switchState(State.STICKER)
                LoggerHolder.getInstance().log("贴纸")
            }
            "裁切" -> {
                host.commitEdit()
                LoggerHolder.getInstance().log("裁切")
            }
            "马赛克" -> {
                host.switchState(State.MOSAIC)
                LoggerHolder.getInstance().log("马赛克")
            }
        }
    }

    override fun isWidgetActive(): Boolean {
        // With no widget attached, the tool reports itself as not active.
        return widget?.isActive() ?: false
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun activateWidget() {
        widget?.hide()
    }
}
