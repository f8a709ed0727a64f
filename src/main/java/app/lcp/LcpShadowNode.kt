/*
 * Captures one candidate view for largest contentful paint: its visible size and weak links to the
 * view and its root. The init block settles the visible size, shrinking it to the drawn text for a
 * TextView. Later, fillElementInfo reads the live views and extraInfo into elementInfo for
 * reporters. Reads made after a view is collected fall back to 0 or null.
 */
package app.lcp

import android.graphics.Rect
import android.text.TextPaint
import android.view.View
import android.widget.TextView
import debug2.DebugLog
import java.lang.ref.WeakReference

class LcpShadowNode(
    targetView: View,
    rootView: View,
    val lcpValue: Long?,
    private val extraInfo: Map<Any, Any?>,
    private var visibleWidth: Int = 0,
    private var visibleHeight: Int = 0,
) {

    private val targetId: Int?
    var isPreloaded: Boolean = false
    var areaInfo: LcpAreaInfo? = null
    val elementInfo = linkedMapOf<Any, Any>()
    /**
     * Held weakly, so every later read must cope with a null view.
     */
    val targetView = WeakReference(targetView)
    val rootView: WeakReference<View>
    val rootHash: Int?

    val isVisible: Boolean
        get() = visibleWidth > 0 && visibleHeight > 0

    /**
     * Product of the visible sides, e.g. 120 by 20 gives 2400.
     */
    val visibleSize: Int
        get() = visibleWidth * visibleHeight

    /**
     * Walks from the view up through parents that are Views, appending each class name and a
     * colon, so the path runs leaf first.
     */
    fun buildXPath(view: View?, stringBuilder: StringBuilder): StringBuilder {
        if (view == null) return stringBuilder
        stringBuilder.append(view.javaClass.simpleName).append(":")
        return buildXPath(view.parent as? View, stringBuilder)
    }

    fun fillElementInfo(state: Int) {
        val sb = buildXPath(targetView.get(), StringBuilder())
        elementInfo["XPath"] = sb.toString()
        // The trailing colon leaves an empty last piece, so TextView:FrameLayout: counts 3.
        elementInfo["XPathCount"] = sb.split(":").size

        val location = IntArray(2)
        // If the view is gone the location stays 0, 0.
        targetView.get()?.getLocationInWindow(location)
        elementInfo["absolutePointX"] = location[0]
        elementInfo["absolutePointY"] = location[1]

        val imageUrl = extraInfo["imageUrl"]
        imageUrl?.let {
            DebugLog.log("显示图片： $it")
            elementInfo["description"] = it
        }
        // When both keys are present, showText overwrites the image URL as description.
        val showText = extraInfo["showText"]
        showText?.let {
            elementInfo["description"] = it
        }
        val rootWidth = rootView.get()?.width ?: 0
        val rootHeight = rootView.get()?.height ?: 0
        elementInfo["rootViewSize"] = rootWidth * rootHeight
        elementInfo["collectorState"] = state

        val sourceWidth = targetView.get()?.width ?: 0
        val sourceHeight = targetView.get()?.height ?: 0
        elementInfo["sourceSize"] = sourceWidth * sourceHeight
        elementInfo["visibleSize"] = visibleWidth * visibleHeight
        DebugLog.log("lcpElement = $elementInfo")
    }

    override fun toString(): String {
        val left = targetView.get()?.left
        val top = targetView.get()?.top
        val right = targetView.get()?.right
        val bottom = targetView.get()?.bottom
        return "LcpShadowNode init " +
                "left = $left , " +
                "top = $top , " +
                "right = $right ," +
                "bottom = $bottom," +
                "visibleWidth = $visibleWidth, " +
                "visibleHeight = $visibleHeight, " +
                "origin width = ${targetView.get()?.width}, " +
                "origin height = ${targetView.get()?.height}," +
                "showText = ${extraInfo["showText"] ?: ""}," +
                "showImage =${extraInfo["imageUrl"] ?: ""} "
    }

    init {
        targetId = targetView.id
        this.rootView = WeakReference(rootView)
        this.rootHash = rootView.hashCode()
        // A side left at its default 0 takes the view's full width or height.
        if (visibleWidth == 0) visibleWidth = targetView.width
        if (visibleHeight == 0) visibleHeight = targetView.height
        // for text, only the drawn text bounds count as visible area
        if (targetView is TextView) {
            val text = targetView.text.toString()
            val p = TextPaint()
            p.textSize = targetView.textSize
            p.color = targetView.currentTextColor
            val bounds = Rect()
            p.getTextBounds(text, 0, text.length, bounds)
            val textWidth = bounds.width()
            val textHeight = bounds.height()
            // Each side becomes the smaller of text bounds and current size: a 300 by 60 view with
            // 120 by 20 text ends as 120 by 20.
            visibleHeight = if (textHeight <= visibleHeight) textHeight else visibleHeight
            visibleWidth = if (textWidth <= visibleWidth) textWidth else visibleWidth
        }
    }
}
