/*
 * Maps a ten-slot layout into MediaCardBinding's fields. The root goes to the superclass as a
 * FrameLayout, and nine child views are found by id. With no binding variables, invalidateAll only
 * marks the binding dirty and requests a rebind, and executeBindings resets the flags without
 * writing to any view.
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

import app.res.ViewIds;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.ui.PriorityLinearLayout;

public class VideoCardBinding2 extends MediaCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // All nine child views, in slots 1 to 9, are keyed by id. Slot 0 is the root, giving the
        // 10 slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.top_container, 1);
        sViewsWithIds.put(ViewIds.head, 2);
        sViewsWithIds.put(ViewIds.name, 3);
        sViewsWithIds.put(ViewIds.tip, 4);
        sViewsWithIds.put(ViewIds.title, 5);
        sViewsWithIds.put(ViewIds.img_container, 6);
        sViewsWithIds.put(ViewIds.img, 7);
        sViewsWithIds.put(ViewIds.video_play, 8);
        sViewsWithIds.put(ViewIds.close, 9);
    }
    private long mDirtyFlags = -1L;

    public VideoCardBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private VideoCardBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order. The root, slot 0, is the second argument
        // and must be a FrameLayout or the cast throws. Slots 0 and 6 are both FrameLayout, 9 and
        // 8 both ImageView, 2 and 7 both NTESImageView2, and 3, 4 and 5 all MyTextView, so a wrong
        // index among them still compiles.
        super(bindingComponent, root, 0
            , (ImageView) bindings[9]
            , (FrameLayout) bindings[0]
            , (NTESImageView2) bindings[2]
            , (NTESImageView2) bindings[7]
            , (FrameLayout) bindings[6]
            , (MyTextView) bindings[3]
            , (MyTextView) bindings[4]
            , (MyTextView) bindings[5]
            , (PriorityLinearLayout) bindings[1]
            , (ImageView) bindings[8]
            );
        // This binding keeps no separate root field, and clearing container's tag is the only tag
        // reset after mapping.
        this.container.setTag(null);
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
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
