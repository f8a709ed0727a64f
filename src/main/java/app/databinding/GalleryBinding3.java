/*
 * Binds the gallery layout. The constructor locates a FrameLayout root and eight child views by
 * id, hands the children to the parent binding, and schedules an initial bind. No variables are
 * declared: setVariable accepts any id without storing anything, and executeBindings only resets
 * the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class GalleryBinding3 extends GalleryBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These ids fill bindings slots 1 to 8 and the root takes slot 0, which is why mapBindings
        // is given a size of 9.
        sViewsWithIds.put(ViewIds.gallery_view, 1);
        sViewsWithIds.put(ViewIds.layout_layer, 2);
        sViewsWithIds.put(ViewIds.layer_tip, 3);
        sViewsWithIds.put(ViewIds.action_bar_layout, 4);
        sViewsWithIds.put(ViewIds.back_btn, 5);
        sViewsWithIds.put(ViewIds.page_index, 6);
        sViewsWithIds.put(ViewIds.delete_btn, 7);
        sViewsWithIds.put(ViewIds.edit_btn, 8);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public GalleryBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private GalleryBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the parent constructor, not slot order: slot 4 comes first
        // and slot 1 fifth, so reordering either side breaks the casts.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[4]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[5]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[7]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
            , (com.netease.newsreader.common.album.app.gallerynew.GalleryViewNew) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.album.widget.LayerFrameLayout) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this class uses and marks a full refresh.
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
            // Returns true for every variable id, even though nothing is stored or bound.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to push to views, so the pass only marks the binding as clean so
            // that hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
