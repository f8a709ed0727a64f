/*
 * Places annotation markers on an image preview host by mapping each annotation's relative origin
 * into the rectangle where the bitmap is drawn inside the host. bindAnnotations draws the markers
 * once. It then keeps one layout listener per host that clears and redraws them whenever the
 * host's bounds change, because the mapping depends on the host's width and height.
 */
package ui.imagepreview

import android.graphics.RectF
import android.view.View
import java.util.WeakHashMap
import com.netease.community.modules.edit.image.data.AnnotationEditData
import com.netease.community.modules.publish.api.bean.ImagesBean
import com.netease.community.modules.publishnew.fragment.PreviewImagesBean
import com.netease.community.view.zoompreview.host.ImagePreviewHost
import com.netease.newsreader.chat.session.basic.medianew.preview.ViewTransformHelper
import com.netease.newsreader.common.bean.SimpleUserInfo

class AnnotationBinder {
    private val layoutListeners = WeakHashMap<ImagePreviewHost, View.OnLayoutChangeListener>()

    private fun drawAnnotation(previewHost: ImagePreviewHost, itemData: AnnotationEditData, bmpWidth: Float, bmpHeight: Float, docId: String?, isFromPreviewPage: Boolean) {
        // 1. 获取标注向图像相对坐标
        val relX = itemData.origin?.x ?: 0f
        // A missing origin counts as (0, 0), the top-left corner of the drawn bitmap.
        val relY = itemData.origin?.y ?: 0f

        // 2. 计算图像在屏幕中的实际绘制边界
        val bmpRect = ViewTransformHelper.calculateFitCenterRect(
                RectF(0f, 0f, bmpWidth, bmpHeight),
                RectF(
                        0f,
                        0f,
                        previewHost.width.toFloat(),
                        previewHost.height.toFloat()
                )
        )
        // 3. 映射到屏幕最终坐标
        val displayX = bmpRect.left + relX * bmpRect.width()
        // Example: if calculateFitCenterRect returns (0, 690, 1080, 1230), an origin of (0.5, 0.5)
        // maps to (0 + 540, 690 + 270) = (540, 960).
        val displayY = bmpRect.top + relY * bmpRect.height()
        val markUser = SimpleUserInfo().apply {
            nick = itemData.content ?: ""
            userId = itemData.skipId
        }
        previewHost.addMarkUser(displayX.toInt(), displayY.toInt(), markUser, itemData.mirror
                ?: false, docId, isFromPreviewPage)
    }

    fun bindAnnotations(previewHost: ImagePreviewHost, itemData: ImagesBean?) {
        addAnnotations(previewHost, itemData)

        // Dropping the listener from an earlier bind leaves one listener per host from this
        // binder, which redraws the latest itemData; the WeakHashMap keys do not keep hosts alive.
        layoutListeners.remove(previewHost)?.let { previewHost.removeOnLayoutChangeListener(it) }
        val listener = View.OnLayoutChangeListener { v, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
            if (left != oldLeft
                    || top != oldTop
                    || right != oldRight
                    || bottom != oldBottom) {
                addAnnotations(v as ImagePreviewHost, itemData)
            }
        }
        previewHost.addOnLayoutChangeListener(listener)
        layoutListeners[previewHost] = listener
    }

    private fun addAnnotations(previewHost: ImagePreviewHost, itemData: ImagesBean?) {
        // Clearing first stops redraws from stacking duplicate markers; a null item or no
        // annotations leaves the host empty.
        previewHost.clearMarkUsers()
        itemData?.editData?.annotation?.forEach { data ->
            itemData.apply {
                drawAnnotation(previewHost, data, this.width.toFloat(), this.height.toFloat(), docId, itemData is PreviewImagesBean)
            }
        }
    }
}
