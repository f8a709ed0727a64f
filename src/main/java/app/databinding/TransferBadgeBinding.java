/*
 * Binds a badge layout with an icon and two text views inside a RelativeLayout root, and tints the
 * icon with a fixed colour resource. With no variables, the only trigger is bit 0x1 from
 * invalidateAll. The tint is therefore applied on the first rebind and again after each later
 * invalidateAll, and at no other time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.theme.ThemeBindingAdapters;

import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import app.res.ViewIds;
import app.res.ColorRes2;

public class TransferBadgeBinding extends ThemeTextImageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids fill slots 2 and 3. Slot 1 is the tagged icon and slot 0 the root, so the size is 4.
        sViewsWithIds.put(ViewIds.transferNum, 2);
        sViewsWithIds.put(ViewIds.managerText, 3);
    }
    @NonNull
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;

    public TransferBadgeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TransferBadgeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's order is: manager text (slot 3), icon (slot 1), transfer count (slot 2).
        super(bindingComponent, root, 0
            , (ThemeTextView) bindings[3]
            , (ThemeImageView) bindings[1]
            , (ThemeTextView) bindings[2]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // iconImage is a parent field; its tag is cleared after super stores it, because it is the
        // one view written in executeBindings.
        this.iconImage.setTag(null);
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
        int beeWhiteNodark = 0;

        if ((dirtyFlags & 0x1L) != 0) {
                // The colour stays 0 unless the bit is set, and the tint call below is gated by
                // the same bit, so 0 is never applied.
                beeWhiteNodark = ColorRes2.bee_WhiteFF_nodark;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Runs on every full rebind, so the icon's tint is reapplied with the same colour
            // resource each time.
            ThemeBindingAdapters.setAutoTintColor(this.iconImage, beeWhiteNodark, null);
        }
    }
}
