/*
 * Binds a layout with five views held by the superclass and, after each invalidation, makes one
 * tint call on the thumbnail image. The public constructor has mapBindings walk the root and fill
 * a six-slot array, and the private constructor casts those slots into the superclass fields. One
 * dirty bit in mDirtyFlags is set by invalidateAll and cleared by executeBindings under the
 * instance lock, and it decides whether the tint call runs.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.theme.ThemeBindingAdapters;
import app.res.ViewIds;
import app.res.ColorRes2;

public class AddDialogBinding extends ImageTextBinding5  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. The four ids fill slots 2 to 5, while slot 0 (the root
        // container) and slot 1 (the thumbnail) come from the layout's binding tags.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.tvAddDialogTitle, 2);
        sViewsWithIds.put(ViewIds.tvAddDialogSubtitle, 3);
        sViewsWithIds.put(ViewIds.ivAddDialogPreview, 4);
        sViewsWithIds.put(ViewIds.btnAddDialogConfirm, 5);
    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeFrameLayout container;

    public AddDialogBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AddDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[1]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            );
        // Clears the binding tag that mapBindings matched on this view; the container below gets
        // the same treatment.
        this.thumbImage.setTag(null);
        this.container = (com.netease.newsreader.common.base.view.ThemeFrameLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // This runs after the field initializer, so the all-ones starting value of mDirtyFlags is
        // replaced by the single bit that executeBindings checks.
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

    /**
     * Declares no variables, so nothing is stored and the result is true for every id.
     */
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs on the first pass and after every invalidateAll, passing ColorRes2.bee_Black33 and
        // null.
        if ((dirtyFlags & 0x1L) != 0) {
            ThemeBindingAdapters.setAutoTintColor(this.thumbImage, ColorRes2.bee_Black33, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
