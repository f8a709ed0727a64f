/*
 * Binds a title-bar layout. It hands the image, fragment container and title to the
 * ImageTextBinding fields and tints the image with ColorRes2.bee_Black33. The constructor maps
 * four slots and calls invalidateAll, which sets bit 0x1, and the next executeBindings consumes
 * that bit and applies the tint once.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ColorRes2;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

import com.netease.newsreader.common.base.view.MyTextView;

public class TitleBarBinding extends ImageTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 2 and 3 are located by id. Slots 0 and 1 are the tagged rootLayout and image, and
        // the count of 4 passed to mapBindings reaches index 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.title, 2);
        sViewsWithIds.put(ViewIds.fragment_container, 3);
    }
    // views
    @NonNull
    private final LinearLayoutCompat rootLayout;
    /**
     * The constructor's invalidateAll replaces this with 0x1.
     */
    private long mDirtyFlags = -1;

    public TitleBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TitleBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must follow the ImageTextBinding constructor's parameter order (image, container,
        // title), not the slot order.
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[1]
                , (FrameLayout) bindings[3]
                , (MyTextView) bindings[2]
        );
        this.image.setTag(null);
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the dirty bits under the lock; without bit 0x1 the tint is skipped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int imageTint = (dirtyFlags & 0x1L) != 0 ? ColorRes2.bee_Black33 : 0;

        if ((dirtyFlags & 0x1L) != 0) {

            ThemeBindingAdapters.setAutoTintColor(image, imageTint, null);
        }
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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Accepts every id as set and stores nothing, since this binding has no variable fields.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

}
