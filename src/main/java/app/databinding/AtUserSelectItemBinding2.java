/*
 * Binds the user-select item layout. The constructor maps its eleven views into an array, hands
 * the typed views to the parent binding and schedules a first rebind. A single dirty bit, set by
 * invalidateAll, drives executeBindings. That pass's only work is to give the cover image a fixed
 * drawable through the theme adapter. No variables or observed fields are bound, so a later rebind
 * happens only after another invalidateAll.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.DrawableIds;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

public class AtUserSelectItemBinding2 extends UserCardBinding3 {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the bindings array. Slots 0 and 1 are not listed, so
        // mapBindings finds the root and the cover image by their tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.group_title_layout, 2);
        sViewsWithIds.put(ViewIds.group_title, 3);
        sViewsWithIds.put(ViewIds.at_user_select_item, 4);
        sViewsWithIds.put(ViewIds.at_user_select_avatar, 5);
        sViewsWithIds.put(ViewIds.at_user_select_nick_container, 6);
        sViewsWithIds.put(ViewIds.at_user_select_nick, 7);
        sViewsWithIds.put(ViewIds.at_user_select_nick_original, 8);
        sViewsWithIds.put(ViewIds.atUserSelectIntroduction, 9);
        sViewsWithIds.put(ViewIds.at_user_select_verify_info, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AtUserSelectItemBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array length, slots 0 to 10, which matches the highest index used in the
        // constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private AtUserSelectItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[9]
            , (android.widget.LinearLayout) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
            , (com.netease.newsreader.common.base.view.VerifyInfoView) bindings[10]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            );
        // Clears the tag that identified the cover image during mapping.
        this.coverImage.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets dirty bit 0x1 so that the first executeBindings applies the cover drawable.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags between invalidation and executeBindings, which may run on
        // different threads.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * This layout has no variables, so any id is reported as set and the object is not stored.
     */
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
        // Takes a snapshot of the flags and clears them under the lock, then works outside it. An
        // invalidateAll that arrives during the work sets fresh bits for the next pass instead of
        // being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidxAppcompatWidgetColorTintResOrNull = 0;
        long dirtyFlagsBit0 = dirtyFlags & 0x1L;
        // Bit 0x1 comes only from invalidateAll. For example, the constructor leaves mDirtyFlags
        // at 0x1, so 0x1 & 0x1 is nonzero and the drawable is applied once.
        if (dirtyFlagsBit0 != 0) {
            androidxAppcompatWidgetColorTintResOrNull = DrawableIds.ic_claw;
            ThemeBindingAdapters.setAutoSrc(this.coverImage, androidxAppcompatWidgetColorTintResOrNull);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
