/*
 * Maps an index bar, a RecyclerView and a text view onto the fields of SchoolIndexBinding, with a
 * FrameLayout root. No variables or observed fields exist, so invalidateAll only sets 0x1 and
 * executeBindings only clears it, both under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.verify.schoolselect.widget.IndexBar;
import com.netease.newsreader.common.base.view.MyTextView;
import app.res.ViewIds;

public class SchoolSelectBinding extends SchoolIndexBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Ids fill slots 1 to 3; slot 0 is the root, found without an id.
        sViewsWithIds.put(ViewIds.select_list, 1);
        sViewsWithIds.put(ViewIds.tvSideBarHint, 2);
        sViewsWithIds.put(ViewIds.indicator, 3);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;

    public SchoolSelectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, indices 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SchoolSelectBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Passed in SchoolIndexBinding's parameter order: the index bar from slot 3 first, then
        // the list and the text.
        super(bindingComponent, root, 0
            , (IndexBar) bindings[3]
            , (RecyclerView) bindings[1]
            , (MyTextView) bindings[2]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the root's marker tag; setRootTag then stores this binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag and requests a bind pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist; any id returns true without being stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the pending flag, since no values are bound.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
