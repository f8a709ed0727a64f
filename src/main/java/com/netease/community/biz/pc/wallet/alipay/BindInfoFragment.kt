/*
 * Shows the user's bound withdrawal account, either Alipay (PAGE_TYPE 1) or bank card (any other
 * value), and lets them unbind it. launch packs the page type into a Bundle, and each later branch
 * (title, fields, dialog text, request type, toasts) rereads that argument with the same == 1
 * test. Field hints are read from the masked values in WalletHomeStore's current data. Tapping the
 * submit button opens a confirm dialog. Confirming sends the unbind request through VolleyManager,
 * and the response either clears the matching store entry and closes the activity or restores the
 * button and shows an error toast.
 */
package com.netease.community.biz.pc.wallet.alipay

import android.content.Context
import android.os.Bundle
import android.view.View
import app.callback2.FragmentIntentHelper
import app.databinding.WalletBindInfoBinding
import app.net.volley.ResponseListener
import app.R
import app.util3.JsonUtils
import app.wallet.WithdrawRequests
import app.wallet2.WalletHomeStore
import actionbar.createTitleOnlyBar
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.pc.wallet.auth.WalletEditTextLayout
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import parser.Parser2
import request.BodyRequest
import request.helpers.ResponseCodeChecker
import topbar.SectionBuilder
import volley.VolleyManager

class BindInfoFragment : BaseVDBFragment<WalletBindInfoBinding>() {

    companion object {
        /**
         * Any pageType other than 1 opens the bank card variant, so callers must pass exactly 1
         * for Alipay.
         */
        fun launch(context: Context, pageType: Int) {
            val bundle = Bundle()
            bundle.putInt("PAGE_TYPE", pageType)
            context.startActivity(
                FragmentIntentHelper.createIntent(
                    context,
                    BindInfoFragment::class.java.name,
                    BindInfoFragment::class.java.name,
                    bundle
                )
            )
        }
    }

    override fun getLayoutId3(): Int {
        return R.layout.biz_wallet_bind_info_layout
    }

    override fun createTopBar(): SectionBuilder? {
        // With no arguments the safe call yields null, which is not 1, so the bank card title is
        // used.
        return createTitleOnlyBar(
            this,
            if ((arguments?.getInt("PAGE_TYPE") == 1)) {
                "支付宝收款信息"
            } else {
                "银行卡收款信息"
            }
        )
    }

    /**
     * Reads the argument on each call instead of caching it, so it always agrees with createTopBar
     * and setupContent.
     */
    fun isAlipay(): Boolean {
        return arguments?.getInt("PAGE_TYPE") == 1
    }

    override fun onViewReady(contentView: View?) {
        super.onViewReady(contentView)
        setupContent()
        // The button never unbinds directly; it only opens the confirmation dialog.
        binding.submitButton.setOnClickListener {
            showUnbindDialog()
        }
    }

    private fun setupContent() {
        if ((arguments?.getInt("PAGE_TYPE") == 1)) {
            fillAlipayInfo()
        } else {
            fillBankCardInfo()
        }
    }

    /**
     * Each hint walks getCurrentData().data?.bankCardInfo, so a missing data or card object gives
     * a null hint instead of throwing.
     */
    private fun fillBankCardInfo() {
        binding.bindInfo1.bindConfig(
            WalletEditTextLayout.InputConfig()
                .setTitle("姓名")
                .setHint(WalletHomeStore.getCurrentData().data?.bankCardInfo?.maskedFullName)
        )
        binding.bindInfo2.bindConfig(
            WalletEditTextLayout.InputConfig()
                .setTitle(
                    Core.context()
                        .getString(R.string.biz_my_wallet_goto_auth_write_id)
                )
                .setHint(WalletHomeStore.getCurrentData().data?.bankCardInfo?.maskedIdNum)
        )
        binding.bindInfo3.bindConfig(
            WalletEditTextLayout.InputConfig()
                .setTitle(
                    Core.context()
                        .getString(R.string.biz_my_wallet_bind_bank_card_card)
                )
                .setHint(WalletHomeStore.getCurrentData().data?.bankCardInfo?.maskedCardNum)
        )
        binding.bindInfo4.bindConfig(
            WalletEditTextLayout.InputConfig()
                .setTitle(
                    Core.context()
                        .getString(R.string.biz_my_wallet_bind_bank_card_phone)
                )
                .setHint(WalletHomeStore.getCurrentData().data?.bankCardInfo?.maskedPhoneNum)
        )
    }

    private fun showUnbindDialog() {
        StandardCornerDialog.newBuilder()
            .setTitle(if (isAlipay()) "确认解除绑定支付宝？" else "确认解除绑定银行卡？")
            .setSubtitle(if (isAlipay()) "解除后将无法使用该支付宝提现？" else "解除后将无法使用该银行卡提现？")
            .setPositiveText(
                Core.context().getString(R.string.biz_my_wallet_ok)
            )
            .setPositiveListener {
                // The request is queued before the button shows loading; every failure path in
                // requestUnbind calls hideLoading to undo it.
                requestUnbind()
                binding.submitButton.showLoading()
                false
            }
            .setNegativeText(
                Core.context().getString(R.string.biz_my_wallet_cancel)
            )
            .show(activity)
    }

    private fun requestUnbind() {
        VolleyManager.addRequest(
            BodyRequest(
                WithdrawRequests.createWithdrawTypeRequest(if (isAlipay()) "alipay" else "bankCard"),
                BindAliPayParser(),
                object : ResponseListener<BindAliPayRealResponseBean> {
                    override fun onResponse(
                        requestId: Int,
                        bean: BindAliPayRealResponseBean?
                    ) {
                        // Success is decided by ResponseCodeChecker on the parsed bean, so a null
                        // bean from the parser goes to the failure branch.
                        if (ResponseCodeChecker.isSuccessNgCode(bean)) {
                            if (isAlipay()) {
                                // Clears only the store entry for the unbound method; the other
                                // method's info is left as it is.
                                WalletHomeStore.updateAlipayInfo(null)
                            } else {
                                WalletHomeStore.updateBankCardInfo(null, null, null)
                            }
                            // The activity is finished before the toast is shown, so the toast
                            // takes Core.context() rather than the fragment's own context.
                            activity?.finish()
                            ToastUtils.showToast(
                                Core.context(),
                                if (isAlipay()) {
                                    "已解绑支付宝"
                                } else {
                                    "已解绑银行卡"
                                }

                            )
                        } else {
                            binding.submitButton.hideLoading()
                            ToastUtils.showToast(
                                Core.context(),
                                bean?.msg ?: if (isAlipay()) "解绑支付宝失败" else "解绑银行卡失败"
                            )
                        }
                    }

                    override fun onErrorResponse(requestId: Int, err: VolleyError?) {
                        // Transport errors only reset the button; unlike a rejected response, no
                        // toast is shown.
                        binding.submitButton.hideLoading()
                    }
                }
            ))
    }

    /**
     * The Alipay layout fills three fields and hides bindInfo4, since there is no phone row for
     * this method.
     */
    fun fillAlipayInfo() {
        binding.bindInfo1.bindConfig(
            WalletEditTextLayout.InputConfig()
                .setTitle("姓名")
                .setHint(WalletHomeStore.getCurrentData().data?.alipayInfo?.maskedFullName)
        )
        binding.bindInfo2.bindConfig(
            WalletEditTextLayout.InputConfig()
                .setTitle(
                    Core.context()
                        .getString(R.string.biz_my_wallet_goto_auth_write_id)
                )
                .setHint(WalletHomeStore.getCurrentData().data?.alipayInfo?.maskedIdNum)
        )
        binding.bindInfo3.bindConfig(
            WalletEditTextLayout.InputConfig()
                .setTitle(
                    Core.context()
                        .getString(R.string.biz_my_wallet_goto_auth_write_alipay)
                )
                .setHint(WalletHomeStore.getCurrentData().data?.alipayInfo?.maskedAlipayAccount)
        )
        binding.bindInfo4.setVisible(false)
    }

    class BindAliPayParser : Parser2<BindAliPayRealResponseBean> {
        /**
         * Converts the raw response body into the bean through JsonUtils; a result that fails to
         * map leads the listener to the failure branch.
         */
        override fun parse(jsonStr: String): BindAliPayRealResponseBean? {
            return JsonUtils.fromJsonClass(jsonStr, BindAliPayRealResponseBean::class.java)
        }
    }
}
