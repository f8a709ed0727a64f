/*
 * Binds an album gallery layout of eight views, including the gallery view, a layer with its tip,
 * an action bar and a bottom bar, with no data variables. It keeps no root field of its own: all
 * eight slots, slot 0 included, go to the superclass. The constructor then clears the tag on the
 * inherited overlayFrame before storing this binding on the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.album.app.album.AlbumBottomBar;
import com.netease.newsreader.common.album.app.gallerynew.GalleryViewNew;
import com.netease.newsreader.common.album.widget.LayerFrameLayout;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.res.ViewIds;

public class GalleryBinding extends AlbumGalleryBinding {

    @Nullable
    private static final IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(ViewIds.gallery_view, 1);
        viewIds.put(ViewIds.layout_layer, 2);
        viewIds.put(ViewIds.layer_tip, 3);
        viewIds.put(ViewIds.action_bar_layout, 4);
        viewIds.put(ViewIds.action_bar_close, 5);
        viewIds.put(ViewIds.action_bar_select_count, 6);
        viewIds.put(ViewIds.bottom_bar_layout, 7);
    }

    private long dirtyFlags = -1;

    public GalleryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: slot 0 plus the seven ids above, each id's value being its index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewIds));
    }

    private GalleryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is passed last rather than kept here, and slot 5, the action_bar_close id, is
        // passed first because the superclass takes its views in its own order.
        super(bindingComponent, root, 0
                , (NTESImageView2) bindings[5]
                , (FrameLayout) bindings[4]
                , (MyTextView) bindings[6]
                , (AlbumBottomBar) bindings[7]
                , (GalleryViewNew) bindings[1]
                , (MyTextView) bindings[3]
                , (LayerFrameLayout) bindings[2]
                , (FrameLayout) bindings[0]
        );

        // overlayFrame is declared outside this class; its tag is cleared before setRootTag so the
        // binding stored on the root is not wiped if they are the same view.
        this.overlayFrame.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean bVariableSet = true;
        return bVariableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
