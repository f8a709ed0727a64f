/*
 * Binds a layout with several root views (five views with no id map) that sets two fixed drawables
 * through a theme adapter. The constructor maps all roots into five slots and clears each view's
 * tag. invalidateAll sets bit 0x1, and the next executeBindings applies both drawables only while
 * that bit is set.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.theme.ThemeBindingAdapters;
import app.res.DrawableIds;

public class UserMarkBinding extends TopbarGroupChatTitleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * With no id map, mapBindings fills the five slots by scanning every root view in the array.
     */
    public UserMarkBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 5, sIncludes, sViewsWithIds));
    }
    private UserMarkBinding(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The first root acts as the binding's root. The casts follow the superclass parameter
        // order, slots 1, 2, 0, 3, 4.
        super(bindingComponent, roots[0], 0
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[0]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[4]
            );
        this.leftIcon.setTag(null);
        this.avatarImage.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.rightIcon.setTag(null);
        // The array form of setRootTag attaches this binding to each root view, not only the first
        // one.
        setRootTag(roots);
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
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock lets the view updates run after the lock
        // is released. A change that arrives during the pass sets fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int leftIconSrc = 0;
        int avatarImageSrc = 0;

        // For example, after invalidateAll the flags are 0x1, so both resource ids are set and
        // then applied. On a later pass where the flags are 0, both ids stay 0 and the second
        // check skips the adapter calls.
        if ((dirtyFlags & 0x1L) != 0) {
            avatarImageSrc = DrawableIds.ic_claw;
            leftIconSrc = DrawableIds.user_mark_ai;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Each computed resource id is passed to ThemeBindingAdapters.setAutoSrc together with
            // its view.
            ThemeBindingAdapters.setAutoSrc(this.leftIcon, leftIconSrc);
            ThemeBindingAdapters.setAutoSrc(this.avatarImage, avatarImageSrc);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
