/*
 * binding for a report-reason row: a divider, a reason container and left and right reason texts
 * under a root linear layout. It has no variables, so its dirty bit 1 is set only by
 * invalidateAll. On that bit, executeBindings applies a theme colour to the divider and a shared
 * rounded background and text colour to both reason texts.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.theme.ThemeBindingAdapters;

import com.netease.newsreader.common.base.view.MyTextView;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.res.ColorRes2;

public class ReportReasonBinding extends DividerItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * slot 0 of the bindings is kept here as a private field instead of being passed to the
     * superclass.
     */
    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // only the container is found by id, at slot 4; slots 1 to 3 are the views whose tags the
        // constructor clears.
        sViewsWithIds.put(ViewIds.reasonContainer, 4);
    }

    public ReportReasonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ReportReasonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // the superclass receives slots 3, 4, 1 and 2 in that order, and the divider and both
        // reason views are then reached through its fields.
        super(bindingComponent, root, 0, (View) bindings[3], (LinearLayout) bindings[4], (MyTextView) bindings[1], (MyTextView) bindings[2]);
        this.divider.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.reasonLeft.setTag(null);
        this.reasonRight.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        int color_OT1, color_T3, drawable_OT2_f_bg;
        // bit 1 is the only flag this class sets, so resources are resolved only for a rebind
        // requested by invalidateAll; a pass with no flag set changes nothing.
        if ((dirtyFlags & 1L) != 0L) {
            color_OT1 = ColorRes2.bee_Black66;
            color_T3 = ColorRes2.bee_Bluegrey0;
            drawable_OT2_f_bg = DrawableIds.base_common_radius_4_f2_bg;
        } else {
            color_OT1 = 0;
            color_T3 = 0;
            drawable_OT2_f_bg = 0;
        }

        if ((dirtyFlags & 1L) != 0L) {
            ThemeBindingAdapters.setAutoBackgroundColor(this.divider, color_T3);

            // both reason views get the same background and text colour, so the left and right
            // options look alike.
            ThemeBindingAdapters.setAutoBackground(this.reasonLeft, drawable_OT2_f_bg);
            ThemeBindingAdapters.setAutoTextColor(this.reasonLeft, color_OT1);

            ThemeBindingAdapters.setAutoBackground(this.reasonRight, drawable_OT2_f_bg);
            ThemeBindingAdapters.setAutoTextColor(this.reasonRight, color_OT1);
        }
    }
}
