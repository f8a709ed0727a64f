/*
 * Concrete data binding for a RelativeLayout-rooted user-picker panel: an avatar, a preview image,
 * a search edit text, a user list, a spacer view and an empty-state text. The constructor gets
 * seven views from mapBindings and passes six of them to the PasterAtUserBinding4 constructor. It
 * keeps the root for itself, clears the root's tag and requests a first rebind. No variables are
 * bound. The locked dirty-flag word is the only state: invalidateAll sets it, hasPendingBindings
 * reads it and executeBindings zeroes it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class PasterAtUserBinding5 extends PasterAtUserBinding4  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Six id-mapped views take slots 1 to 6; slot 0 is the RelativeLayout root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.paster_at_user_pre, 1);
        sViewsWithIds.put(ViewIds.paster_at_user_avatar, 2);
        sViewsWithIds.put(ViewIds.search_et, 3);
        sViewsWithIds.put(ViewIds.list_view, 4);
        sViewsWithIds.put(ViewIds.paster_space, 5);
        sViewsWithIds.put(ViewIds.paster_at_user_empty, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public PasterAtUserBinding5(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for seven slots, indexes 0 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PasterAtUserBinding5(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the superclass parameters: list (slot 4), avatar (2), empty text (6),
        // preview image (1), spacer (5), search field (3). Swapping slots of the same type would
        // compile but attach the wrong views.
        super(bindingComponent, root, 0
                , (com.netease.community.modules.publishnew.atuser.view.PasterAtUserListView) bindings[4]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (android.view.View) bindings[5]
                , (com.netease.newsreader.common.base.view.MyEditText) bindings[3]
        );
        // Slot 0 is not passed to the superclass, so this class keeps it; the cast to
        // RelativeLayout fails if the layout root is another type.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag records this binding on the root after the root's own tag has been cleared.
        setRootTag(root);
        // Runs after the field initializer has set every dirty bit, and changes the flags to 0x1
        // before asking for a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock keeps this write from interleaving with the read in hasPendingBindings
                // and the reset in executeBindings.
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
        // Accepts every variable id as set and keeps nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // No view receives a value, so the pass only clears the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
