/*
 * Draws its drawable vertically centred between the text line's ascent and descent instead of on
 * the baseline, and reports the drawable's right bound as the span width.
 */
package comment.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(@NonNull Context context, @DrawableRes int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        //适当调整y位置
        int transY = ((y + paint.getFontMetricsInt().descent + y + paint.getFontMetricsInt().ascent) / 2) - b.getBounds().bottom / 2;
        // transY is the midpoint of the ascent and descent lines minus half the bounds' bottom;
        // e.g. y 100, ascent -30, descent 8 gives 89, so a 40-high drawable spans 69 to 109.
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    //返回drawable的right，这样就能达到span的宽度等于drawable宽度的目的
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text,
                       int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        // fm is left unchanged, so a tall drawable does not enlarge the line height.
        return rect.right;
    }
}
