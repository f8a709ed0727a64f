/*
 * Binds a search-and-select panel layout: mapBindings collects the root LinearLayout and nine
 * views found by id, and the private constructor hands those nine to the parent binding in the
 * parent's own parameter order. The binding has no variables; invalidateAll marks it dirty and
 * requests a rebind, and executeBindings only clears the flag, so binding writes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;


import com.netease.community.verify.view.VerifySearchItemListView;
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.ViewIds;

public class SearchSelectPanelBinding extends SearchVerifyBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Each id maps to a fixed slot from 1 to 9 in the bindings array; slot 0 is the root
        // layout.
        viewIdMap.put(ViewIds.search_edit_view, 1);
        viewIdMap.put(ViewIds.search_edit_clean, 2);
        viewIdMap.put(ViewIds.select_container, 3);
        viewIdMap.put(ViewIds.select_list, 4);
        viewIdMap.put(ViewIds.select_left_list, 5);
        viewIdMap.put(ViewIds.right_content_pager, 6);
        viewIdMap.put(ViewIds.search_list, 7);
        viewIdMap.put(ViewIds.loading, 8);
        viewIdMap.put(ViewIds.emptyAndErrorView, 9);
    }
    @NonNull
    private final LinearLayout rootLayout;

    public SearchSelectPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 10 covers the root plus the nine mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap));
    }
    private SearchSelectPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order: slot 9, the empty/error
        // view, comes first and slot 1, the edit text, fifth.
        super(bindingComponent, root, 0
            , (EmptyAndErrorView) bindings[9]
            , (NTESLottieView) bindings[8]
            , (FrameLayout) bindings[6]
            , (NTESImageView2) bindings[2]
            , (MyEditText) bindings[1]
            , (VerifySearchItemListView) bindings[7]
            , (FrameLayout) bindings[3]
            , (RecyclerView) bindings[5]
            , (FrameLayout) bindings[4]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's view tag before setRootTag attaches this binding to the root.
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
        // Accepts any variable id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole bind step, so hasPendingBindings reports false
            // afterwards.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
