/*
 * Binds a countdown layout with a ScrollView root, a countdown timer view, a start button and a
 * round progress bar, and declares no variables. mapBindings fills four slots from the ids below.
 * The superclass receives the button, timer and progress bar, while this class keeps the root as
 * scrollRoot. Binding passes only clear the dirty flags.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.res.ViewIds;

/**
 * 倒计时
 */
public class CountdownBinding2 extends CountdownBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.countDownTimer, 1);
        sViewsWithIds.put(ViewIds.btnStartCountdown, 2);
        sViewsWithIds.put(ViewIds.roundProgressBar, 3);
    }
    // views
    @NonNull
    private final android.widget.ScrollView scrollRoot;
    /**
     * -1 keeps every bit set, so hasPendingBindings reports true until a pass runs; invalidateAll
     * then narrows the flags to 0x1.
     */
    private long mDirtyFlags = -1L;

    public CountdownBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CountdownBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are taken out of slot order: the button from slot 2, the timer from slot 1,
        // then the progress bar from slot 3.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (com.netease.newsreader.common.view.CountDownTimerView) bindings[1]
            , (com.netease.newsreader.ui.RoundProgressBar) bindings[3]
            );
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id, although nothing is stored.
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
