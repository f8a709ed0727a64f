/*
 * Holds one label's text, color, text size and clickable flag, and derives a translucent variant
 * of the color.
 */
package ui.label;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

/**
 * 描述一个单独的Label
 */
public class LabelItem {
    private CharSequence text;

    @DrawableRes
    private int iconResId;

    @DrawableRes
    private int defaultIconRes = 1;

    @ColorInt
    private int color;

    @ColorInt
    private int translucentColor;

    /** 字体大小 */
    private float size;

    // 是否可以点击
    private boolean clickable;

    public int getTranslucentColor() {
        return translucentColor;
    }

    public int getColor() {
        return color;
    }

    public LabelItem(CharSequence text, @ColorInt int color, float size, boolean clickable) {
        this.text = text;
        this.color = color;
        // Bitwise AND on the alpha byte: 0xFFFF0000 becomes 0x88FF0000, but alpha 0x40 becomes
        // 0x00, since only bits set in 0x88 survive; the color bytes are untouched.
        this.translucentColor = color & 0x88FFFFFF;
        this.size = size;
        this.clickable = clickable;
    }

    @DrawableRes
    public int getIconResId() {
        return iconResId;
    }

    public CharSequence getText() {
        return text;
    }

    public float getSize() {
        return size;
    }
}
