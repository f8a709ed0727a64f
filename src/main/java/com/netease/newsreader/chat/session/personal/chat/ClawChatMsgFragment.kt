/*
 * Runs a one-to-one chat screen in which an animated figure sits behind the message list and
 * reacts to the conversation. The `pageState` LiveData controls the layout. Keyboard, input-panel,
 * scroll and button events set it, and its observer resizes the left spacer, fades the list mask
 * and shows or hides the scroll-to-bottom button. All figure images go through
 * `loadFigureAnimation`, which uses the `webpLoadGeneration` counter to drop stale results.
 * Actions that arrive while the figure is busy wait in `pendingActionIds` and play after the
 * current one-shot animation ends, or the idle image reloads. Poke taps in the preview overlay set
 * the `pokeActionPlaying`/`pokeLoading`/`pendingAudioUrl` flags, which the Glide listener
 * releases. Share selection mode detaches the footer adapters and reattaches them when selection
 * ends.
 */
package com.netease.newsreader.chat.session.personal.chat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import analytics.GalaxyReporter
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.sysinfo.SystemUtils2
import app.util.res.dpToPxRounded
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.biz.AppRouter
import com.netease.community.biz.account.AccountManager
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ClawFigure
import com.netease.community.biz.account.data.ClawFigurePoke
import com.netease.community.biz.claw.ClawHomeEntryManager
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.community.modules.widget.ClawWidgetAddGuideFragment
import com.netease.newsreader.chat.audiochat.SpeechChatType
import com.netease.newsreader.chat.audiochat.SpeechFragment
import com.netease.newsreader.chat.gift.view.GiftPanelOutSideActionView
import com.netease.newsreader.chat.gift.view.GiftSelectorView
import com.netease.newsreader.chat.instruction.SkyNetMsgClawFigureActionBean
import com.netease.newsreader.chat.session.basic.bean.ClawPreviewMode
import com.netease.newsreader.chat.session.basic.view.BaseChatNewMsgHintView
import com.netease.newsreader.chat.session.basic.view.BaseChatUnconsumedHintView
import com.netease.newsreader.chat.session.basic.view.content.ChatMsgRecyclerView
import com.netease.newsreader.chat.session.basic.view.input.BaseChatMsgInputView
import com.netease.newsreader.chat.session.personal.bean.PrivateChatHomeBean
import com.netease.newsreader.chat.session.personal.share.ClawShareSelectionVM
import com.netease.newsreader.chat.session.personal.view.ClawChatMsgInputView
import com.netease.newsreader.chat.session.personal.view.ClawFigureOverlayView
import com.netease.newsreader.chat.session.personal.view.PrivateChatPaidHintView
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.observeMapped
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.ThemeView
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.image.DrawableChangeListener
import com.netease.newsreader.common.image.utils.ImageCacheUtils
import com.netease.newsreader.common.newsconfig.CommonConfigDefault
import com.netease.newsreader.common.sns.util.makecard.ImageCardPreviewActivity
import com.netease.newsreader.common.sns.util.makecard.MakeCardBundleBuilder
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType
import app.databinding.ChatPersonalBinding
import topbar2.TopBarUtils
import java.io.File
import java.net.URLEncoder
import kotlin.math.abs

/**
 * 龙虾（Claw）单聊页 Fragment，在单聊基础上叠加龙虾形象背景、形象动作、形象预览页与消息分享等能力
 */
class ClawChatMsgFragment : BasePrivateChatMsgFragment<ChatPersonalBinding>() {

    /**
     * Non-null only while the preview overlay is attached. It is cleared by the back press and by
     * the overlay's dismiss listener, and several methods check it for null to tell whether the
     * preview is open.
     */
    private var figureOverlay: ClawFigureOverlayView? = null
    /**
     * Set to "default" after an idle image load, "thinking" when a text reply starts streaming,
     * and otherwise to the id of the action being played. Null or empty also counts as idle in
     * `isIdleState`.
     */
    private var currentFigureAction: String? = null
    /**
     * True while the guided first poke plays. While it is set, `showFigureOverlay` passes no poke
     * list and the poke edit guide is suppressed.
     */
    private var pokeGuideActive: Boolean = false
    /**
     * Blocks new poke taps unless the current one is still loading. It is cleared by the one-shot
     * animation end, a load failure, `cancelPokeLoading`, `resetFigureToIdle` and a figure switch.
     */
    private var pokeActionPlaying: Boolean = false
    /**
     * True while an action image that was not in the disk cache is downloading. A new poke tap
     * during this time cancels the loading state and starts its own load.
     */
    private var pokeLoading: Boolean = false
    /**
     * Audio held back until the uncached action image is ready. `onResourceReady` plays it only if
     * the load is still the latest generation.
     */
    private var pendingAudioUrl: String? = null
    /**
     * The last URL handed to `audioVm`, kept so that `stopPlayingAudio` can stop that exact clip.
     */
    private var playingAudioUrl: String? = null
    /**
     * Starts from the persisted mute setting, and `onAudioToggled` writes every change back to it.
     */
    private var audioMuted: Boolean = CommonConfigDefault.isClawChatAudioMuted()
    /**
     * The parsed figure colour currently in use. It is handed to the overlay and to share-image
     * generation and falls back to `defaultBgColor`.
     */
    private var figureBgColor: Int = Color.parseColor("#FAF3F7")
    private val defaultBgColor: Int = Color.parseColor("#FAF3F7")
    // 每次发起形象加载递增，用于丢弃过期的加载回调
    internal var webpLoadGeneration = 0
    private val shareVm: ClawShareSelectionVM by viewModels()
    private val audioVm: ClawAudioViewModel by viewModels()
    /**
     * Sits between the messages and the bottom footer. Its height is computed on demand by
     * `calcSpacerHeight`.
     */
    private val spacerAdapter: PlaceholderAdapter = PlaceholderAdapter(this::calcSpacerHeight)
    private val pageState: MutableLiveData<ClawChatPageState> = MutableLiveData(ClawChatPageState.DEFAULT)
    /**
     * Current alpha of the mask animation. A new animation starts from this value, so a reversal
     * continues smoothly from wherever the previous one stopped.
     */
    private var maskAlpha: Float = 0f
    private var maskAnimator: ValueAnimator? = null
    /**
     * -1 means no position is saved. `restoreScrollPosition` does nothing in that case and resets
     * it after use.
     */
    private var savedFirstPosition: Int = -1
    /**
     * Distance between the bottom of the list's content area and the bottom of the saved first
     * visible item.
     */
    private var savedScrollOffset: Int = 0
    /**
     * `isLastMsgAtTop` sets this to the client id of adapter item 0. It is reset when the user
     * starts dragging and when a non-streaming message is shown.
     */
    private var lastBottomMsgId: String? = null
    /**
     * True once auto-scroll has been paused because the tracked message reached the top, or after
     * the scroll button was tapped. It keeps the same pause from being applied twice.
     */
    private var bottomBtnDismissed: Boolean = false
    /**
     * Time of the first figure emission; zero means none has arrived yet. It starts the quiet
     * period checked by `isInGuideQuietPeriod`.
     */
    private var figureLoadTime: Long = 0L
    /**
     * Makes the reveal exit animation run at most once. Later back presses skip this branch.
     */
    private var exitHandled = false
    /**
     * Set when the overlay opens while the figure is not idle. `playNextFigureAction` then shows
     * the poke points once the idle image is back.
     */
    private var pendingIdleShowPoke: Boolean = false
    /**
     * Limits the poke edit guide to one showing per overlay session. It resets when the overlay
     * closes.
     */
    private var pokeGuideShownInOverlay = false
    /**
     * Only one experience-guide attempt is made per fragment instance, even if the figure emits
     * again.
     */
    private var experienceGuideShown: Boolean = false
    /**
     * Set when the guide is due but the figure has no drawable yet. The drawable listener in
     * `onViewReady` picks it up.
     */
    private var experienceGuidePending: Boolean = false
    private var lastFigureId: String? = null
    /**
     * Record whether each footer adapter was attached before selection mode removed it, so that
     * only those adapters are added back.
     */
    private var hadMainAdapter = false
    private var hadQuickAdapter = false
    /**
     * Set by the first drag made in the full-screen state. From then on the experience guide is
     * not shown.
     */
    private var userScrolledList = false
    /**
     * FIFO queue of action ids received while the figure was busy. It is drained one item at a
     * time by `playNextFigureAction`.
     */
    private val pendingActionIds = mutableListOf<String>()
    /**
     * Remembers every audio URL already preloaded, so repeated figure emissions do not preload the
     * same clip twice.
     */
    private val preloadedAudioUrls = mutableSetOf<String>()
    /**
     * Number of messages the main account must have sent before the widget guide may be offered on
     * exit.
     */
    private val guideMinMessages = 5
    /**
     * Upward scroll distance, in pixels, that switches DEFAULT to the full-screen state.
     */
    private val scrollThreshold = ViewConfiguration.get(Core.context()).scaledTouchSlop
    /**
     * Largest finger movement on either axis that still counts as a tap over the figure area.
     */
    private val tapSlop = ViewConfiguration.get(Core.context()).scaledTouchSlop
    /**
     * Upward scroll distance added up since the last downward scroll or scroll-idle at the bottom.
     */
    private var scrollOffset = 0f
    /**
     * Direction of the last scroll step: -1 up, 1 down, 0 reset.
     */
    private var scrollDirection = 0
    /**
     * Y of the last ACTION_DOWN in list coordinates. `isLastTouchAboveMask` reads it when deciding
     * whether to intercept a long click.
     */
    private var lastTouchY = 0f
    private val figureLoadGuideDelayMs = 1_000L  // 形象加载后 1s 内忽略动作指令
    /**
     * A single Runnable instance, so that `removeCallbacks` can cancel the pending timeout.
     */
    private val dismissGuideTask = Runnable { onExperienceGuideTimeout() }

    // 点击形象区域（列表上方遮罩区域）时打开形象预览页
    private val tapListener = object : RecyclerView.OnItemTouchListener {
        // Position of the last ACTION_DOWN, compared with ACTION_UP to tell a tap from a drag.
        private var downX = 0f
        private var downY = 0f
        // ACTION_DOWN is never consumed, so list scrolling and item touches keep working. Only a
        // qualifying ACTION_UP returns true, which swallows it.
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = e.x; downY = e.y
                    lastTouchY = e.y
                    return false
                }
                MotionEvent.ACTION_UP -> {
                    val isClick = abs(e.x - downX) < tapSlop && abs(e.y - downY) < tapSlop
                    // The y value is in RecyclerView coordinates, so this checks that the tap
                    // landed in the band above the mask's height. For example, with a mask 800 px
                    // tall, a tap at y=300 counts.
                    val inInputArea = e.y < inputHeight
                    // A tap opens the preview only in DEFAULT or INPUT_ACTIVE and never while
                    // messages are being selected for sharing.
                    if (isClick && inInputArea
                        && (pageState.value == ClawChatPageState.DEFAULT || pageState.value == ClawChatPageState.INPUT_ACTIVE)
                        && shareVm.selectionMode.value != true
                    ) {
                        onClawAvatarClick()
                        return true
                    }
                    return false
                }
                else -> return false
            }
        }
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }

    /**
     * Ties figure behaviour to the message stream. The start of a streamed text reply switches to
     * a looping "thinking" action, and a later text send result leaves that state.
     */
    private val imMessageListener = object : IM.EmptyMessageListener<InstantMessageBean>() {

        override fun onReceive(data: InstantMessageBean) {
            // Only text messages at the start of a stream trigger the action; other message types
            // and later stream chunks are ignored.
            if (data.nimMessage?.messageType == V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT
                && data.streaming == InstantMessageBean.STREAMING_START) {
                playFigureAction("thinking", true)
            }
        }

        override fun onSendResult(msgId: Int, clientMsgId: String?, data: InstantMessageBean, isUpdateProgress: Boolean) {
            // Non-text results and stream-start results are ignored. The figure only moves on if
            // it is still in "thinking", which stops a queued action or poke from being cut short.
            if (data.nimMessage?.messageType != V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT || data.streaming == InstantMessageBean.STREAMING_START) return
            // Passes forceUpdate=true so the idle image reloads even while the thinking WebP is
            // still animating.
            if (currentFigureAction == "thinking") playNextFigureAction(true)
        }
    }

    // 非循环动作播放结束后切到下一个动作或待机图
    private val figureAnimationCallback = object : Animatable2Compat.AnimationCallback() {
        // Registered only on non-looping WebP drawables. It clears both poke flags before moving
        // on, so a poke tap after the animation is accepted again.
        override fun onAnimationEnd(drawable: Drawable?) {
            pokeActionPlaying = false
            pokeGuideActive = false
            playNextFigureAction(true)
        }
    }

    override fun getViewId(): Int = ViewIds.claw_chat_main_page

    override fun getInputContainer(): ViewGroup = binding.list

    override fun getGiftPanel(): GiftPanelOutSideActionView = binding.giftOperationLayout

    override fun getGiftSelector(): GiftSelectorView = binding.giftPanel

    override fun getInputBarView(): View = binding.inputViewContainer

    override fun isScrollOnSendEnabled(): Boolean = false

    override fun canScrollOnGift(): Boolean = isScrollToTopEnabled()

    override fun getNewMsgHintView(): BaseChatNewMsgHintView = binding.newMsgHint

    override fun canScrollToFirst(): Boolean = isScrollToTopEnabled()

    override fun canScrollAfterLayout(): Boolean = false

    override fun getUnconsumedHintView(): BaseChatUnconsumedHintView = binding.unconsuemdHint

    override fun getPaidHintView(): PrivateChatPaidHintView = binding.hintView

    override fun canShowNewMsgHint(): Boolean = false

    override fun getLayoutGroup(): ThemeView = binding.space

    /**
     * True when the lowest child sits within the bottom tolerance or the list cannot scroll
     * further down. Gift scrolling, scroll-to-first and new-message scrolling all rely on it.
     */
    override fun isScrollToTopEnabled(): Boolean =
        isAtBottomCheck() || !getRecyclerView().canScrollVertically(1)

    override fun isScrollOnNewMessage(): Boolean = isScrollToTopEnabled()

    override fun isMultiSelectMode(): Boolean = true

    override fun getLayoutId3(): Int {
        return LayoutRes2.layout_im_claw_chat_page_main
    }

    override fun getInputView(): BaseChatMsgInputView = binding.inputView

    /**
     * Order is top footer, messages, spacer, bottom footer. Selection mode later removes both
     * footers and puts the top one back at index 0 to keep this order.
     */
    override fun createConcatAdapter(): ConcatAdapter {
        return ConcatAdapter(topFooterAdapter, messageAdapter, spacerAdapter, bottomFooterAdapter)
    }

    override fun getRecyclerView(): ChatMsgRecyclerView = binding.contentList

    /**
     * After unread messages are skipped, the page switches to INPUT_ACTIVE, which uses the shorter
     * figure spacer.
     */
    override fun onUnreadSkipped() {
        super.onUnreadSkipped()
        NTLog.i(logTag2, "set pageState=FULL_SCREEN_WITH_SMALL_FIGURE_TOP from onUnReadHintViewClick")
        pageState.value = ClawChatPageState.INPUT_ACTIVE
    }

    /**
     * Panel active gives INPUT_ACTIVE. Inactive at the bottom of the list gives DEFAULT. Inactive
     * away from the bottom gives full screen, so the user's reading position is kept.
     */
    override fun onInputPanelStateChanged(isPanelActive: Boolean) {
        NTLog.i(logTag2, "onInputPanelActiveChanged isPanelActive:$isPanelActive")
        if (isPanelActive) {
            NTLog.i(logTag2, "set pageState=FULL_SCREEN_WITH_SMALL_FIGURE_TOP from onInputPanelActiveChanged")
            pageState.value = ClawChatPageState.INPUT_ACTIVE
        } else if (!canScrollDown()) {
            NTLog.i(logTag2, "set pageState=DEFAULT from !isPanelActive && isAtBottom")
            pageState.value = ClawChatPageState.DEFAULT
        } else {
            NTLog.i(logTag2, "set pageState=FULL_SCREEN_WITH_BIG_FIGURE_BG from !isPanelActive && !isAtBottom")
            pageState.value = ClawChatPageState.FULL_SCREEN_WHEN_INPUT_INACTIVE
        }
        // `isInputActive` also counts an open preview mode, so the input view may stay active
        // after the keyboard closes.
        binding.inputView.setInputPanelActive(isInputActive())
    }

    override fun onPanelHidden() {
        NTLog.i(logTag2, "set pageState=DEFAULT from onGiftPanelClosed")
        pageState.value = ClawChatPageState.DEFAULT
    }

    /**
     * Opening the keyboard is passed straight to the base class. On closing, the list position is
     * handled before and after the base class relayout.
     */
    override fun onKeyboardChanged(currSoftKeyboardActive: Boolean, currSoftKeyboardHeight: Int) {
        if (currSoftKeyboardActive) {
            super.onKeyboardChanged(currSoftKeyboardActive, currSoftKeyboardHeight)
            return
        }

        // At the bottom, the first visible item is saved before the relayout and restored after it
        // via `post`, once layout has run, so the same content stays anchored to the bottom edge.
        if (!canScrollDown()) {
            saveScrollPosition()
            super.onKeyboardChanged(currSoftKeyboardActive, currSoftKeyboardHeight)
            getRecyclerView().post { restoreScrollPosition() }
        } else {
            // Away from the bottom, any earlier saved position is dropped so that a stale restore
            // cannot run later.
            savedFirstPosition = -1
            super.onKeyboardChanged(currSoftKeyboardActive, currSoftKeyboardHeight)
        }
    }

    /**
     * Each stage consumes the press in turn: close the overlay, clear share selection, run the
     * reveal exit once, the base class, and finally the widget guide.
     */
    override fun onBackPressed(): Boolean {
        val overlay = figureOverlay
        if (overlay != null && overlay.handleBackPress()) {
            figureOverlay = null
            pokeGuideShownInOverlay = false
            pendingIdleShowPoke = false
            return true
        }
        if (shareVm.selectionMode.value == true) {
            shareVm.clearSelection()
            return true
        }
        if (hasTransitionReveal() && !exitHandled) {
            // If the widget guide takes the press, the exit animation is skipped and `exitHandled`
            // stays false, so a later press tries again.
            if (shouldShowWidgetGuide()) return true
            exitHandled = true
            // The transition is overridden with zeros after `finish` so that no system animation
            // plays over the fade-out that just ran.
            playTransitionExit {
                activity?.finish()
                activity?.overridePendingTransition(0, 0)
            }
            return true
        }
        if (super.onBackPressed()) return true
        return shouldShowWidgetGuide()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The IM listener is set in `onCreate`, so stream events are observed from the start of
        // the fragment's life.
        setIMListener(imMessageListener)
        audioVm.setMuted(audioMuted)
    }

    override fun onDestroy() {
        // Only a chat with the user's own claw refreshes the home entry on the way out.
        if (viewModel.stateLiveData.value?.homeBean?.isMyOwnClaw == true) {
            ClawHomeEntryManager.refreshClawEntry()
        }
        super.onDestroy()
    }

    /**
     * Handles figure action pushes for this chat only; every other key goes to the base class.
     */
    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        if (key == "key_im_chat_claw_figure_action") {
            val bean = value as? SkyNetMsgClawFigureActionBean
            if (bean != null && bean.chatId == getChatId()) {
                // Pushes that arrive during the quiet period after the figure loads are dropped
                // rather than queued.
                if (isInGuideQuietPeriod) {
                    NTLog.i(logTag2, "onListenerChange 体验引导静默期内忽略动作指令 actionId=${bean.actionId}")
                    return
                }
                NTLog.i(logTag2, "onListenerChange 收到形象动作指令 actionId=${bean.actionId} currentFigureAction=$currentFigureAction")
                if (!isIdleState() && !isThinkingState()) {
                    // 非待机/思考态时先入队，当前动作结束后依次播放
                    val actionId = bean.actionId
                    // Null or empty ids are not queued. When the figure is idle or thinking, a
                    // null id is played as an empty string.
                    if (!actionId.isNullOrEmpty()) {
                        pendingActionIds.add(actionId)
                    }
                } else {
                    playFigureAction(bean.actionId ?: "")
                }
            }
            return
        }
        super.onListenerChange(key, type, code, value)
    }

    override fun onPause() {
        super.onPause()
        // The timeout is cancelled only when the activity is finishing, so a plain pause keeps the
        // guide's countdown running.
        if (activity?.isFinishing == true) {
            binding.experienceGuideTip.removeCallbacks(dismissGuideTask)
        }
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)

        // The first non-null drawable set on the figure resumes a guide that
        // `tryShowExperienceGuide` deferred because the image was not yet loaded.
        binding.figure.setImageDrawableListener(object : DrawableChangeListener {
            override fun onDrawableChanged(drawable: Drawable?) {
                NTLog.i(logTag2, "figure onSetImageDrawable:$drawable")
                if (experienceGuidePending && drawable != null) {
                    NTLog.i(logTag2, "onSetImageDrawable 形象图加载完成，恢复展示体验引导")
                    experienceGuidePending = false
                    scheduleExperienceGuide()
                }
            }
        })

        val args = arguments
        if (args != null && args.getBoolean("args_focus_input", false) && view != null) {
            // The keyboard opens 550 ms after the view is ready.
            view.postDelayed({ getInputView().toggleKeyboard(true) }, 550L)
        }

        val transitionReveal = arguments?.getBoolean("args_transition_reveal", false) == true
        if (transitionReveal) {
            // A hardware layer is used on the container for the reveal. Without the reveal, the
            // reveal view is hidden.
            binding.container.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            setupTransitionReveal()
        } else {
            binding.revealView.visibility = View.GONE
        }
    }

    override fun onViewBindingReady() {
        val isBottomTransition = arguments?.getBoolean("args_transition_type_bottom", false) == true
        // The close icon is used when the page enters from the bottom, and the back icon
        // otherwise.
        binding.backIcon.setImageResource(
            if (isBottomTransition) DrawableIds.base_actionbar_close else DrawableIds.base_actionbar_back
        )
        binding.backIcon.setOnClickListener { onBackClick(it) }
        binding.moreIcon.setOnClickListener { openChatSettingPage() }
        binding.topBarPhone.setOnClickListener { onVoiceCallClick() }
        val userClickListener = View.OnClickListener { onUserIdClick(it) }
        binding.titleView.setOnClickListener(userClickListener)
        binding.topBarTitleState.setOnClickListener(userClickListener)
        binding.clawIcon.setOnClickListener(userClickListener)
        binding.avatarImage.setOnClickListener { onClawAvatarClick() }
    }

    /**
     * Adds this screen's behaviour on top of the base list: long-click interception above the
     * mask, the figure as header view, and the auto-scroll rules applied on every content update.
     */
    override fun setupChatList() {
        super.setupChatList()

        messageAdapter?.batchMode = true
        // Long clicks are intercepted when the last touch landed above the mask while the page is
        // in DEFAULT.
        messageAdapter?.interceptLongClick = { isLastTouchAboveMask() }
        messageAdapter?.headerViewProvider = { binding.figure }
        messageAdapter?.setOnContentUpdatedListener {
            // With auto-scroll on, the update either pauses auto-scroll once the tracked first
            // message reaches the top, or scrolls to the latest message.
            if (isAutoScrollEnabled()) {
                if (isLastMsgAtTop() && !bottomBtnDismissed) {
                    setAutoScrollEnabled(false)
                    bottomBtnDismissed = true
                    updateScrollBottomButton()
                } else {
                    scrollToLatest()
                }
            }
            // While unread new messages exist, the scroll hook runs after each update so the
            // scroll-to-bottom button stays correct.
            if (viewModel.hasUnreadNewMsg.value == true) {
                onScrolledHook()
            }
        }
        binding.scrollBottomBtn.setOnClickListener { onScrollBottomClick(it) }

        getRecyclerView().setMaskView(binding.maskView)
        getRecyclerView().addExcludedView(binding.spacerBottom)
        getRecyclerView().addOnItemTouchListener(tapListener)

        // `distinctUntilChanged` stops repeated sets of the same state from re-running the layout.
        // Every state first resizes the left spacer and updates the excluded views, then sets the
        // mask.
        pageState.distinctUntilChanged().observe(viewLifecycleOwner, { state ->
            NTLog.i(logTag2, "observe pageState state:$state")
            applyPageStateHeight(state)
            applyPageStateLayout(state)
            when (state) {
                ClawChatPageState.DEFAULT -> {
                    animateMaskAlpha(0f)
                    // The mask height is read inside `post`, after layout, so that `maskView` has
                    // its measured height.
                    binding.contentList.post {
                        messageAdapter?.setLayoutReady(true)
                        viewModel.setMaskHeight(inputHeight)
                    }
                    binding.scrollBottomBtn.setVisible(false)
                }

                // The mask fades in fully and its height drops to 0, so the whole list shows over
                // the figure.
                ClawChatPageState.FULL_SCREEN_WHEN_INPUT_INACTIVE -> {
                    animateMaskAlpha(1f)
                    binding.contentList.post {
                        messageAdapter?.setLayoutReady(true)
                        updateScrollBottomButton()
                    }
                    viewModel.setMaskHeight(0)
                    binding.maskView.isClickable = false
                }

                ClawChatPageState.INPUT_ACTIVE -> {
                    animateMaskAlpha(0f)
                    binding.contentList.post {
                        messageAdapter?.setLayoutReady(true)
                        updateScrollBottomButton()
                    }
                    viewModel.setMaskHeight(0)
                    binding.maskView.isClickable = false
                }
            }
        })

        getRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The first drag made in full screen dismisses the experience guide, and the guide
                // is not offered again in this instance.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                    && pageState.value == ClawChatPageState.FULL_SCREEN_WHEN_INPUT_INACTIVE
                    && !userScrolledList) {
                    userScrolledList = true
                    dismissExperienceGuide()
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onScrollIdle()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Negative dy adds to the upward total; a change from downward scrolling starts it
                // again from 0. For example, with a slop of 24 px, three steps of -10 reach 30 and
                // switch DEFAULT to full screen.
                if (dy < 0) {
                    if (scrollDirection > 0) scrollOffset = 0f
                    scrollDirection = -1
                    scrollOffset += (-dy)
                    if (scrollOffset >= scrollThreshold && pageState.value == ClawChatPageState.DEFAULT) {
                        NTLog.i(logTag2, "set pageState=FULL_SCREEN_WITH_BIG_FIGURE_BG from scroll gesture")
                        pageState.value = ClawChatPageState.FULL_SCREEN_WHEN_INPUT_INACTIVE
                    }
                } else if (dy > 0) {
                    scrollDirection = 1
                    scrollOffset = 0f
                }
            }
        })
    }

    override fun onSizeChangedHook() {
        // Recomputes the scroll button whenever the list size changes.
        updateScrollBottomButton()
    }

    override fun onMessageShown(data: InstantMessageBean) {
        // A streaming message whose tracked first message has reached the top pauses auto-scroll
        // once and shows the button.
        if (data.streaming > 0 && isLastMsgAtTop() && !bottomBtnDismissed) {
            setAutoScrollEnabled(false)
            bottomBtnDismissed = true
            updateScrollBottomButton()
        }
        // A finished message (streaming ≤ 0) clears the pause and the tracked id, so tracking
        // starts again for the next reply.
        if (data.streaming <= 0) {
            bottomBtnDismissed = false
            lastBottomMsgId = null
        }
        // While streaming with auto-scroll off, the list is left where the user put it.
        if (data.streaming > 0 && !isAutoScrollEnabled()) return
        if (data.nimMessage?.messageType == V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT) {
            // Text messages scroll after 100 ms, once their content has laid out; other types
            // scroll at once.
            getRecyclerView().postDelayed({ scrollToLatest() }, 100L)
        } else {
            scrollToLatest()
        }
    }

    override fun initSubViews() {
        binding.setViewModel(viewModel)
        binding.inputView.initChat(getChatId(), childFragmentManager, inputCallback)
    }

    /**
     * Starting a drag clears the pause and the tracked id. Settling or idling at the bottom turns
     * auto-scroll back on and hides the button.
     */
    override fun onScrollStateHook(newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            bottomBtnDismissed = false
            lastBottomMsgId = null
        }
        if ((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) && isAtBottomCheck()) {
            setAutoScrollEnabled(true)
            binding.scrollBottomBtn.visibility = View.GONE
        }
    }

    override fun onScrolledHook() {
        // At the end of the list, a pause is cleared unless the tracked message still sits at the
        // top.
        if (!getRecyclerView().canScrollVertically(1) && bottomBtnDismissed && !isLastMsgAtTop()) {
            bottomBtnDismissed = false
        }
        updateScrollBottomButton()
    }

    override fun onViewSetupFinished() {
        super.onViewSetupFinished()
        observeShareSelection()
        observeHomeInfoChanged()
        (getInputView() as? ClawChatMsgInputView)?.previewMode?.observe(viewLifecycleOwner, { _ ->
            binding.inputView.setInputPanelActive(isInputActive())
        })
        observeUnreadNewMsg()
    }

    private fun observeShareSelection() {
        // A share request for an image message opens selection mode with that message already
        // selected.
        viewModel.shareImageMessageId.observe(viewLifecycleOwner, { initialId ->
            shareVm.startSelection(initialId)
        })
        // Selection is toggled through the VM; the OVER_LIMIT result only shows a toast.
        messageAdapter?.shareCallback = { clientMsgId ->
            val result = shareVm.toggleSelection(clientMsgId)
            if (result == ClawShareSelectionVM.ToggleResult.OVER_LIMIT) {
                ToastUtils.showToast(context, getString(ResourceIds.claw_share_max_toast))
            }
        }
        // The input view stays hidden for SYSTEM chats even after selection ends. In selection
        // mode the share bars show, the avatar becomes invisible, the keyboard and extra items
        // close and the scroll button hides.
        shareVm.selectionMode.observe(viewLifecycleOwner, { active ->
            getInputView().visibility = if (!active && getChatType() != InstantChatType.SYSTEM) View.VISIBLE else View.GONE
            val actionBar = requireView().findViewById<View>(ViewIds.claw_share_action_bar)
            actionBar?.visibility = if (active) View.VISIBLE else View.GONE
            val topBar = requireView().findViewById<View>(ViewIds.claw_share_top_bar)
            topBar?.visibility = if (active) View.VISIBLE else View.GONE
            binding.avatarImage.visibility = if (active) View.INVISIBLE else View.VISIBLE
            if (active) {
                binding.scrollBottomBtn.visibility = View.GONE
                KeyBoardUtils.hideSoftInput(requireView())
                binding.inputView.hideExtraItems()
            } else {
                updateScrollBottomButton()
            }
            messageAdapter?.updateSelection(active, shareVm.selectedIds.value ?: emptySet())
            // The footers are removed while selecting and restored afterwards: the bottom one is
            // appended after the spacer and the top one goes back to index 0.
            if (active) {
                hadMainAdapter = concatAdapter.adapters.contains(bottomFooterAdapter)
                hadQuickAdapter = concatAdapter.adapters.contains(topFooterAdapter)
                bottomFooterAdapter?.let { concatAdapter.removeAdapter(it) }
                topFooterAdapter?.let { concatAdapter.removeAdapter(it) }
            } else {
                if (hadMainAdapter) bottomFooterAdapter?.let { concatAdapter.addAdapter(it) }
                if (hadQuickAdapter) topFooterAdapter?.let { concatAdapter.addAdapter(0, it) }
            }
        })
        // Both count labels update on every change, but the adapter is updated only while
        // selection mode is on.
        shareVm.selectedIds.observe(viewLifecycleOwner, { ids ->
            val count = ids.size
            val actionCountLabel = requireView().findViewById<MyTextView>(ViewIds.tv_claw_share_selected_count)
            actionCountLabel?.text = getString(ResourceIds.claw_share_action_bar_count, count)
            val topCountLabel = requireView().findViewById<MyTextView>(ViewIds.tv_claw_share_top_count)
            topCountLabel?.text = getString(ResourceIds.claw_share_top_bar_count, count)
            val selectionActive = shareVm.selectionMode.value == true
            if (selectionActive) {
                messageAdapter?.updateSelection(true, ids)
            }
        })
        shareVm.hasSelection.observe(viewLifecycleOwner, { enabled ->
            val shareBtn = requireView().findViewById<View>(ViewIds.btn_claw_share_generate)
            shareBtn?.isEnabled = enabled
        })
        val shareCancelBtn = requireView().findViewById<View>(ViewIds.btn_claw_share_cancel)
        shareCancelBtn?.setOnClickListener {
            shareVm.clearSelection()
        }
        val shareGenerateBtn = requireView().findViewById<View>(ViewIds.btn_claw_share_generate)
        // A loading preview is shown first, then generation starts. The selection is passed as a
        // lambda that filters adapter items in adapter order, not in the order they were selected.
        shareGenerateBtn?.setOnClickListener {
            GalaxyReporter.reportEntranceWithId("私聊会话_生成分享图", getChatId())
            val userInfo = viewModel.stateLiveData.value?.homeBean?.userInfo
            val adapter = messageAdapter ?: return@setOnClickListener
            showShareLoading()
            shareVm.generate(
                requireContext(),
                adapter,
                userInfo,
                viewModel.chatId4,
                "privateChat",
                figureBgColor,
                viewModel.stateLiveData.value?.homeBean?.userInfo?.clawInfo?.figure?.chatFigureUrl
            ) { selectedMessages }
        }
        // On success, the preview opens with the file and the selection clears; on error, the
        // message is shown as a toast. Other states are ignored.
        shareVm.generateState.observe(viewLifecycleOwner, { state ->
            when (state) {
                is ClawShareSelectionVM.ClawShareGenerateState.GenerateSuccess -> {
                    openShareCardPreview(state.file)
                    shareVm.clearSelection()
                }
                is ClawShareSelectionVM.ClawShareGenerateState.GenerateError -> {
                    ToastUtils.showToast(context, state.message)
                }
                else -> {}
            }
        })
    }

    private fun observeHomeInfoChanged() {
        // Each figure field is mapped and de-duplicated, so only real changes act. A null URL
        // becomes an empty string, which `updateFigureBg` ignores, and forceUpdate=true reloads
        // even mid-animation.
        viewModel.stateLiveData.map { it.homeBean?.userInfo?.clawInfo?.figure?.chatFigureUrl ?: "" }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner, { url ->
                NTLog.i(logTag2, "observeHomeInfoChanged chatFigureUrl: $url")
                updateFigureBg(url, true)
            })
        // A missing or empty colour, or one `Color.parseColor` rejects, falls back to the default
        // colour.
        viewModel.stateLiveData.map {
            val color = viewModel.stateLiveData.value?.homeBean?.userInfo?.clawInfo?.figure?.chatFigureColor?.emptyToNull()
            if (color != null) {
                NTLog.i(logTag2, "observeHomeInfoChanged chatFigureColor: $color")
                try {
                    Color.parseColor(color)
                } catch (e: Exception) {
                    e.printStackTrace()
                    defaultBgColor
                }
            } else {
                defaultBgColor
            }
        }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner, { color ->
                figureBgColor = color
                binding.container.background = ColorDrawable(color)
                // The gradient runs from the figure colour at the bottom to 0, which is fully
                // transparent, at the top.
                binding.figureGradient.background =
                    GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(color, 0))
                binding.inputView.setFigureBgColor(color)
                figureOverlay?.updateBgColor(color)
            })
        viewModel.stateLiveData.map { viewModel.stateLiveData.value?.homeBean?.userInfo?.clawInfo?.figure?.chatFigureMode }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner, { mode ->
                NTLog.i(logTag2, "observeHomeInfoChanged chatFigureMode: $mode")
                // Only the exact value "dark" turns on dark mode; null or any other value gives
                // light mode.
                applyFigureDarkMode(mode == "dark")
            })
        viewModel.stateLiveData.map { it.homeBean?.userInfo?.clawInfo?.figure }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner, { figure ->
                NTLog.i(logTag2, "observeHomeInfoChanged figure: $figure")
                // Only the first emission sets the load time, so the quiet period counts from when
                // the figure first arrived.
                if (figureLoadTime == 0L) {
                    figureLoadTime = System.currentTimeMillis()
                }
                preloadFigureAudio(figure)
                tryShowExperienceGuide(figure)
                // `isFigureSwitched` is evaluated first, so `lastFigureId` updates on every
                // emission even when no overlay is open.
                if (isFigureSwitched(figure) && figureOverlay != null) {
                    onFigureSwitched(figure)
                } else {
                    updateOverlayPoke(figure)
                }
            })
        viewModel.stateLiveData.map { it.homeBean?.userInfo?.clawInfo?.chatIntroduction }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner, { intro ->
                NTLog.i(logTag2, "observeHomeInfoChanged chatIntroduction: $intro")
                figureOverlay?.updateIntroduction(intro)
            })
        // The header re-renders whenever the mapped home bean changes.
        viewModel.stateLiveData.observeMapped(viewLifecycleOwner, { it.homeBean }) { bean ->
            updateHomeHeader(bean)
        }
    }

    private fun observeUnreadNewMsg() {
        viewModel.hasUnreadNewMsg.distinctUntilChanged().observe(viewLifecycleOwner, { hasUnread ->
            if (hasUnread) {
                setAutoScrollEnabled(false)
                onScrolledHook()
            }
        })
    }

    private fun onBackClick(view: View?) {
        // Waits 50 ms after hiding the keyboard, then notifies the top bar unless the widget guide
        // took over.
        KeyBoardUtils.hideSoftInput(requireView())
        // 延迟 50ms 执行
        binding.inputView.postDelayed({
            if (!shouldShowWidgetGuide()) {
                TopBarUtils.notifyFragment(this, 5, null)
            }
        }, 50L)
    }

    private fun onUserIdClick(view: View?) {
        // Empty user ids do not open a profile.
        viewModel.stateLiveData.value?.homeBean?.userInfo?.userId?.emptyToNull()?.let {
            AppRouter.openProfile(context, it)
        }
    }

    private fun onFigureOverlayClicked() {
        viewModel.stateLiveData.value?.homeBean?.userInfo?.userId?.let {
            GalaxyReporter.reportEntranceWithId("龙虾形象预览", it)
        }
        // Taps during a poke or a queued action are ignored; only idle or thinking plays a random
        // action from the list.
        if (!isIdleState() && !isThinkingState()) {
            NTLog.i(logTag2, "onFigurePreviewClick 被忽略：非待机/思考态 currentFigureAction=$currentFigureAction")
            return
        }
        val actionList = viewModel.stateLiveData.value?.homeBean?.userInfo?.clawInfo?.figure?.chatActionList ?: return
        val randomAction = actionList.randomOrNull()
        val actionId = randomAction?.actionId ?: return
        NTLog.i(logTag2, "onFigurePreviewClick 随机播放动作 actionId=$actionId")
        playFigureAction(actionId)
    }

    /**
     * Updates the VM and the persisted setting together, so the choice lasts beyond this screen.
     */
    private fun onAudioToggled(muted: Boolean) {
        audioMuted = muted
        audioVm.setMuted(audioMuted)

        CommonConfigDefault.setClawChatAudioMuted(audioMuted)
    }

    private fun showFigureOverlay() {
        NTLog.i(logTag2, "showFigureOverlay 打开预览页(大形象入口)")
        // The experience guide is dismissed first, even if the overlay then refuses to open.
        dismissExperienceGuide()

        // The overlay is built from the figure's current drawable, so it is not shown before the
        // image has loaded.
        if (binding.figure.drawable == null) {
            NTLog.i(logTag2, "showFigureOverlay 被忽略：形象图未加载完成")
            return
        }

        //隐藏输入面板（软键盘 + 输入框焦点）
        KeyBoardUtils.hideSoftInput(requireView())
        (getInputView() as? ClawChatMsgInputView)?.clearEditFocus()
        //显示面板
        val root = requireActivity().findViewById<ViewGroup>(android.R.id.content)
        val chatIntroduction = viewModel.stateLiveData.value?.homeBean?.userInfo?.clawInfo?.chatIntroduction
        val overlay = ClawFigureOverlayView(requireContext())
        val userId = viewModel.stateLiveData.value?.homeBean?.userInfo?.userId
        val figureId = viewModel.stateLiveData.value?.homeBean?.userInfo?.clawInfo?.figure?.figureId
        overlay.galaxyContentId = "${userId ?: ""}_${figureId ?: ""}"
        overlay.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        // It is added to the activity's content root, so it covers the whole window and not just
        // this fragment.
        root.addView(overlay)
        // 隐藏底层 UI
        animateOverlayAlpha(false)
        onOverlayShown()
        // On close, the views underneath fade back in over 100 ms and the overlay flags reset.
        overlay.onDismissListener = {
            NTLog.i(logTag2, "onDismiss 预览页关闭回调(大形象入口)")
            animateOverlayAlpha(true, duration = 100L)
            onOverlayDismissed()
            figureOverlay = null
            pokeGuideShownInOverlay = false
            pendingIdleShowPoke = false
        }
        overlay.onFigureClickListener = { onFigureOverlayClicked() }
        overlay.onPokeGuideClickListener = { playFirstPokeAndGuide() }
        overlay.onPokePointClickListener = { poke -> playPokeAction(poke) }
        overlay.onAudioToggleClickListener = { muted -> onAudioToggled(muted) }
        overlay.onPokeButtonClickListener = { openPokeEditPage() }
        overlay.onSettingClickListener = { openClawProfileEditPage() }
        val homeBean = viewModel.stateLiveData.value?.homeBean
        // Ownership means the claw's master user id equals the signed-in profile's id.
        val isOwner = homeBean?.userInfo?.clawInfo?.masterUserId == ProfileManager.getData().userId
        val figureForGuide = homeBean?.userInfo?.clawInfo?.figure
        // The poke edit guide needs the store's approval, ownership and no guided poke already
        // running.
        val showPokeGuide = PokeGuideStore.shouldShowPokeEditGuideFor(figureForGuide, isOwner) && isOwner && !pokeGuideActive
        val pokeList = if (pokeGuideActive || figureForGuide == null) null else figureForGuide.pokeList
        val pokeRegion = figureForGuide?.pokeList?.firstOrNull()?.region

        // 形象加载中/思考中：强制无引导，点位延后显示
        val isIdle = isIdleState()
        // When the figure is not idle, this is set so that points appear after the next return to
        // idle.
        pendingIdleShowPoke = !isIdle
        NTLog.i(logTag2, "showFigureOverlay isOwner=$isOwner isIdle=$isIdle showPokeGuide=$showPokeGuide pendingIdleShowPoke=$pendingIdleShowPoke")

        // While not idle, the region, guide and poke list are all passed as null/false. Audio
        // controls appear only for owners of a figure that has audio.
        overlay.show(
            figureBgColor,
            binding.figure,
            chatIntroduction,
            if (isIdle) pokeRegion else null,
            if (isIdle) showPokeGuide else false,
            ClawGuideHelper.hasFigureAudio(figureForGuide) && isOwner,
            if (isIdle) pokeList else null,
            true,
            audioMuted,
            isOwner
        )
        figureOverlay = overlay
        reportOverlayExposure()
        // 仅在待机态才引导
        pokeGuideShownInOverlay = showPokeGuide && isIdle
        if (pokeGuideShownInOverlay) PokeGuideStore.markPokeEditGuideShown()
    }

    private fun openClawProfileEditPage() {
        // Without a user id nothing happens, not even the reset to idle.
        val userId = viewModel.stateLiveData.value?.homeBean?.userInfo?.userId ?: return
        resetFigureToIdle()
        val intent = AppRouter.createClawProfileEditIntent(context, userId) ?: return
        NTLog.i(logTag2, "openClawProfileEditPage userId=$userId")
        context?.startActivity(intent)
    }

    private fun openPokeEditPage() {
        val homeInfo = viewModel.stateLiveData.value?.homeBean ?: return
        val figure = homeInfo.userInfo?.clawInfo?.figure
        val pokeList = figure?.pokeList
        // An empty or missing poke list shows a toast and does not navigate.
        if (pokeList.isNullOrEmpty()) {
            NTLog.i(logTag2, "openPokeEditPage 被忽略：点位为空")
            ToastUtils.showToast(context, getString(ResourceIds.claw_poke_empty_toast))
            return
        }
        //上报
        GalaxyReporter.reportEntryClickWithFrom("戳一戳", "", "", "龙虾形象预览页", "${homeInfo.userInfo?.userId ?: ""}_${figure?.figureId ?: ""}")

        // 离开前重置形象到待机态
        resetFigureToIdle()

        // Every query value is URL-encoded as UTF-8, and nulls become empty strings.
        val userIdEnc = URLEncoder.encode(homeInfo.userInfo?.userId ?: "", "UTF-8")
        val figureIdEnc = URLEncoder.encode(figure?.figureId ?: "", "UTF-8")
        val figureUrlEnc = URLEncoder.encode(figure?.chatFigureUrl ?: "", "UTF-8")
        val figureColor = figure?.chatFigureColor

        val colorEnc = URLEncoder.encode(figureColor ?: "", "UTF-8")
        val url = "exampleapp://app.example/page?id=rn-claw-figure&page=poke&clawUserId=$userIdEnc&figureId=$figureIdEnc&chatFigureUrl=$figureUrlEnc&chatFigureColor=$colorEnc&__openType=3"
        NTLog.i(logTag2, "openPokeEditPage url=$url")
        AppRouter.openUrl(context, url)
    }

    private fun onVoiceCallClick() {
        val clawInfo = viewModel.stateLiveData.value?.homeBean?.userInfo?.clawInfo
        // Voice is refused only when `clawInfo` exists and reports voice disabled. The server's
        // reason is preferred over the default tip.
        if (clawInfo != null && !clawInfo.isVoiceEnable()) {
            val tip = clawInfo.voiceInfo?.voiceReason?.emptyToNull()
                ?: Core.context().getString(ResourceIds.speech_disabled_tip)
            ToastUtils.showToast(Core.context(), tip)
            return
        }
        GalaxyReporter.reportEntranceWithId("私聊会话_右上角电话", getChatId())
        // The call starts only after the microphone permission for IM is granted.
        requestPermission(SceneConfig.MICROPHONE_IM, { launchSpeechChat() })
    }

    private fun launchSpeechChat() {
        val voiceSetting = viewModel.stateLiveData.value?.homeBean?.userInfo?.clawInfo?.voiceInfo?.voiceSetting
        val head = viewModel.stateLiveData.value?.homeBean?.userInfo?.head
        // A non-empty remark name is preferred over the nickname as the call display name.
        val callName = viewModel.stateLiveData.value?.homeBean?.userInfo?.nickRemark?.emptyToNull()
            ?: viewModel.stateLiveData.value?.homeBean?.userInfo?.nick
        SpeechFragment.launch(
            requireContext(),
            SpeechChatType.CLAW_CHAT,
            getChatId(),
            null,
            voiceSetting,
            head,
            callName
        )
    }

    private fun updateHomeHeader(homeInfo: PrivateChatHomeBean?) {
        binding.titleView.text = viewModel.chatName
        // Shield takes precedence over mute, so only one state icon ever shows.
        val isBlocked = homeInfo?.isShield == true
        val isMuted = homeInfo?.isMute == true
        when {
            isBlocked -> {
                binding.topBarTitleState.setVisible(true)
                binding.topBarTitleState.setImageResource(DrawableIds.biz_topbar_private_chat_title_state_icon)
            }
            isMuted -> {
                binding.topBarTitleState.setVisible(true)
                binding.topBarTitleState.setImageResource(DrawableIds.biz_topbar_chat_title_state_icon)
            }
            else -> binding.topBarTitleState.setVisible(false)
        }
        // The phone button shows only for the user's own claw.
        binding.topBarPhone.visibility = if (homeInfo?.isMyOwnClaw == true) View.VISIBLE else View.GONE
    }

    /**
     * The mask view's height, not the input bar's; taps and long clicks above it count as touches
     * on the figure.
     */
    private val inputHeight: Int get() = binding.maskView.height

    private fun isLastTouchAboveMask(): Boolean {
        return lastTouchY < inputHeight && pageState.value == ClawChatPageState.DEFAULT
    }

    private fun canScrollDown(): Boolean {
        return getRecyclerView().canScrollVertically(1)
    }

    /**
     * Finds the child with the largest bottom rather than the last index. For example, with a list
     * 2000 px tall, padding 100 and 10 dp = 30 px, bottoms from 1870 to 1930 count as at the
     * bottom. An empty list is never at the bottom.
     */
    private fun isAtBottomCheck(): Boolean {
        val rv = getRecyclerView()
        val childCount = rv.childCount
        if (childCount == 0) return false
        var bottomChild: View? = null
        var maxBottomY = Int.MIN_VALUE
        for (i in 0 until childCount) {
            val child = rv.getChildAt(i)
            if (child.bottom > maxBottomY) {
                maxBottomY = child.bottom
                bottomChild = child
            }
        }
        if (bottomChild == null) return false
        val rvBottom = rv.height - rv.paddingBottom
        val tolerance = 10.dpToPxRounded()
        return bottomChild.bottom in (rvBottom - tolerance)..(rvBottom + tolerance)
    }

    /**
     * At the bottom, the gesture tracking resets, and DEFAULT is restored unless the keyboard is
     * open.
     */
    private fun onScrollIdle() {
        if (isAtBottomCheck()) {
            scrollOffset = 0f
            scrollDirection = 0
            if (!isKeyboardShown()) {
                NTLog.i(logTag2, "set pageState=DEFAULT from isAtBottom && !isInputPanelActive()")
                pageState.value = ClawChatPageState.DEFAULT
            }
        }
    }

    /**
     * For example, a 2400 px screen gives 1560 px in DEFAULT and 792 px in INPUT_ACTIVE; full
     * screen uses MATCH_PARENT.
     */
    private fun getFigureOverlayHeight(state: ClawChatPageState): Int = when (state) {
        ClawChatPageState.DEFAULT -> (SystemUtils2.getScreenHeight() * 0.65f).toInt()
        ClawChatPageState.INPUT_ACTIVE -> (SystemUtils2.getScreenHeight() * 0.33f).toInt()
        ClawChatPageState.FULL_SCREEN_WHEN_INPUT_INACTIVE -> ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * `spacerRight` is passed to `addExcludedView` in every state except full screen.
     */
    private fun applyPageStateLayout(state: ClawChatPageState) {
        if (state == ClawChatPageState.FULL_SCREEN_WHEN_INPUT_INACTIVE) {
            getRecyclerView().removeExcludedView(binding.spacerRight)
        } else {
            getRecyclerView().addExcludedView(binding.spacerRight)
        }
    }

    /**
     * The list is invalidated after the spacer's next layout pass so it redraws with the new
     * height.
     */
    private fun applyPageStateHeight(state: ClawChatPageState) {
        binding.spacerLeft.layoutParams = binding.spacerLeft.layoutParams.apply {
            height = getFigureOverlayHeight(state)
        }
        binding.spacerLeft.requestLayout()
        binding.spacerLeft.post { binding.contentList.invalidate() }
    }

    private fun animateMaskAlpha(target: Float) {
        // Any running animation is cancelled first. If the value already matches the target, no
        // new animation starts.
        maskAnimator?.cancel()
        if (maskAlpha == target) return
        maskAnimator = ValueAnimator.ofFloat(maskAlpha, target).apply {
            duration = 200L
            addUpdateListener {
                maskAlpha = it.animatedValue as Float
                getRecyclerView().setMaskAlpha(maskAlpha)
            }
        }
        maskAnimator?.start()
    }

    /**
     * Defaults are 250 ms to show and 300 ms to hide; overlay dismissal passes 100 ms.
     */
    private fun animateOverlayAlpha(show: Boolean, duration: Long = if (show) 250L else 300L) {
        val alpha = if (show) 1f else 0f
        binding.avatarImage.animate().alpha(alpha).setDuration(duration).start()
        binding.inputViewContainer.animate().alpha(alpha).setDuration(duration).start()
        binding.contentList.animate().alpha(alpha).setDuration(duration).start()
    }

    private fun applyFigureDarkMode(dark: Boolean) {
        applyTopBarDarkMode(dark)
        (getInputView() as? ClawChatMsgInputView)?.setFigureDarkMode(dark)
        messageAdapter?.setFigureDarkMode(dark)
        messageAdapter?.setBubbleDarkMode(dark)
        // A full rebind applies the dark or light bubbles to every visible item.
        messageAdapter?.notifyDataSetChanged()
    }

    /**
     * All icon filters are cleared first, so switching back to light removes the white tint. The
     * title and state icon get the themed colour in both modes.
     */
    private fun applyTopBarDarkMode(dark: Boolean) {
        val mode = PorterDuff.Mode.SRC_IN
        val color = resources.getColor(if (dark) ColorRes2.whiteFF else ColorRes2.bee_Black33)
        binding.topBarTitleState.setColorFilter(color, mode)
        binding.titleView.setTextColor(color)
        binding.backIcon.setColorFilter(null)
        binding.clawIcon.setColorFilter(null)
        binding.moreIcon.setColorFilter(null)
        binding.topBarPhone.setColorFilter(null)
        if (dark) {
            binding.backIcon.setColorFilter(Color.WHITE, mode)
            binding.clawIcon.setColorFilter(Color.WHITE, mode)
            binding.moreIcon.setColorFilter(Color.WHITE, mode)
            binding.topBarPhone.setColorFilter(Color.WHITE, mode)
        }
    }

    /**
     * The offset is measured from the content bottom. For example, a list 2000 px tall with
     * padding 100 and an item bottom at 1800 saves 100.
     */
    private fun saveScrollPosition() {
        val rv = getRecyclerView()
        val layoutManager = rv.layoutManager as? LinearLayoutManager ?: return
        val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
        if (firstVisiblePos == RecyclerView.NO_POSITION) {
            savedFirstPosition = -1
            return
        }
        val firstVisibleView = layoutManager.findViewByPosition(firstVisiblePos) ?: return
        savedFirstPosition = firstVisiblePos
        savedScrollOffset = rv.height - rv.paddingBottom - firstVisibleView.bottom
    }

    private fun restoreScrollPosition() {
        // The saved position is used once and cleared before scrolling.
        if (savedFirstPosition < 0) return
        val position = savedFirstPosition
        savedFirstPosition = -1
        (getRecyclerView().layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, savedScrollOffset)
    }

    private fun onScrollBottomClick(view: View?) {
        // Tapping jumps to the latest message, turns auto-scroll back on and, without the
        // keyboard, returns to DEFAULT.
        scrollToLatest()
        setAutoScrollEnabled(true)
        bottomBtnDismissed = true
        binding.scrollBottomBtn.visibility = View.GONE
        if (!isKeyboardShown()) {
            NTLog.i(logTag2, "set pageState=DEFAULT from scrollBottomBtnClick")
            pageState.value = ClawChatPageState.DEFAULT
        }
    }

    // 首次调用时记录列表首条消息，之后判断该消息是否已滚动到列表顶部
    private fun isLastMsgAtTop(): Boolean {
        val rv = getRecyclerView()
        // With no children it returns false without recording anything.
        if (rv.childCount == 0) return false
        if (lastBottomMsgId == null) {
            lastBottomMsgId = messageAdapter?.items?.getOrNull(0)?.message?.clientMsgId
            return false
        }
        // The tracked message counts as at the top when its top is within 20 dp of the list's top
        // padding. If it is not among the attached children, the result is false.
        val tolerance = 20.dpToPxRounded()
        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i)
            val pos = rv.getChildAdapterPosition(child)
            val msg = messageAdapter?.items?.getOrNull(pos)?.message
            if (msg?.clientMsgId == lastBottomMsgId) {
                val atTop = child.top <= rv.paddingTop + tolerance
                return atTop
            }
        }
        return false
    }

    /**
     * The button shows while auto-scroll is paused, or when the lowest child's bottom lies more
     * than 10 dp below the content bottom. Otherwise it hides, unless unread messages are flagged.
     */
    private fun updateScrollBottomButton() {
        val rv = getRecyclerView()
        val childCount = rv.childCount
        var lastChild: View? = null
        var lastBottom = Int.MIN_VALUE
        for (i in 0 until childCount) {
            val child = rv.getChildAt(i)
            if (child.bottom > lastBottom) {
                lastBottom = child.bottom
                lastChild = child
            }
        }
        if (lastChild == null) {
            binding.scrollBottomBtn.visibility = View.GONE
            return
        }
        val rvBottom = rv.height - rv.paddingBottom
        val tolerance = 10.dpToPxRounded()
        if ((bottomBtnDismissed && !isAutoScrollEnabled()) || lastChild.bottom > rvBottom + tolerance) {
            showScrollBottomButton()
        } else {
            if (viewModel.hasUnreadNewMsg.value != true) {
                binding.scrollBottomBtn.visibility = View.GONE
            }
        }
    }

    private fun showScrollBottomButton() {
        val image = binding.scrollBottomBtn
        // Returns early when the button is already visible, so the entry animation does not
        // restart.
        if (image.visibility == View.VISIBLE) return
        image.visibility = View.VISIBLE
        image.alpha = 0f
        image.scaleX = 0.82f
        image.scaleY = 0.82f
        image.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(200L).start()
    }

    // 消息条数足够的本人龙虾会话，尝试展示添加桌面小组件引导
    private fun shouldShowWidgetGuide(): Boolean {
        val masterUserId = viewModel.stateLiveData.value?.homeBean?.userInfo?.clawInfo?.masterUserId
        // Only the claw's master user qualifies.
        if (!TextUtils.equals(masterUserId, ProfileManager.getData().userId)) {
            return false
        }
        val mainAccount = AccountManager.getData().mainAccount
        // Counts the adapter items whose sender is the main account. For example, 4 sent messages
        // is below the minimum of 5, so no guide is shown.
        val sentCount = messageAdapter?.items?.count {
            TextUtils.equals(it.message.senderId, mainAccount)
        } ?: 0
        if (sentCount < guideMinMessages) {
            return false
        }
        return ClawWidgetAddGuideFragment.showForChatExit(activity)
    }

    private fun tryShowExperienceGuide(figure: ClawFigure?) {
        if (experienceGuideShown) return
        val homeBean = viewModel.stateLiveData.value?.homeBean
        val isOwner = homeBean != null
            && homeBean.userInfo?.clawInfo?.masterUserId == ProfileManager.getData().userId
        if (!PokeGuideStore.shouldShowExperienceGuide(figure, isOwner)) return
        // The flag is set before the drawable check, so a deferred guide is never rescheduled from
        // here.
        experienceGuideShown = true
        if (binding.figure.drawable == null) {
            NTLog.i(logTag2, "tryShowExperienceGuide 形象图未加载完成，挂起待加载后再展示")
            experienceGuidePending = true
            return
        }
        scheduleExperienceGuide()
    }

    /**
     * 体验引导：展示引导气泡，10s 未交互自动消失，点击后打开形象预览页
     */
    private fun showExperienceGuide() {
        // The store's shown flag limits the guide across instances, while `userScrolledList`
        // limits it within this one.
        if (PokeGuideStore.isExperienceGuideShown()) return
        if (userScrolledList) {
            NTLog.i(logTag2, "showExperienceGuide 被忽略：用户已拖动过列表")
            return
        }
        val tip = binding.experienceGuideTip
        val lp = tip.layoutParams as RelativeLayout.LayoutParams
        lp.leftMargin = 24.dpToPxRounded()
        // For example, on a 2400 px screen the tip sits 504 px from the top and 24 dp from the
        // left.
        lp.topMargin = (SystemUtils2.getScreenHeight() * 0.21f).toInt()
        tip.layoutParams = lp
        tip.setOnClickListener { onGuideTipClick(it) }
        tip.visibility = View.VISIBLE
        PokeGuideStore.markExperienceGuideShown()
        // Any earlier timeout is removed before a new 10 s one is posted.
        tip.removeCallbacks(dismissGuideTask)
        tip.postDelayed(dismissGuideTask, 10_000L)
    }

    private fun dismissExperienceGuide() {
        NTLog.i(logTag2, "dismissExperienceGuide visibility=" + binding.experienceGuideTip.visibility)
        // Safe to call when the tip is already hidden; it also removes the pending timeout.
        binding.experienceGuideTip.visibility = View.GONE
        binding.experienceGuideTip.removeCallbacks(dismissGuideTask)
    }

    private fun onGuideTipClick(view: View?) {
        dismissExperienceGuide()
        // Tapping the tip opens the preview directly.
        showFigureOverlay()
    }

    /**
     * 体验引导 10s 超时后触发。仅 dismiss 引导气泡，不进入预览页。
     */
    private fun onExperienceGuideTimeout() {
        // Does nothing once the fragment is detached or being removed.
        if (!isAdded || isRemoving) return
        NTLog.i(logTag2, "体验引导气泡 10s 未交互，自动消失")
        dismissExperienceGuide()
    }

    /**
     * 延迟 500ms 展示体验引导
     */
    private fun scheduleExperienceGuide() {
        binding.experienceGuideTip.postDelayed({ showExperienceGuideIfIdle() }, 500L)
    }

    /**
     * Also skips the guide if the preview overlay opened during the 500 ms delay.
     */
    private fun showExperienceGuideIfIdle() {
        if (!isAdded || isRemoving) return
        if (figureOverlay != null) return
        showExperienceGuide()
    }

    private fun onClawAvatarClick() {
        // The tap is reported before the preview opens.
        viewModel.stateLiveData.value?.homeBean?.userInfo?.userId?.let {
            GalaxyReporter.reportEntranceWithId("私聊会话_龙虾形象", it)
        }
        showFigureOverlay()
    }

    private fun playFigureAction(actionId: String, loopForever: Boolean = false) {
        // The action is looked up by id in `chatActionList`. With no URL, nothing changes,
        // including `currentFigureAction`, so the current state continues.
        val action = viewModel.stateLiveData.value?.homeBean?.userInfo?.clawInfo?.figure?.chatActionList?.firstOrNull { it.actionId == actionId }
        val url = action?.actionFigureUrl
        if (url.isNullOrEmpty()) {
            NTLog.i(logTag2, "playFigureAction 无可播资源 actionId=$actionId")
            return
        }
        // The action is marked current before loading, so incoming pushes are queued while it
        // plays.
        currentFigureAction = actionId
        NTLog.i(logTag2, "playFigureAction 播放动作 actionId=$actionId loopForever=$loopForever audio=${!action?.actionAudioUrl.isNullOrEmpty()}")
        loadFigureAnimation(url, loopForever)
        playFigureAudio(action?.actionAudioUrl)
    }

    /**
     * 动作音频播放统一入口，url 为空时不播放
     */
    private fun playFigureAudio(url: String?) {
        NTLog.i(logTag2, "playFigureAudio url=$url")
        if (url.isNullOrEmpty()) return
        // Remembered so that `resetFigureToIdle` or a figure switch can stop it.
        playingAudioUrl = url
        audioVm.playAudio(url)
    }

    /**
     * 点位引导：播放第一个点位的第一个动作，并标记引导进行中
     */
    private fun playFirstPokeAndGuide() {
        // A tap is ignored while a poke plays. A tap during loading cancels that loading and plays
        // this poke instead.
        if (pokeActionPlaying && !pokeLoading) {
            NTLog.i(logTag2, "playFirstPokeActionAndGuide 被忽略：戳一戳动作播放中")
            return
        }
        val homeBean = viewModel.stateLiveData.value?.homeBean
        val figure = homeBean?.userInfo?.clawInfo?.figure ?: run {
            NTLog.i(logTag2, "playFirstPokeActionAndGuide 被忽略：无形象数据")
            return
        }
        // Always the first poke point and its first action.
        val pokeGuide = figure.pokeList?.firstOrNull()
        val action = pokeGuide?.actionList?.firstOrNull()
        if (action == null) {
            NTLog.i(logTag2, "playFirstPokeActionAndGuide 被忽略：pokeList 无可播动作")
            return
        }
        if (pokeLoading) cancelPokeLoading()
        val gcid = "${homeBean.userInfo?.userId ?: ""}_${figure.figureId ?: ""}"
        GalaxyReporter.reportEntranceWithContent("点位引导_1", "", "龙虾形象预览页", gcid)
        // A missing action URL returns after reporting, with no flags changed.
        val actionUrl = action.actionFigureUrl ?: return
        pokeActionPlaying = true
        pokeGuideActive = true
        NTLog.i(logTag2, "playFirstPokeActionAndGuide 播放引导点位首个动作 actionId=${action.actionId}")
        val pokeGuideNew = figure.pokeList?.firstOrNull()
        startPokeWithCache(actionUrl, action.actionAudioUrl, pokeGuideNew)
    }

    private fun playPokeAction(poke: ClawFigurePoke?) {
        // Same gating as the guided poke, but `pokeGuideActive` is left unchanged.
        if (pokeActionPlaying && !pokeLoading) {
            NTLog.i(logTag2, "playPokeAction 被忽略：戳一戳动作播放中")
            return
        }
        val action = poke?.actionList?.firstOrNull()
        if (action == null) {
            NTLog.i(logTag2, "playPokeAction 被忽略：点位无动作 pokeId=${poke?.pokeId}")
            return
        }
        if (pokeLoading) cancelPokeLoading()
        val homeBean = viewModel.stateLiveData.value?.homeBean
        val userId = homeBean?.userInfo?.userId
        val figureId = homeBean?.userInfo?.clawInfo?.figure?.figureId
        val gcid = "${userId ?: ""}_${figureId ?: ""}"
        GalaxyReporter.reportEntranceWithContent("点位", "${poke.pokeId ?: ""}_${action.actionId ?: ""}", "龙虾形象预览页", gcid)
        val actionUrl = action.actionFigureUrl ?: return
        pokeActionPlaying = true
        NTLog.i(logTag2, "playPokeAction 播放点位动作 pokeId=${poke.pokeId} actionId=${action.actionId}")
        startPokeWithCache(
            actionUrl,
            action.actionAudioUrl,
            poke
        )
    }

    /**
     * Resets the poke flags and the overlay's loading view. Every caller then starts a new load,
     * which bumps the generation so the old result is discarded.
     */
    private fun cancelPokeLoading() {
        NTLog.i(logTag2, "cancelPokeLoading 取消点位加载")
        pokeLoading = false
        pokeActionPlaying = false
        pokeGuideActive = false
        pendingAudioUrl = null
        figureOverlay?.clearActionLoading()
    }

    // 动作图已缓存时直接播放动作与音频；否则展示加载态，音频待动作图加载完成后再播放
    private fun startPokeWithCache(actionUrl: String, audioUrl: String?, poke: ClawFigurePoke?) {
        // On a cache hit the image and audio start together; on a miss the audio waits in
        // `pendingAudioUrl`.
        val cached = ImageCacheUtils.hasDiskCache(actionUrl)
        NTLog.i(logTag2, "startPokeActionWithCacheCheck 缓存命中=$cached url=$actionUrl")
        if (cached) {
            loadFigureAnimation(actionUrl, loopForever = false)
            playFigureAudio(audioUrl)
        } else {
            pokeLoading = true
            pendingAudioUrl = audioUrl
            figureOverlay?.showActionLoading(poke)
            loadFigureAnimation(actionUrl, loopForever = false)
        }
    }

    private fun playNextFigureAction(forceUpdate: Boolean = false) {
        NTLog.i(logTag2, "playNextFigureAction 待播队列=${pendingActionIds.size} forceUpdate=$forceUpdate")
        // The next queued action is played if one exists. Otherwise the idle image reloads and
        // deferred poke points are shown.
        if (pendingActionIds.isNotEmpty()) {
            val nextActionId = pendingActionIds.removeAt(0)
            playFigureAction(nextActionId)
        } else {
            val chatFigureUrl = viewModel.stateLiveData.value?.homeBean?.userInfo?.clawInfo?.figure?.chatFigureUrl ?: ""
            updateFigureBg(chatFigureUrl, forceUpdate = forceUpdate)
            if (pendingIdleShowPoke) {
                pendingIdleShowPoke = false
                val figure = viewModel.stateLiveData.value?.homeBean?.userInfo?.clawInfo?.figure
                // `forceVisiblePoints` uses `showPokePoints` rather than `updatePokePoints` for
                // points that were withheld.
                updateOverlayPoke(figure, forceVisiblePoints = true)
            }
        }
    }

    private fun updateFigureBg(url: String, forceUpdate: Boolean) {
        // An empty URL leaves both the image and `currentFigureAction` unchanged.
        if (TextUtils.isEmpty(url)) {
            NTLog.i(logTag2, "updateFigureBgFromHomeInfo 被忽略：待机图 url 为空")
            return
        }
        if (forceUpdate) {
            NTLog.i(logTag2, "updateFigureBgFromHomeInfo 强制加载待机图 forceUpdate=true")
            loadFigureAnimation(url, true)
        } else {
            // Without force, a running WebP is left alone and the action state is kept; that
            // animation's end will bring the idle image back.
            val currentDrawable = binding.figure.drawable
            val isWebpAnimating = currentDrawable is WebpDrawable && currentDrawable.isRunning
            if (isWebpAnimating) {
                NTLog.i(logTag2, "updateFigureBgFromHomeInfo 被忽略：动画播放中")
                return
            }
            NTLog.i(logTag2, "updateFigureBgFromHomeInfo 加载待机图")
            loadFigureAnimation(url, true)
        }
        // Both load paths mark the figure idle right away, before the image arrives.
        currentFigureAction = "default"
    }

    private fun loadFigureAnimation(url: String, loopForever: Boolean) {
        val activity = activity
        // No load is started for a missing or destroyed activity.
        if (activity == null || activity.isDestroyed) {
            NTLog.i(logTag2, "loadWebpAnimation 被忽略：宿主 Activity 已销毁")
            return
        }
        // Each call takes a new generation. Targets and listeners compare against the latest one,
        // so only the newest request may change the view.
        val generation = ++webpLoadGeneration
        NTLog.i(logTag2, "loadWebpAnimation 发起加载 url=$url loopForever=$loopForever 代数=$generation")
        // URLs that do not contain ".webp" load as a plain drawable, with no loop count and no end
        // callback.
        if (!url.contains(".webp")) {
            Glide.with(binding.figure)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(createWebpListener(url, generation))
                .into(object : DrawableImageViewTarget(binding.figure) {
                    override fun setResource(resource: Drawable?) {
                        if (generation != webpLoadGeneration) return
                        super.setResource(resource)
                    }
                })
            return
        }
        val builder = Glide.with(binding.figure)
            .`as`(WebpDrawable::class.java)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply {
                // Looping idle images may use the memory cache; one-shot actions skip it.
                if (loopForever) {
                    skipMemoryCache(false)
                } else {
                    skipMemoryCache(true)
                }
            }
            .listener(createWebpListener(url, generation))
        builder.into(object : ImageViewTarget<WebpDrawable>(binding.figure) {
            override fun setResource(resource: WebpDrawable?) {
                if (generation != webpLoadGeneration) return
                view.setImageDrawable(resource)
                if (resource == null) return
                // One-shot actions loop once and get the end callback. Unregistering first keeps
                // the callback from being added twice to a reused drawable.
                resource.setLoopCount(if (loopForever) WebpDrawable.LOOP_FOREVER else 1)
                if (!loopForever) {
                    resource.unregisterAnimationCallback(figureAnimationCallback)
                    resource.registerAnimationCallback(figureAnimationCallback)
                }
                // Restarts from frame 0 so that a reused drawable does not continue mid-animation.
                resource.startFromFirstFrame()
            }
        })
    }

    /**
     * Both callbacks return false, so Glide still delivers the result to the target as usual.
     */
    private fun <T> createWebpListener(url: String, generation: Int): RequestListener<T> {
        return object : RequestListener<T> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>, isFirstResource: Boolean): Boolean {
                NTLog.i(logTag2, "loadWebpAnimation 加载失败 url=$url")
                // On failure, the poke state is cleared only when this load is current and still
                // loading.
                if (generation == webpLoadGeneration && pokeLoading) {
                    pokeLoading = false
                    pokeActionPlaying = false
                    pokeGuideActive = false
                    pendingAudioUrl = null
                    figureOverlay?.clearActionLoading()
                }
                return false
            }

            override fun onResourceReady(resource: T & Any, model: Any, target: Target<T>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                // Plays the held-back audio once the current uncached action image is ready.
                if (generation == webpLoadGeneration && pokeLoading) {
                    pokeLoading = false
                    figureOverlay?.clearActionLoading()
                    val audioUrl = pendingAudioUrl
                    pendingAudioUrl = null
                    playFigureAudio(audioUrl)
                }
                return false
            }
        }
    }

    private fun isIdleState(): Boolean {
        // An empty or null action counts as idle as well as "default".
        return currentFigureAction == "default" || TextUtils.isEmpty(currentFigureAction)
    }

    private fun isThinkingState(): Boolean {
        return currentFigureAction == "thinking"
    }

    private fun resetFigureToIdle() {
        // Acts only during a poke: it stops the audio and reloads the idle image before leaving
        // the page.
        if (pokeActionPlaying) {
            NTLog.i(logTag2, "forceResetFigureToIdleIfNeeded 点位动画播放中，强制切回待机图并停止声音")
            pokeActionPlaying = false
            pokeGuideActive = false
            pokeLoading = false
            pendingAudioUrl = null
            figureOverlay?.clearActionLoading()
            stopPlayingAudio()
            val figureUrl = viewModel.stateLiveData.value?.homeBean?.userInfo?.clawInfo?.figure?.chatFigureUrl ?: ""
            updateFigureBg(figureUrl, forceUpdate = true)
        }
    }

    private fun stopPlayingAudio() {
        audioVm.stopAudio(playingAudioUrl)
        playingAudioUrl = null
    }

    private fun preloadFigureAudio(figure: ClawFigure?) {
        if (figure == null) return
        // Collects the chat actions and every poke's actions; `Set.add` returning false skips URLs
        // already preloaded.
        val actions = buildList {
            figure.chatActionList?.let { addAll(it) }
            figure.pokeList?.forEach { poke ->
                poke.actionList?.let { addAll(it) }
            }
        }
        actions.forEach { action ->
            val audioUrl = action.actionAudioUrl
            if (!audioUrl.isNullOrEmpty() && preloadedAudioUrls.add(audioUrl)) {
                audioVm.preloadAudio(audioUrl)
            }
        }
    }

    private fun isFigureSwitched(figure: ClawFigure?): Boolean {
        // Also stores the new id. For example, "a" then "b" is a switch, while nothing then "a" is
        // not.
        val figureId = figure?.figureId
        val previousId = lastFigureId
        lastFigureId = figureId
        return !previousId.isNullOrEmpty() && previousId != figureId
    }

    private fun onFigureSwitched(figure: ClawFigure?) {
        NTLog.i(logTag2, "onFigureSwitched 切换形象 newId=${figure?.figureId}")
        // Clears every poke flag and the held audio, stops the clip, then refreshes the overlay's
        // points for the new figure.
        pokeActionPlaying = false
        pokeGuideActive = false
        pokeLoading = false
        pendingAudioUrl = null
        figureOverlay?.clearActionLoading()
        pendingIdleShowPoke = false
        stopPlayingAudio()
        updateOverlayPoke(figure)
    }

    private fun updateOverlayPoke(figure: ClawFigure?, forceVisiblePoints: Boolean = false) {
        // Does nothing when no overlay is open.
        val overlay = figureOverlay ?: return
        val homeBean = viewModel.stateLiveData.value?.homeBean
        val isOwner = homeBean?.userInfo?.clawInfo?.masterUserId == ProfileManager.getData().userId
        val showGuide = PokeGuideStore.shouldShowPokeEditGuideFor(figure, isOwner) && isOwner && !pokeGuideActive
        NTLog.i(logTag2, "updateOverlayPokeGuideOnFigureChange isOwner=$isOwner showGuide=$showGuide forceVisiblePoints=$forceVisiblePoints pokeGuideShownInOverlay=$pokeGuideShownInOverlay")
        if (showGuide) {
            // The guide is shown once per overlay session and marked in the store at that moment.
            if (!pokeGuideShownInOverlay) {
                pokeGuideShownInOverlay = true
                PokeGuideStore.markPokeEditGuideShown()
                overlay.showPokeGuide(figure?.pokeList?.firstOrNull()?.region, true, figure?.pokeList)
            }
        } else {
            // Otherwise the guide is cleared and points are either shown outright or refreshed.
            overlay.showPokeGuide(null, false)
            if (forceVisiblePoints) {
                overlay.showPokePoints(figure?.pokeList)
            } else {
                overlay.updatePokePoints(figure?.pokeList)
            }
        }
    }

    // 形象加载后的静默期内，若需展示体验引导则忽略动作指令
    private val isInGuideQuietPeriod: Boolean
        get() {
            // For example, a push 400 ms after load is below 1000 ms, so it is silenced if the
            // experience guide is still due; at 1000 ms or later it goes through.
            if (figureLoadTime == 0L) return false
            if (System.currentTimeMillis() - figureLoadTime >= figureLoadGuideDelayMs) return false
            val homeBean = viewModel.stateLiveData.value?.homeBean ?: return false
            val figure = homeBean.userInfo?.clawInfo?.figure
            val isOwner = homeBean.userInfo?.clawInfo?.masterUserId == ProfileManager.getData().userId
            return PokeGuideStore.shouldShowExperienceGuide(figure, isOwner)
        }

    private fun calcSpacerHeight(): Int {
        // For example, with a list 2200 px tall on a 2400 px screen: 2200 - 1560 = 640 px.
        return binding.contentList.height - getFigureOverlayHeight(ClawChatPageState.DEFAULT)
    }

    private fun isInputActive(): Boolean =
        isKeyboardShown() || binding.inputView.previewMode?.value != ClawPreviewMode.NONE

    private val selectedMessages: List<InstantMessageBean>
        get() {
            val ids = shareVm.selectedIds.value ?: emptySet()
            // Keeps adapter order and drops items without a message.
            return messageAdapter?.items?.filter { it.message?.clientMsgId in ids }?.mapNotNull { it.message } ?: emptyList()
        }

    private fun showShareLoading() {
        // Opens the card preview in a loading-only mode while the image is generated.
        val builder = MakeCardBundleBuilder().loadType("justLoading")
            .shareEventType("im_claw_share").setNeedShowIMChat(true)
        ImageCardPreviewActivity.launch(activity, builder)
    }

    private fun openShareCardPreview(file: File) {
        val builder = MakeCardBundleBuilder().loadType("localPath")
            .cardData("file:///" + file.absolutePath).shareEventType("im_claw_share")
            .content("示例应用").setNeedShowIMChat(true)
        ImageCardPreviewActivity.launch(activity, builder)
    }

    private fun reportOverlayExposure() {
        val homeBean = viewModel.stateLiveData.value?.homeBean
        val userId = homeBean?.userInfo?.userId
        val figureId = homeBean?.userInfo?.clawInfo?.figure?.figureId
        // The content id joins user id and figure id with an underscore, using empty strings for
        // nulls.
        GalaxyReporter.reportPdgvxWithType("${userId ?: ""}_${figureId ?: ""}", "龙虾形象预览页")
    }

    private fun reportPokeButtonExposure() {
        val homeBean = viewModel.stateLiveData.value?.homeBean ?: return
        val userId = homeBean.userInfo?.userId
        val figureId = homeBean.userInfo?.clawInfo?.figure?.figureId
        GalaxyReporter.reportEntryShowWithFrom("", "戳一戳", "", "龙虾形象预览页", "${userId ?: ""}_${figureId ?: ""}")
    }

    /**
     * 返回退场动画：容器淡出，动画结束后执行 onEnd
     */
    private fun playTransitionExit(onEnd: () -> Unit) {
        val activity = activity
        // Without an activity, `onEnd` runs at once and there is no animation.
        if (activity == null) {
            onEnd()
            return
        }
        // The window background becomes transparent so that what lies beneath shows through the
        // fade.
        activity.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val container = binding.container
        val anim = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 220L
            interpolator = null
            addUpdateListener {
                // Cubic ease: alpha = 1 - p³. For example, halfway gives p = 0.5 and alpha 0.875.
                val progress = 1f - it.animatedValue as Float
                container.alpha = 1f - progress * progress * progress
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onEnd()
                }
            })
        }
        anim.start()
    }

    private fun hasTransitionReveal(): Boolean =
        arguments?.getBoolean("args_transition_reveal", false) == true

    private fun setupTransitionReveal() {
        // Once the reveal reports back, the window background is set to white.
        val activity = activity ?: return
        binding.revealView.startReveal {
            activity.window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        }
    }
}
