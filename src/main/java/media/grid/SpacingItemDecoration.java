/*
 * Adds horizontal gaps between items: edgeSpacing on the left of the first item, spacing on the
 * left of every other item, and edgeSpacing on the right of the last item as well. With spacing 8,
 * edgeSpacing 16 and 3 items, the items get left offsets of 16, 8 and 8, and the last gets 16 on
 * the right. A single item matches the first branch, so it gets no right edge gap.
 */
package media.grid;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 左右两侧 margin
 * 图片之间间距为 {@link #spacing}，第一张与最后一张距离左右两侧 {@link #edgeSpacing} 间距
 */

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int edgeSpacing;

    public SpacingItemDecoration(int spacing, int edgeSpacing) {
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = edgeSpacing;
        } else if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
            // last
            outRect.left = spacing;
            outRect.right = edgeSpacing;
        } else {
            outRect.left = spacing;
        }
    }
}
