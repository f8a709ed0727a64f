/*
 * Concrete binding for a template tab screen. A TopTabLayout and a ViewPager2 go to the
 * HomeTabBinding7 base, and the root LinearLayout is kept in tabContainer. No variables are
 * declared and nothing is observed, so executeBindings only clears the dirty flags set by
 * invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.res.ViewIds;

import com.netease.community.biz.home.TopTabLayout;

public class TemplateTabBinding extends HomeTabBinding7  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // These two ids fill slots 1 and 2, and slot 0 is the root, which gives the three slots
        // passed to mapBindings.
        viewIdMap.put(ViewIds.templateTab, 1);
        viewIdMap.put(ViewIds.templateViewPager, 2);
    }

    @NonNull
    private final LinearLayout tabContainer;

    private long mDirtyFlags = -1L;

    public TemplateTabBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }
    private TemplateTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because no LiveData or observable is registered; the arguments are
        // in slot order.
        super(bindingComponent, root, 0
                , (TopTabLayout) bindings[1]
                , (ViewPager2) bindings[2]
        );
        this.tabContainer = (LinearLayout) bindings[0];
        this.tabContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting a bit makes hasPendingBindings return true until executeBindings clears it,
            // even though no view is written.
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
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
