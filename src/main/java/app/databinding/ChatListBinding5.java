/*
 * Binds no variables; it only locates four views and hands them to the superclass. mapBindings
 * puts the root in slot 0 and the views whose IDs are in the static map in slots 1 to 3.
 * executeBindings has nothing to write, so it only clears the bit that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class ChatListBinding5 extends ChatListBinding4 {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIds;

    static {
        includedLayouts = null;
        // Each entry maps a view ID to its slot in the array mapBindings returns. The slots must
        // match the casts in the private constructor, and the 4 passed to mapBindings must be
        // larger than the highest slot.
        viewIds = new SparseIntArray();
        viewIds.put(ViewIds.connection_status_view, 1);
        viewIds.put(ViewIds.content_container, 2);
        viewIds.put(ViewIds.list_view, 3);
    }
    private long mDirtyFlags = -1;

    public ChatListBinding5(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIds));
    }
    private ChatListBinding5(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable slots are watched. The views go to the
        // superclass in its parameter order, which is not slot order: slot 0, the root, comes
        // last.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.chat.list.NimChatConnectionStatusView) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView) bindings[3]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[0]
            );
        this.rootLayout.setTag(null);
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
