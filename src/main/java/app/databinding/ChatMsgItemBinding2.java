/*
 * Binds a chat message item layout to typed view references and keeps a single pending-rebind
 * flag. The static table maps 23 view ids to slots 1 through 23 of the array that mapBindings
 * fills from the inflated view. The private constructor casts each slot to its view type and
 * passes them to the superclass, wrapping the three ViewStub slots in ViewStubProxy so they can be
 * inflated later. invalidateAll sets the dirty flag under a lock on the binding, and
 * executeBindings clears it. executeBindings then runs pending bindings on whichever stubs have
 * already been inflated. No variables or observable fields are handled.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.netease.newsreader.chat.session.basic.view.BaseChatMsgNickView;
import com.netease.newsreader.chat.session.basic.view.ReactEmojiContainer;
import com.netease.newsreader.chat.session.group.chat.view.PrivateChatReactEmojiView;
import com.netease.newsreader.chat.session.personal.view.PaidMsgDiamondInfoView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.ViewIds;

/**
 * <pre>
 *     DataBinding Class: 聊天消息渲染View绑定类
 * </pre>
 */
public class ChatMsgItemBinding2 extends ChatMsgItemBindingBase{
    /**
     * Passed to mapBindings as null, so no included layouts are resolved into the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Each id's value is its index in the bindings array and must match the cast in the private
     * constructor; for example ViewIds.message_avatar is put at 5, and bindings[5] is cast to
     * NTESImageView2.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.message_timestamp, 1);
        sViewsWithIds.put(ViewIds.message_recall_container, 2);
        sViewsWithIds.put(ViewIds.message_detail_container, 3);
        sViewsWithIds.put(ViewIds.iv_claw_select, 4);
        sViewsWithIds.put(ViewIds.message_avatar, 5);
        sViewsWithIds.put(ViewIds.message_streaming_loading_container, 6);
        sViewsWithIds.put(ViewIds.message_streaming_loading, 7);
        sViewsWithIds.put(ViewIds.content_container, 8);
        sViewsWithIds.put(ViewIds.message_nick_container, 9);
        sViewsWithIds.put(ViewIds.message_content_container, 10);
        sViewsWithIds.put(ViewIds.message_stub_content, 11);
        sViewsWithIds.put(ViewIds.voice_to_text_stub, 12);
        sViewsWithIds.put(ViewIds.extra_stub_content, 13);
        sViewsWithIds.put(ViewIds.react_emoji_container, 14);
        sViewsWithIds.put(ViewIds.private_react_emoji_container, 15);
        sViewsWithIds.put(ViewIds.private_react_emoji_1, 16);
        sViewsWithIds.put(ViewIds.private_react_emoji_2, 17);
        sViewsWithIds.put(ViewIds.private_react_emoji_3, 18);
        sViewsWithIds.put(ViewIds.diamond_info_view, 19);
        sViewsWithIds.put(ViewIds.message_loading_icon, 20);
        sViewsWithIds.put(ViewIds.message_failure_icon, 21);
        sViewsWithIds.put(ViewIds.message_cancel_continue_icon, 22);
        sViewsWithIds.put(ViewIds.message_unread_icon, 23);
    }

    /**
     * Starts at -1 and is set to 1 by the constructor's invalidateAll; any nonzero value means a
     * rebind is pending until executeBindings resets it to 0.
     */
    private long dirtyFlags = -1L;

    public ChatMsgItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The array size of 24 covers slot 0 plus the 23 ids in sViewsWithIds; an id mapped to 24
        // or higher would index past the end of the array.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 24, sIncludes, sViewsWithIds));
    }
    private ChatMsgItemBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The argument order must match the superclass constructor, and each index must agree with
        // sViewsWithIds; slots 11, 12 and 13 hold ViewStubs, which are wrapped in ViewStubProxy.
        super(bindingComponent, view, 0
            , (LinearLayout) bindings[8]
            , (PaidMsgDiamondInfoView) bindings[19]
            , new ViewStubProxy((ViewStub) bindings[13])
            , (ImageView) bindings[4], (NTESImageView2) bindings[5], (NTESImageView2) bindings[22]
            , (LinearLayout) bindings[0]
            , (ConstraintLayout) bindings[10], (RelativeLayout) bindings[3], (NTESImageView2) bindings[21]
            , (LoadingButton) bindings[20]
            , (BaseChatMsgNickView) bindings[9], (MyTextView) bindings[2], (NTESLottieView) bindings[7]
            , (FrameLayout) bindings[6], new ViewStubProxy((ViewStub) bindings[11])
            , (MyTextView) bindings[1], (View) bindings[23]
            , (PrivateChatReactEmojiView) bindings[16], (PrivateChatReactEmojiView) bindings[17], (PrivateChatReactEmojiView) bindings[18], (LinearLayout) bindings[15], (ReactEmojiContainer) bindings[14], new ViewStubProxy((ViewStub) bindings[12])
            );
        // Each stub proxy is given this binding as its container, so a layout it inflates later is
        // attached to this binding.
        this.messageExtraStub.setContainingBinding(this);
        this.messageRoot.setTag(null);
        this.messageStubContent.setContainingBinding(this);
        this.voiceToTextStub.setContainingBinding(this);
        // setRootTag records this binding on the root view, and invalidateAll then schedules the
        // first rebind; both run after every field is assigned, because the rebind reads the stub
        // proxies.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The write is made under the same lock that hasPendingBindings and executeBindings use,
        // so those methods see the new value.
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flag is checked; the pending state of the stub bindings is
            // not consulted.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variable id and stores nothing, because this layout declares no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared before the stub bindings run, so an invalidateAll that arrives
        // during them leaves the flag set and triggers another pass.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // only stubs that have already been inflated carry a binding
        if (messageExtraStub.getBinding() != null) {
            // A stub that has not been inflated has no binding, and executeBindingsOn is called
            // only for the stubs that do.
            ViewDataBinding.executeBindingsOn(messageExtraStub.getBinding());
        }
        if (messageStubContent.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(messageStubContent.getBinding());
        }
        if (voiceToTextStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(voiceToTextStub.getBinding());
        }
    }
}
