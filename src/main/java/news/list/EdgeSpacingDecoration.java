/*
 * Adds pixel gaps between list items along one axis. edgeSize goes before the first item and after
 * the last, and spacing goes before every other item. For example, with three vertical items: item
 * 0 gets a top edge, item 1 a top spacing, and item 2 a top spacing and a bottom edge. A single
 * item gets both edges.
 */
package news.list;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.support.utils.sys.ScreenUtils;

public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {

    private int edgeSize;

    private int spacing;

    private int vertical;

    /**
     * Orientation 1 is used, which counts as vertical.
     */
    public EdgeSpacingDecoration(int edgeDp, int spacingDp) {
        this(edgeDp, spacingDp, 1);
    }

    /**
     * The dp values are converted to pixels once, here; any nonzero orientation means vertical.
     */
    public EdgeSpacingDecoration(int edgeDp, int spacingDp, int orientation) {
        edgeSize = (int) ScreenUtils.dp2px(edgeDp);
        spacing = (int) ScreenUtils.dp2px(spacingDp);
        vertical = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if(position == 0) {//第一个
            boolean alsoLast = parent.getAdapter() != null && parent.getAdapter().getItemCount() == 1;
            if(isVertical()) {
                outRect.top = edgeSize;
                if(alsoLast) {
                    outRect.bottom = edgeSize;
                }
            }else {
                outRect.left = edgeSize;
                if(alsoLast) {
                    outRect.right = edgeSize;
                }
            }
        }else if(parent.getAdapter() != null && position == (parent.getAdapter().getItemCount() - 1)) {//最后一个
            if(isVertical()) {
                outRect.top = spacing;
                outRect.bottom = edgeSize;
            }else {
                outRect.left = spacing;
                outRect.right = edgeSize;
            }
        }else {
            if(isVertical()) {
                outRect.top = spacing;
            }else {
                outRect.left = spacing;
            }
        }
    }

    private boolean isVertical() {
        return vertical != 0;
    }

}
