/*
 * Holds references to a ScrollView root and six child views found by id, with no variables or
 * expressions to bind. Construction maps the views, passes six of them to the superclass and keeps
 * the root here. The dirty flags only make hasPendingBindings report true until the first
 * executeBindings clears them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class DoubleTapBinding extends ClawHomeBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 6 are found by view id; slot 0 is the root, located through its tag.
        sViewsWithIds.put(ViewIds.doubleTapContainer, 1);
        sViewsWithIds.put(ViewIds.tvDoubleTapResult, 2);
        sViewsWithIds.put(ViewIds.frostedGlassRecyclerView, 3);
        sViewsWithIds.put(ViewIds.frostedGlassView, 4);
        sViewsWithIds.put(ViewIds.frostedGlassViewCircle, 5);
        sViewsWithIds.put(ViewIds.frostedGlassViewRound, 6);
    }

    // views
    @NonNull
    private final android.widget.ScrollView rootScrollView;

    public DoubleTapBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are seven slots: the root plus the six ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DoubleTapBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.netease.community.view.DoubleTapCheckContainer) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (com.netease.community.biz.claw.ClawHomeCapsuleView) bindings[4]
                , (com.netease.community.biz.claw.ClawHomeCapsuleView) bindings[5]
                , (com.netease.community.biz.claw.ClawHomeCapsuleView) bindings[6]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
        );
        // The root is not among the superclass views, so this class keeps it itself and clears its
        // tag once mapping is done.
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag this class uses, and it marks that one pass is owed.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Nothing is stored, and the method returns true for any id and any value.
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
        // Nothing is written to the views. Clearing the flags is the whole pass, after which
        // hasPendingBindings returns false until invalidateAll runs again.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
