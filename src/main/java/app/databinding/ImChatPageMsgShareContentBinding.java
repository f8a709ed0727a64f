/*
 * Binds a share-content layout whose root LinearLayout holds twelve included sub-layouts and keeps
 * them in step with this parent binding. The static table lists the includes. The public
 * constructor maps them into a 13-slot array, and the private one passes them to ToolPanelBinding
 * and registers each as a contained binding. After that, invalidateAll, setLifecycleOwner,
 * hasPendingBindings and executeBindings each visit all twelve includes. onFieldChange turns a
 * change report for observed field 0 to 11 into the matching bit of mDirtyFlags.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import res.AppLayouts;

public class ImChatPageMsgShareContentBinding extends ToolPanelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Index 0 is the root and each include gets its own index, giving 13 slots. setIncludes(0,
        // ...) says all includes sit inside the view at index 0. The three arrays line up by
        // position, so the first name, layout_im_chat_page_msg_share_sub_content_dynamic, is bound
        // at index 1, and the last, the claw_profile layout, at index 12.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0,
                new String[]{"layout_im_chat_page_msg_share_sub_content_dynamic", "layout_im_chat_page_msg_share_sub_content_profile", "layout_im_chat_page_msg_share_sub_content_bangdan", "layout_im_chat_page_msg_share_sub_content_rank", "layout_im_chat_page_msg_share_sub_content_rate_obj", "layout_im_chat_page_msg_share_sub_content_hive", "layout_im_chat_page_msg_share_sub_content_collection", "layout_im_chat_page_msg_share_sub_content_ency", "layout_im_chat_page_msg_share_sub_content_evalib", "layout_im_chat_page_msg_share_sub_content_ai_article", "layout_im_chat_page_msg_share_sub_content_game", "layout_im_chat_page_msg_share_sub_content_claw_profile"},
                new int[]{1 , 2 , 3 , 4 , 5 , 6 , 7 , 8 , 9 , 10 , 11 , 12 },
                new int[]{AppLayouts.layout_im_chat_page_msg_share_sub_content_dynamic, AppLayouts.layout_im_chat_page_msg_share_sub_content_profile, AppLayouts.layout_im_chat_page_msg_share_sub_content_bangdan, AppLayouts.layout_im_chat_page_msg_share_sub_content_rank, AppLayouts.layout_im_chat_page_msg_share_sub_content_rate_obj, AppLayouts.layout_im_chat_page_msg_share_sub_content_hive, AppLayouts.layout_im_chat_page_msg_share_sub_content_collection, AppLayouts.layout_im_chat_page_msg_share_sub_content_ency, AppLayouts.layout_im_chat_page_msg_share_sub_content_evalib, AppLayouts.layout_im_chat_page_msg_share_sub_content_ai_article, AppLayouts.layout_im_chat_page_msg_share_sub_content_game, AppLayouts.layout_im_chat_page_msg_share_sub_content_claw_profile});
        // No plain views need id-based fields, so only the root and the includes are collected.
        sViewsWithIds = null;
    }

    // one dirty bit per included layout, 0x1000 marks a full rebind
    private long mDirtyFlags = -1L;

    public ImChatPageMsgShareContentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 13 slots described above, creating a binding object for each
        // included view it finds under the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    /**
     * The slots are cast to the binding type expected at each ToolPanelBinding parameter, whose
     * order differs from the slot order. 12 is the number of observed local fields, matching the
     * ids 0 to 11 handled in onFieldChange.
     */
    private ImChatPageMsgShareContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 12
                , (LinearLayout) bindings[0]
                , (ImageCardBinding) bindings[10]
                , (ShareCardBinding) bindings[12]
                , (CardItemBinding) bindings[7]
                , (EncyEntryBinding) bindings[8]
                , (EvaLibItemBinding2) bindings[9]
                , (MediaCardBinding2) bindings[6]
                , (VerifyUserBinding) bindings[2]
                , (TopicRateBinding) bindings[5]
                , (RateRankBinding) bindings[4]
                , (ChatMessageItemBinding) bindings[1]
                , (ItemCardBinding2) bindings[11]
                , (ChatMsgItemBinding) bindings[3]
        );
        // The layout's plain tag is only needed by mapBindings to recognise the root, so it is
        // cleared once mapping is done.
        this.rootLayout.setTag(null);
        // Registering each include as contained routes its rebind requests through this binding. A
        // change inside one include therefore schedules this binding's executeBindings, which runs
        // executeBindingsOn for every include.
        setContainedBinding(this.actionItem);
        setContainedBinding(this.emojiItem);
        setContainedBinding(this.giftItem);
        setContainedBinding(this.stickerItem);
        setContainedBinding(this.tagItem);
        setContainedBinding(this.badgeItem);
        setContainedBinding(this.cardItem);
        setContainedBinding(this.footerItem);
        setContainedBinding(this.headerItem);
        setContainedBinding(this.dividerItem);
        setContainedBinding(this.panelItem);
        setContainedBinding(this.menuItem);
        setRootTag(root);
        // Schedules the first full binding pass for the parent and all includes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs, so any per-include bits set earlier are dropped; every
                // include is invalidated directly below.
                mDirtyFlags = 0x1000L;
        }
        // Each include's own invalidateAll also asks for a rebind, which the contained link
        // forwards to this binding. The final requestRebind covers the parent itself.
        dividerItem.invalidateAll();
        cardItem.invalidateAll();
        menuItem.invalidateAll();
        headerItem.invalidateAll();
        footerItem.invalidateAll();
        badgeItem.invalidateAll();
        giftItem.invalidateAll();
        stickerItem.invalidateAll();
        tagItem.invalidateAll();
        actionItem.invalidateAll();
        panelItem.invalidateAll();
        emojiItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks the parent flags under the lock first, then asks each include in turn and stops
        // at the first one with work. The lock is released before the includes are asked, so their
        // locking never nests inside this one.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (dividerItem.hasPendingBindings()) {
            return true;
        }
        if (cardItem.hasPendingBindings()) {
            return true;
        }
        if (menuItem.hasPendingBindings()) {
            return true;
        }
        if (headerItem.hasPendingBindings()) {
            return true;
        }
        if (footerItem.hasPendingBindings()) {
            return true;
        }
        if (badgeItem.hasPendingBindings()) {
            return true;
        }
        if (giftItem.hasPendingBindings()) {
            return true;
        }
        if (stickerItem.hasPendingBindings()) {
            return true;
        }
        if (tagItem.hasPendingBindings()) {
            return true;
        }
        if (actionItem.hasPendingBindings()) {
            return true;
        }
        if (panelItem.hasPendingBindings()) {
            return true;
        }
        if (emojiItem.hasPendingBindings()) {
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
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner is passed to each include explicitly, so LiveData bound inside an include
        // follows the same lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        dividerItem.setLifecycleOwner(lifecycleOwner);
        cardItem.setLifecycleOwner(lifecycleOwner);
        menuItem.setLifecycleOwner(lifecycleOwner);
        headerItem.setLifecycleOwner(lifecycleOwner);
        footerItem.setLifecycleOwner(lifecycleOwner);
        badgeItem.setLifecycleOwner(lifecycleOwner);
        giftItem.setLifecycleOwner(lifecycleOwner);
        stickerItem.setLifecycleOwner(lifecycleOwner);
        tagItem.setLifecycleOwner(lifecycleOwner);
        actionItem.setLifecycleOwner(lifecycleOwner);
        panelItem.setLifecycleOwner(lifecycleOwner);
        emojiItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId picks the handler, and each handler sets bit 1 << localFieldId. For
        // example, id 4 goes to onRateObjChanged and sets 0x10, and id 11 goes to
        // onClawProfileChanged and sets 0x800. Ids outside 0 to 11 fall through and report no
        // change.
        switch (localFieldId) {
            case 0 :
                return onDynamicChanged((ChatMsgItemBinding) object, fieldId);
            case 1 :
                return onProfileChanged((RateRankBinding) object, fieldId);
            case 2 :
                return onBangdanChanged((EncyEntryBinding) object, fieldId);
            case 3 :
                return onRankChanged((TopicRateBinding) object, fieldId);
            case 4 :
                return onRateObjChanged((EvaLibItemBinding2) object, fieldId);
            case 5 :
                return onHiveChanged((ItemCardBinding2) object, fieldId);
            case 6 :
                return onCollectionChanged((ChatMessageItemBinding) object, fieldId);
            case 7 :
                return onEncyChanged((MediaCardBinding2) object, fieldId);
            case 8 :
                return onEvalibChanged((VerifyUserBinding) object, fieldId);
            case 9 :
                return onAiArticleChanged((ShareCardBinding) object, fieldId);
            case 10 :
                return onGameChanged((ImageCardBinding) object, fieldId);
            case 11 :
                return onClawProfileChanged((CardItemBinding) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 is data binding's id for a change to all properties of the observed object. Only
     * that case sets bit 0x1 and returns true, which lets the library schedule a rebind. A change
     * to any single property returns false and leaves the flags alone.
     */
    private boolean onDynamicChanged(ChatMsgItemBinding dynamicItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onProfileChanged(RateRankBinding profileItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onBangdanChanged(EncyEntryBinding bangdanItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onRankChanged(TopicRateBinding rankItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onRateObjChanged(EvaLibItemBinding2 rateObjItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onHiveChanged(ItemCardBinding2 hiveItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onCollectionChanged(ChatMessageItemBinding collectionItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onEncyChanged(MediaCardBinding2 encyItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onEvalibChanged(VerifyUserBinding evalibItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onAiArticleChanged(ShareCardBinding aiArticleItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onGameChanged(ImageCardBinding gameItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x800 for local field 11 is the last per-include bit, so these twelve bits never overlap the
     * full-rebind bit.
     */
    private boolean onClawProfileChanged(CardItemBinding clawProfileItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are cleared before the includes run, so a change reported while they execute sets
        // a bit again and leaves another pass pending instead of being wiped.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs an include's pending bindings at once, inside this pass, in the
        // order listed. An include with nothing pending does no work.
        executeBindingsOn(dividerItem);
        executeBindingsOn(cardItem);
        executeBindingsOn(menuItem);
        executeBindingsOn(headerItem);
        executeBindingsOn(footerItem);
        executeBindingsOn(badgeItem);
        executeBindingsOn(giftItem);
        executeBindingsOn(stickerItem);
        executeBindingsOn(tagItem);
        executeBindingsOn(actionItem);
        executeBindingsOn(panelItem);
        executeBindingsOn(emojiItem);
    }
}
