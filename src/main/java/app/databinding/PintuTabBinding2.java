/*
 * Maps a six-slot view tree onto PintuTabBinding fields. mapBindings assigns slots 2 to 5 by id,
 * and slots 0 and 1 (the root and an inner content LinearLayout) through binding tags. The private
 * constructor casts the slots into superclass order, keeps the root and content layout in private
 * fields and clears their tags before requesting the first rebind. There are no variables or
 * observed fields, so the dirty flag only marks a pending rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

public class PintuTabBinding2 extends PintuTabBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.bootmBar, 2);
        sViewsWithIds.put(ViewIds.pintuOverviewView, 3);
        sViewsWithIds.put(ViewIds.tabLayout, 4);
        sViewsWithIds.put(ViewIds.contentViewPager, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * This view is held only so its binding tag can be cleared; nothing in executeBindings writes
     * to it.
     */
    @NonNull
    private final android.widget.LinearLayout contentLayout;

    public PintuTabBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PintuTabBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 (bootmBar) is passed as a plain View, followed by the pager at slot 5, the
        // overview at slot 3 and the tab layout at slot 4.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (androidx.viewpager2.widget.ViewPager2) bindings[5]
            , (com.netease.community.modules.edit.image.pintu.PintuOverviewView) bindings[3]
            , (com.netease.community.biz.home.TopTabLayout) bindings[4]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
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
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        // Nothing is bound, but resetting the flag still makes hasPendingBindings return false
        // after the pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
