/*
 * Keeps the list behind a RecyclerView and routes each row either to a single ItemDelegate or to
 * holders made by the subclass. getItemViewType asks the lazily created delegate first and
 * reserves Integer.MAX_VALUE for the rows it matches; onCreateViewHolder sends that type back to
 * the delegate. Binding dispatches by holder class, and payload updates fall back to a full bind.
 * Mutators change the list and send the matching fine-grained notification. Bulk updates go
 * through updateItems, which retries its notification on the main thread if the view rejects it.
 */
package app.recycler2;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.core.utils.DataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.card.holder.BaseViewHolder;

/**
 * 支持由单条数据对应的{@link ItemDelegate}提供的 {@link android.view.View}
 * <p>
 * 未重写{@link #getItemType(int)}方法,则代表仅有一种布局类型
 * <p>
 * T 为列表中的数据的类型
 */
public abstract class DataListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


  private List<T> items = new ArrayList<>();

  private ItemDelegate<T> delegate;


  /**
   * The default comes from ItemTypeFactory.createEmptyType; subclasses override this method to
   * claim some items for the reserved view type.
   */
  protected ItemDelegate<T> createDelegate() {
    return ItemTypeFactory.INSTANCE.createEmptyType();
  }


  private ItemDelegate<T> getDelegate() {
    if (delegate == null) {
      delegate = createDelegate();
    }
    return delegate;
  }


  /**
   * A read-only view backed by the live list, so it reflects later changes.
   */
  public List<T> getItems() {
    return Collections.unmodifiableList(items);
  }


  /**
   * Returns null outside 0..size-1, so delegate matching and binding can receive null.
   */
  protected T getItem(int position) {
    return position >= 0 && position < items.size() ? items.get(position) : null;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * A returned value of Integer.MAX_VALUE would send the row to the delegate in
   * onCreateViewHolder.
   */
  public int getItemType(int position) {
    return 0;
  }

  public void setItemsNotify(List<T> items, boolean isScroll) {
    // Appends the items, since first is false, and then notifies.
    updateItems(items, isScroll, false);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return viewType == Integer.MAX_VALUE ?
        getDelegate().createViewHolder(parent) : createItemViewHolder(parent, viewType);
  }

  protected abstract RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType);


  @Override
  public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewRecycled(holder);
    if (holder instanceof BindingViewHolder) {
      ((BindingViewHolder) holder).onRecycled();
    }
  }

  @Override
  public final int getItemViewType(int position) {
    // The delegate is asked before the subclass, so it wins over getItemType for any item it
    // matches.
    if (getDelegate().matchesItem(getItem(position))) {
      return Integer.MAX_VALUE;
    } else {
      return getItemType(position);
    }
  }

  private void notifyRange(boolean isScroll, int start, int itemCount) {
    if (isScroll) {
      notifyItemRangeInserted(start, itemCount);
    } else {
      notifyDataSetChanged();
    }
  }

  public void updateItems(List<T> items, boolean isScroll, boolean first) {
    // start is read before applyItems changes the size. Appending 3 items to 5 gives start 5 and
    // inserts the range 5..7; with first the new items go in front and start is 0.
    final int start = first ? 0 : this.items.size();
    applyItems(items, false, first);
    final int itemCount = items != null ? items.size() : 0;
    // notifyItemRangeInserted runs only when isScroll is true; otherwise the whole list is
    // refreshed. A null list gives a count of 0.
    runOrPost(() -> notifyRange(isScroll, start, itemCount));
  }

  private static void runSafely(Runnable runnable) {
    try {
      runnable.run();
    } catch (IllegalStateException ignored) {
    }
  }

  /**
   * RecyclerView throws IllegalStateException when it is notified during layout or scroll. In that
   * case the same runnable is posted once to the main looper, where a second such failure is
   * swallowed.
   */
  private void runOrPost(Runnable runnable) {
    try {
      runnable.run();
    } catch (IllegalStateException e) {
      // retry once on the main thread
      new Handler(Looper.getMainLooper()).post(() -> runSafely(runnable));
    }
  }

  public void insertItem(int position, T item) {
    // Accepts positions 0 through size inclusive, so position size appends to the end.
    if (position == 0 || (position > 0 && position <= items.size())) {
      items.add(position, item);
      notifyItemInserted(position);
    }
  }

  public void setItemsSilently(List<T> items) {
    this.items.clear();
    if (items != null) {
      this.items.addAll(items);
    }
  }

  public void replaceItems(List<T> items) {
    this.items.clear();
    if (items != null) {
      this.items.addAll(items);
    }
    notifyDataSetChanged();
  }


  public <D extends T> void applyItems(List<D> items, boolean clear, boolean forward) {
    // Locks on the list itself. clear decides whether old items are dropped, and forward decides
    // whether new ones are prepended or appended. Sends no notification.
    synchronized (this.items) {
      if (clear) {
        this.items.clear();
      }
      if (items != null && !items.isEmpty()) {
        if (forward) {
          this.items.addAll(0, items);
        } else {
          this.items.addAll(items);
        }
      }
    }
  }


  public void moveItem(int from, int to) {
    // Example: [A,B,C] with from 0 and to 2 becomes [B,C,A]; the item is removed first, so to
    // indexes the shortened list.
    if (from >= 0 && from < items.size() && to >= 0 && to < items.size()) {
      T item = items.get(from);
      items.remove(from);
      items.add(to, item);
      notifyItemMoved(from, to);
    }
  }

  public void updateItem(int pos, T t) {
    if (pos >= 0 && pos < items.size()) {
      items.set(pos, t);
      notifyItemChanged(pos);
    }
  }


  public void updateItemWithPayload(int pos, T item, @Nullable Object payload) {
    if (pos >= 0 && pos < items.size()) {
      items.set(pos, item);
      notifyItemChanged(pos, payload);
    }
  }


  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof BindingViewHolder) {
      BindingViewHolder bindingHolder = (BindingViewHolder) holder;
      bindingHolder.bindItem(getItem(position));
      bindingHolder.getBinding().executePendingBindings();
    } else if (holder instanceof BaseViewHolder) {
      BaseViewHolder viewHolder = (BaseViewHolder) holder;
      viewHolder.bind(getItem(position), position);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
    // Empty payloads mean a full rebind through the two-argument overload.
    if (DataUtils.isEmpty(payloads)) {
      onBindViewHolder(holder, position);
      return;
    }
    if (holder instanceof BindingViewHolder) {
      BindingViewHolder bindingHolder = (BindingViewHolder) holder;
      bindingHolder.bindPayloads(getItem(position), payloads);
      bindingHolder.getBinding().executePendingBindings();
    } else if (holder instanceof BaseViewHolder) {
      BaseViewHolder viewHolder = (BaseViewHolder) holder;
      viewHolder.bindWithPayloads(getItem(position), payloads);
    } else {
      super.onBindViewHolder(holder, position, payloads);
    }
  }

  public void removeItem(int position) {
    if (position >= 0 && position < items.size()) {
      items.remove(position);
      notifyItemRemoved(position);
      // Rebinds every row after the removed one, because BaseViewHolder rows are bound with their
      // position and those positions shifted down by one.
      notifyItemRangeChanged(position, items.size() - position);
    }
  }
}
