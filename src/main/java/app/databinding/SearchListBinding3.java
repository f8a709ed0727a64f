/*
 * Binds a search screen made of an edit field, a clear icon, a result list, a loading animation
 * and an empty/error view, none of which take data. mapBindings fills a 6-slot array from
 * viewIdMap, and the constructor passes slots 1–5 to the superclass and keeps slot 0 as the root.
 * The flag methods only record and clear one pending pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class SearchListBinding3 extends SchoolSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;


    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {

        // Values are the slot indexes the constructor casts back, for example slot 1 to the edit
        // field and slot 5 to the empty/error view.
        viewIdMap.put(ViewIds.search_edit_view, 1);
        viewIdMap.put(ViewIds.search_edit_clean, 2);
        viewIdMap.put(ViewIds.search_list, 3);
        viewIdMap.put(ViewIds.loading, 4);
        viewIdMap.put(ViewIds.emptyAndErrorView, 5);

    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public SearchListBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root plus the five views listed in viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }
    private SearchListBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Positional arguments run from slot 5 down to slot 3, so their order must follow the
        // superclass parameters, not the slot numbers.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView) bindings[5]
            , (com.netease.newsreader.common.base.view.NTESLottieView) bindings[4]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
            , (com.netease.newsreader.common.base.view.MyEditText) bindings[1]
            , (com.netease.community.verify.view.VerifySearchItemListView) bindings[3]
            );

        // The root is kept privately, and its tag is cleared after mapping.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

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
        // The layout declares no variables, so any id is accepted with no effect.
        boolean variableSet = true;
        return variableSet;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        // Clearing the flag ends the pass; no view is updated.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
