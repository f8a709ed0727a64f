/*
 * Binds a company item layout to its views without any data variables. The public constructor maps
 * the inflated tree into a slot array, and the private one casts the slots into the parent's view
 * fields, tags the root and marks the binding dirty. A later rebind only clears that flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.res.ViewIds;

public class CompanyItemBinding extends PrizeItemBaseBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root layout, so the id-mapped views take slots 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.company_icon, 1);
        sViewsWithIds.put(ViewIds.company_name, 2);
        sViewsWithIds.put(ViewIds.company_referral_tag, 3);
        sViewsWithIds.put(ViewIds.company_desc, 4);
    }
    // variables
    private long mDirtyFlags = -1L;

    public CompanyItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots cover indexes 0 to 4, so adding a view means raising this count and the table
        // together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CompanyItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent constructor's parameter order, not slot order, and the 0
        // means no observable fields are watched.
        super(bindingComponent, root, 0
            , (MyTextView) bindings[4]
            , (NTESImageView2) bindings[1]
            , (MyTextView) bindings[2]
            , (NTESImageView2) bindings[3]
            , (RelativeLayout) bindings[0]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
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
            // No view takes a value from data, so this only resets the flag that invalidateAll
            // set.
            mDirtyFlags = 0;
        }
    }
}
