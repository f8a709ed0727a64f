/*
 * Wires an eight-slot record-entry view tree to its parent binding and keeps the root layout
 * privately. The constructor resolves views by id through the static map, hands seven of them to
 * the parent in the parent's parameter order, and requests a first rebind. No variables or
 * observed fields are tracked. The only dirty state is the single bit set by invalidateAll, and
 * executeBindings clears it without touching any view.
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
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import app.res.ViewIds;

public class AiCardBinding extends RecordAiEntryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. mapBindings fills slot 0 with the
        // root itself, so the size passed below is 8 although only seven ids are listed.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.day_text, 1);
        sViewsWithIds.put(ViewIds.ai_card_container, 2);
        sViewsWithIds.put(ViewIds.ai_entry_icon, 3);
        sViewsWithIds.put(ViewIds.space, 4);
        sViewsWithIds.put(ViewIds.uploading_container, 5);
        sViewsWithIds.put(ViewIds.uploading_count_text, 6);
        sViewsWithIds.put(ViewIds.uploading_arrow, 7);
    }
    @NonNull
    private final ThemeLinearLayout rootLayout7;

    /**
     * Starts with every bit set, so hasPendingBindings already reports true before the constructor
     * reaches invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public AiCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AiCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent constructor's parameter order, not slot order. For example,
        // slot 2 (ai_card_container) is the first view argument and slot 1 (day_text) is the
        // third.
        super(bindingComponent, root, 0
            , (ThemeLinearLayout) bindings[2]
            , (ThemeImageView) bindings[3]
            , (MyTextView) bindings[1]
            , (View) bindings[4]
            , (ThemeImageView) bindings[7]
            , (LinearLayout) bindings[5]
            , (MyTextView) bindings[6]
            );
        this.rootLayout7 = (ThemeLinearLayout) bindings[0];
        // Drops the plain tag that mapBindings matched on for the root. setRootTag then stores
        // this binding on the root view.
        this.rootLayout7.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first scheduled rebind runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses; it means "rebind everything".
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is bound here, so a rebind only clears the flag, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
}
