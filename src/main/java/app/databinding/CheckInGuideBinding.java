/*
 * Binds a layout whose root relative layout holds three image views found by id, and hands them to
 * the parent binding. There are no variables or observed fields, so each rebind only clears the
 * dirty flag. Construction maps the views, tags the root and calls invalidateAll, which schedules
 * the first executeBindings pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class CheckInGuideBinding extends ImageTripleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // mapBindings puts the view with this id at slot 1 of its array. Slot 0 is the root, which
        // the layout marks with a tag rather than an id. These three slots plus the root give the
        // array size of 4 passed below.
        viewIdMap.put(ViewIds.main_check_in_guide_icon, 1);
        viewIdMap.put(ViewIds.main_check_in_guide_arrow, 2);
        viewIdMap.put(ViewIds.main_hive_guide_btn, 3);
    }

    public CheckInGuideBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIdMap));
    }

    private CheckInGuideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
                , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
                , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[3]
                , (android.widget.RelativeLayout) bindings[0]
        );
        // Clears the marker tag the layout put on the root, which was only needed to find the view
        // during mapping.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set. Java runs this initializer after super returns, and the
     * constructor's invalidateAll then narrows it to the root bit 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): root
        flag mapping end*/
}
