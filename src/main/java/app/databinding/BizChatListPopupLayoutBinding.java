/*
 * Binds a popup layout whose root is a LinearLayout to typed fields for eight views with top_* and
 * delete_* ids, without any data variables. The public constructor walks the view tree once
 * through mapBindings. The private constructor hands the found views to FeedCardBaseBinding in its
 * parameter order and tags the root. Because no expressions are bound, the dirty flag only records
 * whether a rebind was requested: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reports it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class BizChatListPopupLayoutBinding extends FeedCardBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The eight ids take slots 1 to 8 of the bindings array. Slot 0 is the root, which is why
        // mapBindings is asked for 9 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.top_container, 1);
        sViewsWithIds.put(ViewIds.top_iv, 2);
        sViewsWithIds.put(ViewIds.top_tv, 3);
        sViewsWithIds.put(ViewIds.top_cancel_tv, 4);
        sViewsWithIds.put(ViewIds.delete_container, 5);
        sViewsWithIds.put(ViewIds.delete_iv, 6);
        sViewsWithIds.put(ViewIds.delete_tv, 7);
        sViewsWithIds.put(ViewIds.delete_fake_tv, 8);
    }

    @NonNull
    private final android.widget.LinearLayout root;
    /**
     * Starts with every bit set, so the binding counts as pending until the first executeBindings.
     * The constructor's invalidateAll then narrows it to the single bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public BizChatListPopupLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private BizChatListPopupLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[5]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
                , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[6]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
                , (android.widget.RelativeLayout) bindings[1]
                , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
        );
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Guarded by this object's lock because the flag may be written from another thread while
        // executeBindings runs.
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
