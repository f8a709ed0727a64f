/*
 * A ClickableSpan that draws its text with an optional underline and an optional color taken from
 * a color resource; its own onClick does nothing. The enabled flag is only stored here;
 * PressableLinkMovement reads it to decide whether to select the span's text while it is pressed.
 */
package comment.helper;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import com.netease.cm.core.Core;

public class LinkSpan extends ClickableSpan {

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private boolean enabled = true;

    @Override
    public void onClick(@NonNull View widget) {
        // empty
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(underlined);
        // A resource id of 0 means no color was given, so the paint keeps the color it already
        // has.
        if (colorRes != 0) {
            ds.setColor(Core.context().getColor(colorRes));
        }
    }

    public LinkSpan(@ColorRes int colorRes) {
        this(colorRes, false);
    }

    public LinkSpan(@ColorRes int colorRes, boolean underlined) {
        this.colorRes = colorRes;
        this.underlined = underlined;
    }

    @ColorRes
    private int colorRes;
    private boolean underlined;
}
