/*
 * Binds a screen with a list, an empty-and-error view and an included bottom-bar layout whose own
 * binding becomes this binding's header. The header is registered as contained by this binding. It
 * is then invalidated, checked for pending work, given the lifecycle owner and executed together
 * with its parent. A whole-object change in the header marks bit 0x1 here, and root invalidation
 * uses bit 0x2.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;
import res.AppLayouts;

public class FileCleanBinding extends EmptyHeaderListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;

    static {
        // There are five binding slots in total. The include sits inside slot 1, the content
        // layout, and its binding is stored in slot 2, built from the bottom-bar layout.
        includes = new ViewDataBinding.IncludedLayouts(5);
        includes.setIncludes(1
                , new String[] {"include_im_file_clean_bottom_bar"}
                , new int[] {2}
                , new int[] {AppLayouts.include_im_file_clean_bottom_bar});
    }
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ViewIds.rvConversationList, 3);
        viewIdMap.put(ViewIds.emptyAndErrorView, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout frameContainer;
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout contentLayout;

    public FileCleanBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdMap));
    }

    private FileCleanBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields. Local field 0 is the included header,
        // which onFieldChange handles.
        super(bindingComponent, root, 1
                , (com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView) bindings[4]
                , (SubmitPanelBinding) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        );
        // Links the header to this binding, so the header's rebind requests go through this
        // binding.
        setContainedBinding(this.header);
        this.frameContainer = (android.widget.FrameLayout) bindings[0];
        this.frameContainer.setTag(null);
        this.contentLayout = (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Invalidating the header as well makes a full refresh cover the included bar.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the included bar also counts as pending here.
        if (header.hasPendingBindings()) {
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
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onBottomBarChanged((SubmitPanelBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 is data binding's whole-object change. It sets bit 0x1 and returns true so a
     * rebind is scheduled. Any other field id is ignored and returns false.
     */
    private boolean onBottomBarChanged(SubmitPanelBinding bottomBar, int fieldId) {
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

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs the header's own pending bindings after this binding's flags are
        // cleared.
        executeBindingsOn(header);
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bottomBar
        flag 1 (0x2L): root
        flag mapping end*/
}
