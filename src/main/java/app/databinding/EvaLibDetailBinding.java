/*
 * Maps five tagged views of the head component layout onto EvaLibDetailHeadBinding. The
 * constructor fills six slots, clears the tags, ties the binding to the root and raises the dirty
 * bit through invalidateAll. executeBindings drops that bit without touching a view. Apart from
 * the EvaLibData value held in the inherited field, the dirty flag is the only mutable state, and
 * it is guarded by the instance lock.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds evalib_detail_head_comp: slot 0 is the root and slots 1 to 5 are the
 * views of EvaLibDetailHeadBinding in its constructor order, all found by tag. Nothing is bound from
 * expressions. The setters only keep their values.
 */
public class EvaLibDetailBinding extends EvaLibDetailHeadBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;

    public EvaLibDetailBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 and the five views cast below, in that order. bindings[5] must
        // be a FrameLayout, or the cast fails.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private EvaLibDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.community.modules.scoreobj.detail.view.EncyInfoView) bindings[1]
            , (com.netease.community.biz.square.rankdetail.view.IMGroupEntryItemComp) bindings[2]
            , (com.netease.community.biz.ranklib.label.EvaScrollLabelView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            );
        // Clears the markers mapBindings matched on. setRootTag afterwards stores this binding on
        // the root instead.
        this.encyInfoView.setTag(null);
        this.groupEntryView.setTag(null);
        this.labelView.setTag(null);
        this.titleText.setTag(null);
        this.containerFrame.setTag(null);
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is looked up by id here; the typed setters keep the values.
        return false;
    }

    @Override
    public void setEvaLibData(@Nullable com.netease.community.biz.square.bean.EvaLibData evaLibData) {
        // The value lands in mEvaLibData from EvaLibDetailHeadBinding. mDirtyFlags is not changed,
        // so hasPendingBindings answers as it did before the call.
        this.mEvaLibData = evaLibData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 local observables, no real field id reaches this method; returning false requests
        // no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
