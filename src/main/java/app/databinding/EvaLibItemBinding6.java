/*
 * Maps a six-slot view tree onto the EvaLibBinding fields and keeps a dirty flag that only records
 * whether a rebind is pending. mapBindings fills slots 1 to 5 by id and slot 0 with the root. The
 * private constructor casts the slots in superclass order and clears the root's tag. With no
 * variables or observed fields, executeBindings only resets the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

public class EvaLibItemBinding6 extends EvaLibBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.evalib_name, 1);
        sViewsWithIds.put(ViewIds.evalib_label_view, 2);
        sViewsWithIds.put(ViewIds.evalib_rank_view, 3);
        sViewsWithIds.put(ViewIds.evalib_biz_name, 4);
        sViewsWithIds.put(ViewIds.evalib_rank_num, 5);
    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout rootLayout;

    public EvaLibItemBinding6(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private EvaLibItemBinding6(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first argument is slot 4 (evalib_biz_name), followed by slots 2, 1, 5 and 3. If the
        // layout's views change, these casts must be kept in line with both sViewsWithIds and the
        // superclass parameters.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.community.biz.feed.view.ListEvaLibLabelView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (com.netease.community.biz.feed.view.ListEvaLibRankView) bindings[3]
            );
        this.rootLayout = (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        // Reports every id as set even though nothing is stored, since no variable exists to
        // receive it.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so after construction only invalidateAll marks this binding dirty.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
