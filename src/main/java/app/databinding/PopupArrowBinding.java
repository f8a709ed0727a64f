/*
 * Binds a popup layout made of a container, a RecyclerView and four arrow images, one per corner,
 * and passes them all to the ImageGridBinding superclass. The arrows are found by view ID. The
 * container and the recycler are found by binding tag, and those tags are cleared afterwards. Once
 * invalidateAll sets bit 0x1, executeBindings applies a themed background drawable to the
 * recycler. No variables or observed fields exist.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.theme.ThemeBindingAdapters;
import app.res.DrawableIds;
import app.res.ViewIds;

public class PopupArrowBinding extends ImageGridBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The arrows take slots 2 to 5. Slots 0 and 1 are left out because those views are located
        // by tag.
        sViewsWithIds.put(ViewIds.popup_arrow_left_up, 2);
        sViewsWithIds.put(ViewIds.popup_arrow_right_up, 3);
        sViewsWithIds.put(ViewIds.popup_arrow_left_down, 4);
        sViewsWithIds.put(ViewIds.popup_arrow_right_down, 5);
    }

    private long mDirtyFlags = -1L;
    public PopupArrowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 and 1 by tag, 2 to 5 by ID.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PopupArrowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arrow casts reach the superclass in slot order 4, 2, 5, 3. The superclass parameter
        // order, not the slot numbers, decides which arrow field gets which view.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[4]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[2]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[5]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        // Both tags were needed only by mapBindings. Clearing them once the references are held
        // leaves the views untagged.
        this.container.setTag(null);
        this.recycler.setTag(null);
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
    public boolean setVariable(int variableId, @Nullable Object variable){
            // No variables exist. Any id and value are ignored, and every call returns true.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no fields are observed and this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset under one lock, so an invalidateAll that races with this
        // pass marks the bit again for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int recyclerViewBackground = 0;

        // The drawable ID is read on every pass but used only when bit 0x1 was dirty.
        recyclerViewBackground = DrawableIds.base_common_radius_12_ff_bg;
        // Example: the constructor's invalidateAll leaves dirtyFlags at 0x1, so the first pass
        // sets the background. A later pass without invalidateAll reads 0 and leaves the
        // background unchanged.
        if ((dirtyFlags & 0x1L) != 0) {

                ThemeBindingAdapters.setAutoBackground(this.recycler, recyclerViewBackground);
        }
    }
}
