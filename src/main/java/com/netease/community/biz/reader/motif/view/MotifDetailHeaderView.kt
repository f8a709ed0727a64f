/*
 * Builds the header of a motif detail page and keeps it in step with scrolling and join actions.
 * bindViews looks up every child view once and stores it in nullable fields. bindData then fills
 * the info block (icon, name, follow count, admin avatars, intro, fans group) and an optional area
 * holding the rank entry, the top list and the topic banner. bindFollow and joinMotif drive the
 * follow/join button, whose click first passes through handleJoinClick. updateTopBarAlpha turns
 * the scroll position into headerAlpha, which top bar cells read through registered callbacks. The
 * fields stay null until bindViews has run, and several methods dereference them with !!.
 */
package com.netease.community.biz.reader.motif.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.module.image.internal.SimpleLoadListener
import com.netease.cm.core.module.image.internal.Size
import com.netease.cm.core.module.image.internal.Transformation
import com.netease.cm.core.utils.DataUtils
import app.R
import com.netease.community.biz.reader.motif.bean.MotifDetailVarScope
import com.netease.community.biz.reader.motif.bean.ReadExpertMotifBean
import com.netease.community.biz.reader.motif.join.JoinMotifApplyDialog
import com.netease.community.biz.AppRouter
import com.netease.community.modules.follow.follow_api.params.FollowParams
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView
import com.netease.newsreader.common.base.view.status.StatusView
import com.netease.newsreader.common.base.view.topbar.impl.cell.ImageBannerCellImpl
import com.netease.newsreader.common.base.view.topbar.impl.cell.TitleCellImpl
import com.netease.newsreader.common.bean.ugc.GroupChat
import com.netease.newsreader.common.bean.ugc.MotifInfo
import com.netease.newsreader.common.bean.ugc.MotifInfo.TopInfo
import com.netease.newsreader.common.bean.ugc.TopicInfo
import com.netease.newsreader.common.view.MultiIconView
import com.netease.newsreader.support.utils.sys.ScreenUtils

import app.touch.ViewUtils
import analytics.GalaxyReporter
import theme.ThemeManager
import topbar2.TopBarHost
import app.text2.StringUtils
import glide.mediastore.ImageLoaderImpl
import follow.FollowParamsFactory
import newslist.TagViewBinder
import exposure.ExposureHelper

/**
 * The JvmOverloads constructor also creates the two-argument form that layout inflation needs,
 * with defStyleAttr defaulting to 0. The layout id and the view lookup are supplied to IMotifView
 * through the two overrides below.
 */
class MotifDetailHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : IMotifView(context, attrs, defStyleAttr) {

    /**
     * These helpers take the header view or cell as a parameter and do not capture it, so the
     * instance lambdas only forward to them. The pixel sizes are converted from dp once, when the
     * companion is initialised, and truncated to Int.
     */
    companion object {

        /**
         * Subtracted once from the two-line width budget in bindName, which leaves room for the
         * trade tag image next to the name.
         */
        private val ICON_SIZE = ScreenUtils.dp2px(32.67f).toInt()

        private val ICON_SPACE = ScreenUtils.dp2px(17.33f).toInt()

        /**
         * Every trade motif tag bitmap is scaled to tagWidth by tagHeight in the Transformation
         * used by bindNameWithIcon.
         */
        private val tagWidth = ScreenUtils.dp2px(75f).toInt()

        private val tagHeight = ScreenUtils.dp2px(42.99f).toInt()

        /**
         * Opens the rank's skipUrl using the container's context, then reports the click labelled
         * with the rank name.
         */
        private fun openRankInfo(rankInfoContainer: View, info: ReadExpertMotifBean.RankInfo, view: View) {
            AppRouter.openUrl(rankInfoContainer.context, info.skipUrl)
            GalaxyReporter.reportEntryClickSimple(info.name)
        }

        /**
         * Runs through the callback that updateTopBarAlpha registers and copies the most recently
         * computed headerAlpha onto the banner cell. updateTitleAlpha does the same for the title
         * cell.
         */
        private fun updateBannerAlpha(
            view: MotifDetailHeaderView,
            c: ImageBannerCellImpl
        ) {
            c.alpha = view.headerAlpha
        }

        private fun updateTitleAlpha(
            view: MotifDetailHeaderView,
            c: TitleCellImpl
        ) {
            c.alpha = view.headerAlpha
        }

        /**
         * Shows a fixed toast and reports an entry click. No page is opened from here.
         */
        private fun openFansGroup(v: View) {
            ToastUtils.showToast(v.context, "粉丝群列表")
            GalaxyReporter.reportEntryClickSimple("圈友群")
        }

        /**
         * The click is reported before routing to introUrl. This is bound in bindHeaderContent
         * only when introUrl passes DataUtils.valid.
         */
        private fun openIntroUrl(info: MotifInfo, v: View) {
            GalaxyReporter.reportEntryClickSimple("圈子介绍")
            AppRouter.openUrl(v.context, info.introUrl)
        }

        /**
         * Installed by bindJoinClick as the follow layout's perform-click-before hook. It returns
         * true when joinMotif handled the click itself, with a toast or the apply dialog, and
         * false otherwise.
         */
        private fun handleJoinClick(view: MotifDetailHeaderView, data: MotifDetailVarScope): Boolean {
            GalaxyReporter.reportEntryClickSimple("加入")
            return view.joinMotif(data)
        }

        /**
         * On success, joinStatus becomes JOIN_STATUS_APPLYING and the follow layout is rebound with
         * no callback. A failed result changes nothing.
         */
        private fun onJoinResult(data: MotifDetailVarScope, view: MotifDetailHeaderView, joinResult: Boolean) {
            if (joinResult) {
                data.motifInfo.joinStatus = MotifInfo.JOIN_STATUS_APPLYING
                view.bindFollow(data, null)
            }
        }

        /**
         * The cast to Float holds because setFollowVisible builds the animator with ofFloat.
         * followLayout is non-null at that point because setFollowVisible returns before starting
         * any animator when it is null.
         */
        private fun updateFollowAlpha(
            view: MotifDetailHeaderView,
            it: ValueAnimator
        ) {
            val animatedValue = it.animatedValue as Float
            view.followLayout!!.alpha = animatedValue
        }
    }

    /**
     * Set gone in bindViews and shown by bindData, so it appears only after data has been bound.
     */
    private var stickyTopView: View? = null

    private var headBgLayout: ViewGroup? = null

    private var headTopImage: RatioByWidthImageView? = null

    private var infoContainer: View? = null

    private var iconView: NTESImageView2? = null

    private var summaryContainer: View? = null

    private var nameView: MyTextView? = null

    private var followCountView: MyTextView? = null

    private var splitLine: View? = null

    private var avatarsView: MultiIconView? = null

    private var fansGroupEntrance: LinearLayout? = null

    private var introView: MyTextView? = null

    private var topNewsList: RecyclerView? = null

    private var topNewsLine: View? = null

    /**
     * The join/follow button. bindFollow sets its state, bindJoinClick sets its click hook, and
     * setFollowVisible sets its visibility and alpha.
     */
    private var followLayout: MotifFollowLayout? = null

    private var rankTopContainer: View? = null

    private var rankInfoContainer: View? = null

    private var topListDivider: View? = null

    private var rankInfoNameView: MyTextView? = null

    private var rankArrowView: NTESImageView2? = null

    private var rankUsersView: MultiIconView? = null

    private var topicContainer: View? = null

    private var topicInfoNameView: MyTextView? = null

    private var topicBannerList: RecyclerView? = null

    private var topicBannerAlphaBg: View? = null

    /**
     * A value of -1 means not yet measured. Only a negative value triggers measuring in
     * updateTopBarAlpha, so the first measured value is kept, including 0, and this class never
     * resets it.
     */
    private var cachedTopOffset = -1

    /**
     * 0 while the info block sits below the top bar, 1 once scrollY reaches cachedTopOffset, and a
     * scroll-based ratio in between. The top bar title and banner callbacks read it.
     */
    private var headerAlpha = 0f

    override fun getLayoutId(): Int = R.layout.biz_motif_detail_header_layout

    /**
     * Each lookup result is stored in its field. Every later bind and update method reads these
     * fields, so they must only be used after this has run.
     */
    override fun bindViews(view: View?) {
        stickyTopView = ViewUtils.findView(view, R.id.id_nr_stickylayout_top_view)
        // Kept gone until bindData shows it, so no empty sticky area appears before data arrives.
        ViewUtils.setGone(stickyTopView)
        headBgLayout = ViewUtils.findView(view, R.id.motif_head_bg)
        ThemeManager.getInstance().setViewBackground(headBgLayout, R.color.milk_card_recycler_background)
        headTopImage = ViewUtils.findView(view, R.id.motif_head_top_img)
        infoContainer = ViewUtils.findView(view, R.id.motif_info_container)
        iconView = ViewUtils.findView(view, R.id.motif_icon)
        summaryContainer = ViewUtils.findView(view, R.id.motif_summary_container)
        nameView = ViewUtils.findView(view, R.id.motif_name)
        followCountView = ViewUtils.findView(view, R.id.motif_follow_count)
        splitLine = ViewUtils.findView(view, R.id.motif_split_line)
        avatarsView = ViewUtils.findView(view, R.id.motif_multi_avatars)
        introView = ViewUtils.findView(view, R.id.motif_intro)
        fansGroupEntrance = ViewUtils.findView(view, R.id.motif_fans_group_entrance)
        topNewsList = ViewUtils.findView(view, R.id.motif_top_news)
        topNewsLine = ViewUtils.findView(view, R.id.motif_top_news_line)
        followLayout = ViewUtils.findView(view, R.id.motif_follow_btn)
        rankTopContainer = ViewUtils.findView(view, R.id.rank_top_container)
        rankInfoContainer = ViewUtils.findView(view, R.id.rank_info_container)
        topListDivider = ViewUtils.findView(view, R.id.top_list_divider)
        rankInfoNameView = ViewUtils.findView(view, R.id.rank_info_name)
        rankUsersView = ViewUtils.findView(view, R.id.rank_users)
        rankArrowView = ViewUtils.findView(view, R.id.rank_arrow)
        topicContainer = ViewUtils.findView(view, R.id.topic_container)
        topicInfoNameView = ViewUtils.findView(view, R.id.topic_info_name)
        topicBannerList = ViewUtils.findView(view, R.id.topic_banner)
        // The decoration is added here, once, rather than in bindTopicInfoView. Rebinding topic
        // data therefore does not stack another set of 5dp offsets.
        topicBannerList?.addItemDecoration(
            SpaceItemDecoration(ScreenUtils.dp2px(5f).toInt())
        )
        topicBannerAlphaBg = ViewUtils.findView(view, R.id.topic_banner_alpha_bg)
    }

    /**
     * The info block accepts clicks only while the header is in its visible state.
     */
    override fun setVisibleState(visibleState: Boolean) {
        super.setVisibleState(visibleState)
        setInfoClickable(visibleState)
    }

    /**
     * Without animation the visibility flips at once. With animation, alpha runs from 0 to 1 over
     * 200 ms with deceleration when showing, and from 1 to 0 with acceleration when hiding. A
     * showing layout is made visible at the start so the fade-in can be seen.
     */
    fun setFollowVisible(visible: Boolean, isAnim: Boolean) {
        followLayout ?: return
        if (!isAnim) {
            ViewUtils.setVisible(followLayout, visible)
            return
        }
        val to = if (visible) 1f else 0f
        val from = if (visible) 0f else 1f
        val animator = ValueAnimator.ofFloat(from, to)
        animator.addUpdateListener {
            updateFollowAlpha(this, it)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                if (visible) ViewUtils.setVisible(followLayout, true)
            }

            // A hiding layout is set gone only when the fade ends, so it stays visible
            // while its alpha drops to 0.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                ViewUtils.setVisible(followLayout, visible)
            }
        })
        animator.duration = 200
        animator.interpolator =
            if (visible) DecelerateInterpolator()
            else AccelerateInterpolator()
        animator.start()
    }

    /**
     * Triggers the follow layout's performClick, the same entry point a user tap uses.
     */
    fun clickFollow() {
        followLayout?.performClick()
    }

    /**
     * Returns true when the join was handled here and false when it was not. An apply-needed motif
     * in a failed state only gets the server toast. Any other apply-needed motif opens
     * JoinMotifApplyDialog, whose result goes to onJoinResult. A motif that needs no application
     * returns false.
     */
    fun joinMotif(data: MotifDetailVarScope): Boolean {
        // For APPLY_FAIL and APPLY_FAIL_TOAST only the server message is shown
        if (data.motifInfo.isNeedApply
            && (data.motifInfo.joinStatus == MotifInfo.JOIN_STATUS_APPLY_FAIL || data.motifInfo.joinStatus == MotifInfo.JOIN_STATUS_APPLY_FAIL_TOAST)
        ) {
            ToastUtils.showToast(context, data.getNetData().motifDetail.toastMessage)
            return true
        }
        val motifInfo: MotifInfo? = data.motifInfo
        if (motifInfo != null && motifInfo.isNeedApply) {
            // as? yields null when the view's context is not a FragmentActivity, and that null is
            // passed to showFor unchanged.
            val activity = context as? FragmentActivity
            JoinMotifApplyDialog.showFor(
                activity, data.motifInfo.applyInfo, data.motifInfo.id
            ) { joinResult -> onJoinResult(data, this, joinResult) }
            return true
        }
        return false
    }

    /**
     * Rebound on every bindData, so the hook captures the latest MotifDetailVarScope instead of
     * the one from the first bind.
     */
    private fun bindJoinClick(motifData: MotifDetailVarScope) {
        followLayout?.setPerformClickBeforeListener { handleJoinClick(this, motifData) }
    }

    /**
     * Example: top bar height 150, info top 600 (cached on the first call), summary height 200,
     * scrollY 500. Then fadeStart is 450, offset is 50 and headerAlpha is 0.25. At scrollY 400,
     * headerAlpha is 0. Any scrollY of 600 or more gives 1.
     */
    fun updateTopBarAlpha(scrollY: Int, topBar: TopBarHost?) {
        topBar ?: return
        val topBarHeight = topBar.height.toFloat()
        if (cachedTopOffset < 0) {
            // Falls back to the summary container's bottom and then to 0. With 0 cached, every
            // scrollY of 0 or more takes the branch that sets alpha to 1.
            cachedTopOffset = infoContainer?.top ?: (summaryContainer?.bottom ?: 0)
        }
        if (scrollY < cachedTopOffset) {
            // Unlike cachedTopOffset, the info top is read again on every call. The fallback here
            // is the summary container's top, not its bottom.
            val infoTop = infoContainer?.top ?: (summaryContainer?.top ?: 0)
            val scroll = scrollY.toFloat()
            // The title fades in once the info block starts to slide under the top bar
            val fadeStart = infoTop - topBarHeight
            val offset = scroll - fadeStart
            headerAlpha = if (scroll > fadeStart) {
                // When summaryContainer is null the comparison is null != 0, which is true. The
                // division then uses the 1f fallback as its divisor.
                if (summaryContainer?.height != 0) {
                    offset / (summaryContainer?.height?.toFloat() ?: 1f)
                } else {
                    0f
                }
            } else {
                0f
            }
        } else {
            headerAlpha = 1f
        }
        // Both callbacks are registered on every call. Their lambdas pass this view to the
        // companion helpers, which read headerAlpha at the moment the top bar runs them.
        topBar.registerCallback<TitleCellImpl>("top_bar_title") { cell -> updateTitleAlpha(this, cell) }
        topBar.registerCallback<ImageBannerCellImpl>("top_bar_banner_view") { cell -> updateBannerAlpha(this, cell) }
    }

    fun updateFansGroupEntrance(hasChat: Boolean) {
        ViewUtils.setGone(fansGroupEntrance)
    }

    private fun setInfoClickable(clickable: Boolean) {
        infoContainer?.isClickable = clickable
    }

    /**
     * Sizes the top image to the header height minus the icon's top margin, with a matching
     * width-to-height ratio. Example: width 1080, height 900 and a top margin of 300 give a height
     * of 600 and a ratio of 1.8. iconView must have MarginLayoutParams.
     */
    fun updateImageRatio(width: Int, height: Int) {
        if (height == 0 || headTopImage == null) {
            return
        }
        val marginLayoutParams = iconView!!.layoutParams as ViewGroup.MarginLayoutParams
        val headBgHeight = height - marginLayoutParams.topMargin
        headTopImage?.setWHRatio(width / headBgHeight.toFloat())
        val layoutParams = headTopImage!!.layoutParams
        layoutParams.height = headBgHeight
        headTopImage?.layoutParams = layoutParams
    }

    /**
     * Only the first palette colour is used. An empty array or a transparent first colour keeps
     * the current background. When iconView is null the method returns before the background is
     * touched. snapshotCover swaps the icon for the no-icon drawable with a corner radius of 9.
     */
    fun updateTopColor(resultColor: IntArray, snapshotCover: Boolean) {
        NTLog.i("PaletteUtils", "prepare to update top color")
        iconView ?: return
        if (snapshotCover) {
            iconView?.loadImageByResId(R.drawable.biz_read_motif_detail_no_icon)
            iconView?.cornerRadius(9)
        }
        if (resultColor.isNotEmpty() && resultColor[0] != Color.TRANSPARENT) {
            setHeadBackgroundColor(resultColor[0])
        }
    }

    override fun refreshDrawableState() {
        super.refreshDrawableState()
    }

    fun setHeadBackgroundColor(bgColor: Int) {
        headBgLayout?.setBackgroundColor(bgColor)
    }

    /**
     * The follow layout is hidden when the motif is missing, its id fails DataUtils.valid, or the
     * motif is closed. Otherwise FollowParams are built from the MotifInfo and passed on together
     * with the join status. callback may be null, as it is in onJoinResult.
     */
    fun bindFollow(motifData: MotifDetailVarScope, callback: StatusView.StatusCallback<FollowParams>?) {
        if (motifData.motifInfo == null || !DataUtils.valid(motifData.motifInfo.id)) {
            followLayout!!.visibility = View.GONE
            return
        }
        if (motifData.isCloseMotif) {
            followLayout!!.visibility = View.GONE
            return
        }
        val motifInfo: MotifInfo = motifData.motifInfo
        val followParams = FollowParamsFactory.create(motifInfo)
        followLayout?.updateFollowState(followParams, callback, motifInfo.joinStatus)
    }

    /**
     * Nothing is bound when motifInfo is null. Rank, topic and group chat data are read from the
     * net data only when the matching has-check passes, and each is passed on as null otherwise.
     */
    fun bindData(motifData: MotifDetailVarScope, isPageExposure: Boolean) {
        val motifInfo: MotifInfo? = motifData.motifInfo
        val topList = motifData.topList
        motifInfo ?: return
        bindJoinClick(motifData)
        ViewUtils.show(stickyTopView)
        val rankInfo = if (motifData.hasRankInfo())
            motifData.getNetData().motifDetail.rankInfo else null
        val topicInfo = if (motifData.hasTopicInfo())
            motifData.getNetData().motifDetail.topicInfo else null
        val groupChat = if (motifData.hasGroupChat())
            motifData.getNetData().motifDetail.groupChat else null
        // Example: an empty top list, no rank and topic data present gives false. The top area is
        // then shown containing only the topic section.
        val hideTopOfHeader =
            DataUtils.isEmpty(topList) && !motifData.hasRankInfo() && !motifData.hasTopicInfo()
        bindHeaderContent(
            rankInfo,
            topicInfo,
            motifInfo,
            topList,
            groupChat,
            hideTopOfHeader
        )
        // Runs after bindHeaderContent, so the hiding overrides views it has just shown. It also
        // clears the intro click listener that bindHeaderContent may have set.
        if (motifData.isCloseMotif) {
            hideMotifInfo()
        }
    }

    private fun hideMotifInfo() {
        ViewUtils.setGone(followCountView)
        ViewUtils.setGone(splitLine)
        ViewUtils.setGone(avatarsView)
        ViewUtils.setGone(rankInfoContainer)
        infoContainer?.setOnClickListener(null)
    }

    /**
     * Repeats the full bind, passing false for isPageExposure.
     */
    fun refreshData(motifData: MotifDetailVarScope) {
        bindData(motifData, false)
    }

    /**
     * When hideTopContainer is true, the top area is set gone and its sections are not rebound.
     * Otherwise the rank, top list and topic sections each decide their own visibility. The info
     * block is bound in either case.
     */
    private fun bindHeaderContent(
        rankInfo: ReadExpertMotifBean.RankInfo?, topicInfo: TopicInfo?,
        motifInfo: MotifInfo?, topList: List<MotifInfo.TopInfo?>?,
        groupChat: GroupChat?, hideTopContainer: Boolean
    ) {
        if (hideTopContainer) {
            ViewUtils.setGone(rankTopContainer)
        } else {
            // The divider is shown only when top list items exist to separate.
            if (DataUtils.isEmpty(topList)) {
                ViewUtils.setGone(topListDivider)
            } else {
                ViewUtils.show(topListDivider)
            }
            ViewUtils.show(rankTopContainer)
            // rankInfoContainer and rankUsersView are dereferenced with !!, so the layout must
            // contain both views.
            bindRankInfo(
                rankInfo, rankInfoContainer!!, rankInfoNameView,
                rankUsersView!!, rankArrowView
            )
            bindTopList(topNewsList, topNewsLine, topList)
            bindTopicInfoView(topicInfo,topicContainer,topicBannerList,topicInfoNameView)
            ThemeManager.getInstance()
                .setViewBackgroundDrawable(rankTopContainer, R.drawable.biz_motif_top_news_bg)
            ThemeManager.getInstance().setViewBackgroundDrawable(topNewsLine, R.color.milk_bluegrey0)
            ThemeManager.getInstance().setViewBackgroundDrawable(topListDivider, R.color.milk_bluegrey0)
            ThemeManager.getInstance().setTextColor(topicInfoNameView, R.color.milk_black33)
            ThemeManager.getInstance().setViewBackgroundDrawable(
                topicBannerAlphaBg,
                R.drawable.biz_motif_topic_info_alph_bg
            )
        }
        motifInfo ?: return
        bindIcon(iconView, motifInfo)
        bindName(nameView, motifInfo)
        bindFollowCount(followCountView, splitLine, motifInfo)
        bindAdminAvatars(avatarsView, splitLine, motifInfo)
        bindIntro(introView, motifInfo)
        bindFansGroup(fansGroupEntrance, groupChat)
        // The info block gets a click that opens the intro page only when introUrl is valid.
        if (DataUtils.valid(motifInfo.introUrl)) {
            infoContainer?.setOnClickListener { v: View ->
                openIntroUrl(
                    motifInfo,
                    v,
                )
            }
        }
    }

    /**
     * A new LinearLayoutManager and adapter are set on every call, even when the list is hidden.
     * The adapter holds the given list reference and does not copy it.
     */
    private fun bindTopList(listView: RecyclerView?, lineView: View?, topList: List<MotifInfo.TopInfo?>?) {
        if (DataUtils.isEmpty(topList)) {
            ViewUtils.setGone(listView)
        } else {
            ViewUtils.show(listView)
        }
        listView?.layoutManager = LinearLayoutManager(Core.context())
        listView?.adapter = TopInfoAdapter(topList)
    }

    /**
     * The container starts gone. It is shown only when topicInfo and its topicVOList are both
     * non-null, so an empty list still shows the title with no items.
     */
    private fun bindTopicInfoView(
        topicInfo: TopicInfo?, container: View?,
        listView: RecyclerView?, titleView: MyTextView?
    ) {
        ViewUtils.setGone(container)
        if (topicInfo != null && topicInfo.topicVOList != null) {
            ViewUtils.show(container)
            titleView?.text = topicInfo.topicTitle
            // A horizontal layout manager whose canScrollHorizontally always returns true.
            val linearLayoutManager = object : LinearLayoutManager(
                listView?.context, LinearLayoutManager.HORIZONTAL, false
            ) {
                override fun canScrollHorizontally(): Boolean = true
            }
            listView?.layoutManager = linearLayoutManager
            val topicVOList = topicInfo.topicVOList
            listView?.adapter = TopicAdapter(topicVOList)
        }
    }

    /**
     * The views are passed in as parameters rather than read from the fields. A null rankInfo
     * hides the whole rank container.
     */
    fun bindRankInfo(
        rankInfo: ReadExpertMotifBean.RankInfo?, rankInfoContainer: View,
        nameView: TextView?, multiIconView: MultiIconView, arrowView: ImageView?
    ) {
        if (rankInfo != null) {
            ViewUtils.show(rankInfoContainer)
            ViewUtils.setOnClickListener(rankInfoContainer) { view ->
                openRankInfo(rankInfoContainer, rankInfo, view)
            }
            ViewUtils.setText(nameView, rankInfo.name)
            if (DataUtils.valid(rankInfo.rankUsers)) {
                // Example: users A, null, empty head, B, C, D give heads A, B, C. Null users and
                // empty heads are skipped. If every head is empty, an empty list is still set and
                // the view stays shown.
                val heads = ArrayList<String>()
                // At most three ranked user avatars are shown
                for (user in rankInfo.rankUsers) {
                    if (user != null && !TextUtils.isEmpty(user.head)) {
                        val head: String = user.head
                        heads.add(head)
                    }
                    if (heads.size >= 3) {
                        break
                    }
                }
                multiIconView.setAvatars(heads)
                ViewUtils.show(multiIconView)
            } else {
                ViewUtils.setGone(multiIconView)
            }
            ThemeManager.getInstance().setTextColor(nameView, R.color.milk_black33)
            ThemeManager.getInstance().setImageDrawable(arrowView, R.drawable.biz_arrow_right_black33)
        } else {
            ViewUtils.setGone(rankInfoContainer)
        }
    }

    /**
     * With a null chat nothing is changed, so the entrance keeps whatever state it had. Theme and
     * click listener are applied only when both the layout and the chat exist.
     */
    private fun bindFansGroup(layout: LinearLayout?, chat: GroupChat?) {
        if (layout != null && chat != null) {
            updateFansGroupEntrance(chat.isHasChat)
            val imageView = layout.findViewById<ImageView>(R.id.motif_fans_group_image)
            val textView = layout.findViewById<MyTextView>(R.id.motif_fans_group_text)
            ThemeManager.getInstance().setViewBackgroundDrawable(layout, R.drawable.biz_motif_fans_group_btn_bg)
            ThemeManager.getInstance().setImageDrawable(imageView, R.drawable.biz_motif_fans_group_btn_icon)
            ThemeManager.getInstance().setTextColor(textView, R.color.milk_white)
            layout.setOnClickListener { v -> openFansGroup(v) }
        }
    }

    /**
     * favNum is formatted by StringUtils.formatCountString, and followSuffixText is appended when
     * valid. If the formatted text fails DataUtils.valid, both the count and the split line are
     * hidden.
     */
    private fun bindFollowCount(view: MyTextView?, splitLineView: View?, motifInfo: MotifInfo) {
        var countText = StringUtils.formatCountString(Core.context(), motifInfo.favNum.toString())
        if (!DataUtils.valid(countText)) {
            ViewUtils.setGone(view, splitLineView)
            return
        }
        if (DataUtils.valid(motifInfo.followSuffixText)) {
            countText = countText + motifInfo.followSuffixText
        }
        view?.text = countText
        ThemeManager.getInstance().setTextColor(view, R.color.milk_white)
        // The split line is shared with bindAdminAvatars, which runs afterwards and hides it when
        // there are no admins. The admin result therefore decides its final state.
        ViewUtils.show(view, splitLineView)
    }

    /**
     * A missing icon hides the view entirely rather than leaving an empty frame.
     */
    private fun bindIcon(view: NTESImageView2?, motifInfo: MotifInfo) {
        if (TextUtils.isEmpty(motifInfo.icon)) {
            ViewUtils.setGone(view)
            return
        }
        ViewUtils.show(view)
        view?.loadImage(motifInfo.icon)
    }

    private fun bindIntro(view: MyTextView?, motifInfo: MotifInfo) {
        if (TextUtils.isEmpty(motifInfo.introduction)) {
            ViewUtils.setGone(view)
            return
        }
        ViewUtils.show(view)
        view?.text = motifInfo.introduction
        ThemeManager.getInstance().setTextColor(view, R.color.milk_white)
    }

    /**
     * Unlike bindRankInfo, every admin head is added with no filtering and no limit on count. A
     * null or empty admin list hides both the avatars and the split line.
     */
    private fun bindAdminAvatars(view: MultiIconView?, splitLineView: View?, motifInfo: MotifInfo) {
        if (motifInfo.adminUsers != null && !motifInfo.adminUsers.isEmpty()) {
            val heads = ArrayList<String>(motifInfo.adminUsers.size)
            for (readAgent in motifInfo.adminUsers) {
                val head: String = readAgent.head
                heads.add(head)
            }
            ViewUtils.show(view)
            view?.setAvatars(heads)
            view?.setAvatarSign(0)
            view?.setArrowVisibility(0)
            return
        }
        ViewUtils.setGone(view, splitLineView)
    }

    /**
     * The trade tag path truncates the name to fit two lines. Example at density 3 on a 1080px
     * window: (1080 − 114 − 188 − 99 − 159 − 30) × 2 − 98 = 882px. With a 48px text size this
     * gives 18 characters, so the name is cut to its first 17 characters plus "...".
     */
    private fun bindName(view: TextView?, motifInfo: MotifInfo) {
        val name = motifInfo.name
        if (TextUtils.isEmpty(name)) {
            ViewUtils.setGone(view)
            return
        }
        ViewUtils.show(view)
        if (hasTradeMotifIcon(motifInfo)) {
            val windowWidth = ScreenUtils.getWindowWidth(Core.context()).toFloat()
            val factor = 2f
            // Width left for two lines of name beside the icon, counters and follow button
            val maxWidth = (windowWidth - ScreenUtils.dp2px(19f) * factor
                    - (ScreenUtils.dp2px(52.67f) + ScreenUtils.dp2px(10f))
                    - (ScreenUtils.dp2px(25f) + ScreenUtils.dp2px(8f)) - ScreenUtils.dp2px(53f)
                    - ScreenUtils.dp2px(10f)) * factor - ICON_SIZE
            val textSize = view?.paint?.textSize ?: 0f
            val textWidth = view?.paint?.measureText(name) ?: 0f
            var nameText: SpannableString? = null
            if (textWidth > maxWidth) {
                // The text size stands in for the width of one character when working out how many
                // characters fit.
                val charCount = (maxWidth / textSize).toInt()
                // When charCount is 0 or less, nameText stays null and the plain name is set
                // below.
                if (charCount > 0) {
                    nameText = SpannableString(name.subSequence(0, charCount - 1).toString() + "...")
                }
            } else {
                nameText = SpannableString(name)
            }
            if (DataUtils.valid(nameText)) {
                bindNameWithIcon(view, nameText!!, motifInfo)
            } else {
                view?.text = name
            }
        } else {
            view?.text = name
        }
        ThemeManager.getInstance().setTextColor(view, R.color.milk_white)
    }

    /**
     * The icon URL is chosen by dark mode. An empty URL sets the text alone. Otherwise the icon is
     * loaded with a Transformation: computeDestSize ignores the source size and returns tagWidth
     * by tagHeight, transform stretches the whole source into that rect, and getId gives the
     * transformation the fixed key "motifTag".
     */
    private fun bindNameWithIcon(view: TextView?, nameText: SpannableString, motifInfo: MotifInfo) {
        val iconUrl = if (ThemeManager.getInstance().isDarkMode()) {
            motifInfo.tradeMotifIcon4Night
        } else {
            motifInfo.tradeMotifIcon4Day
        }
        if (TextUtils.isEmpty(iconUrl)) {
            ViewUtils.setText(view, nameText)
            return
        }
        ImageLoaderImpl.getInstance().loadUrl(null, iconUrl).transform(object : Transformation {
            override fun computeDestSize(bitmap: Bitmap, width: Int, height: Int): Size {
                return Size(tagWidth, tagHeight)
            }

            override fun transform(src: Bitmap, res: Bitmap) {
                Canvas(res).drawBitmap(src, null, Rect(0, 0, tagWidth, tagHeight), Paint())
            }

            override fun getId(): String = "motifTag"
        }).listener(object : SimpleLoadListener<ImageLoaderImpl.ImageOptionParams>() {
        }).execute()
    }

    /**
     * The trade tag path is taken only when both the day and the night icon are valid.
     */
    private fun hasTradeMotifIcon(motifInfo: MotifInfo): Boolean {
        return DataUtils.valid(motifInfo.tradeMotifIcon4Day)
                && DataUtils.valid(motifInfo.tradeMotifIcon4Night)
    }

    /**
     * Theme colours and the tag background are applied once, when the holder is created, and are
     * not reapplied on each bind.
     */
    class TopInfoViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val titleView: TextView = itemView.findViewById(R.id.top_title)

        private val tagView: TextView = itemView.findViewById(R.id.top_tag)

        init {
            ThemeManager.getInstance().setTextColor(tagView, R.color.milk_white)
            ThemeManager.getInstance().setViewBackgroundDrawable(tagView, R.drawable.biz_motif_top_tag_bg)
            ThemeManager.getInstance().setTextColor(titleView, R.color.milk_black33)
        }

        private fun onItemClick(topInfo: TopInfo, v: View) {
            GalaxyReporter.reportEntryClick("圈子置顶位", topInfo.cardId)
            AppRouter.openUrl(
                v.context, topInfo.skipUrl
            )
        }

        /**
         * The tag is shown only when valid. Clicks are wired only when skipUrl is valid.
         */
        fun bindTopInfo(topInfo: TopInfo) {
            if (DataUtils.valid(topInfo.tag)) {
                ViewUtils.show(tagView)
                ViewUtils.setText(tagView, topInfo.tag)
            } else {
                ViewUtils.setGone(tagView)
            }
            ViewUtils.setText(titleView, topInfo.title)
            if (DataUtils.valid(topInfo.skipUrl)) {
                itemView.setOnClickListener { view: View ->
                    onItemClick(
                        topInfo, view
                    )
                }
            } else {
                // Clears any listener from an earlier item, so a recycled row without a skipUrl
                // does nothing when tapped.
                itemView.setOnClickListener(null)
            }
            // Reported on every bind, so a row that is bound again reports another show.
            GalaxyReporter.reportEntryShowWithType(topInfo.cardId, "圈子置顶位")
        }
    }

    /**
     * A null list yields zero items. Null entries are skipped without calling bindTopInfo.
     */
    class TopInfoAdapter(private val topInfos: List<TopInfo?>?) :
        RecyclerView.Adapter<TopInfoViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopInfoViewHolder {
            return TopInfoViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.biz_motif_top_item_layout, parent, false
                )
            )
        }

        override fun onBindViewHolder(holder: TopInfoViewHolder, position: Int) {
            val topInfo = topInfos?.get(position)
            if (topInfo == null) {
                return
            }
            holder.bindTopInfo(topInfo)
        }

        override fun getItemCount(): Int = topInfos?.size ?: 0
    }

    /**
     * The first item gets twice the spacing on its left and every other item gets the spacing. The
     * last item also gets twice the spacing on its right, so a single item gets the double value
     * on both sides.
     */
    private class SpaceItemDecoration(private val spacing: Int) :
        RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // For a view with no adapter position this is -1. That is below itemCount, so the view
            // gets the normal left spacing.
            val childAdapterPosition = parent.getChildAdapterPosition(view)
            val itemCount = parent.adapter!!.itemCount
            if (childAdapterPosition == 0) {
                outRect.left = spacing * 2
            } else if (childAdapterPosition < itemCount) {
                outRect.left = spacing
            }
            if (childAdapterPosition == itemCount - 1) {
                outRect.right = spacing * 2
            }
        }
    }

    /**
     * Implements ExposureHelper.Listener, so onExposure reports the topic saved in topicVo by the
     * last bindTopic.
     */
    class TopicViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), ExposureHelper.Listener {

        private val titleView: TextView =
            itemView.findViewById(R.id.topic_title_text)

        private var topicVo: TopicInfo.TopicVO? = null

        init {
            ThemeManager.getInstance().setTextColor(titleView, R.color.milk_black66)
        }

        private fun onTopicClick(topicItemBean: TopicInfo.TopicVO, view: View) {
            if (TextUtils.isEmpty(topicItemBean.skipUrl)) {
                return
            }
            AppRouter.openUrl(
                view.context,
                topicItemBean.skipUrl
            )
            GalaxyReporter.reportEntryClickWithRid("话题发布引导", topicItemBean.skipId, topicItemBean.topicName)
        }

        private var exposureHelper: ExposureHelper<*>? = null
        /**
         * Created lazily, once per holder, on its itemView. It is then reused across every bind of
         * the recycled holder.
         */
        private fun getExposureHelper(): ExposureHelper<*> {
            if (exposureHelper != null) {
                return exposureHelper as ExposureHelper<*>
            }
            exposureHelper = ExposureHelper.create(itemView)
            return exposureHelper as ExposureHelper<*>
        }

        override fun onExposure() {
            GalaxyReporter.reportEntryShowWithRid("话题发布引导", topicVo!!.skipId, topicVo!!.topicName)
        }

        fun bindTopic(topicItemBean: TopicInfo.TopicVO) {
            if (!DataUtils.valid(topicItemBean)) {
                return
            }
            // The shared helper is reset on each bind before the listener is set again.
            getExposureHelper().reset()
            getExposureHelper().setListener(this)
            topicVo = topicItemBean
            ThemeManager.getInstance().setViewBackgroundDrawable(titleView, R.drawable.biz_motif_topic_info_bg)
            // Only the first tag whose type equals "3" goes to TagViewBinder. A null tagList, or
            // no matching tag, falls back to the plain topic name.
            val labelData = topicItemBean.tagList?.firstOrNull { it?.type == "3" }
            if (labelData != null) {
                TagViewBinder.bindTagView(titleView, labelData, topicItemBean.topicName)
            } else {
                titleView.text = topicItemBean.topicName
            }
            itemView.setOnClickListener { view ->
                onTopicClick(topicItemBean, view)
            }
            ThemeManager.getInstance().setTextColor(titleView, R.color.milk_black66)
        }
    }

    /**
     * getItemCount returns 0 for a null list, so onBindViewHolder is called only when the list is
     * non-null. That is what the !! there relies on.
     */
    class TopicAdapter(private val topicVoList: List<TopicInfo.TopicVO>?) :
        RecyclerView.Adapter<TopicViewHolder>() {

        override fun onCreateViewHolder(
            viewGroup: ViewGroup,
            i: Int
        ): TopicViewHolder {
            return TopicViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.biz_motif_topic_list_item_layout,
                    viewGroup, false
                )
            )
        }

        override fun onBindViewHolder(
            topicViewHolder: TopicViewHolder,
            i: Int
        ) {
            topicViewHolder.bindTopic(topicVoList!![i])
        }

        override fun getItemCount(): Int {
            return topicVoList?.size ?: 0
        }
    }
}
