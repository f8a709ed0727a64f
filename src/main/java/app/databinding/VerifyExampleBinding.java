/*
 * Binds a page layout to typed fields without binding data. The layout has a title bar with back
 * button and title, two text-and-ratio-image pairs, a right-side text and a loading button.
 * mapBindings walks the inflated tree into an eleven-slot array: slots 1 to 10 come from the id
 * table, and slot 0, the root layout, from its tag. The private constructor casts the slots into
 * the superclass fields in its own argument order, keeps the root here, clears its tag and
 * registers the binding. Bit 0x1 is the only dirty flag: invalidateAll sets it and schedules a
 * pass, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class VerifyExampleBinding extends ImageCardBinding4  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.biz_verify_example_titlebar, 1);
        sViewsWithIds.put(ViewIds.biz_verify_example_back, 2);
        sViewsWithIds.put(ViewIds.biz_verify_example_title, 3);
        sViewsWithIds.put(ViewIds.biz_verify_example_right, 4);
        sViewsWithIds.put(ViewIds.biz_verify_example_right_info, 5);
        sViewsWithIds.put(ViewIds.biz_verify_example_right_pic, 6);
        sViewsWithIds.put(ViewIds.biz_verify_example_error, 7);
        sViewsWithIds.put(ViewIds.biz_verify_example_error_info, 8);
        sViewsWithIds.put(ViewIds.biz_verify_example_error_pic, 9);
        sViewsWithIds.put(ViewIds.biz_verify_example_know, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public VerifyExampleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root plus the ten id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private VerifyExampleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order differs from slot order: the back button, slot 2, comes first, and the
        // title bar, slot 1, comes last.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
            , (com.netease.newsreader.common.base.view.image.RatioByWidthImageView) bindings[9]
            , (com.netease.newsreader.common.base.view.LoadingButton) bindings[10]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (com.netease.newsreader.common.base.view.image.RatioByWidthImageView) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings used to locate the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones value set by the field initializer after the superclass
        // constructor returned with the single bit 0x1, then schedules the first pass.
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
            // No view is updated; clearing the flags only makes hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
