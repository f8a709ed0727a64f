/*
 * Displays a gift panel, loads its gift list, lets the user pick a gift and a recipient, and
 * starts payment for the chosen gift. resetPanel sets the resting height, clears animation and
 * grid state, and calls requestGiftInfo, which shows a loading mask and requests the list with
 * this view as the listener. onResponse and onErrorResponse both hide the mask and call
 * updateContent. updateContent either binds the gifts to a four-column grid with the first gift
 * selected, or shows the error view, whose button retries the request. dispatchTouchEvent lets the
 * user drag the panel down to collapse it, using the swipeUpDown, collapsed and animator fields.
 * Payment results arrive through ChangeListener keys registered while the view is attached; a
 * matching gift payment refreshes the balance and broadcasts "key_gift_send_success".
 */
package com.netease.newsreader.chat.gift.view

import app.R
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.GalaxyReporter
import com.android.volley.VolleyError
import com.netease.ASMPrivacyUtil
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.AppRouter
import com.netease.community.biz.account.AccountManager
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.gift.GiftContentDetailFragment
import com.netease.community.biz.reader.detail.ReaderDetailFragment
import com.netease.newsreader.chat.gift.data.Gift
import com.netease.newsreader.chat.gift.data.GiftListResponse
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.group.member.ReceiveGiftUserListFragment
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.pay.PayConstant.PayResultData
import com.netease.newsreader.common.view.LimitChildWidthLinearLayout
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.utils.sys.ScreenUtils
import app.gift.GiftListApi
import app.lifecycle.ActivityTracker
import app.listener.ChangeListener
import app.listener.ChangeListenerHolder
import app.member.MemberSelectListener
import app.net.volley.ResponseListener
import kotlin.math.roundToInt
import app.chat.gift.GiftPanelListener
import app.chat.gift.GiftSendState
import app.pay2.RalraVelLauncher
import app.pay2.PayParams
import app.res.ColorRes2
import app.res.DimenIds
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.res.applyThemeImageRes
import gift.selector.GiftSelectorAdapter
import gift.selector.GiftSelectorListener
import theme.ThemeManager
import app.touch.ViewUtils
import app.xray.XRayPresenter

/**
 * 送礼面板主视图
 *
 * 展示送礼面板 UI 并处理用户交互，可在多个页面（群聊/私聊/图文详情页/视频详情页/
 * 音乐图集详情页/互动内容详情页）复用。
 */
class GiftSelectorView(
    context: Context?,
    attrs: AttributeSet?
) : LinearLayout(context, attrs), View.OnClickListener, ResponseListener<GiftListResponse>, ChangeListener<Any?> {
    /**
     * 目标业务场景类型（如群聊 groupChat、推荐视频 recVideo 等）。
     * 用于请求礼物列表时透传给后台区分场景。
     */
    var mTargetType : String? = null

    /**
     * 是否为群聊场景。
     * 群聊场景下会显示「送给谁」选择区域。
     */
    var mIsGroupChat = false

    /**
     * 业务类型标识，透传给支付流程使用。
     */
    var mBusinessType : String? = null

    /**
     * 赠礼目标用户的头像 URL。
     * 群聊场景下可能随成员选择动态刷新。
     */
    var mPresentAvatar : String? = null

    /**
     * 赠礼目标用户的加密 passport。
     */
    var mPresentEncPassport : String? = null

    /**
     * 赠礼目标用户 ID。
     * 群聊场景下可通过「送给谁」区域切换。
     */
    var mPresentUserId : String? = null

    /**
     * 赠礼目标用户昵称。
     */
    var mPresentName : String? = null

    /**
     * Host panel set by setGiftPanel; startGiftContentDetailFragment adds its page here, and
     * nothing opens while this is null.
     */
    var panel: FragmentPagePanel? = null

    /** 面板交互监听器（面板高度变化、收起完成、送礼成功回调）。 */
    var mGiftPanelListener: GiftPanelListener? = null

    /** 当前余额。 */
    private var tXTConinBalance: Long? = 0L

    /** 根视图，用于 XRay loading 遮罩的宿主。 */
    private var rootView: View? = null

    /** 内容视图。 */
    private var contentView: View? = null

    /** 顶部区域容器，其高度用于判断手势是否落在礼物列表上。 */
    private var propsTopLayout: View? = null

    /** 礼物列表区域容器，控制礼物网格的显示/隐藏。 */
    private var propsMiddleLayout: View? = null

    /** 底部操作栏容器，包含余额、消耗数、打赏按钮等。 */
    internal var propsBottomLayout: View? = null

    /** 空态/错误态占位 stub。 */
    private var errorViewStub: ViewStub? = null

    /** 空态/错误态策略控制器，负责切换错误 UI 与重试按钮。 */
    private var emptyViewStrategy: StateViewController? = null

    /** 顶部分隔线，仅群聊场景显示。 */
    private var topViewLine: View? = null

    /** 底部分隔线。 */
    private var bottomViewLine: View? = null

    /** 收到礼物数容器。 */
    private var giftNumContainer: View? = null

    /** 收到礼物数文本。 */
    private var giftNumText: TextView? = null

    /** 面板阴影，仅聊天场景显示。 */
    private var panelShadow: ImageView? = null

    /** 「送给」区域顶部装饰线。 */
    private var topDecorationView: View? = null

    /** 「送给谁」选择区域容器，群聊场景点击弹出用户列表。 */
    private var selectPresentLayout: LinearLayout? = null

    /** 「送给谁」信息展示容器（头像+昵称）。 */
    private var presentInfoLayout: LimitChildWidthLinearLayout? = null

    /** 群聊「送给」区域标题文本。 */
    private var selectPresentText: TextView? = null

    /** 赠礼目标用户头像。 */
    private var presentAvatarView: NTESImageView2? = null

    /** 赠礼目标用户昵称。 */
    private var presentNameText: TextView? = null

    /** 「送给谁」区域的右箭头。 */
    private var rightArrowView: NTESImageView2? = null

    /** 礼物列表网格。 */
    internal var giftRecyclerView: RecyclerView? = null

    /** 余额图标，兼作充值入口。 */
    private var diamondTotalIcon: NTESImageView2? = null

    /** 消耗数图标。 */
    private var consumeDiamondIcon: NTESImageView2? = null

    /** 余额/「未登录」标签，兼作充值入口。 */
    private var diamondTotalText: TextView? = null

    /** 消耗标签文本。 */
    private var diamondConsumeSum: TextView? = null

    /** 消耗数文本。 */
    private var consumeDiamondSum: TextView? = null

    /** 打赏按钮。 */
    private var rewardButton: TextView? = null

    /** 打赏进度条，支付进行中时替换打赏按钮显示。 */
    private var rewardProgressBar: ProgressBar? = null

    /** 礼物列表加载中的 XRay 遮罩。 */
    private var loadingDialog: XRayPresenter? = null

    /** 面板收起动画。 */
    private var collapseAnimator: ValueAnimator? = null

    /** 面板回弹到原高度的动画。 */
    private var expandAnimator: ValueAnimator? = null

    /** 礼物列表响应数据，包含礼物列表、余额和收到礼物数等。 */
    internal var giftListResponse: GiftListResponse? = null

    /** 用户当前选中的礼物。 */
    internal var selectedGift: Gift? = null

    /**
     * 当前是否处于上下拖动过程中。
     * 为 true 时拦截触摸事件，不再向下分发。
     */
    private var swipeUpDown = false

    /** 上一次触摸事件的屏幕 Y 坐标。 */
    private var initialVY = 0f

    /** 上下滑动开始时的初始高度。 */
    private var initialY = 0f

    /** 是否正在收起面板。 */
    private var collapsed = false

    /**
     * 目标 ID，用于请求礼物列表和支付。
     */
    var mTargetId : String? = null

    /**
     * Inflation must come first because initView looks up the inflated children. Several of those
     * lookups are dereferenced with !!, so a layout without them throws here.
     * refreshCoinAndDiamond then shows the balance before any list arrives. The reward button
     * stays disabled because updateRewardPrice returns early while selectedGift is null.
     */
    init {
        LayoutInflater.from(getContext()).inflate(LayoutRes2.biz_gift_selector_layout, this, true)
        initView(this)
        initIcon()
        refreshCoinAndDiamond()
    }

    /**
     * Every click listener set here routes to onClick: the recipient selector, the balance icon,
     * the balance text and the reward button. The bottom bar starts invisible and the reward
     * button starts disabled until a gift list is bound. The XRay loading mask is built over
     * rootView and shown by requestGiftInfo.
     */
    private fun initView(root: View) {
        rootView = root.findViewById<View?>(ViewIds.root_view)
        contentView = root.findViewById<View?>(ViewIds.content_view)
        propsTopLayout = root.findViewById<View?>(R.id.props_selector_top_layout)
        propsMiddleLayout = root.findViewById<View?>(R.id.props_selector_middle_layout)
        propsBottomLayout = root.findViewById<View?>(R.id.props_selector_bottom_layout)
        topViewLine = root.findViewById<View?>(ViewIds.top_view_line)
        bottomViewLine = root.findViewById<View?>(ViewIds.bottom_view_line)
        giftNumContainer = root.findViewById<View?>(R.id.props_selector_gift_num_container)
        giftNumText = root.findViewById<TextView?>(R.id.props_selector_num)
        panelShadow = root.findViewById<ImageView?>(ViewIds.gift_panel_shadow)
        topDecorationView = root.findViewById<View?>(R.id.props_selector_top_decoration_view)
        selectPresentLayout =
            root.findViewById<LinearLayout?>(R.id.props_selector_top_select_present_layout)
        selectPresentLayout!!.setOnClickListener(this)
        selectPresentText = root.findViewById<TextView?>(ViewIds.gift_selector_select_present_text)
        presentInfoLayout =
            root.findViewById<LimitChildWidthLinearLayout?>(R.id.present_info_layout)
        presentAvatarView =
            root.findViewById<NTESImageView2?>(R.id.props_selector_select_present_avatar)
        presentNameText = root.findViewById<TextView?>(R.id.props_selector_present_name)
        rightArrowView =
            root.findViewById<NTESImageView2?>(R.id.props_selector_select_present_right_arrow)
        giftRecyclerView = root.findViewById<RecyclerView?>(R.id.props_selector_recycler_view)
        diamondTotalIcon =
            root.findViewById<NTESImageView2?>(R.id.props_selector_diamond_total_icon)
        consumeDiamondIcon =
            root.findViewById<NTESImageView2?>(ViewIds.gift_selector_diamond_consume_diamond_icon)
        diamondTotalText = root.findViewById<TextView?>(R.id.props_selector_diamond_total)
        diamondConsumeSum = root.findViewById<TextView?>(R.id.props_selector_diamond_consume_sum)
        consumeDiamondSum =
            root.findViewById<TextView?>(R.id.props_selector_consume_diamond_sum)
        diamondTotalIcon!!.setOnClickListener(this)
        diamondTotalText!!.setOnClickListener(this)
        rewardButton = root.findViewById<TextView?>(R.id.props_selector_reward)
        rewardButton!!.setOnClickListener(this)
        rewardButton!!.setEnabled(false)
        rewardProgressBar =
            root.findViewById<ProgressBar?>(R.id.props_selector_reward_progress_bar)
        // The progress bar appears only in onClick, when the balance covers the price.
        // updateDemillage, showProgressOrDemillage and resetData hide it again.
        ViewUtils.setGone(rewardProgressBar)
        errorViewStub = root.findViewById<ViewStub?>(ViewIds.error_view_stub)
        this.emptyViewStrategy = createEmptyView(errorViewStub)
        // Invisible rather than gone, so the bar keeps its space until updateContent shows it.
        ViewUtils.setInvisible(propsBottomLayout)
        loadingDialog = XRay.newDirectViewHolderBuilder(rootView)
            .setLayoutRes(LayoutRes2.xray_view_chat_gift)
            .setBackgroundColor(ColorRes2.bee_BG_FF)
            .setEnabled(true)
            .build()
    }


    /**
     * This includes "elreVan_h5", unlike the target-type lists in dispatchTouchEvent and
     * updateTopView.
     */
    private val isRecommendTarget: Boolean
        get() = "recImg" == this.mTargetType || "elreVan" == this.mTargetType || "recVideo" == this.mTargetType || "recMusicPhotos" == this.mTargetType || "elreVan_h5" == this.mTargetType

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        // This pass-through list leaves out "elreVan_h5", unlike isRecommendTarget, so that type
        // still gets drag-to-collapse handling.
        if ("recImg" == mTargetType || "elreVan" == mTargetType || "recVideo" == mTargetType || "recMusicPhotos" == mTargetType) {
            return super.dispatchTouchEvent(event)
        } else {

            // A new gesture clears the drag flag, so interception from the previous gesture does
            // not carry over.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                swipeUpDown = false
            }

            // panelTop is the panel's screen Y. Subtracting it from the raw touch Y gives the
            // touch offset inside the panel.
            val panelLoc = IntArray(2)
            this.getLocationOnScreen(panelLoc)
            val panelTop = panelLoc.get(1).toFloat()
            val panelTopLayoutHeight = this.propsTopLayout!!.getHeight()
            val scrollView: RecyclerView? = this.giftRecyclerView
            // Drag handling runs when a drag is already active, when the touch lies within the top
            // layout's height, when there is no grid, or when the grid cannot scroll further up.
            // Otherwise the grid receives the touch. Example: panelTop 1000, top height 120, rawY
            // 1080 gives offset 80 ≤ 120, so the drag path runs even if the grid is scrolled.
            if ((swipeUpDown) || !(event.getRawY() - panelTop > panelTopLayoutHeight) || (scrollView == null) || !scrollView.canScrollVertically(-1)) {
                // While an animation runs or a collapse is under way, no new drag starts. This
                // keeps the gesture and the animators from writing the layout height at the same
                // time.
                val isAnimating = (collapseAnimator?.isRunning() == true) || (expandAnimator?.isRunning() == true)
                if (!isAnimating && !collapsed) {
                    when (event.getAction()) {
                        MotionEvent.ACTION_DOWN -> {
                            // initialY keeps the height at touch-down as the reference for
                            // ACTION_UP. initialVY holds the last raw Y seen.
                            initialY = this.getLayoutParams().height.toFloat()
                            initialVY = event.getRawY()
                        }
                        MotionEvent.ACTION_MOVE -> {
                            // originHeight caps the dragged height, so pulling up cannot grow the
                            // panel past its resting size.
                            val originHeight = if ("recImg" == mTargetType || "elreVan" == mTargetType || "recVideo" == mTargetType || "recMusicPhotos" == mTargetType) {
                                getResources().getDimensionPixelSize(DimenIds.biz_im_group_gift_panel_height)
                            } else if ("privateChat" == mTargetType) {
                                getResources().getDimensionPixelSize(DimenIds.biz_im_private_chat_gift_panel_height)
                            } else {
                                getResources().getDimensionPixelSize(DimenIds.biz_im_private_chat_gift_panel_height)
                            }
                            val deltaY = event.getRawY() - initialVY
                            // A drag starts when one is already active, when the finger moves
                            // down, or when the panel is below full height, and the move must also
                            // exceed 2dp. Example: at full height a 10px upward move gives deltaY
                            // -10, so nothing starts and the children receive the event.
                            if ((swipeUpDown || deltaY >= 0.0f || this.getLayoutParams().height != originHeight) && (Math.abs(deltaY) > ScreenUtils.dp2pxInt(2f) || swipeUpDown)) {
                                swipeUpDown = true
                                // Moving down 30px from a height of 600 gives 570. An upward move
                                // that would pass originHeight is clamped to it.
                                var newHeight =
                                    this.getLayoutParams().height - deltaY
                                val layoutParams = this.layoutParams
                                if (newHeight > originHeight) {
                                    newHeight = originHeight.toFloat()
                                }
                                // The listener is told on every drag step, so it can follow the
                                // changing height.
                                if (null != mGiftPanelListener) {
                                    mGiftPanelListener!!.onPanelHide()
                                }
                                layoutParams.height = newHeight.roundToInt()
                                this.setLayoutParams(layoutParams)
                                // Resetting the reference makes the next deltaY measure from this
                                // event rather than from touch-down.
                                initialVY = event.getRawY()
                                // Below 68dp the panel collapses at once, without waiting for
                                // release. Setting collapsed blocks further drag handling until
                                // the animation ends.
                                if (layoutParams.height <= ScreenUtils.dp2pxInt(68f) && !this.collapsed) {
                                    this.collapsed = true
                                    startCollapseAnimation()
                                }

                                // Consuming the move keeps the children from scrolling while the
                                // panel is dragged.
                                return true
                            }
                        }
                        MotionEvent.ACTION_UP -> {
                            if (swipeUpDown) {
                                // On release, a drop of at least 68dp from the touch-down height
                                // collapses the panel. Example: initialY 600 and 68dp = 204px at
                                // density 3, so a height ≤ 396 collapses. Any smaller drop springs
                                // back to initialY over 300 ms.
                                if (getLayoutParams().height <= initialY - ScreenUtils.dp2pxInt(68f)) {
                                    this.collapsed = true
                                    startCollapseAnimation()
                                } else {
                                    expandAnimator =
                                        ValueAnimator.ofInt(this.getLayoutParams().height, initialY.toInt())
                                    expandAnimator?.duration = 300
                                    expandAnimator?.addListener(object :
                                        AnimatorListenerAdapter() {
                                        override fun onAnimationEnd(animation: Animator) {
                                            if (null != mGiftPanelListener) {
                                                mGiftPanelListener!!.onPanelHide()
                                            }
                                        }
                                    })

                                    // Each animation frame writes the interpolated height back
                                    // into the layout params and notifies the listener.
                                    expandAnimator?.addUpdateListener { animation: ValueAnimator ->
                                        if (null != mGiftPanelListener) {
                                            mGiftPanelListener!!.onPanelHide()
                                        }
                                        val h = animation.getAnimatedValue() as Int
                                        val layoutParams = getLayoutParams()
                                        layoutParams.height = h
                                        this.setLayoutParams(layoutParams)
                                    }
                                    expandAnimator?.start()
                                    // The flag is cleared here only on the spring-back path. On
                                    // the collapse path it stays set, so the check below consumes
                                    // the release.
                                    swipeUpDown = false
                                    return true
                                }
                            }
                        }
                    }
                }

            }
            // While dragging, every event is consumed, including ones that skipped the handling
            // above because an animation was running.
            if (swipeUpDown) {
                return true
            }
            return super.dispatchTouchEvent(event)
        }
    }

    /**
     * Maps the target type to the page label that GalaxyReporter receives in onClick. Null and
     * unknown types get the final fallback label.
     */
    private fun page(): String {
        if ("recImg" == this.mTargetType) {
            return "\u56fe\u6587\u8be6\u60c5\u9875"
        } else if ("recVideo" == this.mTargetType) {
            return "\u89c6\u9891\u8be6\u60c5\u9875"
        } else if ("elreVan" == this.mTargetType) {
            return "\u4e92\u52a8\u5185\u5bb9\u8be6\u60c5\u9875"
        } else if ("recMusicPhotos" == this.mTargetType) {
            return "\u97f3\u4e50\u56fe\u96c6\u8be6\u60c5\u9875"
        } else if ("privateChat" == this.mTargetType) {
            return "\u79c1\u804a\u9875"
        }
        return "\u5176\u4ed6"
    }

    /**
     * Icons and the progress tint come from ThemeManager, so they follow the current theme.
     */
    private fun initIcon() {
        rightArrowView?.applyThemeImageRes(DrawableIds.biz_setting_right_arrow)
        diamondTotalIcon?.applyThemeImageRes(DrawableIds.common_coin_icon)
        consumeDiamondIcon?.applyThemeImageRes(DrawableIds.common_coin_icon)
        if (rewardProgressBar != null) {
            rewardProgressBar!!.setIndeterminateTintList(
                ThemeManager.getInstance().resolveColorStateList(getContext(), ColorRes2.milk_white)
            )
        }
    }

    /**
     * Puts the panel into its loading state before the request starts: the error view and bottom
     * bar are hidden, the grid area is shown, and the mask appears. It is called from resetPanel
     * and from the error view's retry button. The result returns asynchronously to onResponse or
     * onErrorResponse.
     */
    private fun requestGiftInfo() {
        updateTopView()
        if (mIsGroupChat) {
            ViewUtils.setInvisible(topViewLine)
            ViewUtils.setInvisible(selectPresentLayout)
        }
        ViewUtils.setInvisible(bottomViewLine)
        ViewUtils.show(propsMiddleLayout)
        ViewUtils.setInvisible(propsBottomLayout)
        if (emptyViewStrategy != null) {
            emptyViewStrategy!!.setVisible(false)
        }
        loadingDialog!!.show()
        GiftListApi.requestGiftList(mTargetId, mTargetType, this)
    }

    /**
     * Clears collapsed and swipeUpDown and cancels both animators. A reopened panel then accepts
     * drags again instead of staying blocked by the last gesture.
     */
    private fun collapseAndHide() {
        this.collapsed = false
        if (this.collapseAnimator != null) {
            collapseAnimator!!.cancel()
        }
        if (this.expandAnimator != null) {
            expandAnimator!!.cancel()
        }
        swipeUpDown = false
    }

    /**
     * An empty adapter removes the old gifts while the new list loads. selectedGift is left as it
     * was until bindGiftListToUI replaces it.
     */
    private fun resetData() {
        ViewUtils.setGone(rewardProgressBar)
        val emptyAdapter = GiftSelectorAdapter(ArrayList(), giftItemListener)
        giftRecyclerView?.setAdapter(emptyAdapter)
    }

    /**
     * Swaps the progress bar back to the reward button after a failed gift payment.
     */
    private fun showProgressOrDemillage() {
        ViewUtils.setGone(rewardProgressBar)
        ViewUtils.show(rewardButton)
    }


    /**
     * 送礼成功后刷新 UI 并通知监听器
     * @param gift  送出的礼物
     */
    private fun updateDemillage(gift: Gift?) {
        if (gift == null) {
            return
        }
        ViewUtils.setGone(rewardProgressBar)
        ViewUtils.show(rewardButton)
        refreshCoinAndDiamond()
        // Recipient fields are copied onto selectedGift, which can differ from the matched gift
        // passed in. The listener then receives that passed gift.
        selectedGift?.presentUserId = this.mPresentUserId
        selectedGift?.presentAvatar = this.mPresentAvatar
        selectedGift?.presentEncPassport = this.mPresentEncPassport
        selectedGift?.presentName = this.mPresentName
        if (null != mGiftPanelListener) {
            this.mGiftPanelListener!!.onGiftSelected(gift)
        }
    }

    /**
     * For the four recommendation types, the received-gift count is shown when it is above zero
     * and the shadow is hidden; other types hide the count container. Chat types show the shadow
     * and add a 16dp top margin to the content view. Group chat shows the recipient selector.
     */
    private fun updateTopView() {
        if ("recImg" == this.mTargetType || "elreVan" == this.mTargetType || "recVideo" == this.mTargetType || "recMusicPhotos" == this.mTargetType) {
            val giftNum = giftListResponse?.getData()?.receivedGiftNum ?: 0L
            if (giftNum > 0) {
                if (giftNumText != null) {
                    giftNumText!!.visibility = View.VISIBLE
                }
                if (giftNumText != null) {
                    giftNumText!!.text = context.getString(
                        ResourceIds.biz_receive_gift,
                        (giftListResponse?.getData()?.receivedGiftNum ?: 0L).toString()
                    )
                }
                // Tapping the count opens the gift detail page inside the host panel.
                giftNumText?.setOnClickListener(View.OnClickListener { startGiftContentDetailFragment() })
            }
            if (panelShadow != null) {
                panelShadow!!.visibility = View.GONE
            }
        } else {
            if (giftNumContainer != null) {
                giftNumContainer!!.visibility = View.GONE
            }
        }
        if ("privateChat" == mTargetType || "groupChat" == mTargetType) {
            if (panelShadow != null) {
                panelShadow!!.visibility = View.VISIBLE
            }
            if (panelShadow != null) {
                panelShadow!!.applyThemeImageRes(DrawableIds.gift_panel_shadow)
            }
            val layoutParams =
                contentView?.layoutParams as ViewGroup.MarginLayoutParams?
            if (layoutParams != null) {
                layoutParams.topMargin = ScreenUtils.dp2pxInt(16f)
            }
        }
        if (mIsGroupChat) {
            if (this.topViewLine != null) {
                topViewLine!!.visibility = View.VISIBLE
            }
            if (selectPresentLayout != null) {
                selectPresentLayout!!.visibility = View.VISIBLE
            }
            // An empty passport hides both the avatar and the name, for example after resetPanel
            // clears the group-chat recipient. The avatar and name are set only when their values
            // are non-empty; otherwise they keep their previous state.
            if (TextUtils.isEmpty(mPresentEncPassport)) {
                if (presentAvatarView != null) {
                    presentAvatarView!!.visibility = View.GONE
                }
                presentNameText?.visibility = View.GONE
            } else {
                if (!TextUtils.isEmpty(mPresentAvatar)) {
                    if (presentAvatarView != null) {
                        presentAvatarView!!.visibility = View.VISIBLE
                    }
                    if (presentAvatarView != null) {
                        presentAvatarView!!.loadImage(mPresentAvatar)
                    }
                }
                if (!TextUtils.isEmpty(mPresentName)) {
                    presentNameText?.visibility = View.VISIBLE
                    presentNameText?.text = mPresentName
                }
            }
            // The name width is reset to WRAP_CONTENT and presentInfoLayout is asked to lay out
            // again, so the container measures the new name.
            if (presentNameText != null) {
                val layoutParams = presentNameText?.layoutParams
                if (layoutParams != null) {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
            if (presentInfoLayout != null) {
                presentInfoLayout!!.requestLayout()
            }
        } else {
            if (topViewLine != null) {
                topViewLine!!.visibility = View.GONE
            }
            if (selectPresentLayout != null) {
                selectPresentLayout!!.visibility = View.GONE
            }
        }
    }

    /**
     * Null target id and type are passed as empty strings. The detail page opens only if panel is
     * set.
     */
    private fun startGiftContentDetailFragment() {
        val bundle = Bundle()
        bundle.putString("PARAM_TARGET_ID", this.mTargetId ?: "")
        bundle.putString("PARAM_TARGET_TYPE", this.mTargetType ?: "")
        bundle.putBoolean("PARAM_AUTHOR_SHOW", false)
        bundle.putString("PARAM_FROM", "FROM_GIFT_PANEL")
        val fragment: Fragment =
            Fragment.instantiate(this.context, GiftContentDetailFragment::class.java.name, bundle)
        if (panel != null) {
            panel!!.addPage(fragment)
        }
    }

    /**
     * When this returns false, a reward click shows the net_err toast and stops before payment.
     */
    private fun queryPrivacyFlag(): Boolean {
        return ASMPrivacyUtil.isSdkEnabled()
    }

    /**
     * Connects the adapter to this view. Item taps go to GiftSelectionHandler, which holds this
     * view. Selecting a gift moves the isSelected mark from the old gift to the new one and
     * refreshes the price and label.
     */
    private val giftItemListener: GiftSelectorListener = object : GiftSelectorListener {
        private val selectionHandler = GiftSelectionHandler(this@GiftSelectorView)

        // A tap on the count box opens the count choice of the selected gift.
        override fun onGiftItemClick(gift: Gift?, itemView: View?, position: Int) {
            selectionHandler.onGiftItemClick(gift, itemView, position)
        }

        override fun onGiftSelected(gift: Gift?) {
            if (DataUtils.invalid(gift)) {
                return
            }

            // Selecting the same gift again does nothing, so no refresh happens.
            if (selectedGift == gift) {
                return
            }

            if (null != selectedGift) {
                selectedGift!!.isSelected = false
            }

            selectedGift = gift
            gift!!.isSelected = true
            refreshCoinAndDiamond()
        }
    }

    private val isPrivacyGranted: Boolean
        get() = queryPrivacyFlag()


    /**
     * 钻石展示内容
     */
    internal fun refreshCoinAndDiamond() {
        // 是否登录
        val isLogin = AccountManager.isLogin2()
        // When logged in, the balance comes from the cached profile. When logged out, the icon is
        // hidden and tXTConinBalance keeps its last value. Callers are init, gift selection,
        // updateContent, a successful send and a recharge.
        if (isLogin) {
            // The cached profile balance is shown. onResponse writes a non-negative response
            // balance into it when a list arrives.
            tXTConinBalance = ProfileManager.getData().coinBalance
            diamondTotalIcon!!.visibility = View.VISIBLE
        } else {
            diamondTotalIcon!!.visibility = View.INVISIBLE
        }
        updateDiamondText()
        updateRewardPrice()
    }

    /**
     * Requires hasTaopeidalsAndDiamond to be true, because the list is read with !! and index 0.
     * The first gift becomes the selection and replaces any earlier one.
     */
    private fun bindGiftListToUI() {
        val gifts = giftListResponse!!.getData()!!.items!!
        selectedGift = gifts.get(0)
        selectedGift!!.isSelected = true
        val adapter: GiftSelectorAdapter = GiftSelectorAdapter(gifts, giftItemListener)
        val layoutManager =
            GridLayoutManager(getContext(), 4)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        giftRecyclerView!!.setLayoutManager(layoutManager)
        giftRecyclerView!!.setAdapter(adapter)
    }

    /**
     * A logged-out user sees a fixed label; otherwise the stored balance is written as text.
     */
    private fun updateDiamondText() {
        // 是否登录
        if (!AccountManager.isLogin2()) {
            diamondTotalText!!.setText(SpannableStringBuilder("\u672a\u767b\u5f55"))
            return
        }
        diamondTotalText!!.setText(SpannableStringBuilder(tXTConinBalance.toString()))
    }

    /**
     * 刷新打赏按钮文案和消耗数
     */
    private fun updateRewardPrice() {
        // Returns until a valid gift is selected, so the button stays disabled from initView until
        // then. The total is countPer times payValue; for example, 3 × 10 = 30.
        if (!(DataUtils.valid(selectedGift))) {
            return
        }
        if (rewardButton != null) {
            rewardButton!!.isEnabled = true
        }
        val totalPrice: Long = selectedGift!!.countPer * selectedGift!!.payValue!!

        if (AccountManager.isLogin2()) {
            // A null balance counts as 0. Example: balance 25 against a total of 30 picks the
            // recharge label, and a balance of 30 picks the plain label.
            val hasDiamonds = (tXTConinBalance) ?: 0L
            if (rewardButton != null) {
                rewardButton!!.text = "\u8d60\u9001"
            }
            if (hasDiamonds >= totalPrice) {
                if (rewardButton != null) {
                    rewardButton!!.text = "\u8d60\u9001"
                }
            } else {
                if (rewardButton != null) {
                    // 充值并赠送
                    rewardButton!!.text = "\u5145\u503c\u5e76\u8d60\u9001"
                }
            }
        } else {
            if (rewardButton != null) {
                rewardButton!!.text = "\u8d60\u9001"
            }
        }
        // The consume field shows the same total that onClick charges.
        if (this.consumeDiamondSum != null) {
            consumeDiamondSum!!.text = totalPrice.toString()
        }
    }

    /**
     * 刷新 UI
     */
    private fun updateContent() {
        // Binds the list when it is non-empty; otherwise it hides the grid and the bottom bar and
        // shows the error view. onErrorResponse does not clear giftListResponse, so after an error
        // this check runs against any earlier response.
        if (hasTaopeidalsAndDiamond()) {
            updateTopView()
            bindGiftListToUI()
            refreshCoinAndDiamond()
            ViewUtils.show(
                propsTopLayout,
                propsMiddleLayout,
                bottomViewLine,
                propsBottomLayout
            )
        } else {
            if (mIsGroupChat) {
                ViewUtils.setInvisible(topViewLine)
                ViewUtils.setInvisible(selectPresentLayout)
            }
            ViewUtils.setInvisible(propsMiddleLayout)
            ViewUtils.setInvisible(bottomViewLine)
            ViewUtils.setInvisible(propsBottomLayout)
            if (emptyViewStrategy != null) {
                emptyViewStrategy!!.setVisible(true)
            }
        }
    }

    /**
     * True only when the response and its data are valid and the item list is not empty.
     */
    fun hasTaopeidalsAndDiamond(): Boolean {
        return DataUtils.valid(giftListResponse) && DataUtils.valid(giftListResponse!!.getData()) && !DataUtils.isEmpty(
            giftListResponse!!.getData()!!
                .items
        )
    }

    /**
     * The error view's button calls requestGiftInfo, so the retry goes through the full loading
     * flow.
     */
    private fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController {
        return StateViewController(
            viewStubInRoot,
            DrawableIds.news_base_empty_error_net_img,
            ResourceIds.news_base_empty_error_net_title,
            ResourceIds.news_base_empty_error_net_btn_text,
            object : StateViewController.StateClickAdapter() {
                override fun onButtonClick(view: View) {
                    requestGiftInfo()
                }
            })
    }

    /**
     * Does nothing while a collapse is already running. It animates from the measured height to 0
     * over 400 ms, writing the height and notifying onPanelHide on each frame. At the end it
     * clears collapsed, calls onPanelShow and cancels both animators.
     */
    fun startCollapseAnimation() {
        if (collapseAnimator == null || (!collapseAnimator!!.isRunning)) {
            if (this.collapseAnimator != null) {
                collapseAnimator!!.cancel();
            }
            collapseAnimator = ValueAnimator.ofInt(this.getHeight(), 0)
            collapseAnimator?.setDuration(400)
            collapseAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    collapsed = false
                    if (null != mGiftPanelListener) {
                        mGiftPanelListener!!.onPanelShow()
                    }

                    if (collapseAnimator != null) {
                        collapseAnimator!!.cancel()
                    }
                    if (expandAnimator != null) {
                        expandAnimator!!.cancel()
                    }
                }
            })
            collapseAnimator?.addUpdateListener { animation: ValueAnimator ->
                val h = animation.getAnimatedValue() as Int
                val layoutParams = this.getLayoutParams()
                layoutParams.height = h
                this.setLayoutParams(layoutParams)
                if (null != mGiftPanelListener) {
                    mGiftPanelListener!!.onPanelHide()
                }
            }
            collapseAnimator?.start()
        }
    }

    /**
     * Hides the mask and lets updateContent choose between the list and the error view.
     */
    override fun onErrorResponse(requestId: Int, error: VolleyError) {
        loadingDialog!!.hide()
        updateContent()
    }

    override fun onResponse(requestId: Int, response: GiftListResponse) {
        loadingDialog!!.hide()
        giftListResponse = response
        // Only a present, non-negative balance is written to the profile cache; for example, a
        // balance of -1 leaves the cache unchanged. refreshCoinAndDiamond, reached through
        // updateContent, then reads the cached value.
        if (response.data != null && (response.data?.coinBalance ?: 0L) >= 0L) {
            // 同步本地缓存的余额
            ProfileManager.getData().coinBalance = response.data?.coinBalance
        }
        updateContent()
    }


    /**
     * Returns this so the calls can be chained. Set the target type and id before resetPanel,
     * because requestGiftInfo sends them.
     */
    fun withTargetType(targetType: String?): GiftSelectorView {
        this.mTargetType = targetType
        return this
    }

    fun withTargetId(targetId: String?): GiftSelectorView {
        this.mTargetId = targetId
        return this
    }

    fun setBusinessType(type: String?) {
        mBusinessType = type
    }

    fun setGiftPanel(p: FragmentPagePanel?) {
        panel = p
    }

    /**
     * The resting height depends on the type, and isRecommendTarget includes "elreVan_h5". The
     * order is height, animation state, empty grid, request. The group-chat recipient is cleared
     * after the request starts. The new top view takes effect when updateContent calls
     * updateTopView.
     */
    fun resetPanel() {
        val screenHeight : Int = if (isRecommendTarget) {
            getResources().getDimensionPixelSize(DimenIds.biz_im_group_gift_panel_height)
        } else if ("privateChat" == mTargetType) {
            getResources().getDimensionPixelSize(DimenIds.biz_im_private_chat_gift_panel_height)
        } else {
            getResources().getDimensionPixelSize(DimenIds.biz_im_private_chat_gift_panel_height)
        }
        val layoutParams: ViewGroup.LayoutParams = getLayoutParams()
        layoutParams.height = screenHeight
        setLayoutParams(layoutParams)
        collapseAndHide() // 重置面板动画状态
        resetData() // 奖励面板重置数据
        requestGiftInfo() // 获取礼物信息
        if (mIsGroupChat) {
            mPresentEncPassport = ("")
            mPresentUserId = ("")
            mPresentName = ("")
            mPresentAvatar = ("")
        }
    }

    /**
     * Handles three cases. The balance entry opens the diamond page and reports the click. The
     * reward button checks privacy, computes the total, starts payment and reports the click. The
     * recipient selector opens the member list and updates the recipient.
     */
    override fun onClick(v: View) {
        val id = v.getId()
        if (id == R.id.props_selector_diamond_total_icon || id == R.id.props_selector_diamond_total) {
            AppRouter.openMyDiamond(getContext())
            GalaxyReporter.reportEntryClickWithRid(
                "\u9001\u793c\u7269_\u8702\u871c\u4f59\u989d",
                mTargetId,
                page()
            )
        } else if (id == R.id.props_selector_reward) {
            if (!isPrivacyGranted) {
                ToastUtils.makeToastFromResId(this.context, ResourceIds.net_err, 0).show()
                return
            }

            val totalPrice: Long = selectedGift!!.countPer * selectedGift!!.payValue!!
            val haveDiamanad: Long = (tXTConinBalance) ?: 0
            // When the balance is short, the button stays visible, but the pay launcher still
            // starts.
            if (haveDiamanad >= totalPrice) {
                ViewUtils.show(rewardProgressBar)
                ViewUtils.setGone(rewardButton)
            }
            val payParams = PayParams() // 购买商品的配置信息
            // The product code, name and icon come from selectedGift. amount is the per-send
            // count, price is the total, and subject is the target id.
            payParams.productId = if (null != selectedGift) selectedGift?.giftCode else null
            payParams.channel = if (null != selectedGift) selectedGift?.giftName else null
            payParams.remark = if (null != selectedGift) selectedGift?.giftIcon else null
            payParams.amount = selectedGift!!.countPer.toLong()
            payParams.price = totalPrice
            payParams.subject = mTargetId
            // The cast requires this view to be hosted in a FragmentActivity context.
            RalraVelLauncher.startPay(
                (getContext() as FragmentActivity),
                mBusinessType,
                mTargetId,
                mTargetType,
                payParams
            )
            // The report includes whichever label updateRewardPrice last set on the button.
            var buttonText: String? = null
            if (rewardButton != null) {
                val t = rewardButton!!.getText()
                buttonText = if (t == null) null else t.toString()
            }
            GalaxyReporter.reportEntryClickWithRid(
                "\u9001\u793c\u7269_" + buttonText,
                mTargetId,
                page()
            )
        } else if (id == R.id.props_selector_top_select_present_layout) {
            // The member list opens on the tracked current activity; with none, the tap does
            // nothing.
            val activity = ActivityTracker.getCurrentActivity()
            if (activity != null) {
                ReceiveGiftUserListFragment.show(
                    activity as FragmentActivity,
                    mTargetId,
                    object : MemberSelectListener {
                        override fun onUserSelected(user: BaseChatUserInfo?) {
                            mPresentEncPassport = user?.encPassport
                            mPresentUserId = user?.userId
                            mPresentName = user?.nick
                            mPresentAvatar = user?.head
                            updateTopView()
                        }
                    }
                )

            }
        }
    }

    /**
     * Registration is paired with onDetachedFromWindow, so pay events reach this view only while
     * it is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ChangeListenerHolder.getManager().addListener("key_common_pay_success", this)
        ChangeListenerHolder.getManager().addListener("key_common_pay_fail", this)
        ChangeListenerHolder.getManager().addListener("key_new_diamond_recharge_success", this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ChangeListenerHolder.getManager().removeListener("key_common_pay_success", this)
        ChangeListenerHolder.getManager().removeListener("key_common_pay_fail", this)
        ChangeListenerHolder.getManager().removeListener("key_new_diamond_recharge_success", this)
    }

    /**
     * Returns null only when the response, data or items are missing. With a list present,
     * Kotlin's first throws when no gift code matches.
     */
    fun findGiftByCode(id: String): Gift? {
        return giftListResponse?.getData()?.items?.first { it.giftCode == id }
    }

    override fun onListenerChange(
        key: String,
        type: Int,
        code: Int,
        value: Any?
    ) {
        // A pay success is handled only for "giftReward" whose order target type equals this
        // view's type. The return stops it from reaching the other branches.
        if (TextUtils.equals(key, "key_common_pay_success") && value is PayResultData) {
            if (value.businessType == "giftReward" && mTargetType == value.orderInfoBean?.targetType) {
                NTLog.i("GiftSend", "GiftSelectorView 收到 KEY_COMMON_PAY_SUCCESS, 即将通知 KEY_GIFT_SEND_SUCCESS")
                // lastOrNull takes the last gift with the order's goods code. When none matches,
                // selectedGift is used instead.
                val matchedGift = giftListResponse?.getData()?.items
                    ?.lastOrNull { it.giftCode == value.orderInfoBean?.goodsCode }
                updateDemillage(matchedGift ?: selectedGift)
                // roomId holds the target type, comment holds the business type, and the receiver
                // and count come from the order.
                val giftInfo = GiftSendState()
                giftInfo.selectedGift = matchedGift ?: selectedGift
                giftInfo.receiverId = value.orderInfoBean?.targetId
                giftInfo.roomId = mTargetType
                giftInfo.comment = value.businessType
                giftInfo.count = value.orderInfoBean?.goodsQuantity
                // Only recommendation targets, including "elreVan_h5", notify the detail page
                // directly. The general "key_gift_send_success" broadcast goes out for every
                // matching target type.
                if (isRecommendTarget) {
                    ReaderDetailFragment.dealSendGiftSuccess(
                        giftInfo,
                        giftInfo.receiverId
                    )
                }
                Support.getInstance()
                    .cacheProvider
                    .notifyChange("key_gift_send_success", giftInfo)
                return
            }
        }

        // A failed gift payment restores the reward button hidden by onClick.
        if (TextUtils.equals(
                "key_common_pay_fail",
                key
            ) && value is PayResultData && value.businessType == "giftReward"
        ) {
            showProgressOrDemillage()
        } else if (TextUtils.equals("key_new_diamond_recharge_success", key)) {
            // A recharge only refreshes the balance display and the button label.
            // refreshCoinAndDiamond reads the cached profile balance.
            refreshCoinAndDiamond()
        }
    }

}
