/*
 * Binds a record photo item: a ThemeFrameLayout root wrapping a round clip layout, an image view
 * and a live-photo layer. The three inner views go to the RecordDetailImageBinding base, while the
 * root is kept here. No variables are bound. The constructor marks the binding dirty and requests
 * one rebind, whose executeBindings only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import app.res.ViewIds;

public class RecordPhotoBinding extends RecordDetailImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 3 hold the clip layout, the image and the live-photo layer, and slot 0 is the
     * root, giving 4 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.content_clip, 1);
        sViewsWithIds.put(ViewIds.image_view, 2);
        sViewsWithIds.put(ViewIds.live_photo_layer, 3);
    }
    /**
     * Slot 0, the root of the layout. It is kept only here because the base is given the inner
     * views alone.
     */
    @NonNull
    private final ThemeFrameLayout rootLayout;
    /**
     * All bits are set until the constructor's invalidateAll writes 0x1.
     */
    private long mDirtyFlags = -1L;
    public RecordPhotoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * The root's tag is cleared before setRootTag attaches this binding to the root view.
     */
    private RecordPhotoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.netease.community.modules.record.list.RecordRoundClipLayout) bindings[1]
                , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
                , (android.widget.FrameLayout) bindings[3]
        );
        this.rootLayout = (com.netease.newsreader.common.base.view.ThemeFrameLayout) bindings[0];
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is reported as accepted, and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // This pass only clears the flag, after which hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
