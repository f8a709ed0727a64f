/*
 * Concrete binding for a layout with a LottieLeadingTextView and two buttons, all of which go to
 * the LeadingTextBinding base. It declares no variables and observes nothing, so executeBindings
 * only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.netease.community.view.LottieLeadingTextView;

public class LottieOptionBinding extends LeadingTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Slots 1 to 3 come from these ids, and the root LinearLayout takes slot 0, which gives
        // the four slots passed to mapBindings.
        viewIdMap.put(ViewIds.lottieTextView, 1);
        viewIdMap.put(ViewIds.optRemoveBtn, 2);
        viewIdMap.put(ViewIds.optAddNormalSpanBtn, 3);
    }

    @NonNull
    private final LinearLayout rootContainer;

    private long mDirtyFlags = -1L;

    public LottieOptionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }
    private LottieOptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base expects the add button (slot 3) before the remove button (slot 2). Both are
        // Buttons, so a swap would compile and wire them the wrong way round.
        super(bindingComponent, root, 0
                , (LottieLeadingTextView) bindings[1]
                , (Button) bindings[3]
                , (Button) bindings[2]
        );
        this.rootContainer = (LinearLayout) bindings[0];
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting bit 1 makes hasPendingBindings return true until the next executeBindings
            // clears it.
            mDirtyFlags = 1L;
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
        // Nothing is registered, so no field change ever requests a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
