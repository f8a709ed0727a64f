/*
 * Gives RecyclerView items 12dp of horizontal space on each side, with an extra 5dp on the outer
 * edge of the first and last items. For example, the first item gets 17dp on the left and 12dp on
 * the right, and two neighbouring middle items end up 24dp apart.
 */
package app.share.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.support.utils.sys.ScreenUtils;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private int edgeSpacing = (int) ScreenUtils.dp2px(12);
    private int itemSpacing = (int) ScreenUtils.dp2px(5);


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int index = parent.getChildLayoutPosition(view);
        // -1 means the view has no layout position yet, so it keeps whatever offsets super set.
        // With a single item, the index-0 branch wins, so its right side gets only 12dp.
        if (index == -1) {
            return;
        }
        if (index == 0) {
            outRect.left = edgeSpacing + itemSpacing;
            outRect.right = edgeSpacing;
        } else if (parent.getAdapter() != null && index == parent.getAdapter().getItemCount() - 1) {
            outRect.right = edgeSpacing + itemSpacing;
            outRect.left = edgeSpacing;
        } else {
            outRect.left = edgeSpacing;
            outRect.right = edgeSpacing;
        }
    }
}
