/*
 * Finds a root frame and two content frames by view id, and passes the two frames to the parent
 * binding. It has no bound variables: executeBindings only clears the dirty flag, and setVariable
 * accepts any id without storing the value. The constructor still calls invalidateAll, so one
 * empty pass is scheduled.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class MemberMuteBinding extends DualFrameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sparseIntArray;
    @NonNull
    private final FrameLayout rootLayout;
    private long mDirtyFlags;

    static {
        // This id-to-slot table lets mapBindings place ViewIds.memberListContent in slot 1 and
        // ViewIds.muteTimeContent in slot 2; slot 0 is the root.
        SparseIntArray viewIds = new SparseIntArray();
        sparseIntArray = viewIds;
        viewIds.put(ViewIds.memberListContent, 1);
        sparseIntArray.put(ViewIds.muteTimeContent, 2);
    }

    public MemberMuteBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root plus the two frames registered in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, sparseIntArray));
    }

    private MemberMuteBinding(DataBindingComponent bindingComponent, View root, Object[] inputBindings) {
        super(bindingComponent, root, 0, (FrameLayout) inputBindings[1], (FrameLayout) inputBindings[2]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (FrameLayout) inputBindings[0];
        this.rootLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view depends on the flags, so clearing them is all a pass does, after which
            // hasPendingBindings reports false.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and ignores the value.
        return true;
    }
}
