/*
 * Maps an image and a text view onto the fields of TitleImageBinding inside a FrameLayout root. No
 * variables or observed fields exist, so invalidateAll only sets 0x1 and executeBindings only
 * clears it, under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.ViewIds;

public class ClawAvatarHintBinding extends TitleImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Ids fill slots 1 and 2; slot 0 is the root.
        sViewsWithIds.put(ViewIds.image, 1);
        sViewsWithIds.put(ViewIds.clawAvatarHint, 2);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;

    public ClawAvatarHintBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, indices 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ClawAvatarHintBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The text in slot 2 is passed before the image in slot 1, matching TitleImageBinding's
        // parameter order.
        super(bindingComponent, root, 0
            , (MyTextView) bindings[2]
            , (NTESImageView2) bindings[1]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the root's marker tag; setRootTag then links the root to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding defines.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from the constructor's invalidateAll until the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist; every id returns true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing to bind, so only the pending flag is cleared.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
