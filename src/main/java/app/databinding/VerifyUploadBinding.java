/*
 * Binds a verification upload page with no data variables. The page combines a picture upload
 * area, verification texts and a submit button, and a search panel with an input field, result
 * list, loading view and tips. The public constructor maps the tree into 23 slots, and the private
 * one casts 22 of them into the parent's fields in the parent's parameter order and keeps slot 0,
 * the root RelativeLayout, privately. After tagging the root it marks the binding dirty, and
 * executeBindings only clears that flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.community.verify.view.VerifySearchItemListView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.res.ViewIds;

public class VerifyUploadBinding extends VerifySearchLayoutBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 22 ids take slots 1 to 22 in turn, and slot 0 is the root, which gives the 23 slots
        // passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.inout_layout_mask, 1);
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
        sViewsWithIds.put(ViewIds.search_empty_tip, 21);
        sViewsWithIds.put(ViewIds.search_tip, 22);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    // variables
    private long mDirtyFlags = -1L;

    public VerifyUploadBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // If an id is added to the table, this count and the casts below have to grow with it, or
        // the constructor will index past the array or drop a view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private VerifyUploadBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order here is the parent's parameter order, not slot order. For example, the first
        // argument is slot 6, mapped from biz_verify_2_upload_pic_bg, and the second is slot 16,
        // mapped from cancel.
        super(bindingComponent, root, 0
            , (NTESImageView2) bindings[6]
            , (MyTextView) bindings[16]
            , (MyEditText) bindings[17]
            , (MyEditText) bindings[2]
            , (MyTextView) bindings[10]
            , (LinearLayout) bindings[1]
            , (RelativeLayout) bindings[15]
            , (LinearLayout) bindings[3]
            , (MyTextView) bindings[11]
            , (NTESImageView2) bindings[18]
            , (MyTextView) bindings[21]
            , (VerifySearchItemListView) bindings[19]
            , (NTESLottieView) bindings[20]
            , (RelativeLayout) bindings[14]
            , (MyTextView) bindings[22]
            , (LoadingButton) bindings[13]
            , (RelativeLayout) bindings[4]
            , (RelativeLayout) bindings[5]
            , (NTESImageView2) bindings[8]
            , (LinearLayout) bindings[7]
            , (MyTextView) bindings[12]
            , (ImageView) bindings[9]
            );
        // The root is not among the views handed to the parent, so this class keeps it.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A nonzero value means a bind is pending, and 1 replaces the initial -1.
            mDirtyFlags = 1;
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
        // Returns false because, with zero local fields, nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
