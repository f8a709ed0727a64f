/*
 * Connects a gallery image page's inflated views to the MediaGalleryBinding fields. Construction
 * finds the two child views by resource id and keeps the root frame privately. It then registers
 * the binding on the root and marks it dirty so the runtime schedules one pass. The pass only
 * resets the dirty state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryPhotoView;
import com.netease.newsreader.chat.session.basic.medianew.gallery.ViewOriginMediaView;

import app.res.ViewIds;

/**
 * Binding of layout_media_gallery_item_image: the photo view and the view-original button, found by
 * id. It has no variables, so a pass only clears the dirty flags.
 */
public class LayoutMediaGalleryItemImageBinding extends MediaGalleryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps resource ids to binding slots: mapBindings puts the view with each id into the given
     * index of the array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.photo_view, 1);
        sViewsWithIds.put(ViewIds.view_origin_media_view, 2);
    }
    @NonNull
    private final FrameLayout rootLayout;
    private long mDirtyFlags = -1L;

    public LayoutMediaGalleryItemImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the photo view at 1 and the view-original button at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutMediaGalleryItemImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MediaGalleryPhotoView) bindings[1]
            , (ViewOriginMediaView) bindings[2]
            );
        // Slot 0 is always the root; the cast fails with ClassCastException if the layout's root
        // is not a FrameLayout.
        this.rootLayout = (FrameLayout) bindings[0];
        // The root's binding tag is cleared before setRootTag stores this binding there instead.
        this.rootLayout.setTag(null);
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
            // The read is inside the lock so it sees the latest value written by invalidateAll or
            // executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no variables or expressions, a pass has only the flags to reset.
            mDirtyFlags = 0;
        }
    }
}
