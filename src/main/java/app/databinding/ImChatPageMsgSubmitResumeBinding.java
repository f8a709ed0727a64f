/*
 * Binds a layout with a FrameLayout root and three id views (a LinearLayout container, an
 * AutoParseLabelTextView text and a SubmitResumeImageView) to typed fields, without data
 * variables. The public constructor maps the tree into a 4-slot array. The private constructor
 * passes slots 1 to 3 to SubmitResumeItemBinding and keeps the root in its own field. The dirty
 * flag only records that a rebind was requested, from invalidateAll until executeBindings clears
 * it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class ImChatPageMsgSubmitResumeBinding extends SubmitResumeItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The ids take slots 1 to 3 while slot 0 holds the root, hence the count of 4 given to
        // mapBindings.
        sViewsWithIds.put(ViewIds.container, 1);
        sViewsWithIds.put(ViewIds.text, 2);
        sViewsWithIds.put(ViewIds.message_img, 3);
    }

    @NonNull
    private final android.widget.FrameLayout container2;
    /**
     * Every bit is set until the constructor's invalidateAll leaves only 0x1. hasPendingBindings
     * stays true while any bit is set.
     */
    private long mDirtyFlags = -1L;

    public ImChatPageMsgSubmitResumeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ImChatPageMsgSubmitResumeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[1]
                , (com.netease.newsreader.chat.session.basic.holder.SubmitResumeImageView) bindings[3]
                , (com.netease.newsreader.ui.message.AutoParseLabelTextView) bindings[2]
        );
        this.container2 = (android.widget.FrameLayout) bindings[0];
        // The layout's plain tag served only to let mapBindings recognise the root, so it is
        // cleared once mapping is done.
        this.container2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
