/*
 * Binds a header layout that has no data variables. mapBindings collects the root and five
 * id-tagged views into a six-slot array, and the private constructor casts them into the
 * superclass fields in the superclass's argument order. invalidateAll then schedules a first
 * rebind. The one dirty bit only marks that a rebind is pending, and executeBindings clears it
 * without writing any view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ViewIds;

public class HiveHeaderBinding extends CommentItemBinding2  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 5 follow these ids and slot 0 holds the root, which gives the 6 passed to
        // mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.hive_image, 1);
        sViewsWithIds.put(ViewIds.hive_title, 2);
        sViewsWithIds.put(ViewIds.hive_count_container, 3);
        sViewsWithIds.put(ViewIds.hive_join_num_view, 4);
        sViewsWithIds.put(ViewIds.hive_note_num_view, 5);
    }

    private long mDirtyFlags = -1L;
    public HiveHeaderBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private HiveHeaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional: bindings[3] comes first and bindings[2] fifth, so each index
        // here must match the put calls above, not the order the views appear in the superclass.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            );
        this.actionLayout.setTag(null);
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

    /**
     * Accepts any id without storing it, so it always returns true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
