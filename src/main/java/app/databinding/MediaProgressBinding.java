/*
 * Binds a progress layout with these views: an icon, a badge image, an image container holding an
 * animation view, and a title. It declares no variables, and its one binding pass tints the icon
 * and badge with a fixed color resource. The constructor resolves the views into six slots and
 * clears their binding tags. It then calls invalidateAll, which sets the single dirty bit 0x1 and
 * requests a rebind, and executeBindings later consumes that bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ColorRes2;
import app.theme.ThemeBindingAdapters;
import app.res.ViewIds;

public class MediaProgressBinding extends StateViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The views found by id fill slots 3 to 5 of the six-slot array; the remaining slots come
        // from binding tags in the layout.
        sViewsWithIds.put(ViewIds.image_container, 3);
        sViewsWithIds.put(ViewIds.img_progressbar, 4);
        sViewsWithIds.put(ViewIds.title, 5);
    }

    public MediaProgressBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
            bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    /**
     * The parent receives the slots in its own parameter order (1, 3, 4, 2, 0, 5), not in slot
     * order, so changing the layout means keeping this mapping in step.
     */
    private MediaProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , (com.netease.newsreader.common.base.view.NTESLottieView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
        );
        // Clears the binding tags that mapBindings used to find these views.
        this.iconView.setTag(null);
        this.badgeView.setTag(null);
        this.actionLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of OR-ing because 0x1 is the only bit this binding defines.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the bits under the same lock that executeBindings uses to clear them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
            // Snapshots and then clears the bits under the lock, so an invalidateAll that arrives
            // during this pass leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int stateViewBgVal = 0;

        if ((dirtyFlags & 0x1L) != 0) {
                // The tint is a fixed resource, not data; it is applied only on a pass where bit
                // 0x1 was set, which the constructor's invalidateAll guarantees at least once.
                stateViewBgVal = ColorRes2.bee_Black33;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            ThemeBindingAdapters.setAutoTintColor(this.iconView, stateViewBgVal, null);
            ThemeBindingAdapters.setAutoTintColor(this.badgeView, stateViewBgVal, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
