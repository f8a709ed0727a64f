/*
 * Lets the user reorder the items of the publish media grid by dragging. Drags are not started by
 * long press and swipes are disabled, so a drag must be started from outside this callback. onMove
 * shifts the item through the adapter's data list one step at a time, notifies the adapter, and
 * then relabels the visible holders in the moved range with their new index. clearView resets the
 * item background after the drag ends.
 */
package media.grid;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.modules.publishnew.media.gridview.PublishMediaViewHolder;

import album.media.BaseListAdapter;

import java.util.Collections;

public class GridDragCallback extends ItemTouchHelper.Callback {

    private final BaseListAdapter adapter;

    public GridDragCallback(BaseListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Resets the dragged item's background once the drag ends.
        viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Grids allow drags in all four directions and other layouts allow only horizontal
            // ones; swipe flags are 0, so onSwiped is never triggered.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long press does not start a drag; a drag has to be started explicitly, for example from
        // a handle.
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (adapter != null) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // 逐个交换相邻项，把拖动项移到目标位置
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    // Moving from 1 to 4 swaps (1,2), (2,3), (3,4): the dragged item lands at 4
                    // and items 2 to 4 each shift back by one.
                    Collections.swap(adapter.getDataList(), i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(adapter.getDataList(), i, i - 1);
                }
            }
            adapter.notifyItemMoved(fromPosition, toPosition);
            // Every holder between the two positions gets a new index label.
            int start = Math.min(fromPosition, toPosition);
            int end = Math.max(fromPosition, toPosition);
            for (int i = start; i <= end; i++) {
                // Only holders that are currently laid out are found; off-screen items get their
                // label when they are next bound.
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder instanceof PublishMediaViewHolder) {
                    ((PublishMediaViewHolder) holder).setIndexText(i);
                }
            }
            return true;
        }
        // Without an adapter the move is refused and the item does not move.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
