/*
 * Mutable set of label layout values: padding, line index, stroke width, corner radius, alpha,
 * gravity, bold and visibility.
 */
package ui.label;

/**
 * 表示Label在TextView绘制时候的排版信息 需要通过SpannableString实现
 */
public class LabelLayout {
    /* SpannableString里面的内边距 */
    private int padding = LabelDimens.paddingPx;

    /* 排版索引 当前第几行 */
    private int lineCount = 0;

    /* 描边宽度 */
    private float strokeWidth;


    /* 描边圆角半径 */
    private float radius;
    private float alpha;
    private int gravity = 0;

    private boolean bold = false;

    private boolean visible;

    /**
     * Stroke width and radius both start at LabelDimens.strokeWidthPx, not cornerRadius; padding
     * keeps its field default paddingPx and bold stays false.
     */
    public LabelLayout() {
        this.radius = strokeWidth = LabelDimens.strokeWidthPx;
        alpha = 0;
    }

    /**
     * The int arguments widen to the float fields; gravity stays 0, visible stays false and alpha
     * is 0, as in the no-argument constructor.
     */
    public LabelLayout(int strokeWidth, int radius, int lineCount, int padding, boolean bold) {
        this.strokeWidth = strokeWidth;
        this.radius = radius;
        this.lineCount = lineCount;
        this.padding = padding;
        this.bold = bold;
        this.alpha = 0;
    }

    public int getPadding() {
        return padding;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }


    public float getRadius() {
        return radius;
    }

    /**
     * Only lineCount, strokeWidth and radius can change after construction.
     */
    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public int getLineCount() {
        return lineCount;
    }

    public boolean isBold() {
        return bold;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getGravity() {
        return gravity;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
