/*
 * Binds a layout made of a LinearLayout root, an ImageView, a second image view and a text view,
 * and on a full rebind passes two fixed drawable resource ids to the theme binding adapters. There
 * are no variables, so the single dirty bit 0x1 is set only by invalidateAll. The constructor
 * calls invalidateAll, so the first rebind applies the source and background.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.theme.ThemeBindingAdapters;
import app.res.DrawableIds;
import app.res.ViewIds;

public class ChatGroupBinding extends MediaItemBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x1.
     */
    private long dirtyFlags = -1L;

    public ChatGroupBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Four slots: the root at 0, the ImageView at 1, and the two views listed in viewIds at 2
        // and 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
                includedLayouts, viewIds));
    }

    private ChatGroupBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Slots 0 and 1 are not in viewIds, so they are located through their binding tags; the
        // tags are cleared once the views are captured.
        this.iconImage.setTag(null);
        this.itemContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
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
        // Copies the flags under the lock and clears them, so the rest of the pass works on a
        // snapshot.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int androidAttrSrcIsFalseBizChatGroupSelectCheckboxAppResIdsBizChatGrou = 0;
        int androidAttrBackgroundIsFalseBizChatGroupItemNormalBgAppResIdsBizChat = 0;
        // Only a full invalidate sets 0x1; on any other pass both locals stay 0 and neither
        // adapter is called.
        if ((dirtyFlags & 0x1L) != 0) {
            androidAttrSrcIsFalseBizChatGroupSelectCheckboxAppResIdsBizChatGrou = DrawableIds.biz_chat_group_select_checkbox;
            androidAttrBackgroundIsFalseBizChatGroupItemNormalBgAppResIdsBizChat = DrawableIds.biz_chat_group_item_normal_bg;
        }
        // Applies the values in a separate step, guarded by the same bit that chose them.
        if ((dirtyFlags & 0x1L) != 0) {
            // The adapters receive resource ids rather than loaded drawables.
            ThemeBindingAdapters.setAutoSrc(this.iconImage, androidAttrSrcIsFalseBizChatGroupSelectCheckboxAppResIdsBizChatGrou);
            ThemeBindingAdapters.setAutoBackground(this.itemContainer, androidAttrBackgroundIsFalseBizChatGroupItemNormalBgAppResIdsBizChat);
        }
    }

    static {
        includedLayouts = null;
        viewIds = new SparseIntArray();
        // Only the two children at slots 2 and 3 have ids mapped here.
        viewIds.put(ViewIds.chat_group_avatar, 2);
        viewIds.put(ViewIds.chat_group_name, 3);
    }
}
