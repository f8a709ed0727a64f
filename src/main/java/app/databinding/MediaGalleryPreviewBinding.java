/*
 * Holds the views of a media gallery preview: a gallery view, an action bar with back, delete and
 * edit controls, a page index and a date text, all found by id in one walk. There are no includes,
 * variables or observed fields, so a binding pass only clears the flags and changes no views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MediaGalleryPreviewBinding extends MediaGalleryBinding3 {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The ids map to slots 1 to 7, and slot 0 is the ConstraintLayout root, which gives the
        // eight slots passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.res.ViewIds.gallery_view, 1);
        sViewsWithIds.put(app.res.ViewIds.action_bar_layout, 2);
        sViewsWithIds.put(app.res.ViewIds.back_btn, 3);
        sViewsWithIds.put(app.res.ViewIds.page_index, 4);
        sViewsWithIds.put(app.res.ViewIds.delete_btn, 5);
        sViewsWithIds.put(app.res.ViewIds.shoot_date_text, 6);
        sViewsWithIds.put(app.res.ViewIds.edit_btn, 7);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public MediaGalleryPreviewBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private MediaGalleryPreviewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields is why onFieldChange always returns false. The casts depend
        // on slot order: slot 2 is the action bar frame and slot 1 the gallery view.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[3]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryView) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 only keeps hasPendingBindings true until the next pass clears it.
                mDirtyFlags = 0x1l;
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
        // Every id reports true and the value is discarded.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
