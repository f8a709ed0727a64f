/*
 * Adds horizontal gaps around RecyclerView items. Spacings are given in dp and stored as truncated
 * pixel values converted with the application context's resources.
 */
package newslist;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.core.Core;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * endSpacing stays 0 unless setEndSpacingDp is called.
     */
    private int startSpacing, endSpacing;

    public ItemSpacingDecoration(int startSpacingDp) {
        startSpacing = (int) ScreenUtils.dp2px(Core.context().getResources(), startSpacingDp);
    }

    public ItemSpacingDecoration setEndSpacingDp(int endSpacingDp) {
        endSpacing = (int) ScreenUtils.dp2px(Core.context().getResources(), endSpacingDp);
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // Position 0 is checked first, so a lone item gets only the left start gap. Example: start
        // 16dp and end 8dp with three items give left 16; then left 8; then left 8 with right 16.
        if (itemPosition == 0) {
            outRect.left = startSpacing;
        } else if (parent.getAdapter() != null && itemPosition == parent.getAdapter().getItemCount() - 1) {
            outRect.left = endSpacing;
            outRect.right = startSpacing;
        } else {
            outRect.left = endSpacing;
        }
    }
}
