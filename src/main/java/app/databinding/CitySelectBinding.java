/*
 * Binds a layout whose list, side-bar hint text and index bar take no data. The public constructor
 * has mapBindings fill a 4-slot array: slot 0 is the root and slots 1–3 come from viewIdMap. Slots
 * 1–3 go to the superclass and slot 0 is kept as rootLayout. The dirty-flag methods only record
 * and clear one pending rebind, so a bind pass changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class CitySelectBinding extends IndexListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;


    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {

        // Each value is a slot in the array mapBindings returns, and the constructor's casts must
        // use the same numbers; for example, slot 3 is cast to the index bar.
        viewIdMap.put(ViewIds.select_list, 1);
        viewIdMap.put(ViewIds.tvSideBarHint, 2);
        viewIdMap.put(ViewIds.indicator, 3);

    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public CitySelectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }
    private CitySelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.community.verify.schoolselect.widget.IndexBar) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            );

        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x1 and requests the first bind
        // pass.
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
        // The layout has no variables, so every id is reported as accepted and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole bind pass here, and afterwards hasPendingBindings returns
        // false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
