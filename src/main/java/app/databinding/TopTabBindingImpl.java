/*
 * Concrete binding for a top tab layout built on HomeTopTabBinding: it maps five views, passes
 * four to the superclass and keeps the root RelativeLayout in a private field. The layout has no
 * variables or expressions, so the dirty-flag word only marks a pending pass. invalidateAll sets
 * 0x1 and requests a rebind, executeBindings clears it without writing any view, and setVariable
 * reports true for every id.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class TopTabBindingImpl extends HomeTopTabBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        // These ids fill slots 1 to 4; slot 0 is the root RelativeLayout read in the private
        // constructor.
        viewIdMap.put(app.res.ViewIds.top_bg, 1);
        viewIdMap.put(app.res.ViewIds.tabLayoutContainer, 2);
        viewIdMap.put(app.res.ViewIds.tabLayout, 3);
        viewIdMap.put(app.res.ViewIds.viewPager, 4);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public TopTabBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 5 slots, for the indexes 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdMap));
    }
    private TopTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass order is tab layout (3), its container (2), top image (1) and pager (4),
        // so each slot must match its cast.
        super(bindingComponent, root, 0
            , (com.netease.community.biz.home.TopTabLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.netease.newsreader.common.base.view.image.RatioByWidthImageView) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[4]
            );
        // Its tag is cleared after mapping, and setRootTag ties the root view to this binding.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment replaces the all-ones starting value, leaving one pending pass.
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
        // Every id is reported as set, though the value is dropped.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the word is all a pass does, so hasPendingBindings reads false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
