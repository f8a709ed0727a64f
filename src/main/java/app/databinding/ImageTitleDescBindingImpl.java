/*
 * Concrete binding for an image, title and description card. It finds four id-mapped views plus
 * the root and passes them to ItemCardBinding2, then tracks a single dirty bit. No variables are
 * declared, so a bind pass only clears that bit and leaves every view as inflated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.res.ViewIds;

public class ImageTitleDescBindingImpl extends ItemCardBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps imgContainer, img, title and desc to slots 1 to 4, and slot 0 holds the root. For
        // example, the desc view lands at bindings[4], which the constructor passes second because
        // it follows the parent's parameter order.
        sViewsWithIds.put(ViewIds.imgContainer, 1);
        sViewsWithIds.put(ViewIds.img, 2);
        sViewsWithIds.put(ViewIds.title, 3);
        sViewsWithIds.put(ViewIds.desc, 4);
    }

    public ImageTitleDescBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ImageTitleDescBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            );
        // Clears the layout tag on the parent's container view. setRootTag then links this binding
        // to the root so it can be found from the view.
        this.container.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and schedules a pass that calls executeBindings.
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
        // No variables exist, so nothing is stored. It returns true for any id.
        boolean variableSet = true;
        return variableSet;
    }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // There are no observed fields, so every change notification reports false.
            switch (localFieldId) {
                default: {
                    return false;
                }
            }
        }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags, under the same lock that invalidateAll uses.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts at all bits set. The constructor's invalidateAll replaces this with 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
