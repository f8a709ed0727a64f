/*
 * Maps the nine-slot tree of layout_image_edit_pintu_overview by tag into the fields
 * PinTuEditBinding declares, casting each slot to its view type. After the fields are set, a loop
 * clears the mapping tag on every slot but the root. The binding is then stored on the root and
 * marked dirty. A rebind only clears the single dirty flag.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds layout_image_edit_pintu_overview, the layout PintuOverviewView inflates into itself: slot 0
 * is the root and slots 1 to 8 are the views of PinTuEditBinding in its constructor order, all found
 * by tag. Nothing is bound from expressions.
 */
public class LayoutImageEditPintuOverviewBinding extends PinTuEditBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;

    public LayoutImageEditPintuOverviewBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root plus eight views. With both maps null, every view is found by its tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutImageEditPintuOverviewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[3]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (com.netease.community.modules.edit.image.pintu.PinTuOutlineView) bindings[6]
            , (com.netease.community.modules.edit.image.pintu.PinTuView) bindings[7]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
            );
        // Walks slots 1 to bindings.length - 1, which here is 1 to 8, and clears each mapped
        // view's tag. The cast to View holds because no slot holds an include. Slot 0, the root,
        // is not touched by the loop.
        for (int i = 1; i < bindings.length; i++) {
            ((View) bindings[i]).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1 marks the single rebind as owed, and hasPendingBindings reports true until
                // executeBindings runs.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions, so setting the flag back to 0 is the whole rebind.
            mDirtyFlags = 0;
        }
    }
}
