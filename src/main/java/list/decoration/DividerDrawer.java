/*
 * Paints four strips just outside a child view with one shared Drawable, resetting its bounds
 * before each draw, so the bounds left afterwards are those of the last strip. Side strips are
 * horizontalSpacing wide, top and bottom strips verticalSpacing tall.
 */
package list.decoration;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 使用Drawable对于不同的分割线进行渲染
 */
class DividerDrawer {

    private final Drawable drawable;

    // 分割线水平方向间隔
    private final int horizontalSpacing;
    // 分割线垂直方向间隔
    private final int verticalSpacing;

    public DividerDrawer(Drawable drawable, int horizontalSpacing, int verticalSpacing) {
        this.drawable = drawable;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    /**
     * Top and bottom strips reach horizontalSpacing past both side edges. For a child at left 100,
     * top 50, right 300, bottom 150 with both spacings 2, this strip is (98, 150, 302, 152).
     */
    public void drawBottomDivider(View child, Canvas c) {
        int left = child.getLeft() - horizontalSpacing;
        int right = child.getRight() + horizontalSpacing;
        int top = child.getBottom();
        int bottom = top + verticalSpacing;
        drawable.setBounds(left, top, right, bottom);
        drawable.draw(c);
    }

    /**
     * Same child: (98, 48, 100, 152). Side strips reach verticalSpacing past top and bottom, so
     * each corner is painted by two strips.
     */
    public void drawLeftDivider(View child, Canvas c) {
        int left = child.getLeft() - horizontalSpacing;
        int right = left + horizontalSpacing;
        int top = child.getTop() - verticalSpacing;
        int bottom = child.getBottom() + verticalSpacing;

        drawable.setBounds(left, top, right, bottom);
        drawable.draw(c);
    }

    public void drawRightDivider(View child, Canvas c) {
        int left = child.getRight();
        int right = child.getRight() + horizontalSpacing;
        int top = child.getTop() - verticalSpacing;
        int bottom = child.getBottom() + verticalSpacing;

        drawable.setBounds(left, top, right, bottom);
        drawable.draw(c);
    }

    public void drawTopDivider(View child, Canvas c) {
        int left = child.getLeft() - horizontalSpacing;
        int right = child.getRight() + horizontalSpacing;
        int top = child.getTop() - verticalSpacing;
        int bottom = top + verticalSpacing;

        drawable.setBounds(left, top, right, bottom);
        drawable.draw(c);
    }

}
