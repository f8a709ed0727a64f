/*
 * Concrete data binding for a LinearLayout with an image and a text, and with no bound variables.
 * The constructor gets the views from mapBindings, passes them to the IconTextBinding5
 * constructor, clears the tag on the inherited container, and then calls invalidateAll. State is
 * one dirty-flag word under the instance lock. invalidateAll sets it to 0x1 and requests a rebind,
 * hasPendingBindings reports it while it is nonzero, and executeBindings zeroes it without
 * changing any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class ImageTextBinding7 extends IconTextBinding5  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The image goes to slot 1 and the text to slot 2; slot 0 is the root.
        sViewsWithIds.put(ViewIds.img, 1);
        sViewsWithIds.put(ViewIds.text, 2);
    }

    public ImageTextBinding7(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for three slots, one for each of the root and the two id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ImageTextBinding7(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.ImageView) bindings[1]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
        );
        // Removes the tag that mapBindings matched, before setRootTag records this binding on the
        // root.
        this.container.setTag(null);
        setRootTag(root);
        // Runs after the field initializer has set every dirty bit, and leaves the flags at 0x1.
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
            // Any nonzero value counts as pending, whether it is the initial all-ones word or the
            // 0x1 from invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // The only effect of the pass is to zero the flags under the lock.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
