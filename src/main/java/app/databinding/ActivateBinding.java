/*
 * Collects the views of a layout with a RelativeLayout root, two MyTextView views and four
 * MyEditText fields, and binds no data-driven values to any of them. The constructor asks
 * mapBindings to gather seven slots: the root in slot 0 and the id-mapped views in slots 1 to 6.
 * It passes those views to the superclass, clears the root's lookup tag and marks everything
 * dirty. After that the only state is the dirty flag, which invalidateAll sets and executeBindings
 * clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;

public class ActivateBinding extends TripleEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is reserved
        // for the root, so the table starts at 1 and the count passed to mapBindings is 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.activate_title, 1);
        //noinspection ResourceType
        sViewsWithIds.put(ViewIds.activate_desc, 2);
        //noinspection ResourceType
        sViewsWithIds.put(ViewIds.digit1, 3);
        //noinspection ResourceType
        sViewsWithIds.put(ViewIds.digit2, 4);
        //noinspection ResourceType
        sViewsWithIds.put(ViewIds.digit3, 5);
        //noinspection ResourceType
        sViewsWithIds.put(ViewIds.digit4, 6);

    }

    @NonNull
    private final RelativeLayout mRootView;

    private long mDirtyFlags = -1;

    public ActivateBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions are bound, so a rebind only clears the flag. hasPendingBindings then
            // reports false until the next invalidateAll.
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }


    private ActivateBinding(DataBindingComponent bindingComponent, View root,
                            Object[] bindings) {
        // The 0 declares that no observable fields are tracked. Views are passed in the
        // superclass's parameter order, not slot order, so slot 2 comes before slot 1.
        super(bindingComponent, root, 0
                , (MyTextView) bindings[2]
                , (MyTextView) bindings[1]
                , (MyEditText) bindings[3]
                , (MyEditText) bindings[4]
                , (MyEditText) bindings[5]
                , (MyEditText) bindings[6]
        );
        this.mRootView = (RelativeLayout) bindings[0];
        this.mRootView.setTag(null);
        this.setRootTag(root);
        // Called last, once every field is assigned, so the first frame after construction runs
        // executeBindings once.
        invalidateAll();
    }
}
