/*
 * Concrete binding for a video media item. A video view, a cover container, a cover image, a play
 * icon and an origin-media view are found by id and handed to the parent binding. They sit inside
 * a FrameLayout root kept in a private field. With no variables or observed fields, a bind pass
 * does no view work and only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.bzplayer.NTESVideoView;
import com.netease.newsreader.chat.session.basic.medianew.gallery.ViewOriginMediaView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.res.ViewIds;

public class VideoMediaBinding extends MediaItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 5 are found by id; with the root at slot 0 that makes the six slots passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.video_view, 1);
        sViewsWithIds.put(ViewIds.cover_container, 2);
        sViewsWithIds.put(ViewIds.cover_view, 3);
        sViewsWithIds.put(ViewIds.play_icon, 4);
        sViewsWithIds.put(ViewIds.view_origin_media_view, 5);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final FrameLayout rootLayout;

    public VideoMediaBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private VideoMediaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's parameter order puts the cover container (slot 2) first and the video view
        // (slot 1) fourth. Each cast must match the view type the layout has at that id.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[2]
            , (NTESImageView2) bindings[3]
            , (ImageView) bindings[4]
            , (NTESVideoView) bindings[1]
            , (ViewOriginMediaView) bindings[5]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the binding tag that mapBindings read from the root.
        this.rootLayout.setTag(null);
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
        // Checked under the same lock that executeBindings takes, so it sees the flag reset by a
        // finished pass.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
