/*
 * Binds a LinearLayout that holds a text view and two buttons, with no variables and no computed
 * values. The constructor maps four slots: the root container at 0, and three id-mapped views at 1
 * to 3 that go to the superclass. After that the binding tracks one dirty bit, which
 * executeBindings clears without touching any view.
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

public class LoginBarDataBinding extends TwoButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These ids fix the slots read in the constructor: text at 1, goDebug at 2 and login at 3.
        // Changing one here means changing the casts below.
        sViewsWithIds.put(ViewIds.text, 1);
        sViewsWithIds.put(ViewIds.goDebug, 2);
        sViewsWithIds.put(ViewIds.login, 3);
    }

    // views
    @NonNull
    private final LinearLayout container;
    private long mDirtyFlags = -1L;

    public LoginBarDataBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LoginBarDataBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views as goDebug, login, then text, not in slot order.
        super(bindingComponent, root, 0, (android.widget.Button) bindings[2]
                , (android.widget.Button) bindings[3]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
        );
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only bit, and it makes hasPendingBindings report true until
            // executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id returns true, though no variable is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
