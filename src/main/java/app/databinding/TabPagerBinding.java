/*
 * Wraps a tab screen layout. The constructor maps the back icon, tab layout and pager by id and
 * passes them to the HomeTabBinding superclass, and rebinding only clears the dirty flags because
 * no data is bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class TabPagerBinding extends HomeTabBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIds;
    static {
        // Slot 0 is the LinearLayout root, and ivBack, tabLayout and viewPager take slots 1–3,
        // which is why mapBindings is asked for four slots.
        sViewIds = new android.util.SparseIntArray();
        sViewIds.put(ViewIds.ivBack, 1);
        sViewIds.put(ViewIds.tabLayout, 2);
        sViewIds.put(ViewIds.viewPager, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootView;

    private long mDirtyFlags = -1L;

    public TabPagerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewIds));
    }
    private TabPagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The pager slot is cast to ViewPagerForSlider, so if the layout puts another class at
        // viewPager, construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.netease.community.biz.home.TopTabLayout) bindings[2]
            , (com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider) bindings[3]
            );
        this.rootView = (android.widget.LinearLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Queues the first rebind with bit 0x1. The pass that follows resets the flags to zero.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, matching the count of 0 given to the superclass.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
