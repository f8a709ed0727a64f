/*
 * Binds a media album layout that has no binding variables and no expressions. The constructor
 * maps eight views, passes the seven id-mapped ones to the superclass and clears the root
 * container's tag. The other methods only keep the dirty-flag bookkeeping, and executeBindings
 * clears the flags without writing to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class MusicAlbumBinding extends MediaAlbumBinding {

    /**
     * No included layouts, so mapBindings expands none.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each id sends its view to a fixed slot: slot 0 is the root container and these seven ids
        // fill slots 1 to 7, which gives the array size of 8 below.
        sViewsWithIds.put(ViewIds.gallery_view, 1);
        sViewsWithIds.put(ViewIds.play_icon, 2);
        sViewsWithIds.put(ViewIds.indicator, 3);
        sViewsWithIds.put(ViewIds.back_btn, 4);
        sViewsWithIds.put(ViewIds.music_hint, 5);
        sViewsWithIds.put(ViewIds.next_btn, 6);
        sViewsWithIds.put(ViewIds.edit_btn, 7);
    }
    // views
    @NonNull
    private final ConstraintLayout container;

    public MusicAlbumBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private MusicAlbumBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in its own parameter order, so the slots are passed out
        // of sequence, slot 4 first and slot 1 third; a wrong index would fail the cast or bind
        // the wrong view.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryView) bindings[1]
            , (com.netease.community.view.ViewPager2LinearIndicator) bindings[3]
            , (com.netease.community.biz.musicalbum.view.MusicAlbumHintView) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            );
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // invalidateAll runs last, after every field is stored.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag; it marks a full rebind, which has nothing to update
                // here.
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
        // Every variable id returns true, and the value is not stored.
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
            // Clearing the flags is the whole pass, so hasPendingBindings reports false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
