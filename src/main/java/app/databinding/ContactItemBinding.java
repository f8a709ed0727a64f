/*
 * Binds a contact list row that has no binding variables. The constructor maps seven views from
 * the inflated tree into ListItemBinding's fields. A single dirty flag records only whether the
 * first binding pass is still pending. invalidateAll sets that flag and requests a rebind. The
 * later executeBindings call only clears the flag, because no expressions write to the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public class ContactItemBinding extends ListItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds =new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.avatar , 1);
        sViewsWithIds.put(ViewIds.name , 2);
        sViewsWithIds.put(ViewIds.beeNum , 3);
        sViewsWithIds.put(ViewIds.checked , 4);
        sViewsWithIds.put(ViewIds.remove , 5);
        sViewsWithIds.put(ViewIds.divider , 6);
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor
     * reaches invalidateAll.
     */
    private long mDirtyFlags = -1;
    public ContactItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the length of the bindings array: slot 0 for the root plus slots 1 to 6 from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ContactItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parameter order of ListItemBinding's constructor, not the slot
        // order. Each index must match sViewsWithIds: bindings[1] is the ViewIds.avatar view cast
        // to NTESImageView2, and bindings[0] is the root container. A local field count of 0 means
        // nothing is observed, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (NTESImageView2) bindings[1]
            , (MyTextView) bindings[3]
            , (ThemeImageView) bindings[4]
            , (LinearLayout) bindings[0]
            , (ThemeView) bindings[6]
            , (MyTextView) bindings[2]
            , (MyTextView) bindings[5]
            );
        // The tag was needed only so mapBindings could find the root. Clearing it leaves the
        // view's tag free for other use.
        this.container.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so hasPendingBindings stays true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the flag rather than OR-ing it in, replacing the initial -1 with the one
                // defined bit.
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
            // Clearing the flag is the whole pass, because this row has no bound expressions to
            // evaluate.
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
