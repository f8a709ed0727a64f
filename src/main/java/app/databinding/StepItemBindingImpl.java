/*
 * Binds a guide step row whose root is a ThemeLinearLayout holding a title, a description and an
 * image, each found by id. The binding declares no variables or observed fields, so a pass only
 * clears mDirtyFlags. The views show whatever other code sets through the exposed fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.ViewIds;

public class StepItemBindingImpl extends GuideStepBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids fill slots 1 to 3 of the 4-slot array: 1 is the title, 2 the description and 3 the
        // image; slot 0 is the root.
        sViewsWithIds.put(ViewIds.tvStepTitle, 1);
        sViewsWithIds.put(ViewIds.tvStepDesc, 2);
        sViewsWithIds.put(ViewIds.ivStepImg, 3);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final ThemeLinearLayout mboundView0;

    public StepItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludedLayouts, sViewsWithIds));
    }
    private StepItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in reverse slot order: image, then description, then
        // title. Passing them in slot order would swap the two MyTextView fields without a compile
        // error.
        super(bindingComponent, root, 0
            , (NTESImageView2) bindings[3]
            , (MyTextView) bindings[2]
            , (MyTextView) bindings[1]
            );
        mboundView0 = (ThemeLinearLayout) bindings[0];
        mboundView0.setTag(null);
        setRootTag(root);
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
        // Returns true for every id even though nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
