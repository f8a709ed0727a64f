/*
 * Binds a layout whose root RelativeLayout holds one LoadingButton, which is found by id and
 * handed to the superclass. No variables are declared, so the dirty flags only track whether a
 * pass is due. invalidateAll sets bit 1 and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.netease.newsreader.common.base.view.LoadingButton;

public class SubmitButtonBinding extends LoadingButtonBinding2 {

    // Views
    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * The submit view is found by id and stored in slot 1; slot 0 is the root.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(ViewIds.submit, 1);
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private long dirtyFlags = -1;

    public SubmitButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the size of the mapped array: the root and the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds));
    }

    private SubmitButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Init sub binding elements
        super(bindingComponent, root, 0
                , (LoadingButton) bindings[1] // submit
        );

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The layout declares no variables, so only the dirty flags are cleared
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work is reported from an invalidateAll until the next executeBindings clears bit
        // 1.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x00000000_00000001L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        boolean variableSet = true;
        return variableSet;
    }

}
