/*
 * Binds one row of the IM file list to ChatItemBinding from a 10-slot array that mapBindings fills
 * by view id. The static block maps nine ids to slots 1 to 9, and mapBindings puts the root in
 * slot 0, which becomes the first view passed up. After the private constructor stores the views,
 * it clears only the root's tag, registers the binding on the root and requests a first pass.
 * invalidateAll sets mDirtyFlags, hasPendingBindings reads it and executeBindings clears it, each
 * under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.res.ViewIds;

/**
 * The ChatItemBinding of layout im_file_holder_item (one row of the IM file list). The root
 * LinearLayout is the row container; every other view is found by id. Nothing is bound by
 * expression.
 */
public class FileItemBinding extends ChatItemBinding {

    /**
     * null because the layout has no included binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled once in the static block. Each entry maps a view id to its slot in the bindings
     * array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 0 is the root; the ids take slots 1 to 9, so the array has 10 slots.
        sViewsWithIds.put(ViewIds.content_layout, 1);
        // Ids come from both ViewIds and R.id. Each slot number must stay unique and match the
        // cast at that index in the private constructor.
        sViewsWithIds.put(ViewIds.image_container, 2);
        sViewsWithIds.put(ViewIds.coverImage, 3);
        sViewsWithIds.put(ViewIds.name_text, 4);
        sViewsWithIds.put(R.id.icon_image, 5);
        sViewsWithIds.put(R.id.badge_image, 6);
        sViewsWithIds.put(R.id.count_text, 7);
        sViewsWithIds.put(ViewIds.arrow_image, 8);
        // Slot 9 is the highest, which sets the array size of 10 passed to mapBindings.
        sViewsWithIds.put(ViewIds.videoPlayIcon, 9);
    }

    /**
     * Nonzero means a rebind is pending. The -1 is replaced by 0x1 when the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FileItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size must be at least the highest slot in sViewsWithIds plus one. Here 9 + 1 = 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FileItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root and is passed as the first view, so the root must be a LinearLayout
        // for this cast to succeed.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.FrameLayout) bindings[2]
                , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[3]
                , (com.netease.newsreader.common.base.view.MiddleEllipsizeTextView) bindings[4]
                , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[5]
                , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[6]
                , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[7]
                , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[8]
                , (android.widget.ImageView) bindings[9]
        );
        // The root's layout tag served only for mapping.
        this.rootContainer.setTag(null);
        // Records this binding on the root view so it can be found again from it.
        setRootTag(root);
        // Sets the dirty flag and schedules executeBindings for the first time.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock makes this write visible to other threads that call hasPendingBindings or
        // executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The rebind is requested after the lock is released.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The read is done under the lock because a long read is not guaranteed atomic without
            // it.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // false tells the caller that this layout declares no variable with that id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the pending state. No expressions exist, so no view is updated.
            mDirtyFlags = 0L;
        }
    }
}
