/*
 * Wires a layout rooted in a ratio-sized frame layout to its binding, passing eight child views
 * located by id to the superclass. No variables or expressions are bound. The constructor marks a
 * full pass with invalidateAll, the scheduled executeBindings only clears the flags, and
 * hasPendingBindings reports whether that pass is still outstanding.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;

public class FileItemBindingImpl extends FileCleanPreviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts extraViews0 = null;
    /**
     * Eight ids take slots 1 to 8 and the root takes slot 0, which is why mapBindings is asked for
     * 9 slots.
     */
    @Nullable
    private static final android.util.SparseIntArray mViewsWithIds = new android.util.SparseIntArray();
    
    static {
        mViewsWithIds.put(R.id.ivThumb, 1);
        mViewsWithIds.put(R.id.viewFileBg, 2);
        mViewsWithIds.put(R.id.viewGradient, 3);
        mViewsWithIds.put(R.id.tvFileLabel, 4);
        mViewsWithIds.put(R.id.tvFileName, 5);
        mViewsWithIds.put(R.id.tvDuration, 6);
        mViewsWithIds.put(R.id.tvSize, 7);
        mViewsWithIds.put(R.id.ivCheck, 8);
    }
    
    /**
     * All bits set at creation, so the binding counts as pending before invalidateAll runs.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final com.netease.newsreader.common.base.view.RatioByWidthFrameLayout rootLayout;

    public FileItemBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull android.view.View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 9, extraViews0, mViewsWithIds));
    }

    private FileItemBindingImpl(DataBindingComponent _bindingComponent, android.view.View _root,
            Object[] _views) {
        // Order follows the superclass constructor: the view for R.id.ivCheck (slot 8) comes first
        // and the two plain View slots 2 and 3 come last; a mismatch here would fail the casts at
        // construction.
        super(_bindingComponent, _root, 0
            , (android.widget.ImageView) _views[8]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) _views[1]
            , (com.netease.newsreader.common.base.view.MyTextView) _views[6]
            , (com.netease.newsreader.common.base.view.MyTextView) _views[4]
            , (com.netease.newsreader.common.base.view.MyTextView) _views[5]
            , (com.netease.newsreader.common.base.view.MyTextView) _views[7]
            , (android.view.View) _views[2]
            , (android.view.View) _views[3]
            );
        this.rootLayout = (com.netease.newsreader.common.base.view.RatioByWidthFrameLayout) _views[0];
        // Clears the root's tag once mapBindings has located the views.
        this.rootLayout.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this class uses; it stands for a full rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock the writers use, so a flag set on another thread is seen
            // here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so any id returns true and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields registered, no observable ever reports a change here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the pending state; there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }

}
