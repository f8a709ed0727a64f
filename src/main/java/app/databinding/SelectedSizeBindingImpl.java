/*
 * Binds a layout rooted in a themed linear layout with three child views located by id and exposed
 * through the superclass. Nothing is bound to expressions: invalidateAll in the constructor sets
 * the single full-pass bit and schedules executeBindings, and that method only resets the flags so
 * hasPendingBindings turns false.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;

public class SelectedSizeBindingImpl extends FileBottomBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts extraViews0 = null;
    @Nullable
    private static final android.util.SparseIntArray mViewsWithIds = new android.util.SparseIntArray();
    
    static {
        mViewsWithIds.put(R.id.tvSelectedSize, 1);
        mViewsWithIds.put(R.id.tvRemainSize, 2);
        mViewsWithIds.put(R.id.btnUpload, 3);
    }
    
    /**
     * -1 sets every bit, so bindings read as pending from creation.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout rootLayout;

    public SelectedSizeBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull android.view.View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 4, extraViews0, mViewsWithIds));
    }

    private SelectedSizeBindingImpl(DataBindingComponent _bindingComponent, android.view.View _root,
            Object[] _views) {
        // Slots are passed in reverse (3, 2, 1) to match the superclass parameter order; each cast
        // must match the view type the layout declares for that id.
        super(_bindingComponent, _root, 0
            , (com.netease.newsreader.common.base.view.ThemeTextView) _views[3]
            , (com.netease.newsreader.common.base.view.ThemeTextView) _views[2]
            , (com.netease.newsreader.common.base.view.ThemeTextView) _views[1]
            );
        this.rootLayout = (com.netease.newsreader.common.base.view.ThemeLinearLayout) _views[0];
        // The root's tag is cleared after the views have been mapped.
        this.rootLayout.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 alone represents a full rebind here.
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
            // With no variables, every id is reported as set and nothing changes.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flags under the lock; there is nothing else to apply.
            mDirtyFlags = 0;
        }
    }

}
