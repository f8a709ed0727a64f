/*
 * Immutable border description: color, paint style, integer width and float radius, all set once
 * by the constructor.
 */
package ui.label;

import android.graphics.Paint;

import androidx.annotation.ColorInt;

public class BorderSpec {
    public BorderSpec(@ColorInt int color, Paint.Style style, int width, float radius) {
        this.color = color;
        this.style = style;
        this.width = width;
        this.radius = radius;
    }

    public int getColor() {
        return color;
    }

    public Paint.Style getStyle() {
        return style;
    }

    private int color;

    /**
     * This FILL default never survives, because the only constructor assigns style, even when
     * passed null.
     */
    private Paint.Style style = Paint.Style.FILL;

    private int width;

    private float radius;

    public int getWidth() {
        return width;
    }

    public float getRadius() {
        return radius;
    }
}
