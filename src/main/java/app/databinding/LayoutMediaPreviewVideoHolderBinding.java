/*
 * Exposes a video preview holder's image view and stores a status value for the holder, without
 * binding anything to views. The constructor maps the image by id and clears the root's tag. It
 * registers the binding on the root and marks it dirty. The runtime's pass only resets that flag.
 * The status is read and written directly through its getter and setter.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.image.NTESImageView2;

/**
 * Binds layout_media_preview_video_holder: slot 0 is the root FrameLayout and the preview image
 * (id image) slot 1. The status variable is only kept for the holder to read; no view is bound
 * to it.
 */
public class LayoutMediaPreviewVideoHolderBinding extends ViewDataBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The view with id image is placed in slot 1 of the mapped array.
        sViewsWithIds.put(app.R.id.image, 1);
    }
    @NonNull
    public final NTESImageView2 image;
    /**
     * Starts at 0 until setStatus is called; getStatus returns the last value stored.
     */
    protected int mStatus;
    private long mDirtyFlags = -1L;

    public LayoutMediaPreviewVideoHolderBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root at 0 and the image at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LayoutMediaPreviewVideoHolderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The cast fails if the view with id image is not an NTESImageView2.
        this.image = (NTESImageView2) bindings[1];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Only stores the value; it neither raises the dirty flag nor requests a rebind, so no view
     * changes as a result.
     */
    public void setStatus(int status) {
        this.mStatus = status;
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
        // The status is not settable through this path; every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flags; there are no expressions to apply.
            mDirtyFlags = 0;
        }
    }
}
