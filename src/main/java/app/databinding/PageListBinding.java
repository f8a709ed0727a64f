/*
 * Binds a page with a back button, title, loading view, refreshable list and empty/error view,
 * with no data variables. Construction maps seven slots: the five id views go to the superclass.
 * The root linear layout in slot 0 and a frame layout in slot 1 stay here, and both have their
 * tags cleared. Invalidating sets one dirty bit and requests a rebind, and executeBindings only
 * clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;

public class PageListBinding extends PullRefreshListBinding5 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Ids start at slot 2 because slot 0 is the root and slot 1 is the frame layout, both
        // mapped without an id entry.
        sViewsWithIds.put(ViewIds.page_loading, 2);
        sViewsWithIds.put(ViewIds.btn_back, 3);
        sViewsWithIds.put(ViewIds.page_title, 4);
        sViewsWithIds.put(ViewIds.pull_refresh_list, 5);
        sViewsWithIds.put(ViewIds.empty_error_view, 6);
    }
    @NonNull
    private final ThemeLinearLayout rootLayout;
    @NonNull
    private final ThemeFrameLayout frameRoot;
    private long mDirtyFlags = -1L;

    public PageListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PageListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass gets slots 3, 6, 2, 4 and 5 in that order; each cast must match the view
        // type inflated at that slot.
        super(bindingComponent, root, 0
            , (ThemeImageView) bindings[3]
            , (EmptyAndErrorView) bindings[6]
            , (View) bindings[2]
            , (MyTextView) bindings[4]
            , (PullRefreshRecyclerView) bindings[5]
            )
        ;
        this.rootLayout = (ThemeLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The frame layout is held only in this class and not passed up; its tag is cleared after
        // mapping, as the root's is.
        this.frameRoot = (ThemeFrameLayout) bindings[1];
        this.frameRoot.setTag(null);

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
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view values are written; the flag is only reset so hasPendingBindings turns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
