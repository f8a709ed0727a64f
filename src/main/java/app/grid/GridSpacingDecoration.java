/*
 * Gives each grid cell left, right, top and bottom offsets so that columns share the spacing
 * evenly, with an option to add spacing on the outer edges too.
 */
package app.grid;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    /**
     * @param spanCount   每行显示的图片数
     * @param spacing     竖直和水平间距
     * @param includeEdge 是否包含边界
     */
    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int spanCount = this.spanCount; // 每行显示的图片数
        // spanCount must be positive because it is the divisor; integer division rounds each share
        // down.
        int column = position % spanCount; // item column 中的index

        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: the columns get left/right offsets of
            // 30/10, 20/20 and 10/30, so each inner gap is 10+20=30. Without edges the same grid
            // gets 0/20, 10/10 and 20/0.
            outRect.left = spacing - column * spacing / spanCount; // 图片的左侧间距
            outRect.right = (column + 1) * spacing / spanCount; // 图片的右侧间距
            if (position < spanCount) {
                outRect.top = spacing; // 位于第一行的图片才有上边距
            }
            outRect.bottom = spacing; // 图片的底部间距
        } else {
            outRect.left = column * spacing / spanCount; // 图片的左侧间距
            outRect.right = spacing - (column+1) * spacing / spanCount; // 图片的右侧间距
            if (position >= spanCount) {
                outRect.top = spacing; // 非第一行的图片才有上边距
            }
        }
    }
}
