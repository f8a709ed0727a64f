/*
 * Binds a group chat list screen. It keeps the root LinearLayout from slot 0 itself and hands five
 * views found by id to the superclass. Its one binding is a theme background colour on the root.
 * That colour is applied only when the full-rebind bit is set, which is on construction and on
 * each invalidateAll.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ColorRes2;
import app.theme.ThemeBindingAdapters;
import app.res.ViewIds;

public class GroupChatListBinding extends HiveListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers must match the casts in the private constructor: slot 1 is the back image,
        // slot 5 the refresh list, and slot 3 the selection container passed last.
        sViewsWithIds.put(ViewIds.action_bar_back, 1);
        sViewsWithIds.put(ViewIds.action_bar_title, 2);
        sViewsWithIds.put(ViewIds.receive_gift_select_container, 3);
        sViewsWithIds.put(ViewIds.create_group_chat_view, 4);
        sViewsWithIds.put(ViewIds.list, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public GroupChatListBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 6 is the root slot plus the five id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private GroupChatListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView) bindings[5]
            , (android.widget.RelativeLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, and it gates the background step in executeBindings.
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
        // No variables are declared, so every id is accepted and ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A call to invalidateAll during the
            // view writes therefore sets the bit again for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The colour resource is picked only when the bit is set. Otherwise it stays 0 and goes
        // unused, because the same bit guards the write below.
        int JAVA_LANG_INTEGER_BeeBlackF2 = (dirtyFlags & 0x1L) != 0 ? ColorRes2.bee_BlackF2 : 0;

        if ((dirtyFlags & 0x1L) != 0) {
            // The colour resource id is handed to the theme adapter along with the root view.
            ThemeBindingAdapters.setAutoBackgroundColor(this.mboundView0, JAVA_LANG_INTEGER_BeeBlackF2);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
