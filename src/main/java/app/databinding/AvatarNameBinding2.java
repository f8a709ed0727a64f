/*
 * Binds a LinearLayout root that holds an image view and a text view, both found by id, and passes
 * them by position to IconTextBinding4. The public constructor asks mapBindings for three slots,
 * and the private constructor casts them: slot 0 is the root, and slots 1 and 2 come from
 * viewIdMap. No variables or observable fields are bound, so a rebind only clears dirtyFlags.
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
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public class AvatarNameBinding2 extends IconTextBinding4 {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps avatar_iv to slot 1 and name_tv to slot 2. Slot 0 is not listed, so the root is mapped
     * without an id.
     */
    private static final SparseIntArray viewIdMap;
    /**
     * Starts at -1, with every bit set, so hasPendingBindings reports true before the first
     * executeBindings. invalidateAll sets it to 1 and executeBindings resets it to 0.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final LinearLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(ViewIds.avatar_iv, 1);
        viewIdMap.put(ViewIds.name_tv, 2);
    }

    public AvatarNameBinding2(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, includedLayouts, viewIdMap));
    }

    private AvatarNameBinding2(@Nullable DataBindingComponent dataBindingComponent, View view, Object[] objects) {
        // objects[1] must be the NTESImageView2 and objects[2] the MyTextView; if the layout's
        // types differ, the casts throw ClassCastException.
        super(dataBindingComponent, view, 0, (NTESImageView2) objects[1], (MyTextView) objects[2]);
        LinearLayout linearLayout = (LinearLayout) objects[0];
        this.rootLayout = linearLayout;
        // Clears the tag left on the root layout once mapping is done.
        linearLayout.setTag((Object) null);
        setRootTag(view);
        // Marks the binding dirty and schedules a rebind, so executeBindings runs at least once
        // after construction.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound here. Clearing the flag under the lock makes hasPendingBindings
            // false until the next invalidateAll.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count is 0), so a field change never
        // requests a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variable id without storing the value.
        return true;
    }
}
