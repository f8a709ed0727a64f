/*
 * Maps a three-slot layout into QuickEntranceItemBinding: a ThemeLinearLayout root, an ImageView
 * and a MyTextView. It tints the icon with ColorRes2.bee_Black33 through
 * ThemeBindingAdapters.setAutoTintColor. There are no binding variables, so bit 0x1 is the only
 * trigger for that tint; the initial flags and invalidateAll both set it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ColorRes2;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;

public class QuickEntranceBinding extends QuickEntranceItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only slot 2 is keyed by id; slot 1, the ImageView, has no entry here. With root slot 0
        // the array has 3 slots.
        sViewsWithIds.put(ViewIds.quickEntranceText, 2);
    }
    // views
    @NonNull
    private final ThemeLinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public QuickEntranceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private QuickEntranceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (MyTextView) bindings[2]
            );
        this.rootLayout = (ThemeLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The icon's tag is cleared along with the root's, since the icon is the one view
        // executeBindings writes to.
        this.icon.setTag(null);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int quickEntranceIconNightRes = 0;
        // Example: after the constructor the flags are 0x1, so the tint is computed and applied
        // once. A later pass with flags 0 touches nothing.
        if ((dirtyFlags & 0x1L) != 0) {
        
                quickEntranceIconNightRes = ColorRes2.bee_Black33;
        }
        // Uses the same 0x1 test as above, so the colour passed is never the default 0.
        if ((dirtyFlags & 0x1L) != 0) {
            ThemeBindingAdapters.setAutoTintColor(this.icon, quickEntranceIconNightRes, null);
        }
    }
}
