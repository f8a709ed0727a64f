/*
 * Builds the personality edit screen's binding by filling a 12-slot array through binding tags and
 * passing slots 1 to 11 to PostEditBinding in order. The private constructor clears each view's
 * mapping tag, attaches the binding to the root and calls invalidateAll. mDirtyFlags is the only
 * mutable state: invalidateAll sets it, hasPendingBindings tests it and executeBindings clears it,
 * each under this object's lock. No variable, observable or expression is handled, so a pass
 * changes no view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds fragment_claw_personality_edit: slot 0 is the root and slots 1 to 11 are the
 * views of PostEditBinding in its constructor order, all found by tag. Nothing is bound from
 * expressions.
 */
public class FragmentClawPersonalityEditBindingImpl extends PostEditBinding {

    /**
     * null because the layout includes no nested binding layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * null, so no view is located by id, only by tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Nonzero means a rebind is pending. The -1 becomes 0x1 in the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FragmentClawPersonalityEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the root slot plus the 11 views passed up. It must change together with the casts
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentClawPersonalityEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of these arguments must follow PostEditBinding's constructor parameters, and
        // each cast must match the tagged view, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyEditText) bindings[4]
            , (android.view.View) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[8]
            , (com.netease.newsreader.common.base.view.LoadingButton) bindings[9]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[10]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[11]
            );
        // The mapping tags are cleared so that later code can use the views' tags freely.
        this.avatarImage.setTag(null);
        this.iconView.setTag(null);
        this.titleText.setTag(null);
        this.inputEdit.setTag(null);
        this.divider.setTag(null);
        this.hintText.setTag(null);
        this.subText.setTag(null);
        this.actionIcon.setTag(null);
        this.submitButton.setTag(null);
        this.leftText.setTag(null);
        this.rightText.setTag(null);
        // Stores this binding on the root so it can be looked up from that view.
        setRootTag(root);
        // Sets the flag and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write ordered with reads and clears on other threads.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1, counts as pending.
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

    /**
     * No observable fields exist (count 0), so nothing triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no bindings to run, so the pass only resets the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
