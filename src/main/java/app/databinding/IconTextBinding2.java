/*
 * Concrete binding for an icon-and-title row with no variables; it applies one themed text color
 * to the title. The constructor maps the inflated tree into a three-slot array, passes the icon
 * and title to the parent binding, clears binding tags and schedules a first bind. A dirty-flag
 * long guarded by the instance lock tracks pending work: invalidateAll sets it, executeBindings
 * reads and clears it, and hasPendingBindings reports whether it is nonzero.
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
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.theme.ThemeBindingAdapters;
import app.res.ViewIds;
import app.res.ColorRes2;

public class IconTextBinding2 extends ImageTitleBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.icon, 2);
    }
    /**
     * Starts with every bit set, so the binding counts as pending even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public IconTextBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private IconTextBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (NTESImageView2) bindings[2]
            , (MyTextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the binding tag strings that mapBindings used to locate these views.
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil.getBinding(root) returns it.
        setRootTag(root);
        // Schedules the first executeBindings, so the title color is applied on the next frame.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, yet every id is reported as set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only invalidateAll sets bit 0x1, so the color is applied on the first bind and after
        // each invalidateAll. Otherwise changed is 0, textColorRes stays 0 and nothing is applied.
        long changed = dirtyFlags & 0x1L;
        int textColorRes = changed != 0 ? ColorRes2.bee_black : 0;
        if (changed != 0) {
            // applies the themed text color to the title
            ThemeBindingAdapters.setAutoTextColor(this.title, textColorRes);
        }
    }
}
