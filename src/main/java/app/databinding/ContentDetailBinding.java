/*
 * Binds a content detail layout whose views get theme-aware colors, backgrounds, tints and image
 * sources, all from fixed resource ids. Construction locates 14 views in one pass, passes three of
 * them to the superclass and keeps the rest privately. It then schedules a first bind. No
 * variables or observable fields exist, so bit 0 of mDirtyFlags is the only trigger: invalidateAll
 * sets it, executeBindings clears it and applies every theme adapter at once, and
 * hasPendingBindings reports whether it is still set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.theme.ThemeBindingAdapters;

import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.res.ColorRes2;

public class ContentDetailBinding extends ThemeTextPairBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    /**
     * Maps the view ids that carry no binding expression to their slots in the bindings array; the
     * views that do carry expressions fill slots 0 to 10 through their layout tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.modeTV, 11);
        sViewsWithIds.put(ViewIds.imageViewDes, 12);
        sViewsWithIds.put(ViewIds.testImg, 13);
    }

    // views
    @NonNull
    private final LinearLayout mRootLayout;
    @NonNull
    private final com.netease.newsreader.common.base.view.image.ThemeImageView mIconView;
    @NonNull
    private final NTESImageView2 mPhotoView;
    @NonNull
    private final com.netease.newsreader.common.base.view.image.ThemeImageView mLeftIcon;
    @NonNull
    private final com.netease.newsreader.common.base.view.image.ThemeImageView mRightIcon;
    @NonNull
    private final com.netease.newsreader.common.base.view.MyTextView mTitleView;
    @NonNull
    private final View mDividerTop;
    @NonNull
    private final View mDividerBottom;
    @NonNull
    private final View mDividerSide;
    @NonNull
    private final com.netease.newsreader.common.base.view.image.ThemeImageView mIconStart;
    @NonNull
    private final com.netease.newsreader.common.base.view.image.ThemeImageView mIconEnd;

    /**
     * mapBindings walks the root once and fills an array of 14 slots, indexes 0 to 13, which the
     * private constructor then casts by index.
     */
    public ContentDetailBinding(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 14, sIncludedLayouts, sViewsWithIds));
    }
    private ContentDetailBinding(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // The superclass takes its three views in its own parameter order, so indexes 12, 11 and
        // 13 are passed in that sequence, not in id-map order.
        super(_bindingComponent, _root, 0
            , (com.netease.newsreader.common.base.view.ThemeTextView) _bindings[12]
            , (com.netease.newsreader.common.base.view.ThemeTextView) _bindings[11]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) _bindings[13]
            );
        // Clearing each tag after the cast drops the layout tag that mapBindings used to find the
        // view, so the view's tag is free for other code.
        this.mRootLayout = (android.widget.LinearLayout) _bindings[0];
        this.mRootLayout.setTag(null);
        this.mIconView = (com.netease.newsreader.common.base.view.image.ThemeImageView) _bindings[1];
        this.mIconView.setTag(null);
        this.mPhotoView = (com.netease.newsreader.common.base.view.image.NTESImageView2) _bindings[10];
        this.mPhotoView.setTag(null);
        this.mLeftIcon = (com.netease.newsreader.common.base.view.image.ThemeImageView) _bindings[2];
        this.mLeftIcon.setTag(null);
        this.mRightIcon = (com.netease.newsreader.common.base.view.image.ThemeImageView) _bindings[3];
        this.mRightIcon.setTag(null);
        this.mTitleView = (com.netease.newsreader.common.base.view.MyTextView) _bindings[4];
        this.mTitleView.setTag(null);
        this.mDividerTop = (android.view.View) _bindings[5];
        this.mDividerTop.setTag(null);
        this.mDividerBottom = (android.view.View) _bindings[6];
        this.mDividerBottom.setTag(null);
        this.mDividerSide = (android.view.View) _bindings[7];
        this.mDividerSide.setTag(null);
        this.mIconStart = (com.netease.newsreader.common.base.view.image.ThemeImageView) _bindings[8];
        this.mIconStart.setTag(null);
        this.mIconEnd = (com.netease.newsreader.common.base.view.image.ThemeImageView) _bindings[9];
        this.mIconEnd.setTag(null);
        // Tags the root with this binding so the binding can later be looked up from the view;
        // invalidateAll then queues the first executeBindings.
        setRootTag(_root);
        invalidateAll();
    }

    /**
     * Setting the flag to exactly 0x1 instead of OR-ing suffices because bit 0 is the only bit
     * executeBindings reads; requestRebind schedules the pass rather than running it now.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * The flag is read under the same lock that executeBindings uses to clear it, so a bind in
     * progress and this check never see a half-updated value.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for every variable id and stores nothing, since this layout declares no
     * variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }


    /**
     * The binding was created with zero observable slots, so no listener can call in with a slot
     * id and every call falls to the false branch.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default: 
                return false;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @Override
    protected void executeBindings() {
        // Snapshot then reset under the lock: a request that arrives while views are being updated
        // sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These stay 0 when bit 0 is clear, but they are then never used, because the adapter
        // block below has the same guard.
        int beeBlack33 = 0;
        int beeBgF5 = 0;
        int splashLogo = 0;
        int beeRed = 0;

        // Example: after construction dirtyFlags is 0x1, so 0x1 & 0x1 is nonzero and the four
        // resource ids are loaded; a later pass with dirtyFlags 0 skips both blocks.
        if ((dirtyFlags & 0x1L) != 0) {
                beeBlack33 = ColorRes2.bee_Black33;
                beeBgF5 = ColorRes2.bee_BG_F5;
                splashLogo = DrawableIds.splash_logo;
                beeRed = ColorRes2.bee_Red;
        }
        // batch finished
        if ((dirtyFlags & 0x1L) != 0) {

            // Each adapter takes a resource id rather than a resolved color or drawable, so the
            // views can be re-themed later from the same id.
            ThemeBindingAdapters.setAutoSrc(this.mIconView, splashLogo);
            ThemeBindingAdapters.setAutoTintColor(this.mPhotoView, null, 1);
            ThemeBindingAdapters.setAutoBackground(this.mLeftIcon, splashLogo);
            ThemeBindingAdapters.setAutoBackgroundColor(this.mRightIcon, beeBgF5);
            // The title view gets both a background color and a text color from two separate
            // adapter calls on the same view.
            ThemeBindingAdapters.setAutoBackgroundColor(this.mTitleView, beeBgF5);
            ThemeBindingAdapters.setAutoTextColor(this.mTitleView, beeBlack33);
            ThemeBindingAdapters.setAutoBackground(this.mDividerTop, splashLogo);
            ThemeBindingAdapters.setAutoBackgroundColor(this.mDividerBottom, beeBgF5);
            // The divider tint and the three icon tints all use the same red color id.
            ThemeBindingAdapters.setAutoTintBackground(this.mDividerSide, beeRed, null);
            ThemeBindingAdapters.setAutoTintColor(this.mIconStart, beeRed, null);
            ThemeBindingAdapters.setAutoTintColor(this.mIconEnd, beeRed, 1);
        }
    }
}
