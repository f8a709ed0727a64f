/*
 * Binds an album preview screen whose layout holds an action bar, a tab strip, a view pager, a
 * bottom bar and a fragment container. The constructor finds each view once through mapBindings
 * and hands them all to SlidingTabBinding. invalidateAll then marks the single dirty bit and
 * requests a rebind. executeBindings only clears that bit, so hasPendingBindings reports true just
 * between an invalidation and the next pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.netease.cm.ui.slidetablayout.SlidingTabLayout;
import com.netease.community.view.HackyViewPager;
import com.netease.newsreader.common.album.app.album.AlbumBottomBar;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public class AlbumPreviewBinding extends SlidingTabBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Index 0 has no entry because mapBindings places the root by its binding tag. The seven
        // views matched by id fill slots 1 to 7 of the eight-slot array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.action_bar_layout, 1);
        sViewsWithIds.put(ViewIds.action_bar_title_tv, 2);
        sViewsWithIds.put(ViewIds.action_bar_close, 3);
        sViewsWithIds.put(ViewIds.view_pager, 4);
        sViewsWithIds.put(ViewIds.tab_layout, 5);
        sViewsWithIds.put(ViewIds.bottom_bar_layout, 6);
        sViewsWithIds.put(ViewIds.preview_fragment_container, 7);
    }

    public AlbumPreviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AlbumPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (NTESImageView2) bindings[3]
            , (FrameLayout) bindings[1]
            , (MyTextView) bindings[2]
            , (AlbumBottomBar) bindings[6]
            , (FrameLayout) bindings[7]
            , (ConstraintLayout) bindings[0]
            , (SlidingTabLayout) bindings[5]
            , (HackyViewPager) bindings[4]
            );
        // The root's layout tag is no longer needed once the views are mapped, so it is cleared;
        // setRootTag then tags the root with this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This overwrites the all-ones initial flag value with 0x1, so the first pass sees exactly
        // one dirty bit.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Any variable id, with any value, is reported as set, and nothing is stored.
            return true;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
