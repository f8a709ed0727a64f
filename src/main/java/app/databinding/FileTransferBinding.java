/*
 * Maps the views of a file card layout into the fields of the superclass and binds no data.
 * Fifteen id-only views plus the root fill a 16-slot array, the superclass takes the fifteen, and
 * the root FrameLayout is kept here. invalidateAll sets one dirty bit, and executeBindings only
 * clears it, so the views are set up by other code through the inherited fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ViewIds;

public class FileTransferBinding extends app.databinding.DonutProgressCardBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Fifteen view ids fill slots 1 to 15. Together with rootContainer at slot 0 this gives
        // the 16 passed to mapBindings.
        sViewsWithIds.put(ViewIds.biz_ll_file_op, 1);
        sViewsWithIds.put(ViewIds.biz_file_icon, 2);
        sViewsWithIds.put(ViewIds.biz_file_name, 3);
        sViewsWithIds.put(ViewIds.biz_file_size, 4);
        sViewsWithIds.put(ViewIds.biz_file_expire_hint, 5);
        sViewsWithIds.put(ViewIds.bizBtn, 6);
        sViewsWithIds.put(ViewIds.direct_preview_btn, 7);
        sViewsWithIds.put(ViewIds.bizErrorHint, 8);
        sViewsWithIds.put(ViewIds.bizTransferArea, 9);
        sViewsWithIds.put(ViewIds.bizTransferStatusText, 10);
        sViewsWithIds.put(ViewIds.bizProgressClickArea, 11);
        sViewsWithIds.put(ViewIds.bizDownloadProgress, 12);
        sViewsWithIds.put(ViewIds.bizTransferActionIcon, 13);
        sViewsWithIds.put(ViewIds.biz_file_preview_container, 14);
        sViewsWithIds.put(ViewIds.tv_source_label, 15);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootContainer;

    public FileTransferBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FileTransferBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass constructor's order, not in sequence: slot 6 comes
        // first, then 12, then 8. Many arguments share the MyTextView type, so a wrong index would
        // still compile but would bind the wrong view.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            , (com.netease.newsreader.chat.session.basic.view.DonutProgress) bindings[12]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (android.widget.FrameLayout) bindings[14]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[11]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[9]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[10]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[15]
            );
        // The root is the only mapped view not handed to the superclass. Its tag is cleared like
        // the other mapped views.
        this.rootContainer = (android.widget.FrameLayout) bindings[0];
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough to mark a pass as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from the constructor's invalidateAll until the first executeBindings
            // call.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variable id without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions are bound, so the pass only resets the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
