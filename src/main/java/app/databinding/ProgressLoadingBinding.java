/*
 * Binds a loading layout that shows a progress bar, an animation view, a loading text and a cancel
 * text, with no data variables. Construction maps the tree into five slots, passes slots 1 to 4 to
 * the parent and keeps the root LinearLayout in a private field of its own. Rebinding just clears
 * the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.ui.TextProgressBar;

import app.res.ViewIds;

public class ProgressLoadingBinding extends LottieProgressBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is left for the root, which the parent constructor does not take.
        sViewsWithIds.put(ViewIds.progressBar, 1);
        sViewsWithIds.put(ViewIds.lottieProgressBar, 2);
        sViewsWithIds.put(ViewIds.loadingText, 3);
        sViewsWithIds.put(ViewIds.cancelBtn, 4);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // variables
    private long mDirtyFlags = -1L;

    public ProgressLoadingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ProgressLoadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes the four views in its own order, which runs from slot 4 down to slot 1.
        super(bindingComponent, root, 0
            , (MyTextView) bindings[4]
            , (MyTextView) bindings[3]
            , (NTESLottieView) bindings[2]
            , (TextProgressBar) bindings[1]
            );
        // The root is read from slot 0 before its layout tag is cleared and this binding is stored
        // on it.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The flag starts at -1 and is set to 1 here, and it stays nonzero until
            // executeBindings runs.
            mDirtyFlags = 1;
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
