/*
 * Concrete binding for an image editing screen whose views are all looked up by id and none is
 * bound to data. The constructor maps the inflated tree into a sixteen-slot array: the root at
 * slot 0 and fifteen id-keyed views at slots 1 to 15. It then hands the fifteen views to the
 * parent binding, tags the root with this binding and schedules a bind. With no variables or
 * observed fields, each executeBindings pass only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.modules.edit.image.brush.BrushWidget;
import com.netease.community.modules.edit.image.filter.FilterWidget;
import com.netease.community.modules.edit.image.mosaic.MosaicWidget;
import com.netease.community.modules.edit.image.page.ImageEditGalleryView;
import com.netease.newsreader.common.album.app.albumnew.AlbumThumbnailList;
import com.netease.newsreader.common.base.view.MyTextView;

import app.res.ViewIds;

public class ImageEditActivityBinding extends ImageEditBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to the array slot that mapBindings fills with that view. Every slot here is
        // below the size 16 passed in the constructor, and no id appears twice.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.action_bar_layout, 1);
        sViewsWithIds.put(ViewIds.back_btn, 2);
        sViewsWithIds.put(ViewIds.bottom_guideline, 3);
        sViewsWithIds.put(ViewIds.gallery_view, 4);
        sViewsWithIds.put(ViewIds.delete_area, 5);
        sViewsWithIds.put(ViewIds.delete_text, 6);
        sViewsWithIds.put(ViewIds.floatingStickViewContainer, 7);
        sViewsWithIds.put(ViewIds.thumbnail_list, 8);
        sViewsWithIds.put(ViewIds.bottom_area, 9);
        sViewsWithIds.put(ViewIds.edit_btn_list, 10);
        sViewsWithIds.put(ViewIds.next_btn, 11);
        sViewsWithIds.put(ViewIds.edit_btn_shadow, 12);
        sViewsWithIds.put(ViewIds.brush_widget, 13);
        sViewsWithIds.put(ViewIds.mosaic_widget, 14);
        sViewsWithIds.put(ViewIds.filter_widget, 15);
    }
    /**
     * All bits are set at construction, so hasPendingBindings is true until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public ImageEditActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the slot count: the root plus the fifteen ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ImageEditActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order, so slot 9
        // comes third. Each cast must match the view type the layout has at that id, or a
        // ClassCastException is thrown.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (AppCompatImageView) bindings[2]
            , (ConstraintLayout) bindings[9]
            , (Guideline) bindings[3]
            , (BrushWidget) bindings[13]
            , (FrameLayout) bindings[5]
            , (MyTextView) bindings[6]
            , (RecyclerView) bindings[10]
            , (View) bindings[12]
            , (FilterWidget) bindings[15]
            , (FrameLayout) bindings[7]
            , (ImageEditGalleryView) bindings[4]
            , (MosaicWidget) bindings[14]
            , (MyTextView) bindings[11]
            , (AlbumThumbnailList) bindings[8]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the binding tag on the root that mapBindings read to place it at slot 0.
        this.rootLayout.setTag(null);
        // Stores this binding on the root, so DataBindingUtil.getBinding(root) finds it.
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, which here only resets the flags.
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
        // No variables exist, so every id is reported as accepted.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, clearing the flags under the lock is the whole job; afterwards
        // hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
