/*
 * Clickable text span that forwards clicks to an optional listener and paints text in the given
 * colour resource, or in the topic colour when the resource id is 0, never underlined.
 */
package textspan;

import android.text.TextPaint;
import android.view.View;

import androidx.annotation.ColorRes;

import com.netease.cm.core.Core;

import app.res.ColorRes2;
import comment.helper.LinkSpan;

/**
 * @description   具有点击事件的的span 
 */
public class ClickableColorSpan extends LinkSpan {

    private View.OnClickListener clickListener;
    /**
     * Kept so that updateDrawState can resolve the colour from the application context on every
     * draw.
     */
    @ColorRes
    private int colorRes2;

    public ClickableColorSpan(@ColorRes int colorRes) {
        super(colorRes);
        colorRes2 = colorRes;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View widget) {
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (colorRes2 != 0) {
            ds.setColor(Core.context().getColor(colorRes2));
        } else {
            ds.setColor(Core.context().getColor(ColorRes2.topic_color));
        }
        ds.setUnderlineText(false);
    }

}
