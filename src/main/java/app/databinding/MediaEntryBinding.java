/*
 * Binds a layout that has no variables: mapBindings fills nine slots, eight id'd views go to
 * RankCardBaseBinding and the root is kept here. invalidateAll sets the single dirty bit and
 * requests a rebind. executeBindings only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

import app.res.ViewIds;

@SuppressWarnings("unchecked")
public class MediaEntryBinding extends RankCardBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // View id to slot index; the root takes slot 0, so these ids fill slots 1 to 8.
        sViewsWithIds.put(ViewIds.entry_default_text, 1);
        sViewsWithIds.put(ViewIds.media_container, 2);
        sViewsWithIds.put(ViewIds.media_bg1, 3);
        sViewsWithIds.put(ViewIds.media_bg2, 4);
        sViewsWithIds.put(ViewIds.media_image_container, 5);
        sViewsWithIds.put(ViewIds.media_image, 6);
        sViewsWithIds.put(ViewIds.media_video_icon, 7);
        sViewsWithIds.put(ViewIds.media_num, 8);
    }
    // views
    @NonNull
    private final ThemeRelativeLayout rootLayout;

    public MediaEntryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root plus the eight ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MediaEntryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the superclass parameter order, which is not slot order: slot 2
        // (container) comes after slots 3 and 4, slot 6 before slot 5, and slot 8 before slot 7.
        super(bindingComponent, root, 0
            , (MyTextView) bindings[1]
            , (ThemeView) bindings[3]
            , (ThemeView) bindings[4]
            , (ConstraintLayout) bindings[2]
            , (RatioByWidthImageView) bindings[6]
            , (RelativeLayout) bindings[5]
            , (MyTextView) bindings[8]
            , (ThemeImageView) bindings[7]
            );
        this.rootLayout = (ThemeRelativeLayout) bindings[0];
        // Clears the root's tag from mapping before setRootTag registers this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit.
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
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound; resetting the flag is what makes hasPendingBindings report false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
