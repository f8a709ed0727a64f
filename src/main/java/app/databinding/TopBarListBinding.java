/*
 * Binds a screen made of a status-bar placeholder, a top bar with back, title, sort and done
 * controls, a list, a loading view, an empty-and-error layout and a bottom button. All of these
 * are found by id and passed to the parent binding; only the constraint-layout root is reached
 * through a layout tag. With no variables or observed fields, the dirty flag only records that a
 * rebind was requested, and executeBindings clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class TopBarListBinding extends EmptyStateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Each id's slot number is the index the constructor reads. Changing a number here must be
        // matched by the bindings index below, or a cast fails or the wrong view is passed.
        viewIdMap.put(ViewIds.status_bar_place_holder, 1);
        viewIdMap.put(ViewIds.top_bar, 2);
        viewIdMap.put(ViewIds.back_btn, 3);
        viewIdMap.put(ViewIds.title, 4);
        viewIdMap.put(ViewIds.sort_btn, 5);
        viewIdMap.put(ViewIds.done_btn, 6);
        viewIdMap.put(ViewIds.list, 7);
        viewIdMap.put(ViewIds.loading_progressbar, 8);
        viewIdMap.put(ViewIds.error_empty_layout, 9);
        viewIdMap.put(ViewIds.bottom_btn, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public TopBarListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 11 slots: the root at 0 plus the ten id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewIdMap));
    }

    private TopBarListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[10]
                , (com.netease.newsreader.common.base.view.LoadingButton) bindings[6]
                , (com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView) bindings[9]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (com.netease.newsreader.common.base.view.NTESLottieView) bindings[8]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
                , (com.netease.community.view.StatusBarPlaceHolder) bindings[1]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
                , (android.widget.FrameLayout) bindings[2]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the root bit, replacing the all-ones start value, and requestRebind then
            // schedules executeBindings.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole pass. After it, hasPendingBindings returns false until
        // the next invalidateAll.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): root
        flag mapping end*/
}
