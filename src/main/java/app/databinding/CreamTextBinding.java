/*
 * Binds a layout holding a fold text view and a markdown view to typed fields and binds no data.
 * Both sit inside a width-limited frame that is itself the root. mapBindings fills a three-slot
 * array whose slot 0 is the root, and the constructor hands the slots to the superclass, clears
 * the root's tag, registers the binding and schedules a pass. Bit 0x1 is the only dirty flag, and
 * executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class CreamTextBinding extends MarkDownBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.cream_text_holder_text, 1);
        sViewsWithIds.put(ViewIds.cream_markdown_view, 2);
    }

    public CreamTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root frame, and slots 1 and 2 come from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CreamTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.chat.session.basic.view.markdown.MaxWidthFrameLayout) bindings[0]
            , (com.netease.newsreader.chat.session.basic.view.markdown.MarkDownView) bindings[2]
            , (com.netease.newsreader.common.base.view.FoldTextView) bindings[1]
            );
        // markdownContainer holds slot 0, the root, so this clears the layout tag mapBindings used
        // to locate it.
        this.markdownContainer.setTag(null);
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
            // Clearing the flags under the lock is the whole pass; afterwards hasPendingBindings
            // reports false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
