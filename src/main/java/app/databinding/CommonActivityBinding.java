/*
 * Binds a ThemeRelativeLayout root and seven child views located by id, passing them to
 * ArticleCardBinding. The public constructor requests eight slots from mapBindings. The private
 * constructor casts slot 0 to the root and passes slots 1 to 7 in a non-sequential order. No
 * variables or observable fields are bound, so executeBindings only clears dirtyFlags.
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
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public class CommonActivityBinding extends ArticleCardBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Holds the ids for slots 1 to 7. Slot 0, the root, is not here, so it is mapped without an
     * id.
     */
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.common_activity_bg, 1);
        viewIdMap.put(ViewIds.common_activity_tg, 2);
        viewIdMap.put(ViewIds.common_activity_tag_text, 3);
        viewIdMap.put(ViewIds.common_activity_content, 4);
        viewIdMap.put(ViewIds.common_activity__head, 5);
        viewIdMap.put(ViewIds.common_activity_name, 6);
        viewIdMap.put(ViewIds.common_activity_desc, 7);
    }

    @NonNull
    private final ThemeRelativeLayout rootLayout;

    /**
     * Starts at -1 so a binding is pending before the first executeBindings. invalidateAll sets it
     * to 1 and executeBindings clears it to 0.
     */
    private long dirtyFlags = -1;

    public CommonActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 8 is the slot count: the root plus the seven mapped ids.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, includedLayouts, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view values are set. Clearing the flag is the only effect of a rebind.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object o) {
        // Returns true for any variable id without storing the value.
        return true;
    }

    private CommonActivityBinding(@Nullable DataBindingComponent bindingComponent, View view, Object[] objects) {
        // The arguments are slots 1, 4, 7, 5, 6, 3 and 2, that is common_activity_bg,
        // common_activity_content, common_activity_desc, common_activity__head,
        // common_activity_name, common_activity_tag_text and common_activity_tg. Three are
        // NTESImageView2 and three are MyTextView, so reordering within those types compiles but
        // wires the wrong view.
        super(bindingComponent, view, 0, (NTESImageView2) objects[1], (ThemeLinearLayout) objects[4], (MyTextView) objects[7], (NTESImageView2) objects[5], (MyTextView) objects[6], (MyTextView) objects[3], (NTESImageView2) objects[2]);
        this.rootLayout = (ThemeRelativeLayout) objects[0];
        // Clears the tag left on the root after mapping.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Schedules the first rebind so the pending state set above is consumed.
        invalidateAll();
    }
}
