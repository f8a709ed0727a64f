/*
 * Keeps a private item list for a RecyclerView adapter and pairs each change to it with a matching
 * notify call. Index-taking methods ignore out-of-range positions instead of throwing. Insert,
 * move and remove notify through the overridable notify...At hooks, and swaps and sets notify
 * through refreshItem, so subclasses can adjust the positions they report. setItems changes the
 * list without notifying, so callers who use it directly must notify themselves.
 */
package ui.list2;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    private List<T> items = new ArrayList<>();

    public List<T> getItems() {
        // Returns a read-only view rather than a copy, so it reflects later changes.
        return Collections.unmodifiableList(items);
    }

    public <D extends T> void replaceItems(List<D> newItems) {
        setItemsAndNotify(newItems, true);
    }

    public <D extends T> void prependItems(List<D> newItems) {
        int oldSize = items.size();
        if (newItems == null || newItems.isEmpty()) {
            return;
        }
        // New items go before the current ones in their given order, followed by a full refresh.
        items.addAll(0, newItems);
        notifyDataSetChanged();
    }

    public <D extends T> void prependItemsAndNotifyInserted(List<D> newItems) {
        int oldSize = items.size();
        if (newItems == null || newItems.isEmpty()) {
            return;
        }
        items.addAll(0, newItems);
        notifyItemRangeInserted(0, newItems.size());
    }

    public void insertItem(int position, T item) {
        // Accepts positions 0 through size inclusive, so a position equal to size appends.
        if (position == 0 || (position > 0 && position <= items.size())) {
            items.add(position, item);
            notifyItemInsertedAt(position);
        }
    }

    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition < 0 || fromPosition >= items.size() || toPosition < 0 || toPosition >= items.size()) {
            return;
        }
        final T item = items.get(fromPosition);
        // Removing first shifts later items down, so toPosition applies to the list after the
        // removal. For [A,B,C], moving 0 to 2 gives [B,C,A].
        items.remove(fromPosition);
        items.add(toPosition, item);
        notifyItemMovedAt(fromPosition, toPosition);
    }

    protected void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public T getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected void notifyItemInsertedAt(int position) {
        notifyItemInserted(position);
    }

    protected void notifyItemMovedAt(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
    }

    protected void notifyItemRemovedAt(int position) {
        notifyItemRemoved(position);
    }

    public void removeItem(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyItemRemovedAt(position);
    }

    public boolean removeItems(List<T> targetList) {
        if (targetList == null || targetList.isEmpty()) {
            return false;
        }
        // Matches by equals, and notifies a full change even when nothing was removed.
        boolean removed = items.removeAll(targetList);
        notifyDataSetChanged();
        return removed;
    }

    public void removeItemRange(int fromIndex, int count) {
        if (fromIndex < 0 || fromIndex >= items.size()) {
            return;
        }
        // Clamps the end to the list size: with 5 items, fromIndex 3 and count 10 remove 2 items.
        // Count must be non-negative, or subList throws.
        int toIndex = Math.min(fromIndex + count, items.size());
        List<T> subList = items.subList(fromIndex, toIndex);
        // Clearing the subList view removes those items from the backing list.
        subList.clear();
        notifyItemRangeRemoved(fromIndex, toIndex - fromIndex);
    }

    public void swapItems(int pos1, int pos2) {
        if (pos1 < 0 || pos1 >= items.size() || pos2 < 0 || pos2 >= items.size()) {
            return;
        }
        // Reported as two item changes rather than a move.
        Collections.swap(items, pos1, pos2);
        refreshItem(pos1);
        refreshItem(pos2);
    }

    public <D extends T> void setItems(List<D> newItems, boolean clear) {
        // The clear and the add happen together under the list's lock.
        synchronized (items) {
            if (clear) {
                items.clear();
            }
            if (newItems != null && !newItems.isEmpty()) {
                items.addAll(newItems);
            }
        }
    }

    public <D extends T> void setItemsAndNotify(List<D> newItems, boolean clear) {
        // Captured before setItems so that an append notifies from the old end. With 3 items plus
        // 2 new ones, this calls notifyItemRangeInserted(3, 2); null newItems gives a count of 0.
        int oldSize = items.size();
        setItems(newItems, clear);
        if (clear) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(oldSize, newItems != null ? newItems.size() : 0);
        }
    }

    public void setItem(int position, T item) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.set(position, item);
        refreshItem(position);
    }
}
