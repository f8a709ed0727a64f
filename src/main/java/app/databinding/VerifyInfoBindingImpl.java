/*
 * Concrete binding for a verification info layout that maps 27 views and has no bindable
 * variables. The public constructor calls mapBindings, which fills an array whose slot 0 is the
 * root RelativeLayout and whose slots 1 to 26 hold the views listed in sViewsWithIds. The private
 * constructor then casts each slot and passes it to the superclass. With no variables, the bind
 * cycle only toggles mDirtyFlags: invalidateAll sets it and requests a rebind, and executeBindings
 * clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class VerifyInfoBindingImpl extends VerifyInfoBinding3 {

    /**
     * Null tells mapBindings this layout has no include layouts to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // view id -> index in the bindings array
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each entry maps a view id to its slot in the bindings array; slot numbers must stay
        // unique and below the 27 passed to mapBindings, or a view lands in the wrong slot or out
        // of range.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.input_layout_mask, 1);
        sViewsWithIds.put(ViewIds.edit_view_mask, 2);
        sViewsWithIds.put(ViewIds.pic_container, 3);
        sViewsWithIds.put(ViewIds.upload, 4);
        sViewsWithIds.put(ViewIds.upload_bg_container, 5);
        sViewsWithIds.put(ViewIds.biz_verify_2_upload_pic_bg, 6);
        sViewsWithIds.put(ViewIds.verify_click_upload, 7);
        sViewsWithIds.put(ViewIds.upload_pic, 8);
        sViewsWithIds.put(ViewIds.verify_upload_delete, 9);
        sViewsWithIds.put(ViewIds.example, 10);
        sViewsWithIds.put(ViewIds.re_verify, 11);
        sViewsWithIds.put(ViewIds.verify_reason, 12);
        sViewsWithIds.put(ViewIds.submit, 13);
        sViewsWithIds.put(ViewIds.search_result, 14);
        sViewsWithIds.put(ViewIds.input_layout, 15);
        sViewsWithIds.put(ViewIds.cancel, 16);
        sViewsWithIds.put(ViewIds.edit_view, 17);
        sViewsWithIds.put(ViewIds.search_edit_clean, 18);
        sViewsWithIds.put(ViewIds.search_list, 19);
        sViewsWithIds.put(ViewIds.search_loading, 20);
        sViewsWithIds.put(ViewIds.emptyAndErrorView, 21);
        sViewsWithIds.put(ViewIds.work_free, 22);
        sViewsWithIds.put(ViewIds.work_add, 23);
        sViewsWithIds.put(ViewIds.add_tv, 24);
        sViewsWithIds.put(ViewIds.add_company_name, 25);
        sViewsWithIds.put(ViewIds.add_company_tip, 26);
    }
    // views
    @NonNull
    private final RelativeLayout mRoot;
    /**
     * Starts at -1, with all bits set, so the binding counts as pending before the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public VerifyInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the array size: the root at slot 0 plus the 26 id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    private VerifyInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order of the superclass parameters, not slot order; for example
        // slot 25, filled from ViewIds.add_company_name, comes first. The 0 is the local field
        // count, since no observable fields are tracked.
        super(bindingComponent, root, 0
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[25]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[26]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[24]
                , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[6]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[16]
                , (com.netease.newsreader.common.base.view.MyEditText) bindings[17]
                , (com.netease.newsreader.common.base.view.MyEditText) bindings[2]
                , (com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView) bindings[21]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[10]
                , (android.widget.RelativeLayout) bindings[15]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[3]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[11]
                , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[18]
                , (com.netease.community.verify.view.VerifySearchItemListView) bindings[19]
                , (com.netease.newsreader.common.base.view.NTESLottieView) bindings[20]
                , (android.widget.RelativeLayout) bindings[14]
                , (com.netease.newsreader.common.base.view.LoadingButton) bindings[13]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.RelativeLayout) bindings[5]
                , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[8]
                , (android.widget.LinearLayout) bindings[7]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[12]
                , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[9]
                , (android.widget.RelativeLayout) bindings[23]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[22]
        );
        this.mRoot = (RelativeLayout) bindings[0];
        // Clears the tag the layout left on the root, then setRootTag stores this binding on the
        // root so it can be found from that view later.
        this.mRoot.setTag(null);
        setRootTag(root);
        // Makes the first frame run executeBindings even though nothing was set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that invalidateAll and executeBindings use to write
        // them.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and value, stores nothing, and reports true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the dirty flags; no view is updated, because this binding has no
            // variables to copy into views.
            mDirtyFlags = 0;
        }
    }
}
