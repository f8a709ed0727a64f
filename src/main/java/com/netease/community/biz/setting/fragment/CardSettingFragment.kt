/*
 * Shows a two-column grid of card styles loaded from the network, with a large preview of the
 * highlighted card and one button that applies or cancels it. A successful result flows from
 * handleResult to bindCardPage, which calls the bindHeader hook, builds one RecCardItemView per
 * item in addCardViews and then sets the button state. Card clicks go through selectCard, which
 * moves the highlight, loads the preview and rebuilds the button. The button hands the selected
 * code, title, action type and isDynamic to CardActionHelper, and the outcome returns through
 * onCardActionResult or onCardActionError. onViewReady must run before any result arrives, because
 * it creates the helper and finds the grid, button and preview views.
 */
package com.netease.community.biz.setting.fragment

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import app.R
import com.netease.community.biz.setting.view.RecCardItemView
import garvirex.createTitleResBar
import theme.ThemeManager as Common
import com.netease.newsreader.common.base.fragment.BaseRequestFragment
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.common.vip.CardItemBean
import com.netease.newsreader.common.vip.CardPageBean
import com.netease.newsreader.common.vip.SettingCardListResponseBean
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.netease.community.utils.GradientUtils
import analytics.Analytics
import app.net.volley.BaseRequest
import app.theme.ThemeSetter
import app.touch.ViewUtils
import request.helpers.ResponseCodeChecker
import topbar.SectionBuilder

/**
 * 卡片设置页基类
 */
open class CardSettingFragment : BaseRequestFragment<SettingCardListResponseBean>(), CardActionListener {
    /**
     * Shows the daytime image URL of whichever card is currently selected.
     */
    private var previewImage: NTESImageView2? = null
    private var gridLayout: GridLayout? = null
    private var actionButton: TextView? = null

    /**
     * The card the user has highlighted, which may differ from the card the server or the last
     * action marks as in use.
     */
    private var selectedCardItem: CardItemBean? = null
    /**
     * The card currently in use; set from items whose active flag is true, and moved or cleared by
     * onCardActionResult.
     */
    private var usedCardItem: CardItemBean? = null

    /**
     * Created in onViewReady with this fragment as its listener, so it is null until then and
     * button clicks do nothing before that.
     */
    private var actionHelper: CardActionHelper? = null
    /**
     * Drives both the grid column count and the margin rules in addCardViews.
     */
    private val columnCount = 2

    /**
     * Views keyed by cardCode so selection and active marks can be moved by code. Items with a
     * null code are never registered, and a repeated code keeps only the last view.
     */
    private val cardViews = mutableMapOf<String, RecCardItemView>()

    /**
     * Two null codes count as equal, so re-selecting the current card, or selecting a code-less
     * item while nothing is selected, changes nothing.
     */
    private fun selectCard(item: CardItemBean?) {
        if (TextUtils.equals(item?.cardCode, selectedCardItem?.cardCode)) {
            return
        }
        // The old highlight must be cleared through the map before selectedCardItem is replaced,
        // since the old code is needed to find its view.
        selectedCardItem?.cardCode?.let { cardViews[it] }?.deselect()
        selectedCardItem = item
        selectedCardItem?.cardCode?.let { cardViews[it] }?.select()
        previewImage?.loadImage(item?.urls?.daytime)
        updateActionButton()
    }

    /**
     * Sets text, colours and background for one of three states. In the two selectable states it
     * replaces the click listener with one that captures that state's action type. It must
     * therefore run again after every change to the selection or to the active flag.
     */
    private fun updateActionButton() {
        // 0: 未选择, 1: 使用, 2: 取消使用
        var actionType = 0

        if (selectedCardItem == null) {
            actionButton?.setText(R.string.biz_profile_setting_card_select)
            Common.getInstance().setTextColor(actionButton, R.color.milk_black77)
            Common.getInstance().setViewBackground(
                actionButton,
                R.drawable.biz_setting_avatar_decoration_action_no_select_bg)
            return
        } else if (selectedCardItem?.active == true) {
            // 当前为使用状态，进入取消使用态
            Common.getInstance().setTextColor(actionButton, R.color.accent)
            actionButton?.setText(R.string.biz_setting_rec_card_cancel_use)
            actionType = 2
            // Outlined pill with a 48dp corner radius, built directly instead of taken from a
            // theme drawable.
            actionButton?.background = GradientUtils.createStrokedDrawable(R.color
                .milk_white, R.color.accent, ScreenUtils.dp2px(48f).toInt())
        } else {
            // 设置使用态
            Common.getInstance().setViewBackground(
                actionButton,
                R.drawable.biz_card_setting_action_bg)
            Common.getInstance().setTextColor(actionButton, R.color.milk_Text)
            actionButton?.setText(R.string.biz_setting_rec_card_use_style)
            actionType = 1
        }

        // The card code and title are read when the button is clicked, but actionType is the value
        // fixed when this listener was created.
        actionButton?.setOnClickListener {
            actionHelper?.performAction(
                    selectedCardItem?.cardCode,
                    selectedCardItem?.title,
                    actionType,
                    isDynamic())
            // The event name is the page-type prefix plus the card title, so a missing title gives
            // the bare prefix.
            val prefix = if (isDynamic()) {
                "动态卡片背景设置_"
            } else {
                "评论卡片背景设置_"
            }
            val title = selectedCardItem?.title ?: ""
            Analytics.onEvent(prefix + title)
        }
    }

    /**
     * Hook for subclasses; its value goes to CardActionHelper and chooses the analytics prefix.
     */
    open fun isDynamic(): Boolean = false

    /**
     * No cached copy exists, so only network results can fill the page.
     */
    override fun loadLocalData(): SettingCardListResponseBean? = null

    /**
     * Hook for subclasses to fill the header preview; called once per successful load, before the
     * grid is built.
     */
    open fun bindHeader() {
    }

    /**
     * addCardViews already highlights any active item through selectCard. The direct assignment
     * then forces the selection to match usedCardItem, so on a first load with no active item
     * nothing is selected.
     */
    private fun bindCardPage(pageBean: CardPageBean?) {
        bindHeader()
        addCardViews(pageBean)
        selectedCardItem = usedCardItem
        updateActionButton()
    }

    private fun addCardViews(pageBean: CardPageBean?) {
        gridLayout?.columnCount = columnCount
        // Screen width minus 19dp side padding on both sides and the 10dp gap, halved. For
        // example, at 1080px and 3px per dp this gives (1080 − 57×2 − 30) / 2 = 468px, and the
        // card height is 468×9/16 = 263px.
        val itemWidth = (ScreenUtils.getWindowWidth(activity) - ScreenUtils.dp2px(19f) * 2 - ScreenUtils.dp2px(10f)) / 2
        val items = pageBean?.items
        // The column count is set before this check. handleResult already sends empty lists to the
        // empty view.
        if (items.isNullOrEmpty()) {
            return
        }
        val cardWidth = itemWidth.toInt()
        val cardHeight = (cardWidth * 9 / 16f).toInt()
        items.forEachIndexed { index, cardItemBean ->
            val cardView = activity?.let { RecCardItemView(it) }
            cardView?.bind(cardItemBean)

            val lp = GridLayout.LayoutParams()
            lp.setGravity(Gravity.CENTER_HORIZONTAL)
            lp.width = cardWidth
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            cardView?.setIconSize(cardWidth, cardHeight)

            // Odd indexes form the right column and get the 10dp gap. Indexes from columnCount on
            // are below the first row, so index 3 gets both margins.
            if (index % columnCount == 1) {
                lp.leftMargin = ScreenUtils.dp2px(10f).toInt()
            }

            if (index >= columnCount) {
                lp.topMargin = ScreenUtils.dp2px(15f).toInt()
            }
            cardView?.setOnClickListener {
                // The bean is read back from the view, so the selection holds the object the view
                // was bound with.
                selectCard(cardView.getCardItemBean())
            }
            gridLayout?.addView(cardView, lp)
            cardItemBean.cardCode?.let { code ->
                cardView?.let { cardViews[code] = it }
            }
            // When several items are active, each one is selected in turn and the last becomes
            // usedCardItem.
            if (cardItemBean.active == true) {
                usedCardItem = cardItemBean
                selectCard(usedCardItem)
            }
        }
    }

    override fun handleResult(isNetResponse: Boolean, isSuccess: Boolean, response: SettingCardListResponseBean?) {
        super.handleResult(isNetResponse, isSuccess, response)
        // There is no local copy (loadLocalData gives null), so only network results are shown.
        if (!isNetResponse) return
        val activity = activity
        // Skips binding views of an activity that is finishing or already destroyed.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        // A success code with no items shows the empty view. A failing or null response shows the
        // error view and toasts the server message when there is one.
        if (response != null && ResponseCodeChecker.isSuccessCode(response)) {
            if (response?.data?.items.isNullOrEmpty()) {
                updateEmptyView(true)
            } else {
                bindCardPage(response?.data)
            }
        } else {
            updateErrorView(true)
            if (!TextUtils.isEmpty(response?.msg)) {
                ToastUtils.showToast(context, response?.msg)
            }
        }
    }

    /**
     * Action type 1 moves the active mark from the old card's view to the view of cardCode and
     * takes usedCardItem from that view; an unknown code leaves usedCardItem null. Any other type
     * clears the mark and usedCardItem. The button is rebuilt afterwards from selectedCardItem's
     * active flag.
     */
    override fun onCardActionResult(cardCode: String?, cardTitle: String?, actionType: Int) {
        if (actionType == 1) {
            usedCardItem?.cardCode?.let { cardViews[it] }?.markInactive()
            usedCardItem = cardCode?.let { cardViews[it] }?.also { it.markActive() }?.getCardItemBean()
            ToastUtils.showToast(Core.context(), Core.context().getString(R.string.biz_profile_setting_avatar_decoration_action_success))
        } else {
            usedCardItem?.cardCode?.let { cardViews[it] }?.markInactive()
            usedCardItem = null
            ToastUtils.showToast(Core.context(), Core.context().getString(R.string.biz_profile_setting_avatar_decoration_action_cancel_success))
        }
        updateActionButton()
    }

    /**
     * A failed action only reports the failure; selection, active marks and the button stay as
     * they were.
     */
    override fun onCardActionError(cardCode: String?, cardTitle: String?, actionType: Int) {
        if (actionType == 1) {
            ToastUtils.showToast(Core.context(), Core.context().getString(R.string.biz_profile_setting_avatar_decoration_action_fail))
        } else {
            ToastUtils.showToast(Core.context(), Core.context().getString(R.string.biz_profile_setting_avatar_decoration_action_cancel_fail))
        }
    }

    override fun getLayoutId3(): Int {
        return R.layout.biz_setting_rec_card_layout
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        actionHelper = CardActionHelper(this)
        // Views are looked up by id and may be null if the layout lacks them; every later use goes
        // through safe calls.
        gridLayout = ViewUtils.findView(view, R.id.setting_card_grid) as GridLayout?
        actionButton = ViewUtils.findView(view, R.id.action_button) as TextView?
        previewImage = ViewUtils.findView(view, R.id.setting_card_preview) as NTESImageView2?
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        // The root background is set directly on getView() instead of the passed view.
        themeSettingsHelper.setViewBackground(getView(), R.color.milk_bluegrey1)
        themeSettingsHelper.setImageDrawable(
            ViewUtils.findView(view, R.id.setting_card_header_tip) as ImageView?,
            R.drawable.biz_setting_rec_card_header_tip
        )
        (ViewUtils.findView(view, R.id.setting_rec_card_header) as View).background = GradientUtils.createSolidDrawable(R.color.milk_background_FF,
                ScreenUtils.dp2px(11f).toInt())
        themeSettingsHelper.setViewBackground(ViewUtils.findView(view, R.id.container_action) as View?, R.color.milk_background_FF)
        themeSettingsHelper.setTextColor(
                ViewUtils.findView(view, R.id.tv_footer) as TextView?,
                R.color.milk_blackB4)
    }

    /**
     * Placeholder skeleton shown while loading, using a list-item style.
     */
    override fun createXrayBuilder(rootView: View?): XRayTarget.Builder? {
        return XRay.newViewHolderFactory(rootView, tracker)
                .setItemStyle(XRay.newListItemBuilder(XRay.ListItemType.MY_FOLLOW))
    }

    /**
     * Makes no request here; CommentCardSettingFragment overrides this to load the comment card
     * list.
     */
    override fun createRequest(isRefresh: Boolean): BaseRequest<SettingCardListResponseBean>? {
        return null
    }

    /**
     * Request failures show the same error view as a failing response code.
     */
    override fun onRequestError(isRefresh: Boolean, error: VolleyError?) {
        super.onRequestError(isRefresh, error)
        updateErrorView(true)
    }

    override fun createTopBar(): SectionBuilder? {
        return createTitleResBar(this, R.string.biz_setting_card_title)
    }
}
