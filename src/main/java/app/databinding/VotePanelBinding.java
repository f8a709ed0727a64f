/*
 * Binds a panel layout whose themed linear root holds a close image and two button layouts. These
 * are passed from slots 1 to 3 of a four-slot array to the parent constructor, and the root is
 * kept in a private field. No variables or observed data are declared, so invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear one dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class VotePanelBinding extends ImageLayoutBinding {
    /**
     * Every bit is set at construction; the constructor's invalidateAll leaves only 0x1.
     */
    private long dirtyFlags = -1L;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Slot 0 holds the root; each id here names the slot its view lands in.
        viewIdMap.put(ViewIds.votePanelCloseBtn, 1);
        viewIdMap.put(ViewIds.votePanelVoteBtn, 2);
        viewIdMap.put(ViewIds.votePanelPkBtn, 3);
    }
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout rootLayout;

    public VotePanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root plus the three mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent,
                                                                root,
                                                                4,
                                                                includedLayouts,
                                                                viewIdMap));
    }
    private VotePanelBinding(DataBindingComponent bindingComponent,
                             View root,
                             Object[] bindings) {
        super(bindingComponent,
              root,
              0,
              (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1],
              (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[3],
              (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[2]
        );
        this.rootLayout = (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0];
        // The root's tag is cleared first so that setRootTag can store this binding on it for
        // later lookup.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from invalidateAll until the next executeBindings clears the flag.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so change reports never trigger a rebind.
        switch (localFieldId) {
            
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is reported as set, though no variable exists to hold it.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
