/*
 * Binds a sticker item layout with one variable, a StickerInfo, reached through setVariable or
 * setSticker. Construction maps three slots, gives the image layout and nav icon to the parent and
 * keeps the root frame layout privately. It then tags the root and marks the binding dirty, and
 * executeBindings only clears that flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.album.app.sticker.bean.StickerInfo;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.res.ViewIds;

public class StickerBinding2 extends StickerBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.imgLayout, 1);
        sViewsWithIds.put(ViewIds.navIcon, 2);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout3;
    // variables
    private long mDirtyFlags = -1L;

    public StickerBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private StickerBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (NTESImageView2) bindings[2]
            );
        this.rootLayout3 = (FrameLayout) bindings[0];
        this.rootLayout3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This layout sets 2 rather than 1, and any nonzero value keeps hasPendingBindings
            // true until executeBindings runs.
            mDirtyFlags = 2;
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
    public void setSticker(@Nullable StickerInfo sticker) {
        // Stores the sticker in the mSticker field inherited from StickerBinding.
        this.mSticker = sticker;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for the sticker's id, and any other id yields false and leaves the
        // sticker unchanged.
        boolean variableSet = true;
        // 12 is the binding variable id of the sticker
        if (12 == variableId) {
            // An object that is not a StickerInfo throws ClassCastException here, while null
            // passes the cast and clears the sticker.
            setSticker((StickerInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
