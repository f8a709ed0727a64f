/*
 * Binds a layout made of a FrameLayout root holding a video view. Slot 1, mapped from
 * ViewIds.videoView, is passed to VideoPlayerBinding3. The root from slot 0 is kept in a private
 * field instead. A dirty flag tracks pending rebinds, and executeBindings only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.bzplayer.NTESVideoView;
import app.res.ViewIds;

public class VideoViewBinding extends VideoPlayerBinding3{
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.videoView, 1);
    }

    /**
     * Private because the superclass takes only the video view; this field keeps the root
     * reachable inside this binding.
     */
    @NonNull
    private final FrameLayout rootLayout;

    private long dirtyFlags = -1L;

    public VideoViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The array size of 2 covers the root at slot 0 and the video view at slot 1.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }
    private VideoViewBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
            , (NTESVideoView) bindings[1]);
        // Assigned after the superclass constructor, because only the video view is passed up; the
        // root's tag is then cleared before setRootTag.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets the flag; there are no variables or listeners to apply.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
