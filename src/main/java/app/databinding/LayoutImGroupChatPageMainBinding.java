/*
 * Binds the group chat page. mapBindings fills thirteen slots: the root, eleven views found by id,
 * and at slot 9 the binding built for the included top-message layout. The outer binding owns that
 * child binding. It invalidates it, reports its pending work, passes it the lifecycle owner and
 * runs its bindings inside its own executeBindings. The view model is only stored and read back,
 * and nothing in the page is bound from it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.gift.view.DispatchEventLayout;
import com.netease.newsreader.chat.gift.view.GiftPanelOutSideActionView;
import com.netease.newsreader.chat.gift.view.GiftSelectorView;
import com.netease.newsreader.chat.session.basic.view.BaseChatNewMsgHintView;
import com.netease.newsreader.chat.session.basic.view.BaseChatUnconsumedHintView;
import com.netease.newsreader.chat.session.basic.view.content.ChatMsgRecyclerView;
import com.netease.newsreader.chat.session.group.chat.module.input.GroupChatMsgInputView;
import com.netease.newsreader.chat.session.group.chat.view.GroupTopMessagesView;
import com.netease.newsreader.chat.session.group.chat.view.InviteWatchCardView;

import app.chat.model.GroupChatViewModel;
import app.res.ViewIds;
import res.AppLayouts;

/**
 * Binding of layout_im_group_chat_page_main, the group chat page. Views are found by id; the top
 * message bar is the included layout_group_top_message_outer_item (GroupTopMessagesBinding).
 * Nothing is bound by expression; the view model is only held.
 */
public class LayoutImGroupChatPageMainBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root; the include under the root takes slot 9; 13 slots in all.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // The first argument, 0, is the slot of the parent view that holds the include. The layout
        // name, slot 9 and layout id line up by index across the three arrays.
        sIncludes.setIncludes(0
                , new String[] {"layout_group_top_message_outer_item"}
                , new int[] {9}
                , new int[] {AppLayouts.layout_group_top_message_outer_item});
        sViewsWithIds = new SparseIntArray();
        // Slot 9 is missing from this map because the include fills it with a binding rather than
        // a view.
        sViewsWithIds.put(ViewIds.list, 1);
        sViewsWithIds.put(ViewIds.content_list, 2);
        sViewsWithIds.put(ViewIds.invite_watch_card, 3);
        sViewsWithIds.put(ViewIds.unconsuemd_hint, 4);
        sViewsWithIds.put(ViewIds.new_msg_hint, 5);
        sViewsWithIds.put(ViewIds.input_view_container, 6);
        sViewsWithIds.put(ViewIds.input_view, 7);
        sViewsWithIds.put(ViewIds.space, 8);
        sViewsWithIds.put(ViewIds.top_messages, 10);
        sViewsWithIds.put(ViewIds.gift_operation_layout, 11);
        sViewsWithIds.put(ViewIds.gift_panel, 12);
    }

    @NonNull
    public final DispatchEventLayout list;
    @NonNull
    public final ChatMsgRecyclerView contentList;
    @NonNull
    public final InviteWatchCardView inviteWatchView;
    @NonNull
    public final BaseChatUnconsumedHintView unconsuemdHint;
    @NonNull
    public final BaseChatNewMsgHintView newMsgHint;
    @NonNull
    public final LinearLayout inputContainer;
    @NonNull
    public final GroupChatMsgInputView inputView;
    @NonNull
    public final View bottomSpace;
    @NonNull
    public final ListItemBinding4 topMessageLayout;
    @NonNull
    public final GroupTopMessagesView pinListView;
    @NonNull
    public final GiftPanelOutSideActionView giftOutsideView;
    @NonNull
    public final GiftSelectorView giftSelector;

    /**
     * Kept only for getViewModel. setViewModel neither requests a rebind nor notifies, and
     * setVariable never reaches this field.
     */
    @Nullable
    private GroupChatViewModel viewModel;

    private long mDirtyFlags = -1L;

    public LayoutImGroupChatPageMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root, eleven id views and the included binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private LayoutImGroupChatPageMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed: the included top message binding, as field 0.
        super(bindingComponent, root, 1);
        this.list = (DispatchEventLayout) bindings[1];
        this.contentList = (ChatMsgRecyclerView) bindings[2];
        this.inviteWatchView = (InviteWatchCardView) bindings[3];
        this.unconsuemdHint = (BaseChatUnconsumedHintView) bindings[4];
        this.newMsgHint = (BaseChatNewMsgHintView) bindings[5];
        this.inputContainer = (LinearLayout) bindings[6];
        this.inputView = (GroupChatMsgInputView) bindings[7];
        this.bottomSpace = (View) bindings[8];
        // Slot 9 holds the binding that mapBindings created for the include, not a View, so it is
        // cast to a binding type.
        this.topMessageLayout = (ListItemBinding4) bindings[9];
        this.pinListView = (GroupTopMessagesView) bindings[10];
        this.giftOutsideView = (GiftPanelOutSideActionView) bindings[11];
        this.giftSelector = (GiftSelectorView) bindings[12];
        // The root's layout tag served only for mapping.
        ((FrameLayout) bindings[0]).setTag(null);
        // Links the included binding to this one, so a rebind the child requests is run through
        // this parent.
        setContainedBinding(this.topMessageLayout);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable GroupChatViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Nullable
    public GroupChatViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The included binding keeps its own dirty state, so it is invalidated separately. Its
        // pending work runs when executeBindings reaches executeBindingsOn.
        topMessageLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either binding has work. For example, flags of 0 here with a dirty child
        // still return true.
        return topMessageLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, so a generic setVariable call never stores the view model.
        // Only setViewModel does that.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child gets the same owner, so both bindings follow one lifecycle.
        topMessageLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        // Runs the included binding's pending bindings after this binding's own flag has been
        // cleared.
        executeBindingsOn(topMessageLayout);
    }
}
