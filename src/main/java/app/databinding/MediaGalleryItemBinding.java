/*
 * Holds the views of a gallery item: a content layout, an expired layer, a file tag and a photo
 * view, all found by id and passed to the base class, plus a private root frame. Nothing is bound,
 * so executeBindings only clears the flag that invalidateAll sets.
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

import app.res.ViewIds;

public class MediaGalleryItemBinding extends MediaGalleryItemBindingBase {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(ViewIds.file_tag, 1);
        viewIds.put(ViewIds.expired_layer, 2);
        viewIds.put(ViewIds.content_layout, 3);
        viewIds.put(ViewIds.photo_view, 4);
    }

    private long dirtyFlags = -1L;

    @NonNull
    private final FrameLayout rootLayout;

    public MediaGalleryItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Five slots: index 0 is the root, and 1 to 4 follow the id table.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, includedLayouts, viewIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private MediaGalleryItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The base receives the views in its own order, not table order: content layout (3),
        // expired layer (2), file tag (1), photo view (4). The root (0) stays in this class.
        super(bindingComponent, view, 0, (FrameLayout) bindings[3] , (View) bindings[2] , (View) bindings[1] , (MediaGalleryPhotoView) bindings[4] );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
