/*
 * Binds a selection screen layout. The constructor maps seven views, hands six of them to the
 * FrameCardBinding superclass and keeps the root RelativeLayout in its own field, because the root
 * is the one view with an expression: a themed background colour. Calls run in this order: the
 * constructor, then invalidateAll, which sets bit 0x1 of mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears the flags under the lock and applies the colour only if
 * that bit was set. The layout has no variables and no observed fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.theme.ThemeBindingAdapters;
import app.res.ViewIds;
import app.res.ColorRes2;

public class HiveSelectBinding extends FrameCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps layout view IDs to slots in the bindings array. Slot 0 is absent because the root
        // is located by its binding tag, not by ID.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.hive_select_title, 1);
        sViewsWithIds.put(ViewIds.iv_back, 2);
        sViewsWithIds.put(ViewIds.tv_title, 3);
        sViewsWithIds.put(ViewIds.base_fragment_content, 4);
        sViewsWithIds.put(ViewIds.rv_group_list, 5);
        sViewsWithIds.put(ViewIds.btn_confirm, 6);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    /**
     * Starts with every bit set, so hasPendingBindings reports true until invalidateAll or
     * executeBindings changes the value.
     */
    private long mDirtyFlags = -1L;
    public HiveSelectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven is the array size: slot 0 for the root plus the six IDs above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private HiveSelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[4]
            , (MyTextView) bindings[6]
            , (FrameLayout) bindings[1]
            , (NTESImageView2) bindings[2]
            , (RecyclerView) bindings[5]
            , (MyTextView) bindings[3]
            );
        // Clears the tag that mapBindings read to find this view, now that the field holds the
        // reference.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so the library can return it for that view later.
        setRootTag(root);
        // Schedules the first pass, so the background is applied even though no variable is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writes the flag under the same lock that executeBindings uses to read it, so a call made
        // during a pass is not lost and marks the bit again for the next pass.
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
            // No variables exist. The id and the value are ignored, and every call returns true.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no fields are observed and nothing here requests a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one step. An invalidateAll that arrives after this block
        // sets bit 0x1 again and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int rootLayoutRootLayoutAndroidColor = 0;

        rootLayoutRootLayoutAndroidColor = ColorRes2.bee_BG_F5;
        // Example: after invalidateAll, dirtyFlags is 0x1, so 0x1 & 0x1 is nonzero and the colour
        // is applied. A second pass with no invalidateAll reads 0 and skips it.
        if ((dirtyFlags & 0x1L) != 0) {

                ThemeBindingAdapters.setAutoBackgroundColor(this.rootLayout, rootLayoutRootLayoutAndroidColor);
        }
    }
}
