/*
 * Binds a layout whose root LinearLayout includes layout_group_top_messages_item as a nested
 * IconTextBinding3 and has two divider views. The nested binding is observed as local field 0: a
 * change there sets flag 0x1, invalidateAll sets 0x2, and executeBindings applies themed
 * backgrounds only when 0x2 is set but always runs the nested binding afterwards. The lifecycle
 * owner is forwarded to the child, and pending state is gathered from it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.res.ColorRes2;
import app.res.DrawableIds;
import app.theme.ThemeBindingAdapters;
import res.AppLayouts;

public class GroupTopMessagesBinding extends ListItemBinding4 {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;
    private long pendingFlags = -1;

    static {
        includedLayouts = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        // The root in slot 0 includes layout_group_top_messages_item, whose binding mapBindings
        // places in slot 3 of its array.
        includedLayouts.setIncludes(0
            , new String[] {"layout_group_top_messages_item"}
            , new int[] {3}
            , new int[] {AppLayouts.layout_group_top_messages_item});
        viewIdMap = null;
    }

    public GroupTopMessagesBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    private GroupTopMessagesBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: the only observed field is the included avatarView
        // binding, reported to onFieldChange as id 0.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (IconTextBinding3) bindings[3]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            );
        this.container.setTag(null);
        // Registers avatarView as a contained child, so a rebind it requests is routed through
        // this binding.
        setContainedBinding(this.avatarView);
        this.topDivider.setTag(null);
        this.bottomDivider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; the child is invalidated as well so its own bindings
                // rerun.
                pendingFlags = 2;
        }
        avatarView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, so a caller that flushes
        // this binding also flushes the child.
        if (avatarView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        avatarView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAvatarView((IconTextBinding3) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAvatarView(IconTextBinding3 AvatarView, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        // Sets only the child-changed bit, so executeBindings runs the child
                        // without reapplying the backgrounds.
                        pendingFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a flag set by a concurrent change after
            // this point waits for the next pass instead of being lost.
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        int groupChatTopMessageDeleteIcon = 0;
        int groupChatTopMessageStroke = 0;
        int groupChatTopMessageContainer = 0;
        // Example: dirtyFlags 0x1 skips both blocks and only runs the child; 0x2 or 0x3 sets the
        // container drawable and both divider colors.
        if ((dirtyFlags & 0x2L) != 0) {

                groupChatTopMessageDeleteIcon = ColorRes2.bee_Bluegrey0;
                groupChatTopMessageStroke = ColorRes2.bee_BG_FF;
                groupChatTopMessageContainer = DrawableIds.bg_group_chat_top_message_item_stack;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            ThemeBindingAdapters.setAutoBackground(this.container, groupChatTopMessageContainer);
            ThemeBindingAdapters.setAutoBackgroundColor(this.topDivider, groupChatTopMessageStroke);
            ThemeBindingAdapters.setAutoBackgroundColor(this.bottomDivider, groupChatTopMessageDeleteIcon);
        }
        executeBindingsOn(avatarView);
    }
}
