/*
 * Concrete binding for a tips layout with two views, a CropTipsWithTextView and a MyTextView, and
 * no bound variables. The public constructor maps the layout's tagged views, passes them to
 * TipsTextBinding, then marks everything dirty. A rebind only clears the flag, because there is
 * nothing to bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.video.immersive.view.CropTipsWithTextView;
import com.netease.newsreader.common.base.view.MyTextView;

public class CropTipsBinding extends TipsTextBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set, so bindings count as pending until the first executeBindings
     * clears them.
     */
    private long mDirtyFlags = -1L;

    public CropTipsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
            // Two is the number of tagged views that mapBindings collects.
            this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }
    private CropTipsBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Slot 1 holds the MyTextView and slot 0 the CropTipsWithTextView.
        super(bindingComponent, roots[0], 0
                , (MyTextView) bindings[1]
                , (CropTipsWithTextView) bindings[0]
                );
        // Clears the tags that mapBindings used to find these views.
        this.titleText.setTag(null);
        this.tipsView.setTag(null);
        setRootTag(roots);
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
