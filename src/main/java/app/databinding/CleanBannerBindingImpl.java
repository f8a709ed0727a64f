/*
 * Wires one inflated layout to a binding object whose root is a themed linear layout with five
 * child views located by id and handed to the superclass. No variables or expressions are bound,
 * so the dirty-flag cycle only tracks one bit for a full pass. The constructor calls
 * invalidateAll, which sets that bit and schedules executeBindings, and executeBindings does
 * nothing but clear the flags.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;

public class CleanBannerBindingImpl extends LoadingButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts extraViews0 = null;
    @Nullable
    private static final android.util.SparseIntArray mViewsWithIds = new android.util.SparseIntArray();
    
    static {
        mViewsWithIds.put(R.id.tv_title, 1);
        mViewsWithIds.put(R.id.loadingBar, 2);
        mViewsWithIds.put(R.id.tv_size, 3);
        mViewsWithIds.put(R.id.btn_clean, 4);
        mViewsWithIds.put(R.id.tv_desc, 5);
    }
    
    /**
     * Starts at -1 so every bit is set and hasPendingBindings reports true until the first
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout rootLayout;

    public CleanBannerBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull android.view.View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 6, extraViews0, mViewsWithIds));
    }

    private CleanBannerBindingImpl(DataBindingComponent _bindingComponent, android.view.View _root,
            Object[] _views) {
        // The 0 is the number of observed local fields; views go in the superclass parameter
        // order, not slot order, so slot 4 is passed first and slot 1 last.
        super(_bindingComponent, _root, 0
            , (com.netease.newsreader.common.base.view.LoadingButton) _views[4]
            , (android.widget.ProgressBar) _views[2]
            , (com.netease.newsreader.common.base.view.MyTextView) _views[5]
            , (com.netease.newsreader.common.base.view.MyTextView) _views[3]
            , (com.netease.newsreader.common.base.view.MyTextView) _views[1]
            );
        this.rootLayout = (com.netease.newsreader.common.base.view.ThemeLinearLayout) _views[0];
        this.rootLayout.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind only schedules executeBindings; the flag must be set first so that pass
        // sees pending work.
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
            // There are no variables to store, so every id is reported as accepted without any
            // effect.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is applied to the views; clearing under the lock is what makes
            // hasPendingBindings return false afterwards.
            mDirtyFlags = 0;
        }
    }

}
