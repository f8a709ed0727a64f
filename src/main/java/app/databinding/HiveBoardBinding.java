/*
 * Concrete data binding for a layout with a linear container, an image view and a text view, and
 * with no bound variables. The public constructor locates the views with mapBindings, passes them
 * to the ImageTextBinding6 constructor and schedules one rebind. Its only state is a dirty-flag
 * word guarded by the instance lock. invalidateAll sets that word, hasPendingBindings reads it,
 * and executeBindings clears it without writing to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class HiveBoardBinding extends ImageTextBinding6  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is not listed here because
        // it holds the layout root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.hive_board_head_view, 1);
        sViewsWithIds.put(ViewIds.hive_board_name_view, 2);
    }

    public HiveBoardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for three slots: the root at 0 and the two id-mapped views at 1 and 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HiveBoardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, so slot 1 is passed
        // before slot 0.
        super(bindingComponent, root, 0
                , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
                , (android.widget.LinearLayout) bindings[0]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
        );
        // Removes the tag that mapBindings read before setRootTag records this binding on the
        // root.
        this.container.setTag(null);
        setRootTag(root);
        // The field initializer that sets every dirty bit runs after the super call and before
        // this body, so this call leaves the flags at 0x1 and a rebind pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are only read or written under this lock, so a set and a clear on different
        // threads cannot interleave.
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
        // Reports every variable id as set without storing anything. onFieldChange never requests
        // a rebind either, so invalidateAll is the only place that marks this binding dirty.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // Binds nothing and only clears the flags, so hasPendingBindings returns false once the
        // scheduled pass has run.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
