/*
 * Binds a storage-usage screen made of a top layout, a scroll view, a bottom layout holding three
 * included entry layouts, a progress-bar row of three views and two text views. Each include gets
 * its own child binding, linked as contained, and the parent invalidates, checks, executes and
 * passes the lifecycle owner to all three. A whole-object change in an include sets that include's
 * bit (0x1, 0x2 or 0x4), and root invalidation sets 0x8. Only the root bit drives the scroll-view
 * background set in executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ColorRes2;
import app.res.ViewIds;
import res.AppLayouts;

public class StorageUsageBinding extends TabBarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;

    static {
        // There are twelve slots. The three includes sit in slot 2, the bottom layout, and their
        // bindings fill slots 3, 4 and 5, all built from the same entry layout. Slots 6 to 11 are
        // views found by id.
        includes = new ViewDataBinding.IncludedLayouts(12);
        includes.setIncludes(2
                , new String[] {"item_storage_entry", "item_storage_entry", "item_storage_entry"}
                , new int[] {3, 4, 5}
                , new int[] {AppLayouts.item_storage_entry, AppLayouts.item_storage_entry, AppLayouts.item_storage_entry});
    }
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ViewIds.llProgressBar, 6);
        viewIdMap.put(ViewIds.viewAppUsed, 7);
        viewIdMap.put(ViewIds.viewPhoneUsed, 8);
        viewIdMap.put(ViewIds.viewPhoneFree, 9);
        viewIdMap.put(ViewIds.tvAppUsedSize, 10);
        viewIdMap.put(ViewIds.tvAppUsedPercent, 11);
    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout topLayout;
    @NonNull
    private final android.widget.ScrollView scrollView;
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout bottomLayout;

    public StorageUsageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewIdMap));
    }

    private StorageUsageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields, one per include. onFieldChange handles ids 0,
        // 1 and 2 as tabThree, tabOne and tabTwo.
        super(bindingComponent, root, 3
                , (LoadingButtonBinding) bindings[3]
                , (LoadingButtonBinding) bindings[4]
                , (LoadingButtonBinding) bindings[5]
                , (android.widget.LinearLayout) bindings[6]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[11]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[10]
                , (com.netease.newsreader.common.base.view.ThemeView) bindings[7]
                , (com.netease.newsreader.common.base.view.ThemeView) bindings[9]
                , (com.netease.newsreader.common.base.view.ThemeView) bindings[8]
        );
        // Each include is registered as contained, so its rebind requests go through this binding.
        setContainedBinding(this.tabThree);
        setContainedBinding(this.tabOne);
        setContainedBinding(this.tabTwo);
        this.topLayout = (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0];
        this.topLayout.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[1];
        this.scrollView.setTag(null);
        this.bottomLayout = (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[2];
        this.bottomLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        // A full refresh also invalidates all three includes, so none keeps stale content.
        tabThree.invalidateAll();
        tabOne.invalidateAll();
        tabTwo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any include counts as pending here. The checks stop at the first one
        // found.
        if (tabThree.hasPendingBindings()) {
            return true;
        }
        if (tabOne.hasPendingBindings()) {
            return true;
        }
        if (tabTwo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        tabThree.setLifecycleOwner(lifecycleOwner);
        tabOne.setLifecycleOwner(lifecycleOwner);
        tabTwo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local field id picks its own handler, and each handler owns one dirty bit: 0 sets
        // 0x1, 1 sets 0x2 and 2 sets 0x4.
        switch (localFieldId) {
            case 0 :
                return onBottomBarChanged((LoadingButtonBinding) object, fieldId);
            case 1 :
                return onTabOneChanged((LoadingButtonBinding) object, fieldId);
            case 2 :
                return onTabTwoChanged((LoadingButtonBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0, the whole-object change, marks the bit and returns true to request a
     * rebind. Other field ids return false.
     */
    private boolean onBottomBarChanged(LoadingButtonBinding LoadingButtonBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onTabOneChanged(LoadingButtonBinding LoadingButtonBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onTabTwoChanged(LoadingButtonBinding LoadingButtonBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int backgroundColor = 0;

        // Example: after construction dirtyFlags is 0x8, so 0x8 & 0x8 is non-zero and the
        // background is applied. A later pass caused only by an include change has dirtyFlags 0x2,
        // and 0x2 & 0x8 is 0, so the background is left as it is and only the includes below run.
        if ((dirtyFlags & 0x8L) != 0) {
            backgroundColor = ColorRes2.bee_BG_F5;
        }
        if ((dirtyFlags & 0x8L) != 0) {
            app.theme.ThemeBindingAdapters.setAutoBackground(this.scrollView, backgroundColor);
        }
        // Runs each include's pending bindings after this binding's own step.
        executeBindingsOn(tabThree);
        executeBindingsOn(tabOne);
        executeBindingsOn(tabTwo);
    }

    /**
     * Bits 0x1, 0x2 and 0x4 are set by the include handlers and cleared at the next pass, but
     * executeBindings tests only 0x8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tabThree
        flag 1 (0x2L): tabOne
        flag 2 (0x4L): tabTwo
        flag 3 (0x8L): root
        flag mapping end*/
}
