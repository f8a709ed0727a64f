/*
 * Embeds a View inside an EditText line. getSize reserves the text view's width and stretches the
 * line's font metrics so the view plus a 5dp gap fits. draw measures the view when needed, centres
 * it vertically, moves an attached view by translation and paints it onto the canvas.
 */
package app.editor

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import android.view.View
import android.widget.EditText
import app.util.res.dpToPxRounded
import com.netease.community.modules.publishnew.PublishHelper
import textspan.ColorSpan

class PlaceholderSpan(val view:View, private val textView: EditText):ReplacementSpan(),ColorSpan {

    private var drawn = false;
    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // 1. 如果view没有布局，确保它正确布局
        if (view.measuredWidth <= 0 || view.measuredHeight <= 0) {
            // An unmeasured view is measured to exactly the text view's width, with its layout
            // height or 40dp when it has no layout params.
            val height = view.layoutParams?.height ?: 40.dpToPxRounded()
            val widthSpec = View.MeasureSpec.makeMeasureSpec(textView.width, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            view.measure(widthSpec, heightSpec)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }

        // 2. 计算Y坐标，使view垂直居中
        val finalHeight = view.layoutParams?.height ?: view.measuredHeight
        // Example: top 0, bottom 100 and height 60 give targetY 20.
        val targetY = top + (bottom - top - if (finalHeight<=0) view.measuredHeight else finalHeight) / 2f

        // 4. 设置View的位置
        if (view.parent != null) {
            view.translationX = x - textView.scrollX
            view.translationY = targetY - textView.scrollY
        }
        // 10ms内只绘制一次
        if(drawn){
            return
        }
        drawn = true;
        view.postDelayed({
            drawn = false;
        },10);
        // 5. 使用Canvas绘制View
        canvas.save()
        canvas.translate(x, targetY)
        view.draw(canvas)
        canvas.restore()
    }


    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val width = textView.width
        fm?.let {
            var fontMetricsInt = paint.fontMetricsInt
            val height = view.layoutParams?.height ?: view.measuredHeight
            val viewHeight = if (height<=0) 40.dpToPxRounded() else height
            val bottom = 5.dpToPxRounded()
            val requiredHeight = viewHeight + bottom

            // 实际行高
            val lineHeight = fontMetricsInt.descent - fontMetricsInt.ascent
            // Example: a 120px view plus a 15px gap needs 135. With ascent -40 and descent 10 the
            // line is 50 and diff is 85, so ascent becomes -82 and descent 52, which is one pixel
            // short because of integer halving.
            val diff = (requiredHeight - lineHeight).coerceAtLeast(0)

            fm.ascent = fontMetricsInt.ascent - diff/2
            fm.descent = fontMetricsInt.descent + diff/2
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
       // The width is the text view's width, or 3dp less when PublishHelper.canPublish() is true.
       return if(!PublishHelper.canPublish()) width else width-3.dpToPxRounded()
    }
}
