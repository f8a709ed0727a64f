/*
 * Connects a layout's views to its superclass binding without binding any data. The public
 * constructor maps seven slots, passes six of them to the superclass and keeps the root itself.
 * invalidateAll and executeBindings only set and clear a dirty flag, so a rebind writes nothing to
 * the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class LeagueBindingImpl extends ItemBaseBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 6 come from view ids; slot 0, the root, is not listed and is found by its
        // tag.
        sViewsWithIds.put(ViewIds.league_content, 1);
        sViewsWithIds.put(ViewIds.league_head, 2);
        sViewsWithIds.put(ViewIds.league_name, 3);
        sViewsWithIds.put(ViewIds.college_name, 4);
        sViewsWithIds.put(ViewIds.league_desc, 5);
        sViewsWithIds.put(ViewIds.join_num, 6);
    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeRelativeLayout mboundView0;

    public LeagueBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 is the slot count: the root plus the six ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LeagueBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: slot 4 (college_name)
        // goes first and slot 3 (league_name) goes last.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            );
        // The root is kept here because the superclass call above receives no reference to it.
        this.mboundView0 = (com.netease.newsreader.common.base.view.ThemeRelativeLayout) bindings[0];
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

    /**
     * Accepts any id and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass, so hasPendingBindings turns false once a pass has
        // run.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
