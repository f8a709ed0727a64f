/*
 * Binds a chat list item that has no variables by mapping the view tree into a nine-slot array and
 * passing the typed views to the base class. The only binding work is tinting the icon image.
 * invalidateAll sets dirty bit 0x1 and schedules a rebind. executeBindings then takes and clears
 * the flags under the lock, and applies the tint only when 0x1 was set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.theme.ThemeBindingAdapters;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.ViewIds;
import app.res.ColorRes2;

public class ChatCreamUserItemBinding extends ItemBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Views found by id fill slots 2 to 8. Slots 0 and 1, the tag container and the icon, are
        // not listed here; mapBindings fills them from the layout's binding tags, and the
        // constructor clears those tags afterwards.
        viewIdMap.put(ViewIds.chat_cream_user_item_avatar_container, 2);
        viewIdMap.put(ViewIds.chat_cream_user_item_avatar, 3);
        viewIdMap.put(ViewIds.chat_cream_user_item_nick, 4);
        viewIdMap.put(ViewIds.chat_cream_user_item_nick_view, 5);
        viewIdMap.put(ViewIds.chat_cream_user_item_time, 6);
        viewIdMap.put(ViewIds.cream_item_custom, 7);
        viewIdMap.put(ViewIds.chat_cream_user_set_time, 8);
    }
    /**
     * Starts at -1, with every bit set, so hasPendingBindings reports true until the first
     * executeBindings zeroes it.
     */
    private long mDirtyFlags = -1L;

    public ChatCreamUserItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size: slots 0 to 8, one more than the highest index in viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewIdMap));
    }
    private ChatCreamUserItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (NTESImageView2) bindings[3]
            , (RelativeLayout) bindings[2]
            , (LinearLayout) bindings[4]
            , (MyTextView) bindings[5]
            , (LinearLayout) bindings[0]
            , (MyTextView) bindings[6]
            , (MyTextView) bindings[8]
            , (FrameLayout) bindings[7]
            , (AppCompatImageView) bindings[1]
            );
        // Clearing the binding tags frees the views' tags for other code, and setRootTag then
        // links the root view to this binding.
        this.tagContainer.setTag(null);
        this.iconImage.setTag(null);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Nothing is stored, and true is returned for any id.
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and zeroing the flags inside the lock means a change that arrives during the
            // pass sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int toUserTrueTintColor = 0;

        // 0x1 is the only bit this binding uses, so the tint is resolved and applied once per full
        // rebind; with no bit set, the color stays 0 and no adapter is called.
        if ((dirtyFlags & 0x1L) != 0) {
            toUserTrueTintColor = ColorRes2.bee_BlackDD;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            ThemeBindingAdapters.setAutoTintColor(this.iconImage, toUserTrueTintColor, null);
        }
    }
}
