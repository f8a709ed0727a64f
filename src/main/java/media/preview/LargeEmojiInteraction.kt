/*
 * Adapts a large emoji view to the preview interaction contract with no touch, show, hide or
 * long-press behaviour. Its only work is reporting the bounds of the image inside the emoji's data
 * binding, either immediately when a drawable exists or after a load listener fires.
 */
package media.preview

import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import com.netease.community.modules.comment.emoji.view.LargeEmojiView

class LargeEmojiInteraction(
    private var emojiView: LargeEmojiView,
    enableInteract: Boolean,
) : PreviewInteraction {
    private var interactEnabled: Boolean = enableInteract
    override fun getView(): View = emojiView
    override fun onTouchAt(x: Float, y: Float) {}
    override fun onShow() {}
    override fun onHide() {}
    override fun onLongPress() {}

    override fun requestDrawableBounds(callback: (RectF?) -> Unit) {
        // Bounds come from the bound image's intrinsic size, so a 240×180 drawable gives RectF(0,
        // 0, 240, 180).
        val iv = emojiView.dataBinding.image
        val d = iv.drawable
        if (d != null) {
            callback(
                RectF(
                    0f,
                    0f,
                    d.intrinsicWidth.toFloat(),
                    d.intrinsicHeight.toFloat(),
                ),
            )
        } else {
            // NTESImageView2 有 LoadCallback，可监听加载完成再回调
            // 设置监听并在成功回调中返回边界
            iv.setOnLoadListener(object : com.netease.newsreader.common.base.view.image.NTESImageView2.LoadCallback {
                override fun onStart() {}

                override fun onLoadSuccess2() {
                    // post 到视图的消息队列后再读取尺寸并触发回调
                    emojiView.post {
                        // 重新从 dataBinding 获取 drawable
                        notifyBounds(callback)
                    }
                }

                override fun onLoadFailed2() {
                    // A failed load reports null, so callers must handle missing bounds.
                    callback(null)
                }
            })
        }
    }

    private fun notifyBounds(callback: (RectF?) -> Unit) {
        callback(getCoverBounds())
    }

    /**
     * Returns null when the bound image has no drawable. The deferred path calls it after the
     * post.
     */
    fun getCoverBounds(): RectF? {
        val iv = emojiView.dataBinding.image
        val drawable: Drawable? = iv.drawable
        return drawable?.let {
            RectF(0f, 0f, it.intrinsicWidth.toFloat(), it.intrinsicHeight.toFloat())
        }
    }
}
