/*
 * Private chat screen that hands the views of a PrivateChatBinding to BasePrivateChatMsgFragment
 * and sets up the top bar. Top bar cells are changed through topBar.registerCallback, keyed by tag
 * strings. System chats hide the dotted right button and the input view. Each time the view
 * model's homeBean property is observed, the title, dot button and phone button callbacks are
 * registered again from that bean. A second observer on the same property closes this page and
 * reopens private chat when the user's clawInfo reports isClaw.
 */
package com.netease.newsreader.chat.session.personal.chat

import app.R
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.netease.newsreader.chat.gift.view.GiftPanelOutSideActionView
import com.netease.newsreader.chat.gift.view.GiftSelectorView
import com.netease.newsreader.chat.session.basic.ChatMsgActivity
import com.netease.newsreader.chat.session.basic.view.BaseChatNewMsgHintView
import com.netease.newsreader.chat.session.basic.view.BaseChatUnconsumedHintView
import com.netease.newsreader.chat.session.basic.view.content.ChatMsgRecyclerView
import com.netease.newsreader.chat.session.basic.view.input.BaseChatMsgInputView
import com.netease.newsreader.chat.session.personal.view.PrivateChatPaidHintView
import com.netease.newsreader.chat.util.observeProperty
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.router.PrivateChatPageArgs
import com.netease.newsreader.common.base.view.topbar.impl.cell.ImageBtnCellImpl
import com.netease.newsreader.common.base.view.topbar.impl.cell.ImageBtnWithDotCellImpl
import com.netease.newsreader.common.base.view.topbar.impl.cell.PrivateChatTitleCellImpl
import app.databinding.PrivateChatBinding
import res.AppLayouts as LayoutRes2
import app.bridge3.CommonUiHelper
import topbar.SectionBuilder

/**
 * 私聊消息界面（NIM 模式）。
 *
 * 通用的列表 / 输入 / 消息逻辑由基类处理，
 * 此类提供布局中的各个视图并配置顶栏。
 */
class NimPrivateChatMsgFragment : BasePrivateChatMsgFragment<PrivateChatBinding>() {

    override fun getViewId(): Int = R.id.private_chat_main_page
    override fun getGiftPanel(): GiftPanelOutSideActionView = binding.giftOperationLayout
    override fun getGiftSelector(): GiftSelectorView = binding.giftPanel
    override fun getNewMsgHintView(): BaseChatNewMsgHintView = binding.newMsgHint
    override fun getUnconsumedHintView(): BaseChatUnconsumedHintView = binding.unconsuemdHint
    override fun getInputBarView(): View = binding.inputViewContainer
    override fun getInputContainer(): ViewGroup = binding.list
    override fun getLayoutGroup(): View = binding.space
    override fun getRecyclerView(): ChatMsgRecyclerView = binding.contentList
    override fun getInputView(): BaseChatMsgInputView = binding.inputView
    override fun hasTopBar(): Boolean = true

    /**
     * The bar is built from the chat name known at creation time. The two false flags are passed
     * as they are, and the trailing lambda opens the chat settings page.
     */
    override fun createTopBar(): SectionBuilder? {
        return CommonUiHelper.createPrivateChatBar(this, viewModel.chatName,
            false, false) { openChatSettingPage() }
    }

    override fun initSubViews() {
        // Binds the view model to the layout so its binding expressions can read state. The input
        // view is then initialised with the chat id, the child fragment manager and the shared
        // input callback.
        binding.user = viewModel
        binding.inputView.initChat(getChatId(), childFragmentManager, inputCallback)
    }

    override fun getLayoutId3(): Int = LayoutRes2.layout_im_private_chat_page_main

    override fun getPaidHintView(): PrivateChatPaidHintView = binding.hintView
    override fun setupChatList() {
        super.setupChatList()
        // Runs after the base list setup, so the adapter already exists. When the adapter is
        // cleared, the list jumps to the latest message only if auto scroll is on; otherwise its
        // position is kept.
        messageAdapter.clearCallback = {
            if (isAutoScrollEnabled()) scrollToLatest()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs first so topBar and the bound views exist before the system-chat check hides
        // them.
        super.onViewCreated(view, savedInstanceState)
        if (getChatType() == InstantChatType.SYSTEM) {
            topBar?.registerCallback("component_with_dot_right") { it: ImageBtnWithDotCellImpl -> it.visibility = View.GONE }
            getInputView().setVisible(false)
        }
    }

    override fun initTopModule() {
        super.initTopModule()
        // Hides the phone cell before any homeBean arrives; the observer below shows it again only
        // for isMyOwnClaw.
        topBar?.registerCallback("tag_private_chat_phone") { view: ImageBtnCellImpl -> view.visibility = View.GONE }
        viewModel.stateLiveData.observeProperty(viewLifecycleOwner, PrivateChatViewState::homeBean) { homeBean ->
            topBar?.registerCallback("tag_private_chat_title") { view: PrivateChatTitleCellImpl ->
                val aidChatTitleName = viewModel.chatName
                // A null homeBean or any null field falls back to false. With no bean, the title
                // shows only the chat name with every flag off.
                val isShield = homeBean?.isShield?:false
                val isMute =  homeBean?.isMute?:false
                val isAi  =  homeBean?.userInfo?.isAi?:false
                val isClaw =  homeBean?.userInfo?.needShowClaw() ?:false
                view.setContentDetailed(aidChatTitleName, 0, isShield,isMute,isAi,isClaw)
            }

            // 机器人用户：隐藏右上角小点
            topBar?.registerCallback("component_with_dot_right") { view: ImageBtnWithDotCellImpl ->
                if (homeBean?.isAiBot == true) view.visibility = View.GONE
                else view.setDotVisibility(false)
            }

            // The phone cell is shown only when isMyOwnClaw is exactly true, so a null bean keeps
            // it hidden.
            topBar?.registerCallback("tag_private_chat_phone") { view: ImageBtnCellImpl ->
                view.visibility = if (homeBean?.isMyOwnClaw == true) View.VISIBLE else View.GONE
            }

        }
        observeClawSwitch()
    }

    // 对方为 Claw 时，关闭当前页并以新参数重新打开私聊页
    private fun observeClawSwitch() {
        // Stops early on a null bean, userInfo or clawInfo, or when isClaw() is false. Only a bean
        // whose clawInfo reports isClaw goes on to reopen the page.
        viewModel.stateLiveData.observeProperty(viewLifecycleOwner, PrivateChatViewState::homeBean) { bean ->
            val userInfo = bean?.userInfo ?: return@observeProperty
            val clawInfo = userInfo.clawInfo ?: return@observeProperty
            if (!clawInfo.isClaw()) return@observeProperty

            // When the fragment is detached, context is null and nothing is reopened.
            val context = context ?: return@observeProperty
            val args = PrivateChatPageArgs(
                "", userInfo.encPassport, viewModel.chatName,
                false,0,true
            )
            // Copies sourceNoteInfo from the current state so the reopened page receives it.
            args.sourceNoteInfo = viewModel.stateLiveData.value?.sourceNoteInfo
            // Context was captured above, so the new page can still be started after this activity
            // finishes. overridePendingTransition(0, 0) turns off the close animation.
            finishActivity()
            activity?.overridePendingTransition(0, 0)
            ChatMsgActivity.startPrivateChat(context, args)
        }
    }

    /**
     * Registers a title callback that sets the name and isAi, with shield, mute and claw fixed to
     * false.
     */
    override fun onChatNameLoaded(name: String, isAi:Boolean) {
        topBar?.registerCallback("tag_private_chat_title") { view: PrivateChatTitleCellImpl ->
            view.setContentDetailed(name,0,false,false,isAi,false)
        }
    }
}
