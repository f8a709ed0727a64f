/*
 * Binds a recording panel card: a constraint layout root, a record text and a record button, with
 * no variables. Its only binding sets a themed background colour on the root, applied once per
 * full refresh through the 0x1 dirty bit that invalidateAll sets.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;
import app.res.ColorRes2;

public class RecordPanelBindingImpl extends ConstraintCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Text and button take slots 1 and 2; slot 0 is the root itself, found without an id, for
        // three slots in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.record_text, 1);
        sViewsWithIds.put(ViewIds.record_btn, 2);
    }

    private long mDirtyFlags = -1L;
    public RecordPanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RecordPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root view doubles as the superclass's root field, which is why the constructor
        // clears this.root's tag rather than keeping a separate mboundView0.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            );
        this.root.setTag(null);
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after construction the flags are 0x1, so the colour is resolved and applied;
        // once cleared, later passes with no new invalidateAll skip it.
        if ((dirtyFlags & 0x1L) != 0) {
                        int RootViewBackgroundColor = 0;
                RootViewBackgroundColor = ColorRes2.bee_BG_FF;
            if ((dirtyFlags & 0x1L) != 0) {
                    ThemeBindingAdapters.setAutoBackgroundColor(this.root, RootViewBackgroundColor);
            }
        }
    }
}
