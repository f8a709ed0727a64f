/*
 * Binds a ThemeLinearLayout container holding an icon image and a title text view, passing them to
 * CompactItemBinding. The public constructor requests three slots. Slot 0, the container, is
 * mapped without an id, while slots 1 and 2 come from viewIdMap. Nothing is bound from variables,
 * so executeBindings only resets dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public class IconTitleBinding extends CompactItemBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps icon to slot 1 and title to slot 2.
     */
    private static final SparseIntArray viewIdMap;
    /**
     * Starts at -1 so hasPendingBindings is true before the first executeBindings. invalidateAll
     * sets it to 1 and executeBindings clears it.
     */
    private long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(ViewIds.icon, 1);
        viewIdMap.put(ViewIds.title, 2);
    }

    public IconTitleBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, includedLayouts, viewIdMap));
    }

    private IconTitleBinding(@Nullable DataBindingComponent dataBindingComponent, View view, Object[] objects) {
        // Slots are passed in index order 0, 1, 2. Each cast must match the view type in the
        // layout, or it throws ClassCastException.
        super(dataBindingComponent, view, 0, (ThemeLinearLayout) objects[0], (NTESImageView2) objects[1], (MyTextView) objects[2]);
        // Clears the tag on container, a superclass field, after mapping.
        this.container.setTag(null);
        setRootTag(view);
        // Schedules the first rebind after construction.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variable id without storing the value.
        return true;
    }
}
