/*
 * Maps a layout with more than one top-level root onto MusicPhotoSetBinding fields. mapBindings
 * walks the whole roots array into four slots: slots 1 to 3 by id, and slot 0 for the FrameLayout.
 * The first root is the binding's root, while setRootTag tags every root. With no variables or
 * observed fields, the dirty flag only records a pending rebind, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

public class MediaGalleryBinding7 extends MusicPhotoSetBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.mediaGalleryView, 1);
        sViewsWithIds.put(ViewIds.indicator, 2);
        sViewsWithIds.put(ViewIds.playBtn, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public MediaGalleryBinding7(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
    }
    private MediaGalleryBinding7(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots must hold at least one view, because roots[0] is read directly. Casts follow the
        // superclass order: the indicator at slot 2, the gallery view at slot 1 and the play
        // button at slot 3.
        super(bindingComponent, roots[0], 0
            , (com.netease.community.view.ViewPager2LinearIndicator) bindings[2]
            , (com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Every root is tagged with this binding, so the binding can be found from any of them,
        // not just the first.
        setRootTag(roots);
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
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
