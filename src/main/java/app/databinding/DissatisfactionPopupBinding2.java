/*
 * Binds a popup layout whose root linear layout holds a close image, a title, a reasons
 * RecyclerView and a submit text view, and accepts one view-model variable. The constructor maps
 * the four ids plus the root into five slots and passes the views to the superclass. setVariable
 * routes a single id to setViewModel. The dirty-flag word is shared by invalidateAll,
 * hasPendingBindings and executeBindings, but executeBindings never reads the model.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import app.res.ViewIds;

public class DissatisfactionPopupBinding2 extends DissatisfactionPopupBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 4 hold these views and slot 0 holds the root, which gives the count of 5
        // passed to mapBindings.
        sViewsWithIds.put(ViewIds.iv_close, 1);
        sViewsWithIds.put(ViewIds.tv_title, 2);
        sViewsWithIds.put(ViewIds.rv_reasons, 3);
        sViewsWithIds.put(ViewIds.btn_submit, 4);
    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout rootLayout;

    public DissatisfactionPopupBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DissatisfactionPopupBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in the order 4, 1, 3, 2 to match the superclass constructor's parameters;
        // reordering them would hand the wrong view to each field or fail the cast.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            );
        this.rootLayout = (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The code here only tests whether mDirtyFlags is nonzero, so setting 0x2 is
                // enough to make hasPendingBindings return true until executeBindings runs.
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
        // Skip on unknown or unused
        boolean variableSet = true;
        // Only id 90 is accepted. Any other id returns false so the caller can tell it was
        // ignored. A value of the wrong type throws ClassCastException at the cast.
        if (90 == variableId) {
            setViewModel((com.netease.newsreader.chat.session.personal.chat.DissatisfactionPopupVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.netease.newsreader.chat.session.personal.chat.DissatisfactionPopupVM ViewModel) {
        // This stores the model in the inherited field and does nothing else: it sets no dirty bit
        // and schedules no rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // This clears the flags and does no other work.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
