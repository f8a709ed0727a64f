/*
 * Shows a payment panel whose content comes from one network request and is split across three
 * sub-panels bound to separate containers of one layout. show() packs the caller's MediaMeta into
 * arguments and opens the fragment at a fixed height. createRequest turns those arguments into a
 * purchase query, and handleResult passes the parsed bean to bindPanels, which picks the visible
 * sub-panel. The sub-panels call back through panelCallback, which cross-fades between the
 * recharge and not-enough panels or closes the enclosing dialog. Payment outcomes arrive as keyed
 * broadcasts registered in onCreate and removed in onDestroy; they update payResultState, refetch
 * data or close the dialog, and onDestroy broadcasts a cancel unless the state records success or
 * failure.
 */
package com.netease.newsreader.common.newdiamond.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import analytics.GalaxyReporter
import app.ralravel.RalraVelBalancePanel
import app.ralravel.RalraVelOptionPanel
import app.ralravel.RalraVelPanel2
import app.ralravel.RalraVelSimplePanel
import app.listener.ChangeListener
import app.net.volley.BaseRequest
import app.payload.MediaMeta
import app.pay2.RalraVelLauncher
import app.refresh.RefreshState
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.theme.ThemeSetter
import app.util3.JsonUtils
import com.android.volley.VolleyError
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.fragment.BaseRequestFragment
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import com.netease.newsreader.common.newdiamond.bean.RalraVelPanelBean
import com.netease.newsreader.common.newdiamond.bean.RalraVelPanelResponseBean
import com.netease.newsreader.common.pay.PayConstant.PayResultData
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.utils.sys.ScreenUtils
import gateway.SoftInstanceCache
import parser.Parser2
import pay.PayApi
import request3.TextBodyRequest
import topbar.SectionBuilder
import app.refresh.NoRefreshState

/**
 * 充值面板，包含余额充足、余额不足和充值三个面板
 * */
class RalraVelFragment : BaseRequestFragment<RalraVelPanelResponseBean>(), ChangeListener<Any> {

    companion object {

        /**
         * Entry point for opening the panel. A null context returns at once. With a null
         * panelParam the bundle stays empty, so createRequest sends an empty business type and a
         * quantity of 0, since Bundle.getLong returns 0 for a missing key.
         */
        fun show(context: Context?, panelParam: MediaMeta?) {
            if (context == null) {
                return
            }

            val bundle = Bundle()
            if (panelParam != null) {
                bundle.putString("PARAM_BUSINESS_TYPE", panelParam.tag)
                // A missing size defaults to one unit. A missing enabled flag below stores false,
                // so bindPanels chooses between the balance panels instead of forcing the recharge
                // panel.
                bundle.putLong("PARAM_GOODS_QUANTITY", panelParam.size ?: 1L)
                bundle.putString("PARAM_GOODS_CODE", panelParam.label)
                bundle.putBoolean(
                    "PARAM_SHOW_RECHARGE_PANEL",
                    panelParam.enabled ?: false
                )
                bundle.putString("PARAM_TARGET_ID", panelParam.url)
                bundle.putString("PARAM_TARGET_TYPE", panelParam.path)
                // The timestamp field is stored under PARAM_NEED_QUANTITY and defaults to 0 when
                // absent.
                bundle.putLong("PARAM_NEED_QUANTITY", panelParam.timestamp ?: 0L)
                // Stores the toString form of extra, or null when there is none; createRequest
                // forwards it unchanged as extraParam.
                bundle.putString("PARAM_EXTRA_PARAM", panelParam.extra?.toString())
            }
            // The cast in the call below holds because the class name passed here is this
            // fragment's own.
            val ralraVelFragment = Fragment.instantiate(
                context,
                RalraVelFragment::class.java.name,
                bundle
            )
            // Only a FragmentActivity can host the panel; for any other context the fragment is
            // created but never shown. The height is 435 dp converted to pixels.
            if (context is FragmentActivity) {
                PagePanelHelper.newPanelWithFixedHeight(
                    context.supportFragmentManager, ralraVelFragment as RalraVelFragment,
                    bundle, false, 0, ScreenUtils.dp2px(435f).toInt(), null
                )
            }
        }
    }

    /**
     * Contract handed to all three sub-panels in onViewReady, letting them read the arguments, ask
     * for a panel switch and close the dialog.
     */
    interface PanelCallback {
        /**
         * @return 是否直接显示充值面板
         * */
        fun isRechargePanelShown(): Boolean

        /**
         * 面板参数
         * */
        fun getPanelArguments(): Bundle?

        /**
         * 从充值面板切换到余额不足面板
         *
         * @param payMethod 支付方式
         * @param optionId 充值选项
         * */
        fun onPaySuccess(payMethod: Int, optionId: String?)

        /**
         * 从余额不足面板切换到充值面板
         *
         * @param payMethod 支付方式
         * @param optionId  充值选项
         * */
        fun onPayFailure(payMethod: Int, optionId: String?)

        /**
         * 关闭面板
         * */
        fun dismiss()
    }

    /**
     * Shown when the fetched bean reports enoughBalance equal to 1 and the recharge panel is not
     * forced.
     */
    private var enoughPanel: RalraVelPanel2? = null

    /**
     * Shown for any other enoughBalance value, including a null bean, unless the recharge panel is
     * forced.
     */
    private var notEnoughPanel: RalraVelPanel2? = null

    /**
     * Recharge-options panel, shown directly when PARAM_SHOW_RECHARGE_PANEL is true, or faded in
     * by onPayFailure.
     */
    private var rechargePanel: RalraVelPanel2? = null

    /**
     * 接口数据
     * */
    private var panelBean: RalraVelPanelBean? = null

    /**
     * 支付结果状态
     * 1 -> 支付成功
     * 2 -> 支付失败
     * 3 -> 初始状态
     * 4 -> 订单 consumeStatus 为 4
     * */
    private var payResultState = 3

    /**
     * 传进来的支付结果数据
     * */
    private var payResultData: PayResultData? = PayResultData()

    /**
     * 用接口数据绑定各面板
     * 如果参数要求直接显示充值面板，则只显示充值面板
     *
     * @param bean 接口返回的数据
     * */
    private fun bindPanels(bean: RalraVelPanelBean?) {
        // Kept so the balance check below reads the same bean; a code-0 response without data
        // leaves it null, which selects the not-enough panel.
        panelBean = bean

        // 先恢复各个面板透明度
        enoughPanel?.getPanelView()?.alpha = 1f
        // The reset is needed on every bind because the cross-fades in panelCallback leave the
        // faded-out panel at alpha 0; a refetch through requestData(true) would otherwise show an
        // invisible panel.
        notEnoughPanel?.getPanelView()?.alpha = 1f
        rechargePanel?.getPanelView()?.alpha = 1f


        // 根据参数和余额决定显示哪个面板
        if (arguments?.get("PARAM_SHOW_RECHARGE_PANEL") == true) {
            // The forced recharge case ignores the balance. Comparing the untyped get() with true
            // means a missing key or a non-Boolean value falls through to the balance branch.
            enoughPanel?.setPanelVisible(false)
            notEnoughPanel?.setPanelVisible(false)
            rechargePanel?.setPanelVisible(true)
            if (null != bean) {
                val option = bean.totalRechargeOptionList
                if (null != option)
                {
                    // Reports one exposure for each option flagged defaultSelected, with its
                    // coinQuantity as the price; a list with two defaults reports twice, a list
                    // with none reports nothing.
                    for (index in option.indices) {
                        if (true == option[index].defaultSelected)
                        {
                            // 【充值支付弹窗】充值支付弹窗内容 曝光·蜂蜜{{价格}}
                            GalaxyReporter.reportPayPopup("充值支付弹窗",arguments?.getString("PARAM_BUSINESS_TYPE"), "曝光", "蜂蜜", option[index].coinQuantity.toString())
                        }
                    }
                }
            }
        } else {
            // Only exactly 1L counts as enough; 0, any other value or a null bean picks the
            // not-enough panel.
            if (panelBean?.enoughBalance == 1L) {
                enoughPanel?.setPanelVisible(true)
                notEnoughPanel?.setPanelVisible(false)
                rechargePanel?.setPanelVisible(false)
            } else {
                notEnoughPanel?.setPanelVisible(true)
                enoughPanel?.setPanelVisible(false)
                rechargePanel?.setPanelVisible(false)
            }
        }
        // Every panel receives the bean, hidden ones too, so a later switch through panelCallback
        // needs no new bind.
        enoughPanel?.bindData(bean)
        notEnoughPanel?.bindData(bean)
        rechargePanel?.bindData(bean)
    }

    /**
     * 面板切换回调
     * */
    private val panelCallback = object : RalraVelFragment.PanelCallback {
        override fun isRechargePanelShown(): Boolean {
            // The Boolean getter gives false for a missing key; the elvis fallback only covers
            // null arguments.
            return arguments?.getBoolean("PARAM_SHOW_RECHARGE_PANEL") ?: false
        }

        override fun getPanelArguments(): Bundle? {
            return arguments
        }

        // Despite its name, this moves from the recharge panel to the not-enough panel, carrying
        // over the chosen pay method and option. The recharge panel fades out over 200 ms and is
        // hidden only when its animator ends, while the not-enough panel fades in over 500 ms, so
        // both are briefly visible.
        override fun onPaySuccess(payMethod: Int, optionId: String?) {
            notEnoughPanel?.setPayMethod(payMethod)
            notEnoughPanel?.selectOption(optionId)
            enoughPanel?.setPanelVisible(false)
            notEnoughPanel?.setPanelVisible(true)
            val valueAnimator =
                ObjectAnimator.ofFloat(rechargePanel?.getPanelView(), "alpha", 1.0f, 0.0f)
            valueAnimator.duration = 200
            valueAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    rechargePanel?.setPanelVisible(false)
                }
            })
            valueAnimator.start()

            val alphaAnimator =
                ObjectAnimator.ofFloat(notEnoughPanel?.getPanelView(), "alpha", 0.0f, 1.0f)
            alphaAnimator.duration = 500
            alphaAnimator.start()
        }

        // Mirror of onPaySuccess: the recharge panel takes the pay method and option and fades in
        // over 500 ms, while the not-enough panel fades out over 200 ms and is hidden when that
        // animator ends.
        override fun onPayFailure(payMethod: Int, optionId: String?) {
            rechargePanel?.setPayMethod(payMethod)
            rechargePanel?.selectOption(optionId)
            enoughPanel?.setPanelVisible(false)
            rechargePanel?.setPanelVisible(true)
            val valueAnimator =
                ObjectAnimator.ofFloat(rechargePanel?.getPanelView(), "alpha", 0.0f, 1.0f)
            valueAnimator.duration = 500
            valueAnimator.start()

            val alphaAnimator =
                ObjectAnimator.ofFloat(notEnoughPanel?.getPanelView(), "alpha", 1.0f, 0.0f)
            alphaAnimator.duration = 200
            alphaAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    notEnoughPanel?.setPanelVisible(false)
                }
            })
            alphaAnimator.start()

        }

        // A null parent makes this a no-op, but a parent that is not a DialogFragment makes the
        // cast throw. dismissAllowingStateLoss lets the close run even after instance state has
        // been saved.
        override fun dismiss() {
            (parentFragment as DialogFragment?)?.dismissAllowingStateLoss()
        }
    }

    /**
     * Supplies no locally stored response, so panel content is taken from createRequest.
     */
    override fun loadLocalData(): RalraVelPanelResponseBean? {
        return null
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.common_newdiamond_recharge_panel
    }

    /**
     * The sub-panels are built here, before any response can arrive, and each binds to its own
     * container in the inflated layout. Until this runs the panel fields are null and every safe
     * call on them does nothing.
     */
    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        enoughPanel = RalraVelBalancePanel(requireActivity(), panelCallback)
        notEnoughPanel = RalraVelSimplePanel(requireActivity(), panelCallback)
        rechargePanel = RalraVelOptionPanel(requireActivity(), panelCallback)

        enoughPanel?.bindViews(rootView?.findViewById(ViewIds.common_newdiamond_recharge_panel_enough))
        notEnoughPanel?.bindViews(rootView?.findViewById(ViewIds.common_newdiamond_recharge_panel_not_enough))
        rechargePanel?.bindViews(rootView?.findViewById(ViewIds.common_newdiamond_recharge_panel_recharge))
    }

    override fun handleResult(
        isNetResponse: Boolean,
        isRefresh: Boolean,
        response: RalraVelPanelResponseBean?
    ) {
        super.handleResult(isNetResponse, isRefresh, response)
        val activity = activity
        // A response that arrives after the host activity is finishing or destroyed is dropped
        // without binding.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        // Only the string code "0" counts as success; a null response or any other code shows the
        // error view.
        if (TextUtils.equals(response?.code, "0")) {
            bindPanels(response?.data)
        } else {
            updateErrorView(true)
        }
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        // Each sub-panel gets the same theme helper and root view after the base fragment applies
        // its own theme.
        enoughPanel?.applyTheme(themeSettingsHelper, view)
        notEnoughPanel?.applyTheme(themeSettingsHelper, view)
        rechargePanel?.applyTheme(themeSettingsHelper, view)
    }

    override fun createCacheStrategy(refreshKey: String?): RefreshState {
        return NoRefreshState.getInstance()
    }

    /**
     * 请求面板数据
     * */
    override fun createRequest(isRefresh: Boolean): BaseRequest<RalraVelPanelResponseBean> {
        // Builds the purchase query from the arguments written by show(). Only businessType gets
        // an empty-string fallback; the other strings pass through as null when missing.
        val payApi = SoftInstanceCache.getInstance(PayApi::class.java)
        val businessType = arguments?.getString("PARAM_BUSINESS_TYPE") ?: ""
        val goodsCode = arguments?.getString("PARAM_GOODS_CODE")
        // Bundle.getLong returns 0 for a missing key, so the fallback of 1 applies only when
        // arguments itself is null.
        val goodsQuantity = arguments?.getLong("PARAM_GOODS_QUANTITY") ?: 1L
        val targetId = arguments?.getString("PARAM_TARGET_ID")
        val targetType = arguments?.getString("PARAM_TARGET_TYPE")
        val extraParam = arguments?.getString("PARAM_EXTRA_PARAM")
        val request2 = payApi.requestGoodsPurchase(
            businessType,
            goodsCode,
            goodsQuantity,
            targetId,
            targetType,
            extraParam
        )
        // The response body text is parsed into the response bean with JsonUtils, and build() is
        // asserted non-null.
        return TextBodyRequest.TextBodyRequestFactory<RalraVelPanelResponseBean>(request2)
            .parser(object : Parser2<RalraVelPanelResponseBean> {
                override fun parse(jsonStr: String): RalraVelPanelResponseBean = JsonUtils.fromJsonClass(
                    jsonStr,
                    RalraVelPanelResponseBean::class.java
                )
            })
            .build()!!
    }

    override fun createTopBar(): SectionBuilder? {
        return null
    }

    /**
     * A network failure shows the same error view as a non-zero response code.
     */
    override fun onRequestError(isRefresh: Boolean, error: VolleyError?) {
        super.onRequestError(isRefresh, error)
        updateErrorView(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers for three broadcast keys. Each has a matching removeListener in onDestroy;
        // keep the two lists in step so no event reaches the fragment after destruction.
        Support.getInstance().cacheProvider
            .addListener("key_common_pay_success", this)
        Support.getInstance().cacheProvider
            .addListener("key_common_pay_fail", this)
        Support.getInstance().cacheProvider
            .addListener("key_common_recharge_not_enough", this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The launcher's in-progress flag is cleared on every teardown. A cancel is broadcast
        // unless the state is 1 or 2, so both the initial 3 and the consumeStatus-4 refetch state
        // count as cancel. Example: closing the panel after a type-1 failure whose order has
        // consumeStatus 4 leaves state 4, and listeners receive key_common_pay_cancel.
        RalraVelLauncher.resetPayInProgress()
        if (payResultState == 2 || payResultState == 1) {
            // do nothing
        } else {
            Support.getInstance().cacheProvider
                .notifyChange("key_common_pay_cancel", "")
        }
        Support.getInstance().cacheProvider
            .removeListener("key_common_pay_success", this)
        Support.getInstance().cacheProvider
            .removeListener("key_common_pay_fail", this)
        Support.getInstance().cacheProvider
            .removeListener("key_common_recharge_not_enough", this)
    }

    /**
     * Handles the broadcasts registered in onCreate; a pay_fail event whose type is neither 1 nor
     * 2 matches no branch and is ignored.
     */
    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        when {
            "key_common_pay_success" == key -> {
                // 支付成功，记录结果并关闭面板
                if (value is PayResultData) {
                    // The dialog closes on success whatever the value is, but only a PayResultData
                    // sets state 1, so only then does onDestroy skip the cancel broadcast.
                    payResultState = 1
                    payResultData = value
                }
                (parentFragment as DialogFragment?)?.dismissAllowingStateLoss()
            }
            "key_common_recharge_not_enough" == key -> {
                // 礼物打赏和评论打赏时刷新数据
                if (value is PayResultData) {
                    // Only gift and comment reward flows refetch here; other business types are
                    // ignored, and the payment state is left unchanged.
                    if (value.businessType == "giftReward"
                        || value.businessType == "commentReward"
                    ) {
                        requestData(true)
                    }
                }
            }
            "key_common_pay_fail" == key && 1 == type -> {
                // orderInfoBean 为空或 consumeStatus 为 4 时刷新界面，否则关闭面板
                if (value is PayResultData) {
                    // For a type-1 failure with no order info, or an order whose consumeStatus is
                    // 4, the panel stays open and refetches, recording state 2 or 4. Any other
                    // order records state 2 and closes the dialog.
                    if (value.orderInfoBean == null) {
                        requestData(true)
                        payResultState = 2
                        payResultData = value
                    } else if (value.orderInfoBean?.consumeStatus == 4) {
                        requestData(true)
                        payResultState = 4
                        payResultData = value
                    } else {
                        payResultState = 2
                        payResultData = value
                        (parentFragment as DialogFragment?)?.dismissAllowingStateLoss()
                    }

                }
            }
            "key_common_pay_fail" == key && 2 == type -> {
                // 刷新界面
                requestData(true)
                // Type 2 always refetches, even when the value is not a PayResultData, but it
                // records the failure state only when the value is one.
                if (value is PayResultData) {
                    payResultState = 2
                    payResultData = value
                }
            }
        }

    }
}
