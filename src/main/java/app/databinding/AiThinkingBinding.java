/*
 * Maps a three-view layout into the fields of CommentAiThinkingBinding: a ThemeLinearLayout root,
 * a CommentSubsReplyView and an NTESLottieView. No binding variables are declared, so the
 * dirty-flag cycle never writes to a view. The constructor's invalidateAll requests a rebind, and
 * executeBindings only clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.netease.community.modules.comment.fragment.view.CommentSubsReplyView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;

public class AiThinkingBinding extends CommentAiThinkingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Keys are view ids and values are slots in the array that mapBindings fills. Slot 0 is
        // the root, so slots 1 and 2 plus the root give the count of 3 passed below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.aiThinkingText, 1);
        sViewsWithIds.put(ViewIds.aiThinkingLottie, 2);
    }
    // views
    @NonNull
    private final ThemeLinearLayout rootLayout;
    /**
     * Starts at -1, with all bits set, so hasPendingBindings reports true until the first
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public AiThinkingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AiThinkingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, not slot order, so slot 2 is passed
        // before slot 1. Each cast throws if the layout has a different view type at that id.
        super(bindingComponent, root, 0
            , (NTESLottieView) bindings[2]
            , (CommentSubsReplyView) bindings[1]
            );
        this.rootLayout = (ThemeLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // Reports every variable id as set and stores nothing, since this layout has none.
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
