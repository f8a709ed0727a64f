/*
 * Holds the 21 id-mapped views of a verification step layout under a LinearLayout root and binds
 * no data. The constructor maps the views by id into slots 1–21 and hands them to the
 * ScoreDetailBinding superclass. invalidateAll then schedules a rebind that only resets
 * mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class VerifyStepBinding extends ScoreDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIds;
    static {
        // Slot numbers follow the ids in order from 1 to 21, with slot 0 for the root. Adding a
        // view needs a new slot here and an array size above 22 in the constructor.
        sViewIds = new android.util.SparseIntArray();
        sViewIds.put(ViewIds.biz_verify_2_info_back, 1);
        sViewIds.put(ViewIds.biz_verify_2_info_skip, 2);
        sViewIds.put(ViewIds.biz_verify_2_text_upload, 3);
        sViewIds.put(ViewIds.biz_verify_info_2_step, 4);
        sViewIds.put(ViewIds.biz_verify_2_text_real, 5);
        sViewIds.put(ViewIds.biz_verify_2_text_complete, 6);
        sViewIds.put(ViewIds.biz_verify_2_text_error, 7);
        sViewIds.put(ViewIds.biz_verify_2_curr_text, 8);
        sViewIds.put(ViewIds.biz_verify_2_curr_info, 9);
        sViewIds.put(ViewIds.biz_verify_2_pic_container, 10);
        sViewIds.put(ViewIds.biz_verify_2_info_tip, 11);
        sViewIds.put(ViewIds.biz_verify_2_upload, 12);
        sViewIds.put(ViewIds.biz_verify_2_upload_bg_container, 13);
        sViewIds.put(ViewIds.biz_verify_2_upload_pic_bg, 14);
        sViewIds.put(ViewIds.verify_click_upload, 15);
        sViewIds.put(ViewIds.biz_verify_2_upload_pic, 16);
        sViewIds.put(ViewIds.verify_upload_delete, 17);
        sViewIds.put(ViewIds.biz_verify_2_info_support, 18);
        sViewIds.put(ViewIds.biz_verify_2_info_example, 19);
        sViewIds.put(ViewIds.biz_verify_2_info_check, 20);
        sViewIds.put(ViewIds.biz_verify_2_submit, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootView;

    private long mDirtyFlags = -1L;

    public VerifyStepBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewIds));
    }
    private VerifyStepBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order: the first is slot 9
        // and the last is slot 17. Most slots are cast to MyTextView, so a wrong index among them
        // still compiles and runs but wires the wrong view to a field. A view whose class differs
        // from its cast, such as slot 21 for LoadingButton, throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[9]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[20]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[19]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[18]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (com.netease.newsreader.common.base.view.LoadingButton) bindings[21]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[13]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[16]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[14]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[17]
            );
        this.rootView = (android.widget.LinearLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Schedules a first rebind with bit 0x1. hasPendingBindings stays true until that pass
        // zeroes the flags.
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
        // No variable id is handled here, and the value passed is not stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, matching the count of 0 given to the superclass.
        return false;
    }

    /**
     * With no expressions to evaluate, a rebind only zeroes the flags under the lock.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
