/*
 * Applies fixed theme resources to a tabbed page: a drawable behind one icon and background
 * colours on two containers, each passed through ThemeBindingAdapters. There are no variables, so
 * the only trigger is bit 0x1. The initial -1 already holds that bit, invalidateAll in the
 * constructor sets it and schedules the pass, and executeBindings then sends the same three
 * resource ids each time it finds the bit set. The other methods only report or clear the flags.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.theme.ThemeBindingAdapters;

public class TabPageBindingImpl extends TopTabBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts extraViews0 = null;
    @Nullable
    private static final android.util.SparseIntArray mViewsWithIds = new android.util.SparseIntArray();
    
    static {
        // Four views found by id take slots 4 to 7; slots 1 to 3 and the root in slot 0 come from
        // layout tags, giving 8 slots.
        mViewsWithIds.put(R.id.back, 4);
        mViewsWithIds.put(R.id.tabLayout, 5);
        mViewsWithIds.put(R.id.help, 6);
        mViewsWithIds.put(R.id.viewPager, 7);
    }
    
    /**
     * All bits set, so the first executeBindings applies the theme resources even before
     * invalidateAll.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    @NonNull
    private final android.widget.RelativeLayout backgroundLayout;

    public TabPageBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull android.view.View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 8, extraViews0, mViewsWithIds));
    }

    private TabPageBindingImpl(DataBindingComponent _bindingComponent, android.view.View _root,
            Object[] _views) {
        // Passed in the superclass parameter order: slot 4 first, slot 7 last.
        super(_bindingComponent, _root, 0
            , (android.widget.ImageView) _views[4]
            , (android.widget.ImageView) _views[3]
            , (android.widget.ImageView) _views[6]
            , (com.netease.community.biz.home.TopTabLayout) _views[5]
            , (android.widget.FrameLayout) _views[1]
            , (androidx.viewpager.widget.ViewPager) _views[7]
            );
        // Tags are cleared on the views located through them once mapping is done.
        this.rightIcon.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) _views[0];
        this.rootLayout.setTag(null);
        this.backgroundLayout = (android.widget.RelativeLayout) _views[2];
        this.backgroundLayout.setTag(null);
        this.container.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x1 is what makes the next pass reapply all three theme resources.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings has consumed the full-pass bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variables exist, so every id is reported as accepted with no effect.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so there is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so an invalidateAll arriving mid-pass is kept for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The zeros are never passed on: both blocks below test the same bit, so they are replaced
        // whenever the adapters run.
        int rightIconAndroidDrawableBaseItemFirstShade = 0;
        int backgroundLayoutAndroidColorBEE_BGF5 = 0;
        int containerAndroidColorBEE_BGFF = 0;

        if ((dirtyFlags & 0x1L) != 0) {
                // These are resource ids from R, handed to the adapters as ids rather than
                // resolved colours or drawables.
                backgroundLayoutAndroidColorBEE_BGF5 = R.color.bee_BG_F5;
                containerAndroidColorBEE_BGFF = R.color.bee_BG_FF;
                rightIconAndroidDrawableBaseItemFirstShade = R.drawable.base_item_first_shade;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Runs again on every later invalidateAll with the same ids.
            ThemeBindingAdapters.setAutoBackground(this.rightIcon, rightIconAndroidDrawableBaseItemFirstShade);
            ThemeBindingAdapters.setAutoBackgroundColor(this.backgroundLayout, backgroundLayoutAndroidColorBEE_BGF5);
            ThemeBindingAdapters.setAutoBackgroundColor(this.container, containerAndroidColorBEE_BGFF);
        }
    }

}
