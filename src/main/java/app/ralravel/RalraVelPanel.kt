/*
 * Drives a recharge panel. bindViews caches the child views and wires click listeners, applyTheme
 * styles them, and bindData fills in balances, a grid of recharge options, tips, pay-method
 * selection, button text and term text from a RalraVelPanelBean. Selection state lives in
 * selectedProduct and payMethod, which grid clicks, selectOption, setPayMethod and the pay-method
 * views all update. The buy button either starts a second payment through DiamondPayStarter when
 * the bean reports enough balance, or starts a recharge with this panel as order callback;
 * onOrderRefreshed then compares the balance with the needed quantity before paying. bindViews
 * must run before the binders, because every view reference is null until then.
 */
package app.ralravel

import analytics.GalaxyReporter
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.listener.ChangeListenerHolder
import pay.order.OrderCallback
import app.pay2.PayMethodSelector
import app.res.ColorRes2 as ColorRes
import app.res.DrawableIds
import app.res.ResourceIds
import app.res.ViewIds
import theme.ThemeManager
import com.netease.cm.core.Core
import com.netease.community.biz.AppRouter
import com.netease.community.biz.account.ProfileManager
import com.netease.community.utils.GradientUtils
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.newdiamond.bean.RalraVelItemBean
import com.netease.newsreader.common.newdiamond.bean.RalraVelPanelBean
import com.netease.newsreader.common.newdiamond.fragment.RalraVelFragment
import com.netease.newsreader.common.newdiamond.view.CoinProductItemView
import com.netease.newsreader.common.newdiamond.view.DiamondProductInfoView
import com.netease.newsreader.common.newsconfig.CommonConfigDefault
import com.netease.newsreader.common.pay.PayConstant
import com.netease.newsreader.common.pay.controller.DiamondPayStarter
import com.netease.newsreader.common.pay.request.NGCommonQueryOrderResponse
import com.netease.newsreader.common.pay.ui.PayMethodView
import com.netease.newsreader.support.utils.sys.ScreenUtils
import app.theme.ThemeSetter

/**
 * 充值面板
 **/
open class RalraVelPanel(val context: Context, val callback: RalraVelFragment.PanelCallback) : RalraVelPanel2, View.OnClickListener, OrderCallback {
    /**
     * The last bean passed to bindData. Click handlers and term-link spans read it only when they
     * fire, so replacing it changes what later clicks use.
     */
    var panelBean: RalraVelPanelBean? = null
    private var rootView: View? = null
    private var productGrid: GridLayout? = null
    /**
     * The product view that is currently highlighted. It is null until a default-selected option
     * or a click sets it, and every grid rebuild resets it.
     */
    var selectedProduct: CoinProductItemView? = null
        private set
    private var alipayView: PayMethodView? = null
    private var wechatPayView: PayMethodView? = null
    private var productInfoView: DiamondProductInfoView? = null
    private var tipsView: TextView? = null
    private var buyButton: TextView? = null
    private var contractView: TextView? = null
    private var diamondHasView: TextView? = null
    private var diamondNeedView: TextView? = null
    private var moreView: TextView? = null
    private var titleView: TextView? = null
    var closeView: ImageView? = null
        private set
    /**
     * Pay method code: the Alipay view sets 1 and the WeChat Pay view sets 2, and
     * updatePayMethodSelection mirrors it onto both views. bindData overwrites it from config and
     * then from PayMethodSelector.
     */
    var payMethod: Int = 2
        private set
    /**
     * Product views of the current grid, in option order; selectOption searches this list.
     */
    private val productViews: MutableList<CoinProductItemView> = ArrayList()

    override fun onOrderPaid(businessType: String?, data: NGCommonQueryOrderResponse.OrderInfoBean?) {
    }

    override fun getPanelView() = rootView
    override fun setPanelVisible(show: Boolean) {
        if (show) {
            rootView?.visibility = View.VISIBLE
        } else {
            rootView?.visibility = View.GONE
        }
    }

    /**
     * Every lookup uses a safe call, so a null view leaves all references null and the later
     * binders quietly do nothing.
     */
    override fun bindViews(view: View?) {
        rootView = view
        productGrid = view?.findViewById(ViewIds.newdiamond_recharge_panel_product_grid)
        alipayView = view?.findViewById(ViewIds.pay_method_view_alipay)
        wechatPayView = view?.findViewById(ViewIds.pay_method_view_wechatpay)
        productInfoView = view?.findViewById(ViewIds.newdiamond_recharge_panel_product_info)
        tipsView = view?.findViewById(ViewIds.newdiamond_recharge_panel_product_tip)
        buyButton = view?.findViewById(ViewIds.newdiamond_recharge_panel_buy_btn)
        contractView = view?.findViewById(ViewIds.newdiamond_recharge_panel_contract)
        diamondHasView = view?.findViewById(ViewIds.newdiamond_recharge_panel_diamond_has)
        diamondNeedView = view?.findViewById(ViewIds.newdiamond_recharge_panel_diamond_need)
        moreView = view?.findViewById(ViewIds.newdiamond_recharge_panel_diamond_more)
        closeView = view?.findViewById(ViewIds.newdiamond_recharge_panel_close)
        titleView = view?.findViewById(ViewIds.newdiamond_recharge_panel_title)
        alipayView?.setOnClickListener(this)
        wechatPayView?.setOnClickListener(this)
        alipayView?.setPayMethod(DrawableIds.ic_pay_dialog_alipay, ResourceIds.biz_pay_dialog_pay_method_alipay)
        wechatPayView?.setPayMethod(DrawableIds.ic_pay_dialog_wechatpay, ResourceIds.biz_pay_dialog_pay_method_wechatpay)
        moreView?.setOnClickListener(this)
        buyButton?.setOnClickListener(this)
        closeView?.setOnClickListener {
            callback.dismiss()
        }
    }

    override fun applyTheme(themeSettingsHelper: ThemeSetter?, view: View?) {
        productInfoView?.applyTheme()
        themeSettingsHelper?.setImageDrawable(closeView, DrawableIds.news_diamond_recharge_panel_close)
        // Tints the close icon with the resolved color; when no theme helper is given, the filter
        // color falls back to 0.
        closeView?.setColorFilter(themeSettingsHelper?.let { it.resolveColorStateList(Core.context(), ColorRes.bee_Black33) }?.defaultColor ?: 0)
        buyButton?.background = GradientUtils.createSolidDrawable(ColorRes.bee_Medium_Yellow_nodark, ScreenUtils.dp2px(21f).toInt())
        alipayView?.applyTheme()
        wechatPayView?.applyTheme()
        // Both pay views get the same stroked background with 8dp corners.
        alipayView?.background = GradientUtils.createStrokedDrawableInContext(ColorRes.milk_transparent, ColorRes.bee_BlackDD, ScreenUtils.dp2px(8f).toInt(), context)
        wechatPayView?.background = GradientUtils.createStrokedDrawableInContext(ColorRes.milk_transparent, ColorRes.bee_BlackDD, ScreenUtils.dp2px(8f).toInt(), context)
        val drawable = ThemeManager.getInstance().resolveDrawable(context, DrawableIds.common_arrow_black99)
        // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic size
        // is set first.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        moreView?.setCompoundDrawables(null, null, drawable, null)
    }

    override fun bindData(bean: RalraVelPanelBean?) {
        panelBean = bean
        // Starts from the configured pay method. Once the grid is built, the selector may replace
        // it based on the pay views and the divider.
        payMethod = CommonConfigDefault.getPaySuccessPayMethod()
        bindBalanceTexts()
        buildProductGrid()
        bindTips()
        payMethod = PayMethodSelector.selectDefaultPayMethod(wechatPayView, alipayView, payMethod, rootView?.findViewById(ViewIds.pay_method_divider_view))
        // Must follow the selector call so the selected view matches the final payMethod.
        updatePayMethodSelection()
        bindButtonText()
        bindTermText()
    }

    /**
     * Scans all product views. A match deselects the previous selection and selects the match, so
     * with duplicate option ids the last one wins, and an id matching nothing leaves the selection
     * unchanged. A null id matches items whose optionId is null, since TextUtils.equals treats two
     * nulls as equal.
     */
    override fun selectOption(id: String?) {
        for (x in productViews) {
            val bean = x.rechargeItemBean
            if (TextUtils.equals(bean?.optionId, id)) {
                selectedProduct?.deselect()
                x.select()
                selectedProduct = x
            }
        }
    }

    override fun onOrderRefreshed(businessType: String?, orderInfoBean: NGCommonQueryOrderResponse.OrderInfoBean?) {
        val argument = callback.getPanelArguments()
        // A missing argument bundle counts as needing 0. For example, need 50 with balance 30
        // notifies listeners under "key_common_recharge_not_enough", shows a toast, and keeps the
        // panel open.
        val needQuantity = argument?.getLong("PARAM_NEED_QUANTITY") ?: 0L
        val balance = ProfileManager.getProfile().coinBalance ?: 0L
        if (needQuantity > balance) {
            ChangeListenerHolder.getManager().notifyChangeDetailed("key_common_recharge_not_enough", 0, 0, PayConstant.PayResultData(businessType, orderInfoBean))
            ToastUtils.showToast(Core.context(), "充值成功，余额仍不足")
            return
        }
        // For comment rewards the panel just closes after recharge, without starting a second
        // payment.
        if (argument?.getString("PARAM_BUSINESS_TYPE") == "commentReward") {
            callback.dismiss()
            return
        }
        // Missing string arguments become "". Bundle.getLong returns 0 for an absent quantity key,
        // so the fallback of 1 applies only when the bundle itself is null.
        DiamondPayStarter.startDiamondPay(
            context as FragmentActivity, argument?.getString("PARAM_BUSINESS_TYPE")?:"", argument?.getString("PARAM_TARGET_ID")?:"", argument?.getString("PARAM_TARGET_TYPE")?:"",
            argument?.getString("PARAM_GOODS_CODE")?:"",argument?.run {
                getLong("PARAM_GOODS_QUANTITY")
            }?: 1, argument?.getString("PARAM_EXTRA_PARAM")
        )
    }

    /**
     * External setter that keeps both pay views in step with the new code.
     */
    override fun setPayMethod(payMethod: Int) {
        this.payMethod = payMethod
        updatePayMethodSelection()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.pay_method_view_alipay -> {
                payMethod = 1
                updatePayMethodSelection()
            }
            ViewIds.pay_method_view_wechatpay -> {
                payMethod = 2
                updatePayMethodSelection()
            }
            // The "more" text passes the current pay method and the selected option id to
            // callback.onPayFailure; the id is null when nothing is selected.
            ViewIds.newdiamond_recharge_panel_diamond_more -> callback.onPayFailure(payMethod, selectedProduct?.rechargeItemBean?.optionId)
            ViewIds.newdiamond_recharge_panel_buy_btn -> {
                val bundle = callback.getPanelArguments()
                // The second-payment path needs enoughBalance of exactly 1 and arguments that do
                // not set PARAM_SHOW_RECHARGE_PANEL to true; an absent key counts as not true.
                // Every other case goes to recharge.
                if (panelBean?.enoughBalance == 1L && bundle?.get("PARAM_SHOW_RECHARGE_PANEL") != true) {
                    if (panelBean?.enoughBalance == 1L) {
                        if (bundle?.getString("PARAM_BUSINESS_TYPE") == "commentReward") {
                            callback.dismiss()
                            return
                        }
                        // 跳到二次支付
                        DiamondPayStarter.startDiamondPay(
                            context as FragmentActivity, bundle?.getString("PARAM_BUSINESS_TYPE")?:"", bundle?.getString("PARAM_TARGET_ID")?:"",bundle?.getString("PARAM_TARGET_TYPE")?:"",
                            bundle?.getString("PARAM_GOODS_CODE")?:"",bundle?.run {
                                getLong("PARAM_GOODS_QUANTITY")
                            } ?: 1, bundle?.getString("PARAM_EXTRA_PARAM"))
                    }
                } else {
                    // 跳到充值页面
                    DiamondPayStarter.startRecharge(
                        context as FragmentActivity, bundle?.getString("PARAM_BUSINESS_TYPE")?:"", bundle?.getString("PARAM_TARGET_ID")?:"",bundle?.getString("PARAM_TARGET_TYPE")?:"",
                        payMethod,  selectedProduct?.rechargeItemBean?.optionId?:"", this)
                }
                // Reported after either path, but the comment-reward return above skips it. With
                // no selection, the quantity string is "null".
                GalaxyReporter.reportPayPopup("充值支付弹窗", bundle?.getString("PARAM_BUSINESS_TYPE"), "点击", "蜂蜜",
                    selectedProduct?.rechargeItemBean?.coinQuantity.toString()
                )
            }
        }
    }

    /**
     * Subclass hook for which options the grid shows; by default it uses the bean's sample list.
     */
    open fun getRechargeOptions(): List<RalraVelItemBean>? {
        return panelBean?.sampleRechargeOptionList
    }

    /**
     * Subclass hook that caps the grid. At the default of 3 every item fits in the first row, so
     * the top-margin branch in buildProductGrid only runs when a subclass raises the cap.
     */
    open fun getMaxProductCount(): Int {
        return 3
    }

    fun bindProductInfo() {
        productInfoView?.bindGoodsInfo(panelBean?.goodsInfo)
    }

    fun bindTips() {
        tipsView?.text = panelBean?.tips
    }

    fun updatePayMethodSelection() {
        alipayView?.setSelectStatus(payMethod == 1)
        wechatPayView?.setSelectStatus(payMethod == 2)
    }

    fun bindButtonText() {
        buyButton?.text = panelBean?.buttonText
    }

    /**
     * Builds clickable spans over termContent for each term link. It returns early and leaves
     * contractView untouched when the content is null or empty.
     */
    fun bindTermText() {
        val termContent = panelBean?.termInfo?.termContent
        if (termContent == null || TextUtils.isEmpty(termContent)) {
            return
        }
        val colorStateList = ThemeManager.getInstance().resolveColorStateList(Core.context(), ColorRes.milk_black66)
        // Resolved once, before the loop; every link span is painted in this color with no
        // underline.
        val c = colorStateList?.defaultColor ?: Core.context().getColor(ColorRes.milk_black66)
        val spannableString = SpannableString(termContent)
        // Each span captures its index i and looks up the link URL from panelBean when clicked,
        // not when built.
        for (i in 0 until (panelBean?.termInfo?.termLinksContent?.size ?: 0)) {
            val span = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    AppRouter.openUrl(context, panelBean?.termInfo?.termLinksContent?.get(i)?.termLink)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = c
                }
            }
            // Only the first occurrence of each link string is linked; a link string not found in
            // the content gets no span.
            val start = termContent?.indexOf(panelBean?.termInfo?.termLinksContent?.get(i)?.termLinkString ?: "") ?: -1
            if (start >= 0) spannableString.setSpan(span, start, start + (panelBean?.termInfo?.termLinksContent?.get(i)?.termLinkString?.length ?: 0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        contractView?.text = spannableString
        // Without LinkMovementMethod, ClickableSpan clicks on the TextView do not fire.
        contractView?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 绑定钻石文字
     */
    fun bindBalanceTexts() {
        diamondHasView?.text = Core.context().getString(ResourceIds.newdiamond_recharge_panel_remain, panelBean?.coinBalance?.toString())
        // The needed quantity gets a leading space before it is formatted into the resource
        // string.
        diamondNeedView?.text = Core.context().getString(ResourceIds.newdiamond_recharge_panel_need, " " + panelBean?.minRechargeQuantity?.toString())
    }

    /**
     * 构造商品宫格
     */
    fun buildProductGrid() {
        // Cell width is the window width minus 19dp padding on each side and two 9dp gaps, split
        // three ways. For example, a 1080px window at 3px per dp gives (1080 − 114 − 54) / 3 =
        // 304px.
        val width = (ScreenUtils.getWindowWidth(context) - 2 * ScreenUtils.dp2px(19f) - 2 * ScreenUtils.dp2px(9f)) / 3
        val options = getRechargeOptions()
        // Clears the old views, list and selection before rebuilding, so a rebind never keeps a
        // stale selection. With null options the grid stays empty.
        productGrid?.removeAllViews()
        productViews.clear()
        selectedProduct = null
        if (options != null) {
            for (i in 0 until options.size.coerceAtMost(getMaxProductCount())) {
                val view = CoinProductItemView(context)
                view.bind(options[i])
                val layoutParams = GridLayout.LayoutParams()
                layoutParams.setGravity(Gravity.CENTER_HORIZONTAL)
                layoutParams.width = width.toInt()
                layoutParams.height = ScreenUtils.dp2px(64f).toInt()
                // Rows hold three items. Every item outside the first column gets a 9dp left gap,
                // and items from index 3 on get a 10dp top gap; for example, index 4 gets both.
                if (i % 3 > 0) {
                    layoutParams.leftMargin = ScreenUtils.dp2px(9f).toInt()
                }
                if (i >= 3) {
                    layoutParams.topMargin = ScreenUtils.dp2px(10f).toInt()
                }
                // selectedProduct ends as the last defaultSelected item; views selected earlier in
                // this loop are not deselected here.
                if (options[i].defaultSelected == true) {
                    view.select()
                    selectedProduct = view
                } else {
                    view.deselect()
                }
                // A click moves the highlight, deselecting the old view before selecting the new
                // one.
                view.setOnClickListener {
                    selectedProduct?.deselect()
                    selectedProduct = view
                    view.select()
                }
                productGrid?.addView(view, layoutParams)
                productViews.add(view)
            }
        }
    }
}
