/*
 * Binds a connect screen whose root LinearLayout holds an icon, a hint text, a connect button with
 * its label and a progress bar. It passes those five views to the ProgressImageBinding2 base. No
 * variables are bound. The constructor finds the views once, marks the binding dirty and requests
 * a rebind. executeBindings only clears the dirty flag, so the views keep whatever the layout or
 * calling code sets on them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class ConnectBinding extends ProgressImageBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout view id to its slot in the bindings array. Slot 0 is kept for the root, so
     * mapBindings is asked for 6 slots (0 to 5).
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.icon_iv, 1);
        sViewsWithIds.put(ViewIds.hint_tv, 2);
        sViewsWithIds.put(ViewIds.connect_btn, 3);
        sViewsWithIds.put(ViewIds.connect_tv, 4);
        sViewsWithIds.put(ViewIds.connect_progress_bar, 5);
    }
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts with every bit set. The constructor's invalidateAll overwrites it with the single bit
     * 0x1.
     */
    private long mDirtyFlags = -1L;
    public ConnectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the view type the base constructor expects; for example, slot 3
     * (connect_btn) becomes the FrameLayout. The root's tag is cleared before setRootTag attaches
     * this binding to root.
     */
    private ConnectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[3]
                , (android.widget.ProgressBar) bindings[5]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
                , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps flag updates here consistent with the clear in executeBindings when they
        // run on different threads.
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
        // Returns true for every id without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole pass. After it, hasPendingBindings reports false until
        // invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
