/*
 * Binds a six-view list item layout (a ThemeFrameLayout root, three text views, a label view and a
 * rank view) by resolving the views into slots and handing them to EvaLibItemBinding2. No values
 * are bound: executeBindings only clears the dirty flags, so a rebind changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


import com.netease.community.biz.feed.view.ListEvaLibLabelView;
import com.netease.community.biz.feed.view.ListEvaLibRankView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import app.res.ViewIds;

public class EvaLibItemBinding3 extends EvaLibItemBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 5 are found by view id. Slot 0, the root frame, has no entry here and is
        // found by its tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.evalib_name, 1);
        sViewsWithIds.put(ViewIds.evalib_label_view, 2);
        sViewsWithIds.put(ViewIds.evalib_rank_view, 3);
        sViewsWithIds.put(ViewIds.evalib_biz_name, 4);
        sViewsWithIds.put(ViewIds.evalib_rank_num, 5);
    }

    public EvaLibItemBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover indices 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private EvaLibItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ThemeFrameLayout) bindings[0]
            , (MyTextView) bindings[4]
            , (ListEvaLibLabelView) bindings[2]
            , (MyTextView) bindings[1]
            , (MyTextView) bindings[5]
            , (ListEvaLibRankView) bindings[3]
            );
        // Clears the root frame's binding tag and records this binding on root.
        this.frame.setTag(null);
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Every id is reported as set, although nothing is stored.
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags. With nothing bound, hasPendingBindings turns false after this
            // pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
