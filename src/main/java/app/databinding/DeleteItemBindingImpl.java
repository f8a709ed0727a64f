/*
 * Binds a layout made of a root LinearLayout and three child views, and none of them carries a
 * bound value. The public constructor maps the view tree into a four-slot array, hands slots 1 to
 * 3 to the superclass and keeps slot 0 as the root. The bind cycle still runs (invalidateAll, then
 * executeBindings), but it only clears the dirty bits. hasPendingBindings reports whether a
 * cleared pass is still outstanding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class DeleteItemBindingImpl extends ItemBaseBinding3  {

    /**
     * No included layouts are declared, so only the id table drives the mapping.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static  {
        sIncludes = null;
        // Maps each child view id to its slot in the bindings array. Slot 0 is left for the root,
        // which is why numbering starts at 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.delete_container, 1);
        sViewsWithIds.put(ViewIds.delete_iv, 2);
        sViewsWithIds.put(ViewIds.delete_tv, 3);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public DeleteItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the array size: the root plus the three ids in the table. Adding an id to the
        // table means raising this count and the casts below with it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DeleteItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are watched. Slots are cast to the types the superclass
        // constructor expects, so a layout change that alters a view's class fails here with
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root view's tag once it has been mapped.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Replaces the field's initial value with the single full-rebind bit and schedules a pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which may be written from one thread while a bind pass
        // reads it on another.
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

    /**
     * Reports every variable id as accepted, but stores nothing.
     */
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
        // Only resets the dirty bits, which makes hasPendingBindings false afterwards. No view is
        // updated.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // pending rebind bits; all set until the first bind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
