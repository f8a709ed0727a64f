/*
 * Clickable coloured link span tagged with the ColorSpan marker interface.
 */
package textspan;

import androidx.annotation.ColorRes;

public class ColorLinkSpan extends ClickableColorSpan implements ColorSpan {

    public ColorLinkSpan(@ColorRes int colorRes) {
        super(colorRes);
    }
}
