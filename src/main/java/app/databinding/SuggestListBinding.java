/*
 * Binds a NestedScrollView root holding an empty-tip text, a RecyclerView and a CommonStateView,
 * passing them to ContentStateBinding. The public constructor maps four slots: slot 0 is the
 * scroll view and slots 1 to 3 come from viewIdMap. With no variables or observable fields,
 * executeBindings only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.view.MyTextView;

public class SuggestListBinding extends ContentStateBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps text_empty_tip, recycler_suggest and emptyAndErrorView to slots 1, 2 and 3. The root at
     * slot 0 is not listed.
     */
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.text_empty_tip, 1);
        viewIdMap.put(ViewIds.recycler_suggest, 2);
        viewIdMap.put(ViewIds.emptyAndErrorView, 3);
    }

    /**
     * Starts at -1 so a binding is pending from construction. invalidateAll sets it to 1 and
     * executeBindings clears it.
     */
    private long dirtyFlags = -1;

    public SuggestListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, includedLayouts, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variable id without storing the value.
        return true;
    }

    private SuggestListBinding(DataBindingComponent bindingComponent, View view, Object[] objects) {
        // The slots are passed in the order 0, 3, 2, 1: scroll view, emptyAndErrorView,
        // recycler_suggest, text_empty_tip. Each has its own type, so a wrong index shows up as a
        // ClassCastException at the cast.
        super(bindingComponent, view, 0, (NestedScrollView) objects[0], (CommonStateView) objects[3], (RecyclerView) objects[2], (MyTextView) objects[1]);
        // Clears the tag on scrollView, a superclass field, after mapping.
        this.scrollView.setTag(null);
        setRootTag(view);
        // Schedules the first rebind after construction.
        this.invalidateAll();
    }
}
