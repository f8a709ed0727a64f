/*
 * Concrete data binding for a search bar: a LinearLayout root holding a search area with a search
 * icon, an edit field, a delete icon and a cancel text, plus a target list and a bottom line. The
 * constructor gets eight views from mapBindings, passes them to the SearchTopBarBinding
 * constructor, clears the tag on the inherited container and requests a first rebind. No variables
 * are bound. One locked dirty-flag word is the only state: invalidateAll sets it to 0x1,
 * hasPendingBindings reports it while it is nonzero, and executeBindings clears it without writing
 * to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class SearchLayoutBinding extends SearchTopBarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Seven id-mapped views take slots 1 to 7; slot 0 is the LinearLayout root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.search_layout, 1);
        sViewsWithIds.put(ViewIds.image_search, 2);
        sViewsWithIds.put(ViewIds.head_list_view, 3);
        sViewsWithIds.put(ViewIds.edit_search, 4);
        sViewsWithIds.put(ViewIds.image_delete_search, 5);
        sViewsWithIds.put(ViewIds.view_bottom_line, 6);
        sViewsWithIds.put(ViewIds.text_cancel_search, 7);
    }

    public SearchLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for eight slots, indexes 0 to 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private SearchLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the SearchTopBarBinding parameter order, not the slot order. Both image
        // slots (5 and 2) and both LinearLayout slots (0 and 1) share a type, so swapping either
        // pair would compile but bind the wrong view.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (com.netease.newsreader.common.base.view.MyEditText) bindings[4]
                , (com.netease.newsreader.chat.search.view.TargetListView) bindings[3]
                , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[5]
                , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
                , (android.widget.LinearLayout) bindings[1]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
                , (android.view.View) bindings[6]
        );
        // Removes the tag that mapBindings matched, before setRootTag records this binding on the
        // root.
        this.container.setTag(null);
        setRootTag(root);
        // The all-ones field initializer runs before this body, so this call leaves the flags at
        // 0x1 and a rebind pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The instance lock keeps this write from racing with the check and the reset in
                // the other two methods.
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
        // Reports any variable id as set and stores no value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // Nothing is bound in the pass; it only zeroes the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
