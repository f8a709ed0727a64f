/*
 * Binds the chat list's state layout by filling a 3-slot array by id: the root goes in slot 0, and
 * the two views named in the static block go in slots 1 and 2. The private constructor stores the
 * two views as plain View, clears the root's tag, registers the binding and requests a first pass.
 * The dirty-flag methods share mDirtyFlags under the object's lock.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ViewIds;

/**
 * Binds fragment_chat_list_state: slot 0 is the root FrameLayout, the loading frame (id progress)
 * takes slot 1 and the included empty state view (id empty_view) slot 2. Nothing is bound.
 */
public class FragmentChatListStateBindingImpl extends FragmentChatListStateBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigned once in the static block, which maps each of the two ids to its slot.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 and 2 must match the bindings indices read in the private constructor.
        sViewsWithIds.put(app.R.id.progress, 1);
        sViewsWithIds.put(ViewIds.empty_view, 2);
    }
    /**
     * Nonzero means a rebind is pending. The constructor's invalidateAll replaces -1 with 0x1.
     */
    private long mDirtyFlags = -1L;

    public FragmentChatListStateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 3 is the root plus two id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentChatListStateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Both slots are cast to View, so any view class at those ids is accepted.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first pass, which only clears the flag.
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
            // Nonzero, including the initial -1, reports work pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so every id is reported as unused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions exist, so clearing the flag is the whole pass.
            mDirtyFlags = 0;
        }
    }
}
