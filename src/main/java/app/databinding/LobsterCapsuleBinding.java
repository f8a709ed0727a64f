/*
 * Binds a capsule layout that has no variables. The root ThemeFrameLayout is kept privately, and
 * the five views listed in sViewsWithIds are cast from their slots and passed to CapsuleBinding.
 * invalidateAll sets the dirty flag and executeBindings clears it without writing anything into
 * the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class LobsterCapsuleBinding extends CapsuleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The ids fill slots 1 to 5 of the six-slot array. Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.lobsterGlassView, 1);
        sViewsWithIds.put(ViewIds.textCapsule, 2);
        sViewsWithIds.put(ViewIds.messageText, 3);
        sViewsWithIds.put(ViewIds.avatarClipBox, 4);
        sViewsWithIds.put(ViewIds.lobsterAvatar, 5);
    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeFrameLayout root;

    public LobsterCapsuleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LobsterCapsuleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the order of CapsuleBinding's constructor, not slot order, so slot
        // 4 comes first and slot 5 second.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.ThemeFrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.netease.community.biz.claw.ClawHomeCapsuleView) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[2]
            );
        // The root is kept only in this class. The parent receives just the five views mapped by
        // id.
        this.root = (com.netease.newsreader.common.base.view.ThemeFrameLayout) bindings[0];
        this.root.setTag(null);
        // Registers this binding on the root view so the binding can later be found from that
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no variables, this flag only records that a pass is due.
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
            // No expressions exist, so the pass just clears the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
