/*
 * Binds a header layout whose one expression tints the icon image with a fixed colour resource.
 * The constructor maps five views, passes four to the superclass and clears the tags of the icon
 * and the root. invalidateAll then schedules the pass that applies the tint. There are no
 * variables, so only a full rebind ever sets the colour.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ColorRes2;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

public class PublishHeaderBinding extends PublishStatusBinding {

    /**
     * No included layouts, so mapBindings has none to expand.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root and slot 1 the icon, which is not id-mapped, so these ids start at 2
        // and the array holds 5.
        sViewsWithIds.put(ViewIds.title, 2);
        sViewsWithIds.put(ViewIds.fragment_container, 3);
        sViewsWithIds.put(ViewIds.publish_status_bar, 4);
    }
    // views
    @NonNull
    private final LinearLayoutCompat container;

    public PublishHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PublishHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , (com.netease.community.biz.home.PublishStatusBar) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            );
        // The icon's tag is cleared after it is placed in its field, as is the root's below.
        this.iconImage.setTag(null);
        this.container = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This single bit is the only trigger for the tint.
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
        // Every id returns true, and nothing is stored.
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
            mDirtyFlags = 0;
        }
        int androidxAppcompatColorRes2BeeBlack33 = 0;

        // The colour is read and applied under the same bit, so the icon is tinted again each time
        // invalidateAll runs.
        if ((dirtyFlags & 0x1L) != 0) {
            androidxAppcompatColorRes2BeeBlack33 = ColorRes2.bee_Black33;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            ThemeBindingAdapters.setAutoTintColor(this.iconImage, androidxAppcompatColorRes2BeeBlack33, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
