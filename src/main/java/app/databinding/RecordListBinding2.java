/*
 * Looks up the eighteen views of a layout but binds no data to them: seventeen go to the
 * superclass and one FrameLayout is kept here. setViewModel only stores a ListState, and
 * executeBindings only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class RecordListBinding2 extends RecordListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids map to slots 2 through 17; slots 0 and 1 are found through binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.page_loading, 2);
        sViewsWithIds.put(ViewIds.record_list_content_layer, 3);
        sViewsWithIds.put(ViewIds.record_list_top_bar, 4);
        sViewsWithIds.put(ViewIds.date_container, 5);
        sViewsWithIds.put(ViewIds.date_icon, 6);
        sViewsWithIds.put(ViewIds.date_text, 7);
        sViewsWithIds.put(ViewIds.date_arrow, 8);
        sViewsWithIds.put(ViewIds.sort_container, 9);
        sViewsWithIds.put(ViewIds.sort_text, 10);
        sViewsWithIds.put(ViewIds.sort_arrow, 11);
        sViewsWithIds.put(ViewIds.pull_refresh_list, 12);
        sViewsWithIds.put(ViewIds.non_content_scroll, 13);
        sViewsWithIds.put(ViewIds.record_empty_guide, 14);
        sViewsWithIds.put(ViewIds.empty_guide_lottie, 15);
        sViewsWithIds.put(ViewIds.empty_guide_action, 16);
        sViewsWithIds.put(ViewIds.error_empty_view, 17);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootView;

    public RecordListBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eighteen slots: the sixteen id-mapped views plus the two tagged ones.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private RecordListBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass constructor's order, not slot number; slot 0 is
        // passed second to last.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[16]
            , (com.netease.newsreader.common.base.view.NTESLottieView) bindings[15]
            , (com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView) bindings[17]
            , (androidx.core.widget.NestedScrollView) bindings[13]
            , (android.view.View) bindings[2]
            , (com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView) bindings[12]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[14]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[3]
            , (com.netease.newsreader.common.base.view.ThemeFrameLayout) bindings[0]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[4]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[10]
            );
        this.rootView = (android.widget.FrameLayout) bindings[1];
        this.rootView.setTag(null);
        this.bottomFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value keeps hasPendingBindings true; nothing else reads these bits
                // here.
                mDirtyFlags = 0x2L;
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
        // Id 83 is the only variable; other ids return false.
        if (83 == variableId) {
            setViewModel((com.netease.community.modules.record.list.ListState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.netease.community.modules.record.list.ListState ViewModel) {
        // This only stores the value: it sets no dirty bit, calls no notifyPropertyChanged and
        // requests no rebind, which matches executeBindings reading nothing.
        this.mListViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions, clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
