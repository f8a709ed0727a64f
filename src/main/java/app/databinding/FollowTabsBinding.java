/*
 * binding for a row of four follow tabs that binds no variables. The constructor maps the layout
 * into a five-slot array, hands the views to the superclass and schedules one rebind. Nothing here
 * is bound to data, so executeBindings only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


import com.netease.newsreader.common.base.view.MyTextView;
import app.res.ViewIds;

public class FollowTabsBinding extends InfoItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * starts at -1 so every bit reads dirty until the first pass; after that the only value set is
     * 1, by invalidateAll.
     */
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        // maps each view id to its slot in the bindings array, so the four tabs fill slots 1 to 4;
        // slot 0 is not listed and is cast to LinearLayout in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.recent, 1);
        sViewsWithIds.put(ViewIds.mutualFollow, 2);
        sViewsWithIds.put(ViewIds.fans, 3);
        sViewsWithIds.put(ViewIds.allFollow, 4);
    }

    public FollowTabsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FollowTabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // slots are passed in the superclass's parameter order, not slot order: 4, 3, 0, 2, 1;
        // container's tag is cleared afterwards so the view no longer carries the binding tag.
        super(bindingComponent, root, 0, (MyTextView) bindings[4], (MyTextView) bindings[3], (LinearLayout) bindings[0], (MyTextView) bindings[2], (MyTextView) bindings[1]);
        this.container.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // the write is synchronized to match the read in hasPendingBindings and the reset in
        // executeBindings.
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
}
