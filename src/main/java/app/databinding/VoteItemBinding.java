/*
 * Concrete binding for a vote option row. Seven views, the root included, are located and all
 * handed to the NoteVoteItemBinding base, so this class keeps no view field of its own. It
 * declares no variables and observes nothing; executeBindings only clears the dirty flags set by
 * invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public class VoteItemBinding extends NoteVoteItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // The ids map to slots 1 to 6, and the root ThemeFrameLayout fills slot 0, making seven
        // slots.
        viewIdMap.put(ViewIds.vote_item_progress_bar, 1);
        viewIdMap.put(ViewIds.tv_vote_index, 2);
        viewIdMap.put(ViewIds.tv_vote_item_name, 3);
        viewIdMap.put(ViewIds.iv_vote_check, 4);
        viewIdMap.put(ViewIds.pb_vote_loading, 5);
        viewIdMap.put(ViewIds.tv_vote_count, 6);
    }

    private long mDirtyFlags = -1L;

    public VoteItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
    }
    private VoteItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. The count, index and name
        // text views come from slots 6, 2 and 3; all three are MyTextView, so a misordering would
        // still compile. The root in slot 0 is passed last.
        super(bindingComponent, root, 0
                , (ThemeImageView) bindings[4]
                , (ProgressBar) bindings[5]
                , (MyTextView) bindings[6]
                , (MyTextView) bindings[2]
                , (MyTextView) bindings[3]
                , (ThemeView) bindings[1]
                , (ThemeFrameLayout) bindings[0]
        );
        // containerLayout is the base field that received the root, so this line resets the root's
        // tag.
        this.containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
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
            mDirtyFlags = 0;
        }
    }

}
