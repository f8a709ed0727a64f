/*
 * Binds a test layout with a plain Button, a LoadingButton and a SwitchButton inside a ScrollView
 * root, with no data variables. mapBindings resolves four slots once: slots 1 to 3 go to the
 * superclass in order and slot 0 is kept as the root. After that, the binding only tracks a dirty
 * flag that executeBindings resets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.community.view.switchbtn.SwitchButton;
import com.netease.newsreader.common.base.view.LoadingButton;

import app.res.ViewIds;

public class SwitchTestBinding extends ButtonLoadingSwitchBinding {

    @Nullable
    private static final IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(ViewIds.btnShowToast, 1);
        viewIds.put(ViewIds.loadingButton, 2);
        viewIds.put(ViewIds.switchButton, 3);
    }

    @NonNull
    private final ScrollView rootLayout;

    private long dirtyFlags = -1;

    public SwitchTestBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A slot count of 4 covers the root and the three ids; includes is null, so no included
        // layouts are mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIds));
    }

    private SwitchTestBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[1]
                , (LoadingButton) bindings[2]
                , (SwitchButton) bindings[3]
        );

        this.rootLayout = (ScrollView) bindings[0];
        // The tag is cleared before setRootTag stores this binding on root, so the stored
        // reference survives if both are one view.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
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
        boolean bVariableSet = true;
        return bVariableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so every field change is reported as not requiring a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
