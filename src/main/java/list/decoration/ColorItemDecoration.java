/*
 * Draws solid-color gaps between list items. Every item is offset by half the requested gap on
 * each side, and the same halved values size the strips a ColorDividerDrawer paints into those
 * offsets. Two neighbors each reserve half, so they end up one full gap apart.
 */
package list.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

public class ColorItemDecoration extends BaseItemDecoration {
    private final int horizontalInset;
    private final int verticalInset;
    private final DividerDrawer dividerDrawer;


    /**
     * Math.round(1 / 2f) is 1, so the default still reserves one pixel per side, two between
     * neighbors.
     */
    public ColorItemDecoration(@ColorInt int color) {
        this(color, 1, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(horizontalInset, verticalInset, horizontalInset, verticalInset);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        canvas.save();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Only children the layout manager currently holds are decorated.
        final int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            dividerDrawer.drawLeftDivider(child, canvas);
            dividerDrawer.drawTopDivider(child, canvas);
            dividerDrawer.drawRightDivider(child, canvas);
            dividerDrawer.drawBottomDivider(child, canvas);
        }
        canvas.restore();
    }

    public ColorItemDecoration(@ColorInt int color, int horizontalInset, int verticalInset) {
        // Halves round up at .5: a gap of 3 gives round(1.5f) = 2 per side, so neighbors sit 4
        // apart.
        this.horizontalInset = Math.round(horizontalInset / 2f);
        this.verticalInset = Math.round(verticalInset / 2f);
        dividerDrawer = new ColorDividerDrawer(color, this.horizontalInset, this.verticalInset);
    }
}
