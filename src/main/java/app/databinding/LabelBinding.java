/*
 * Binds a label view with a text, a close icon, a praise icon and a praise count. It has no
 * variables or expressions, so the dirty flags only record that a rebind is pending. invalidateAll
 * sets them, and executeBindings clears them without touching a view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ViewIds;

public class LabelBinding extends LabelViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is not listed: the root is found directly and becomes the container.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.label_content, 1);
        sViewsWithIds.put(ViewIds.label_close, 2);
        sViewsWithIds.put(ViewIds.label_praise, 3);
        sViewsWithIds.put(ViewIds.label_priase_count, 4);
    }

    public LabelBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LabelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root from slot 0 goes to the parent as the container rather than being kept in a
        // private field here.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears the tag that identified the root during mapping.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to apply, so clearing the bits is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
