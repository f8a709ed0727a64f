/*
 * Wraps a frame layout for a topic detail child list, with no variables or expressions. The outer
 * frame, from binding slot 0, is kept here, and the inner container, found by id, goes to the base
 * class. Rebinds only clear the dirty flags, so scheduling one changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class TopicDetailChildListBinding extends SingleFrameBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // The inner container is the only view looked up by id. Slot 0, the outer frame, comes
        // from its binding tag.
        viewIdMap.put(ViewIds.topic_detail_child_list_container, 1);
    }
    /**
     * -1 keeps hasPendingBindings true until executeBindings zeroes the flags.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout childListContainer;

    public TopicDetailChildListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the slot count: the outer frame at 0 and the inner container at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewIdMap));
    }
    private TopicDetailChildListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            );
        this.childListContainer = (FrameLayout) bindings[0];
        // Clearing the mapping tag frees the outer frame's tag for other code.
        this.childListContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Nothing is stored, and true is returned for any id.
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
