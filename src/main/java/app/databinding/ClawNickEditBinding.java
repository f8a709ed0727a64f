/*
 * Binds the nickname-editing page layout to fifteen id-marked views and a root that is itself the
 * capsule view, all passed up to the superclass fields. Nothing is bound from data: setVariable
 * ignores its input, and executeBindings only resets the flag that invalidateAll set. The public
 * constructor maps the views once; the private one casts each slot and hands it to the superclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ClawNickEditBinding extends ClawPageBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers run from 1 to 15 in this map. Slot 0 is reserved for the root, which is why
        // mapBindings is asked for 16 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.R.id.dotPattern, 1);
        sViewsWithIds.put(app.R.id.container, 2);
        sViewsWithIds.put(app.R.id.contentPanel, 3);
        sViewsWithIds.put(app.R.id.titleGroup, 4);
        sViewsWithIds.put(app.R.id.titleTextImg, 5);
        sViewsWithIds.put(app.R.id.closeBtn, 6);
        sViewsWithIds.put(app.R.id.figureGallery, 7);
        sViewsWithIds.put(app.R.id.nickGroup, 8);
        sViewsWithIds.put(app.R.id.nickLabel, 9);
        sViewsWithIds.put(app.R.id.nickEdit, 10);
        sViewsWithIds.put(app.R.id.changeNickBtn, 11);
        sViewsWithIds.put(app.R.id.actionGroup, 12);
        sViewsWithIds.put(app.R.id.confirmBtn, 13);
        sViewsWithIds.put(app.R.id.guideLink, 14);
        sViewsWithIds.put(app.R.id.guideLinkText, 15);
    }

    // dirty flag
    private  long dirtyFlags = -1L;

    public ClawNickEditBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ClawNickEditBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, which differs from slot order. For
        // example, slot 12 comes first, and the root in slot 0 lands in the twelfth position as
        // capsuleView.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[12]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[11]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[6]
            , (com.netease.newsreader.common.base.view.LoadingButton) bindings[13]
            , (android.widget.ScrollView) bindings[2]
            , (com.netease.newsreader.common.base.view.ThemeFrameLayout) bindings[3]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.community.biz.claw.ClawFigureGalleryView) bindings[7]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[14]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[15]
            , (com.netease.community.biz.claw.ClawHomeCapsuleView) bindings[0]
            , (com.netease.newsreader.common.base.view.MyEditText) bindings[10]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[8]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[9]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[4]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[5]
            );
        // capsuleView is the root itself (slot 0), so this clears the root's tag before setRootTag
        // stores the binding there.
        this.capsuleView.setTag(null);
        setRootTag(root);
        // Narrows the initial -1 flags to 0x1 and schedules a rebind. Here that rebind does
        // nothing except clear the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work from construction or from invalidateAll until executeBindings
        // zeroes the flags.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is reported as set even though no value is kept.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // nothing is bound; only clear the pending flags
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
