/*
 * Lets a RecyclerView reorder its items by dragging: each drag step moves the item inside the
 * adapter's data list, notifies the adapter, and refreshes the positions held by the two media
 * holders. Swiping is off, and so is long-press start, so the caller must start drags through
 * ItemTouchHelper.startDrag.
 */
package app.grid;

import android.graphics.Color;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.chat.album.publish.gridview.MediaGridViewHolder;

import album.media.BaseListAdapter;

import java.util.Collections;

/**
 * binding:
 * itemTouchHelper = new ItemTouchHelper(new DragSortCallback(yourAdapter));
 * itemTouchHelper.attachToRecyclerView(yourRecyclerView);
 */
public class DragSortCallback extends ItemTouchHelper.Callback {

    private final BaseListAdapter adapter;

    public DragSortCallback(BaseListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores a transparent background once the drag interaction ends.
        viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // drag only
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Grids drag in all four directions; any other layout drags only left and right. The swipe
        // flags are 0 in both cases.
        if (manager instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {

        // With no adapter the move is refused.
        if (adapter == null) {
            return false;
        }

        int fromPosition = srcHolder.getAdapterPosition();
        int toPosition = targetHolder.getAdapterPosition();

        // Adjacent swaps shift the item one slot at a time and keep the others in order. Example:
        // moving 1 to 4 swaps (1,2), (2,3), (3,4), so the item lands at 4 and the old items 2 to 4
        // move to 1 to 3.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(adapter.getDataList(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(adapter.getDataList(), i, i - 1);
            }
        }

        // Comes after the list change so the adapter's views match the data.
        adapter.notifyItemMoved(fromPosition, toPosition);

        //条目移动后更新条目的位置
        if (srcHolder instanceof MediaGridViewHolder) {
            ((MediaGridViewHolder) srcHolder).onRecycle(toPosition);
        }
        if (targetHolder instanceof MediaGridViewHolder) {
            ((MediaGridViewHolder) targetHolder).onRecycle(fromPosition);
        }

        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
