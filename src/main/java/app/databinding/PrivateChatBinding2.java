/*
 * Binds a 29-slot chat view tree to ChatPersonalBinding and keeps the hint and input views in step
 * with the view model's state LiveData. Setting the view model marks bit 0x2, a LiveData emission
 * reported through onFieldChange marks bit 0x1, and invalidateAll marks bit 0x4. requestRebind
 * then leads to executeBindings, which reads the state, re-registers the observer in slot 0 and
 * passes the home bean and source note info to the hint and input adapters. The static background
 * for space is applied only when bit 0x4 is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.theme.ThemeBindingAdapters;
import com.netease.community.view.StatusBarPlaceHolder;
import com.netease.newsreader.chat.gift.view.DispatchEventLayout;
import com.netease.newsreader.chat.gift.view.GiftPanelOutSideActionView;
import com.netease.newsreader.chat.gift.view.GiftSelectorView;
import com.netease.newsreader.chat.session.basic.view.BaseChatNewMsgHintView;
import com.netease.newsreader.chat.session.basic.view.BaseChatUnconsumedHintView;
import com.netease.newsreader.chat.session.basic.view.content.ChatMsgRecyclerView;
import com.netease.newsreader.chat.session.personal.chat.PrivateChatViewModel;
import com.netease.newsreader.chat.session.personal.view.ClawChatMsgInputView;
import com.netease.newsreader.chat.session.personal.view.ClawCircularRevealMaskView;
import com.netease.newsreader.chat.session.personal.view.PrivateChatPaidHintView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import app.res.ViewIds;
import app.res.ColorRes2;

public class PrivateChatBinding2 extends ChatPersonalBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 5 to 28 are found by id. Slots 0 to 4 (container, hintView, inputViewContainer,
        // inputView and space) have no entry here, so they are matched through binding tags, which
        // the constructor clears.
        sViewsWithIds.put(ViewIds.figure, 5);
        sViewsWithIds.put(ViewIds.figureBottomShader, 6);
        sViewsWithIds.put(ViewIds.list, 7);
        sViewsWithIds.put(ViewIds.content_list, 8);
        sViewsWithIds.put(ViewIds.new_msg_hint, 9);
        sViewsWithIds.put(ViewIds.scroll_bottom_btn, 10);
        sViewsWithIds.put(ViewIds.gift_operation_layout, 11);
        sViewsWithIds.put(ViewIds.gift_panel, 12);
        sViewsWithIds.put(ViewIds.msgListMask, 13);
        sViewsWithIds.put(ViewIds.msgListVisibleRange, 14);
        sViewsWithIds.put(ViewIds.msgListVisibleRangeFadeArea, 15);
        sViewsWithIds.put(ViewIds.msgListTopFadeArea, 16);
        sViewsWithIds.put(ViewIds.statusBarPlaceHolder, 17);
        sViewsWithIds.put(ViewIds.topBarContainer, 18);
        sViewsWithIds.put(ViewIds.topBarBack, 19);
        sViewsWithIds.put(ViewIds.topBarTitle, 20);
        sViewsWithIds.put(ViewIds.topBarTitleName, 21);
        sViewsWithIds.put(ViewIds.topBarTitleState, 22);
        sViewsWithIds.put(ViewIds.topBarTitleArrow, 23);
        sViewsWithIds.put(ViewIds.topBarPhone, 24);
        sViewsWithIds.put(ViewIds.topBarMore, 25);
        sViewsWithIds.put(ViewIds.unconsuemd_hint, 26);
        sViewsWithIds.put(ViewIds.circularRevealMask, 27);
        sViewsWithIds.put(ViewIds.experienceGuideTip, 28);
    }

    public PrivateChatBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 29 must exceed the highest slot used, which is 28.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private PrivateChatBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observer slot 0 for the state LiveData registered in
        // executeBindings. Casts follow the superclass parameter order: for example, the first
        // argument is slot 27 (circularRevealMask) and the second is the root at slot 0.
        super(bindingComponent, root, 1
            , (ClawCircularRevealMaskView) bindings[27]
            , (RelativeLayout) bindings[0]
            , (ChatMsgRecyclerView) bindings[8]
            , (NTESImageView2) bindings[28]
            , (RatioByWidthImageView) bindings[5]
            , (View) bindings[6]
            , (GiftPanelOutSideActionView) bindings[11]
            , (GiftSelectorView) bindings[12]
            , (PrivateChatPaidHintView) bindings[1]
            , (ClawChatMsgInputView) bindings[3]
            , (ThemeLinearLayout) bindings[2]
            , (DispatchEventLayout) bindings[7]
            , (View) bindings[13]
            , (View) bindings[16]
            , (View) bindings[14]
            , (View) bindings[15]
            , (BaseChatNewMsgHintView) bindings[9]
            , (NTESImageView2) bindings[10]
            , (ThemeView) bindings[4]
            , (StatusBarPlaceHolder) bindings[17]
            , (AppCompatImageView) bindings[19]
            , (ThemeLinearLayout) bindings[18]
            , (AppCompatImageView) bindings[25]
            , (AppCompatImageView) bindings[24]
            , (ConstraintLayout) bindings[20]
            , (AppCompatImageView) bindings[23]
            , (MyTextView) bindings[21]
            , (AppCompatImageView) bindings[22]
            , (BaseChatUnconsumedHintView) bindings[26]
            );
        // The five views at slots 0 to 4 were matched by binding tag, so those tags are cleared
        // once mapping is done.
        this.container.setTag(null);
        this.hintView.setTag(null);
        this.inputView.setTag(null);
        this.inputViewContainer.setTag(null);
        this.space.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone triggers a full pass, because executeBindings tests 0x7 for the
                // state adapters and 0x4 for the static background, so both branches run. Since
                // the constructor calls this, it replaces the all-ones starting value.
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
        // 88 is the binding id of the view model variable
        if (88 == variableId) {
            setViewModel((com.netease.newsreader.chat.session.personal.chat.PrivateChatViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PrivateChatViewModel ViewModel) {
        // The field is set before bit 0x2 is marked, so the next executeBindings reads the new
        // model. A null model makes that pass unregister slot 0 and hand null beans to the
        // adapters.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds only the state LiveData registered in executeBindings, which is
                // what makes this cast hold.
                return onDataChanged((androidx.lifecycle.LiveData<com.netease.newsreader.chat.session.personal.chat.PrivateChatViewState>) object, fieldId);
        }
        return false;
    }
    private boolean onDataChanged(androidx.lifecycle.LiveData<com.netease.newsreader.chat.session.personal.chat.PrivateChatViewState> Data, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the whole LiveData value changed. Setting bit 0x1 and returning
            // true lets the base class schedule a rebind; any other field id is ignored.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and cleared under the lock, so a change that arrives mid-pass
            // sets a bit for the next pass.
            mDirtyFlags = 0;
        }
        com.netease.newsreader.chat.session.personal.chat.PrivateChatViewModel viewModel = this.viewModel;
        androidx.lifecycle.LiveData<com.netease.newsreader.chat.session.personal.chat.PrivateChatViewState> dataData = null;
        com.netease.newsreader.chat.session.personal.chat.PrivateChatViewState value = null;
        com.netease.newsreader.chat_api.router.SourceNoteInfo dataDatastate = null;
        int statusBackgroundColor = 0;
        com.netease.newsreader.chat.session.personal.bean.PrivateChatHomeBean dataDataState = null;

        // Any of the three bits refreshes the state. For example, after a LiveData emission
        // dirtyFlags is 0x1: 0x1 & 0x7 is nonzero, so the adapters rerun, while 0x1 & 0x4 is zero,
        // so the space background is left alone.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    dataData = viewModel.getStateLiveData();
                }
                // Registering on every pass moves the observer to the current model's LiveData, or
                // drops it when there is no model or the model returns no LiveData.
                updateLiveDataRegistration(0, dataData);


                if (dataData != null) {
                    value = dataData.getValue();
                }


                // A null view model, LiveData or value leaves both beans null.
                if (value != null) {
                    dataDataState = value.getHomeBean();
                    dataDatastate = value.getSourceNoteInfo();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

                statusBackgroundColor = ColorRes2.bee_BG_FF;
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Both input adapters target inputView and are fed from the same PrivateChatViewState.
            // Null beans are passed through as they are.
            com.netease.newsreader.chat.session.personal.view.PrivateChatPaidHintView.bindChatInfo(this.hintView, dataDataState);
            com.netease.newsreader.chat.session.personal.view.PrivateChatMsgInputView.bindChatUserInfo(this.inputView, dataDataState);
            com.netease.newsreader.chat.session.personal.view.ClawChatMsgInputView.bindSourceNoteInfo(this.inputView, dataDatastate);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The background is applied only on a full invalidate, because the resource does not
            // depend on the view model or its state.
            ThemeBindingAdapters.setAutoBackground(this.space, statusBackgroundColor);
        }
    }
    // dirty flag: 0x1L state data, 0x2L view model, 0x4L static resources
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
