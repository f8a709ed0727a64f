/*
 * Foreground-colour span that resolves its colour resource once, at construction, through the
 * application context.
 */
package textspan;

import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorRes;

import com.netease.cm.core.Core;

public class ColorForegroundSpan extends ForegroundColorSpan implements ColorSpan {

    public ColorForegroundSpan(@ColorRes int colorRes) {
        super(Core.context().getColor(colorRes));
    }
}
