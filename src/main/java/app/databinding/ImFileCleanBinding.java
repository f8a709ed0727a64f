/*
 * Binds a file-cleaning screen that holds one included bottom-bar layout and three views found by
 * id, and exposes no variables. Its own flags only record that the include changed or that a full
 * rebind was requested. executeBindings clears them and lets the include run its pending bindings.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import res.AppLayouts;

public class ImFileCleanBinding extends EmptyStateBinding2 {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The single include is nested in slot 1, the linear root, and fills slot 3 of the six
        // binding slots. Slots 2, 4 and 5 hold the views found by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(
            1, new String[]{"include_im_file_clean_bottom_bar"},
            new int[]{3},
            new int[]{AppLayouts.include_im_file_clean_bottom_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.res.ViewIds.loadingLayout, 2);
        sViewsWithIds.put(app.res.ViewIds.rvFileList, 4);
        sViewsWithIds.put(app.res.ViewIds.emptyAndErrorView, 5);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout frameRoot;
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout linearRoot;

    public ImFileCleanBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ImFileCleanBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observed local field, the include, matching case 0 in onFieldChange. The
        // casts depend on the slot numbers set up above.
        super(bindingComponent, root, 1
            , (com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView) bindings[5]
            , (app.databinding.SubmitPanelBinding) bindings[3]
            , (android.view.View) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        setContainedBinding(this.contentBinding);
        this.frameRoot = (android.widget.FrameLayout) bindings[0];
        this.frameRoot.setTag(null);
        this.linearRoot = (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[1];
        this.linearRoot.setTag(null);
        setRootTag(root);
        // This runs after the include field is assigned, because invalidateAll forwards to it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Like 0x1, bit 0x2 only keeps hasPendingBindings true until the next pass clears
                // it.
                mDirtyFlags = 0x2l;
        }
        contentBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (contentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is reported as set and the value is not stored, so callers never get
        // false here.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        contentBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onFileCleanBarChanged((app.databinding.SubmitPanelBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 counts. It sets bit 0x1, and returning true lets a rebind be scheduled.
     */
    private boolean onFileCleanBarChanged(app.databinding.SubmitPanelBinding up_ImFileCleanBottomBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1l;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared without being read, since no view here depends on them. The
        // include's pending work still runs on every pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(contentBinding);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fileCleanBar
    flag mapping end*/
}
