/*
 * Holds the views of a media preview screen: a gallery, back, next and edit buttons, a music hint,
 * a delete area with its text and a thumbnail list. They are located once, when the binding is
 * built. There are no variables or expressions: setVariable stores nothing, and executeBindings
 * only clears the dirty flags, so hasPendingBindings turns false after the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class MediaPreviewBinding3 extends MediaGalleryBinding6 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Eight child slots, 1 to 8, are found by view id; slot 0 is the ConstraintLayout root.
        sViewsWithIds.put(ViewIds.gallery_view, 1);
        sViewsWithIds.put(ViewIds.back_btn, 2);
        sViewsWithIds.put(ViewIds.music_hint, 3);
        sViewsWithIds.put(ViewIds.delete_area, 4);
        sViewsWithIds.put(ViewIds.delete_text, 5);
        sViewsWithIds.put(ViewIds.thumbnail_list, 6);
        sViewsWithIds.put(ViewIds.next_btn, 7);
        sViewsWithIds.put(ViewIds.edit_btn, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public MediaPreviewBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are nine slots: the root plus the eight ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MediaPreviewBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go to the superclass in its own parameter order, not slot order, so each cast must
        // stay matched to its slot index.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
            , (com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryView) bindings[1]
            , (com.netease.community.biz.musicalbum.view.MusicAlbumHintView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (com.netease.newsreader.common.album.app.albumnew.AlbumThumbnailList) bindings[6]
            );
        // The root is not a superclass view, so this class keeps it and clears the tag that
        // located it.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single bit marks that one pass is owed.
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
        // Returns true for any id and value, and stores nothing.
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
