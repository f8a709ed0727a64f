package adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.card.holder.BaseViewHolder;
import app.card.holder.OnItemEventListener;
import app.view.transform.HolderRules;
import glide.mediastore.ImageSession;
import wrapper.TransformDispatcher;

/**
 * List adapter with one optional header row, the items, and one optional footer row. The header
 * shows while its data is set, the footer while its data is set and shouldShowFooter allows it.
 * Positions given to and taken by the item methods ("basic" positions) index the item list;
 * toAdapterPosition adds the header row.
 * <p>
 * Subclasses build their holders in onCreateViewHolder (items), createHeaderViewHolder and
 * createFooterHolder (which falls through to onCreateFooterViewHolder), and bind an item in
 * onBindBasicItemViewHolder. The callback methods chain: each name falls through to the next one
 * of its kind.
 */
public abstract class EmojiBaseAdapter<T, HD, FD> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** 10000, the type the grids' span lookups give a whole row (the emoji pages, the music and file lists). */
    protected static final int TYPE_HEADER = 10000;
    protected static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final ImageSession session;
    private final List<T> items = new ArrayList<>();
    private HD headerData;
    private FD footerData;
    private BaseViewHolder<HD> headerHolder;
    private HolderRules holderRules;
    private ListAdapterCallback<HD, T, FD> callback;
    private OnItemEventListener<T> itemEventListener;
    private OnItemEventListener<T> itemClickListener;
    private OnItemEventListener<T> childEventListener;
    private BaseViewHolder.OnItemLongClickListener<T> longClickListener;
    private OnItemEventListener<FD> footerListener;
    private OnItemEventListener headerListener;

    public EmojiBaseAdapter(ImageSession session) {
        this.session = session;
    }

    /**
     * Bind callbacks for the three kinds of rows. Every method has a default, so an implementor
     * overrides only the names it uses; each name falls through to the next one of its kind.
     */
    public interface ListAdapterCallback<H, T, F> {
        default void onItemAttached(BaseViewHolder<T> holder, int position) {
            onViewHolderBind(holder, position);
        }

        default void onViewHolderBind(BaseViewHolder<T> holder, int position) {
            onBindItemHolder(holder, position);
        }

        default void onBindItemHolder(BaseViewHolder<T> holder, int position) {
            onBindItem(holder, position);
        }

        default void onBindItem(BaseViewHolder<T> holder, int position) {
            onItemBound(holder, position);
        }

        default void onItemBound(BaseViewHolder<T> holder, int position) {
        }

        default void onItemBound(BaseViewHolder<H> holder, H headerData) {
            onItemBind(holder, headerData);
        }

        default void onItemBind(BaseViewHolder<H> holder, H headerData) {
            onHeaderBind(holder, headerData);
        }

        default void onHeaderBind(BaseViewHolder<H> holder, H headerData) {
            onBindHeader(holder, headerData);
        }

        default void onBindHeader(BaseViewHolder<H> holder, H headerData) {
            onHeaderClick(holder, headerData);
        }

        default void onHeaderClick(BaseViewHolder<H> holder, H headerData) {
        }

        default void onFooterBound(BaseViewHolder<F> holder, F footerData) {
            onFooterBind(holder, footerData);
        }

        default void onFooterBind(BaseViewHolder<F> holder, F footerData) {
            onBindFooter(holder, footerData);
        }

        default void onBindFooter(BaseViewHolder<F> holder, F footerData) {
            onFooterClick(holder, footerData);
        }

        default void onFooterClick(BaseViewHolder<F> holder, F footerData) {
        }
    }

    // ---- holders

    public BaseViewHolder onCreateViewHolder(ImageSession session, ViewGroup parent, int viewType) {
        throw new IllegalStateException(getClass().getName() + " creates no item holder");
    }

    public BaseViewHolder createHeaderViewHolder(ImageSession session, ViewGroup parent, int viewType) {
        return null;
    }

    public BaseViewHolder createFooterHolder(ImageSession session, ViewGroup parent, int viewType) {
        return onCreateFooterViewHolder(session, parent, viewType);
    }

    public BaseViewHolder onCreateFooterViewHolder(ImageSession session, ViewGroup parent, int viewType) {
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (viewType == TYPE_HEADER) {
            holder = createHeaderViewHolder(session, parent, viewType);
            headerHolder = holder;
        } else if (viewType == TYPE_FOOTER) {
            holder = createFooterHolder(session, parent, viewType);
        } else {
            holder = onCreateViewHolder(session, parent, viewType);
        }
        if (holder == null) {
            throw new IllegalStateException(getClass().getName() + " made no holder for view type " + viewType);
        }
        return TransformDispatcher.dispatchBindAndReturn(getHolderRules(), holder);
    }

    // ---- view types

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        int basicPos = position - getHeaderCount();
        if (basicPos >= items.size()) {
            return TYPE_FOOTER;
        }
        return getItemType(basicPos);
    }

    public int getItemType(int basicPos) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + items.size() + getFooterCount();
    }

    protected int getHeaderCount() {
        return headerData != null ? 1 : 0;
    }

    protected int getFooterCount() {
        return footerData != null && shouldShowFooter() ? 1 : 0;
    }

    public boolean shouldShowFooter() {
        return true;
    }

    // ---- binding

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List<Object> payloads) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            bindHeader((BaseViewHolder<HD>) viewHolder);
        } else if (viewType == TYPE_FOOTER) {
            bindFooter((BaseViewHolder<FD>) viewHolder);
        } else {
            BaseViewHolder<T> holder = (BaseViewHolder<T>) viewHolder;
            int basicPos = position - getHeaderCount();
            holder.setClickListener(itemClickListener != null ? itemClickListener : itemEventListener);
            holder.setChildClickListener(childEventListener != null ? childEventListener : itemEventListener);
            holder.setLongClickListener(longClickListener);
            onBindBasicItemViewHolder(holder, basicPos, payloads);
            TransformDispatcher.dispatchBind(getHolderRules(), holder);
            if (callback != null) {
                callback.onItemAttached(holder, basicPos);
            }
        }
    }

    private void bindHeader(BaseViewHolder<HD> holder) {
        headerHolder = holder;
        holder.setClickListener(headerListener);
        holder.bind(headerData, 0);
        if (callback != null) {
            callback.onItemBound(holder, headerData);
        }
    }

    private void bindFooter(BaseViewHolder<FD> holder) {
        holder.setClickListener(footerListener);
        holder.bind(footerData, getHeaderCount() + items.size());
        if (callback != null) {
            callback.onFooterBound(holder, footerData);
        }
    }

    /**
     * Binds an item row. With payloads the holder gets a partial bind; without, the two-argument
     * onBindBasicItemViewHolder runs.
     */
    public void onBindBasicItemViewHolder(BaseViewHolder<T> holder, int basicPos, List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            onBindBasicItemViewHolder(holder, basicPos);
        } else {
            holder.bindWithPayloads(getItem(basicPos), payloads);
        }
    }

    /**
     * Called with the item's basic position, not its adapter position.
     */
    public void onBindBasicItemViewHolder(BaseViewHolder<T> holder, int basicPos) {
        holder.bind(getItem(basicPos), basicPos);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    /**
     * Called with the item's basic position, not its adapter position.
     */

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseViewHolder) {
            onViewAttachedToWindow((BaseViewHolder<T>) holder);
        }
    }

    public void onViewAttachedToWindow(BaseViewHolder<T> holder) {
    }

    // ---- holder rules

    public HolderRules getHolderRules() {
        if (holderRules == null) {
            holderRules = createHolderRules();
        }
        return holderRules;
    }

    protected HolderRules createHolderRules() {
        return null;
    }

    // ---- listeners

    public void setCallback(ListAdapterCallback<HD, T, FD> callback) {
        this.callback = callback;
    }

    /**
     * Receives item clicks and child events, unless setOnItemClickListener or
     * setChildEventListener gave a listener of its own for either.
     */
    public void setOnItemEventListener(OnItemEventListener<T> listener) {
        this.itemEventListener = listener;
    }

    public void setOnItemClickListener(OnItemEventListener<T> listener) {
        this.itemClickListener = listener;
    }

    public void setChildEventListener(OnItemEventListener<T> listener) {
        this.childEventListener = listener;
    }

    public void setOnItemLongClickListener(BaseViewHolder.OnItemLongClickListener<T> listener) {
        this.longClickListener = listener;
    }

    public void setOnFooterEventListener(OnItemEventListener<FD> listener) {
        this.footerListener = listener;
    }

    public void setOnHeaderListener(OnItemEventListener listener) {
        this.headerListener = listener;
    }

    // ---- header and footer

    public HD getHeaderData() {
        return headerData;
    }

    public BaseViewHolder<HD> getHeaderHolder() {
        return headerHolder;
    }

    public void setHeaderData(HD data) {
        int before = getHeaderCount();
        headerData = data;
        notifyRowChange(0, before, getHeaderCount());
    }

    public FD getFooterData() {
        return footerData;
    }

    public void setFooterData(FD data) {
        int before = getFooterCount();
        footerData = data;
        notifyRowChange(getHeaderCount() + items.size(), before, getFooterCount());
    }

    /**
     * Called after the items change, for subclasses whose footer follows the items.
     */
    public void updateFooterData() {
    }

    private void notifyRowChange(int position, int before, int after) {
        if (before > 0 && after > 0) {
            notifyItemChanged(position);
        } else if (before > 0) {
            notifyItemRemoved(position);
        } else if (after > 0) {
            notifyItemInserted(position);
        }
    }

    // ---- items

    public List<T> getItems() {
        return items;
    }

    public T getItem(int basicPos) {
        return basicPos >= 0 && basicPos < items.size() ? items.get(basicPos) : null;
    }

    public int getDataCount() {
        return items.size();
    }

    public boolean isDataEmpty() {
        return isEmpty();
    }

    public boolean isEmpty() {
        return isEmptyList();
    }

    public boolean isEmptyList() {
        return items.isEmpty();
    }

    public boolean hasFooter() {
        return getFooterCount() > 0;
    }

    public int toAdapterPosition(int basicPos) {
        return basicPos + getHeaderCount();
    }

    /**
     * The item position of a list (adapter) position: the header row is taken off.
     */
    public int getAdapterPosition(int position) {
        return position - getHeaderCount();
    }

    /**
     * Replaces the items when clear is true, else appends them.
     */
    public void setItems(List<? extends T> newItems, boolean clear) {
        int oldSize = items.size();
        setItemsWithoutNotify(newItems, clear);
        if (clear) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(getHeaderCount() + oldSize, items.size() - oldSize);
        }
        updateFooterData();
    }

    /**
     * Replaces or appends the items like setItems, leaving the redraw to the caller.
     */
    public void setItemsWithoutNotify(List<? extends T> newItems, boolean clear) {
        if (clear) {
            items.clear();
        }
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    public void updateItems(List<? extends T> newItems, boolean clear) {
        setItems(newItems, clear);
    }

    /**
     * Puts the items in front of the current ones.
     */
    public void addItemsToHead(List<? extends T> newItems) {
        if (newItems == null || newItems.isEmpty()) {
            return;
        }
        items.addAll(0, newItems);
        notifyItemRangeInserted(getHeaderCount(), newItems.size());
    }

    public void insertItem(int basicPos, T item) {
        if (basicPos < 0 || basicPos > items.size()) {
            return;
        }
        items.add(basicPos, item);
        notifyItemInserted(toAdapterPosition(basicPos));
    }

    public void setItem(int basicPos, T item) {
        if (basicPos < 0 || basicPos >= items.size()) {
            return;
        }
        items.set(basicPos, item);
        notifyItemChanged(toAdapterPosition(basicPos));
    }

    public void removeItem(int basicPos) {
        if (basicPos < 0 || basicPos >= items.size()) {
            return;
        }
        items.remove(basicPos);
        notifyItemRemoved(toAdapterPosition(basicPos));
    }

    /**
     * Removes count items from basicPos on; the count is clipped at the end of the list.
     */
    public void removeItems(int basicPos, int count) {
        if (basicPos < 0 || basicPos >= items.size() || count <= 0) {
            return;
        }
        int end = Math.min(basicPos + count, items.size());
        items.subList(basicPos, end).clear();
        notifyItemRangeRemoved(toAdapterPosition(basicPos), end - basicPos);
    }

    public void moveItem(int from, int to) {
        if (from < 0 || from >= items.size() || to < 0 || to >= items.size()) {
            return;
        }
        items.add(to, items.remove(from));
        notifyItemMoved(toAdapterPosition(from), toAdapterPosition(to));
    }

    public void refreshAll() {
        notifyDataSetChanged();
    }

    public void refresh() {
        refreshAll();
    }

    /**
     * Drops the items, the header and the footer.
     */
    public void reset() {
        items.clear();
        headerData = null;
        footerData = null;
        headerHolder = null;
        notifyDataSetChanged();
    }

    /**
     * Drops the header and the footer, as reset does, but keeps the items: a page loaded more is
     * added to them.
     */
    public void clearState() {
        headerData = null;
        footerData = null;
        headerHolder = null;
        notifyDataSetChanged();
    }
}
