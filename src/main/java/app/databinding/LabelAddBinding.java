/*
 * Binds an input dialog layout to typed fields and tints one image on each full pass. The layout
 * has an outside area, a content panel, a title, a submit button, a tip, a name edit and a
 * character count. mapBindings fills nine slots. Slots 0 and 1, the root layout and the image
 * passed as cancelButton, have no id entry and are found through their tags, which the constructor
 * then clears. setVariable stores nothing, so only invalidateAll, including the call in the
 * constructor, sets the bit that makes executeBindings apply a grey tint to that image.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;
import app.res.ColorRes2;

public class LabelAddBinding extends EditInputBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.outside_area, 2);
        sViewsWithIds.put(ViewIds.content_area, 3);
        sViewsWithIds.put(ViewIds.title, 4);
        sViewsWithIds.put(ViewIds.label_add_submit, 5);
        sViewsWithIds.put(ViewIds.label_add_tip, 6);
        sViewsWithIds.put(ViewIds.label_add_name_edit, 7);
        sViewsWithIds.put(ViewIds.label_add_name_count, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public LabelAddBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 and 1 found by tag, 2 to 8 from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LabelAddBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
            , (com.netease.newsreader.common.base.view.MyEditText) bindings[7]
            , (com.netease.newsreader.common.base.view.LoadingButton) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            , (android.widget.FrameLayout) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            );
        // cancelButton is slot 1, which has no id entry, so its layout tag is cleared here like
        // the root's.
        this.cancelButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones value left by the field initializer with bit 0x1 and schedules the
        // first pass.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // dirtyFlags is a local snapshot, so the shared flags can be reset under the lock while
        // views are updated outside it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int imgArrowGreyColorRes = 0;

        // Bit 0x1 is set only by invalidateAll, so the color is read on the first pass and after
        // each full invalidation. Otherwise imgArrowGreyColorRes stays 0 and is not used.
        if ((dirtyFlags & 0x1L) != 0) {
            // read R.color.bee_Black33
            imgArrowGreyColorRes = ColorRes2.bee_Black33;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Guarded by the same bit, so a pass with no flags set leaves the image's tint as it
            // was.
            app.theme.ThemeBindingAdapters.setAutoTintColor(this.cancelButton, imgArrowGreyColorRes, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
