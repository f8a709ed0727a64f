/*
 * Binds a layout with a status bar placeholder and a fragment container FrameLayout under a
 * LinearLayoutCompat root, with no data variables. The constructor maps the views once, forwards
 * them to the superclass, registers the binding on the root and marks it dirty; the rebind that
 * follows only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.community.view.StatusBarPlaceHolder;

import app.res.ViewIds;

public class StatusBarBinding3 extends StatusBarBinding2 {

    @Nullable
    private static final IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(ViewIds.status_bar_place_holder, 1);
        viewIds.put(ViewIds.fragment_container, 2);
    }

    @NonNull
    private final LinearLayoutCompat rootLayout;

    private long dirtyFlags = -1;

    public StatusBarBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
    }

    private StatusBarBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The container in slot 2 comes before the placeholder in slot 1, matching the
        // superclass's parameter order rather than the id order.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[2]
                , (StatusBarPlaceHolder) bindings[1]
        );

        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // This is called after the lock is released; it schedules executeBindings rather than
        // running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is accepted and ignored, because this binding holds no variables.
        boolean bVariableSet = true;
        return bVariableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
