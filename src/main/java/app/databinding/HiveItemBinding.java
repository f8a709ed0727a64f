/*
 * Binds a card layout of ten id'd views under a frame root, with no variables and nothing to
 * evaluate. The constructor maps eleven slots, passes slots 1 to 10 to the superclass and keeps
 * the root frame in its own field. It then tags the root and schedules a first pass. The remaining
 * methods only track that pass through one dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.res.ViewIds;

public class HiveItemBinding extends LoadingDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.group_chat_item_container, 1);
        sViewsWithIds.put(ViewIds.bottomBg, 2);
        sViewsWithIds.put(ViewIds.hiveTitle, 3);
        sViewsWithIds.put(ViewIds.hiveMember, 4);
        sViewsWithIds.put(ViewIds.hiveDes, 5);
        sViewsWithIds.put(ViewIds.joinHiveBtn, 6);
        sViewsWithIds.put(ViewIds.actInfoLayout, 7);
        sViewsWithIds.put(ViewIds.actInfoIcon, 8);
        sViewsWithIds.put(ViewIds.actInfo, 9);
        sViewsWithIds.put(ViewIds.hiveImg, 10);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout10;

    public HiveItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: index 0 for the root and 1 to 10 for the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private HiveItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the id names in alphabetical order, not slot order. For example, slot 9
        // (actInfo) comes first, slot 1 (group_chat_item_container) fifth and slot 6 (joinHiveBtn)
        // last.
        super(bindingComponent, root, 0
                , (com.netease.newsreader.common.base.view.ImageTextView) bindings[9]
                , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[8]
                , (android.widget.LinearLayout) bindings[7]
                , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
                , (com.netease.newsreader.common.base.view.ThemeRelativeLayout) bindings[1]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
                , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[10]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
                , (com.netease.newsreader.common.base.view.LoadingButton) bindings[6]
        );
        this.rootLayout10 = (android.widget.FrameLayout) bindings[0];
        this.rootLayout10.setTag(null);
        setRootTag(root);
        // Replaces the all-ones value set by the field initializer with the single dirty bit, and
        // schedules the first pass.
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the bit; no view is written because the layout has no expressions.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, so no id is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
