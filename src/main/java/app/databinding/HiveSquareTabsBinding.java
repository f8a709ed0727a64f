/*
 * Binds the square tabs screen, which nests an included layout inside its container. Slot 3 holds
 * that included layout's own binding, kept as a child. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings on this binding each also reach that child, so the two
 * stay in step. This binding has no expressions of its own; its executeBindings just clears its
 * flags and runs the child's pending bindings.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ViewIds;
import res.AppLayouts;

public class HiveSquareTabsBinding extends HiveSquareBinding3 {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Declares that the view in slot 1 includes the fragment_hive_square layout, whose binding
        // goes into slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"fragment_hive_square"},
            new int[] {3},
            new int[] {AppLayouts.fragment_hive_square});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.bg_view, 2);
        sViewsWithIds.put(ViewIds.tabContainer, 4);
        sViewsWithIds.put(ViewIds.tabLayout, 5);
        sViewsWithIds.put(ViewIds.fixedMoreView, 6);
        sViewsWithIds.put(ViewIds.pager, 7);
        sViewsWithIds.put(ViewIds.addTabAnimationView, 8);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Holds the included layout's binding taken from slot 3.
     */
    @Nullable
    private final HiveSquareBinding mboundView10;

    public HiveSquareTabsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots, 0 to 8, cover the included binding and the ids up to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private HiveSquareTabsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.NTESLottieView) bindings[8]
            , (android.view.View) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (com.netease.community.biz.hive.square.HiveSlidingTabLayout) bindings[5]
            );
        this.container.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (HiveSquareBinding) bindings[3];
        // Registers the included binding as a child of this one before the first rebind.
        setContainedBinding(this.mboundView10);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Invalidating the child as well means a full rebind of this screen also refreshes the
        // nested layout.
        mboundView10.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding or the included one has work. The child is checked
        // outside this lock because it keeps its own flags.
        if (mboundView10.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included binding the same lifecycle owner, so its observers follow the same
        // lifecycle.
        mboundView10.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs after this binding's flags are cleared, so the child executes in the same pass as
        // the parent.
        executeBindingsOn(mboundView10);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
