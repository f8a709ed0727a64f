/*
 * Defines what a preview page needs from each content kind: its view, touch, lifecycle hooks and
 * bounds.
 */
package media.preview

import android.graphics.RectF
import android.view.View

interface PreviewInteraction {
    fun getView(): View
    fun onTouchAt(x: Float, y: Float)
    fun onShow()
    fun onHide()
    fun onLongPress()
    // 回调图片内容的边界；图片尚未加载时在加载结束后回调，加载失败回调 null
    fun requestDrawableBounds(callback: (android.graphics.RectF?) -> Unit)
}
