/*
 * Binds a layout whose root is a ThemeLinearLayout, passing a RecyclerView, an image view and four
 * text views to the ThemeListBinding superclass. One theme rule is applied: executeBindings gives
 * the RecyclerView the card_wrapper_bg drawable through ThemeBindingAdapters.setAutoBackground.
 * The constructor's invalidateAll sets the single dirty bit and requests a rebind, and the next
 * executeBindings consumes that bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.DrawableIds;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

import com.netease.newsreader.common.base.view.ThemeLinearLayout;

public class ManagePageBinding extends ThemeListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final ThemeLinearLayout mboundView0;

    /**
     * Starts with all bits set, so the binding reads as pending until the first pass. Bit 0x1L is
     * the only one tested.
     */
    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        // Ids fill slots 2 to 6. Slot 0 is the root, and slot 1, the RecyclerView cast below, has
        // no entry by id; together that gives 7 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.back, 2);
        sViewsWithIds.put(ViewIds.pageTitle, 3);
        sViewsWithIds.put(ViewIds.manage, 4);
        sViewsWithIds.put(ViewIds.manageConfirm, 5);
        sViewsWithIds.put(ViewIds.bottomTip, 6);
    }


    public ManagePageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ManagePageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no local fields are observed. Arguments follow the superclass's parameter
        // order, so slot 1 comes first as the RecyclerView.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[3]
            );
        // The RecyclerView receives a background in executeBindings, and its tag is cleared once
        // mapping is done. The superclass must already have stored it, so this follows the super
        // call.
        this.recyclerView.setTag(null);
        this.mboundView0 = (ThemeLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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
        // No variables exist, so every id and value is ignored and the call reports true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the flags under the lock. A rebind requested while this pass runs
        // then sets bits for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxListBg0 = 0;

        // With a snapshot of 0x1L after invalidateAll, 0x1L & 0x1L is nonzero, so the drawable id
        // is read and then applied below. With a snapshot of 0, both steps are skipped and the
        // local stays 0.
        if ((dirtyFlags & 0x1L) != 0) {
            // read DrawableIds.card_wrapper_bg
            androidxDatabindingViewDataBindingSafeUnboxListBg0 = DrawableIds.card_wrapper_bg;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            ThemeBindingAdapters.setAutoBackground(this.recyclerView, androidxDatabindingViewDataBindingSafeUnboxListBg0);
        }
    }
}
