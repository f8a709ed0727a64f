/*
 * Binds the media preview layout, whose root is itself a gesture container passed to the parent
 * binding along with the placeholder image, pager, video container and download button. The
 * constructor locates these views and schedules one bind. The class declares no variables, so the
 * bind pass only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class MediaPreviewBinding2 extends MediaPreviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The root occupies slot 0 and these four ids take slots 1 to 4, giving the size of 5
        // passed to mapBindings.
        sViewsWithIds.put(ViewIds.image_placeholder, 1);
        sViewsWithIds.put(ViewIds.view_pager, 2);
        sViewsWithIds.put(ViewIds.video_player_container, 3);
        sViewsWithIds.put(ViewIds.download_btn, 4);
    }

    public MediaPreviewBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MediaPreviewBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.chat.session.basic.media.MediaPreviewGestureContainer) bindings[0]
            , (android.widget.FrameLayout) bindings[4]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.viewpager2.widget.ViewPager2) bindings[2]
            );
        // The root is also the gestureContainer field, so no separate root field is kept; its tag
        // is cleared here instead.
        this.gestureContainer.setTag(null);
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
            // Every variable id is reported as accepted, and nothing is stored.
            return true;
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
