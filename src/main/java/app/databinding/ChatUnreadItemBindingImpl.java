/*
 * Binds an unread-message list item: it maps the item's views, applies two themed image sources,
 * and pushes a ChatUnreadData object into the unread hint view. Setters and invalidateAll mark
 * bits in mDirtyFlags and ask for a rebind; executeBindings later takes and clears those bits
 * under a lock and updates only the views the set bits cover. Bit 0x4 means full refresh, bit 0x2
 * means new unread data.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;
import app.res.DrawableIds;

public class ChatUnreadItemBindingImpl extends ChatUnreadBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots 4 to 16 of the array mapBindings fills; slot 0 is the root and
        // slots 1 to 3 hold views found by their binding tags instead of ids.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.avatar_view, 4);
        sViewsWithIds.put(ViewIds.basic_container, 5);
        sViewsWithIds.put(ViewIds.name_tv, 6);
        sViewsWithIds.put(ViewIds.system_tag_iv, 7);
        sViewsWithIds.put(ViewIds.gender_iv, 8);
        sViewsWithIds.put(ViewIds.verify_icon, 9);
        sViewsWithIds.put(ViewIds.verify_text, 10);
        sViewsWithIds.put(ViewIds.top_tag_tv, 11);
        sViewsWithIds.put(ViewIds.time_tv, 12);
        sViewsWithIds.put(ViewIds.send_state_iv, 13);
        sViewsWithIds.put(ViewIds.sketch_tv, 14);
        sViewsWithIds.put(ViewIds.state_iv, 15);
        sViewsWithIds.put(ViewIds.divider, 16);
    }
    private final android.widget.LinearLayout mboundView0;

    /**
     * Starts with all bits set, but the constructor's invalidateAll overwrites it with 0x4 before
     * any binding runs.
     */
    private long mDirtyFlags = -1L;
    public ChatUnreadItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the slot count, one more than the highest index used (16).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ChatUnreadItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[4]
            , (com.netease.newsreader.ui.PriorityLinearLayout) bindings[5]
            , (android.view.View) bindings[16]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[8]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[13]
            , (com.netease.newsreader.ui.message.AutoParseLabelTextView) bindings[14]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[15]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[7]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[12]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[11]
            , (com.netease.newsreader.chat.list.ChatUnreadHintView) bindings[3]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[9]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[10]
            );
        // Clearing the binding tags that mapBindings relied on frees each view's tag; setRootTag
        // then links the root back to this binding.
        this.avatarImage.setTag(null);
        this.thumbImage.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.unreadHint.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only the full-refresh bit 0x4, which executeBindings treats as covering both the themed
     * sources and, through mask 0x6, the unread hint.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Ids 7 and 84 are the only variables this layout accepts; any other id returns false so
        // the caller knows it was not used here.
        if (7 == variableId) {
            setSketch((String) variable);
        }
        else if (84 == variableId) {
            setUnreadData((com.netease.newsreader.chat.list.ChatUnreadData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSketch(@Nullable String Sketch) {
        this.message = Sketch;
    }
    /**
     * Example: passing new data sets bit 0x2, so the next executeBindings matches mask 0x6 and
     * rebinds the hint, while the 0x4 image sources are left alone.
     */
    @Override
    public void setUnreadData(@Nullable com.netease.newsreader.chat.list.ChatUnreadData UnreadData) {
        this.unreadData = UnreadData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(84);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags inside the lock means a setter racing with this pass sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.newsreader.chat.list.ChatUnreadData unreadData = this.unreadData;
                        int avatarViewAndroidAttrSrc = 0;
                        int imageViewAndroidAttrSrc = 0;
        // Drawable ids are resolved only on a full refresh; otherwise both stay 0 and are not
        // used.
        if ((dirtyFlags & 0x4L) != 0) {
                avatarViewAndroidAttrSrc = DrawableIds.user_mark_ai;
                imageViewAndroidAttrSrc = DrawableIds.ic_claw;
        }
            if ((dirtyFlags & 0x4L) != 0) {
                    ThemeBindingAdapters.setAutoSrc(this.avatarImage, avatarViewAndroidAttrSrc);
                    ThemeBindingAdapters.setAutoSrc(this.thumbImage, imageViewAndroidAttrSrc);
            }
            if ((dirtyFlags & 0x6L) != 0) {
                    // Runs on a data change or a full refresh and passes unreadData through even
                    // when it is null, leaving the empty case to bindUnreadData.
                    com.netease.newsreader.chat.list.ChatUnreadHintView.bindUnreadData(this.unreadHint, unreadData);
            }
    }
}
