/*
 * Base RecyclerView holder that inflates or wraps an item view, sends its clicks and long clicks
 * to listeners set later, and drives its own Lifecycle from binding and window attachment. Both
 * constructors go through bindListeners, so listeners can be set at any time after construction
 * and are read when each event fires. Bound data and position are held here for subclasses, which
 * override setData2 to render; bind sets the position before calling it.
 */
package app.card.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import app.view.transform.HolderStyle;

import com.netease.newsreader.common.biz.wrapper.HeaderShadeType;
import com.netease.newsreader.common.biz.wrapper.HolderTransformType;

import glide.mediastore.ImageSession;

import java.util.List;

/**
 * Base list holder that also owns a per-item Lifecycle. It is marked RESUMED on bind or attach,
 * CREATED on detach and DESTROYED on destroy.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements LifecycleOwner, HolderStyle {
    /**
     * Caches findViewById results by id. An id that is not found yields null, so it is searched
     * again on every call.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    private ImageSession adapter;
    private T data;
    private int position;
    private OnItemEventListener<T> clickListener;
    private OnItemEventListener<T> childClickListener;
    private OnItemLongClickListener<T> longClickListener;
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private HolderTransformType transformType = HolderTransformType.NORMAL;

    public BaseViewHolder(ImageSession adapter, ViewGroup parent, @LayoutRes int layoutId) {
        // Inflated with attachToRoot false so that the RecyclerView, not the inflater, adds the
        // view to the parent.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        bindListeners(adapter);
    }

    private void bindListeners(ImageSession adapter) {
        this.adapter = adapter;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The from value passed for a whole-item click is always 1.
                    clickListener.onItemClick(BaseViewHolder.this, 1);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns true, consuming the long click, only when a listener exists and reports
                // it handled; otherwise the event is left unhandled.
                if (longClickListener != null && longClickListener.onItemLongClick(BaseViewHolder.this, data)) {
                    return true;
                }
                return false;
            }
        });

        lifecycleRegistry.markState(Lifecycle.State.INITIALIZED);

        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                BaseViewHolder.this.onAttachedToWindow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                BaseViewHolder.this.onDetachedFromWindow();
            }
        });
    }


    public BaseViewHolder(ImageSession adapter, View itemView) {
        super(itemView);
        bindListeners(adapter);
    }

    public T getData2() {
        return data;
    }

    public OnItemEventListener<T> getChildClickListener() {
        return childClickListener;
    }

    public final ImageSession getAdapter() {
        return adapter;
    }

    /**
     * Each id is looked up once and then served from viewCache, so callers can use this on every
     * bind.
     */
    public View findView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            viewCache.append(id, view);
        }
        return view;
    }


    public boolean canAttach() {
        return true;
    }

    public void onAttachedToWindow() {
        lifecycleRegistry.markState(Lifecycle.State.RESUMED);
    }

    public void onDetachedFromWindow() {
        // Failures from markState are printed rather than thrown, so a detach callback cannot
        // crash the view.
        try {
            lifecycleRegistry.markState(Lifecycle.State.CREATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroy takes the same path as detach, then ends the lifecycle in DESTROYED.
     */
    public void destroy() {
        onDetachedFromWindow();
        try {
            lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Ids missing from the item view are ignored without error.
     */
    public void setChildOnClickListener(int viewId, View.OnClickListener clickListener) {
        View view = findView(viewId);
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }

    public void setChildClickListener(OnItemEventListener<T> childClickListener) {
        this.childClickListener = childClickListener;
    }

    public void setClickListener(OnItemEventListener<T> clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(OnItemLongClickListener<T> longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setTransformType(HolderTransformType transformType) {
        this.transformType = transformType;
    }


    @Override
    public HolderTransformType getTransformType() {
        return transformType;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public HeaderShadeType getShadeType() {
        // Every holder reports START_FROM_HEADER unless a subclass overrides this.
        return HeaderShadeType.START_FROM_HEADER;
    }

    //设置数据
    public void setData2(T data) {
        // Every bind moves the lifecycle to RESUMED, even before the view is attached.
        lifecycleRegistry.markState(Lifecycle.State.RESUMED);
        this.data = data;
    }

    public final void bind(T data, int position) {
        // Position is stored first so that a setData2 override can read it through getPosition2.
        this.position = position;
        setData2(data);
    }

    /**
     * Stores the data without calling setData2, so subclass rendering in setData2 does not run for
     * payload updates unless overridden here.
     */
    public void bindWithPayloads(T data, @NonNull List<Object> payloads) {
        lifecycleRegistry.markState(Lifecycle.State.RESUMED);
        this.data = data;
    }

    public int getPosition2() {
        return position;
    }

    public Context getContext2() {
        return itemView != null ? itemView.getContext() : null;
    }

    public View getItemView() {
        return itemView;
    }

    public View getConvertView() {
        return itemView;
    }


    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(BaseViewHolder<T> holder, T data);
    }
}
