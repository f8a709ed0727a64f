/*
 * Starts a diamond payment. startPay packs its arguments into a MediaMeta, and dispatchPay uses
 * actionAfterRecharge and the account's coin balance to either open the recharge panel or pay
 * directly. A process-wide payInProgress flag keeps the recharge panel from opening twice. It is
 * set when the panel opens and cleared only through setPayInProgress or resetPayInProgress.
 */
package app.pay2

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.payload.MediaMeta
import com.netease.newsreader.common.newdiamond.fragment.RalraVelFragment
import com.netease.newsreader.common.pay.controller.DiamondPayStarter
import theme.ThemeManager

/**
 * 钻石付款入口
 */
class RalraVelLauncher {

    companion object {

        /**
         * Stays true until a caller resets it, and while it is true showRechargePanel does
         * nothing.
         */
        private var payInProgress = false

        fun setPayInProgress(payInProgress: Boolean) {
            this.payInProgress = payInProgress
        }

        fun isPayInProgress(): Boolean {
            return payInProgress
        }

        fun resetPayInProgress() {
            setPayInProgress(false)
        }

        fun startPay(
                fragmentActivity: FragmentActivity?,
                businessType: String?,
                targetId: String?,
                targetType: String?,
                extraPayParam: PayParams?,
                actionAfterRecharge: Int = 1,
                payCallback: ((Boolean) -> Unit)? = null
        ){
            // The fields act as carriers: tag holds businessType, code the action, url targetId,
            // path targetType, label productId, size amount, timestamp price and extra
            // extraParams. dispatchPay reads them back by the same mapping.
            var profitInfo = MediaMeta()

            profitInfo.tag = businessType
            profitInfo.code = actionAfterRecharge
            profitInfo.url = targetId
            profitInfo.path = targetType
            profitInfo.label = extraPayParam?.productId
            profitInfo.enabled = true
            profitInfo.size = extraPayParam?.amount
            profitInfo.timestamp = extraPayParam?.price
            profitInfo.extra = extraPayParam?.extraParams

            dispatchPay(fragmentActivity,profitInfo,payCallback)
        }

        private fun dispatchPay(context: Context?, profitInfo: MediaMeta?, payCallback: ((Boolean) -> Unit)?) {
            val price = profitInfo?.timestamp ?: 0L
            // Code 2 always recharges, code 1 pays only if the balance covers the price, and any
            // other code does nothing. payCallback reaches only the direct-pay path.
            when (profitInfo?.code) {
                2 -> {
                    showRechargePanel(context,profitInfo)
                }
                1 -> {
                    val coinBalance = ThemeManager.getInstance().getAccount().getProfile().coinBalance ?: 0L
                    // 余额不足时先唤起充值
                    if (price > coinBalance) {
                        showRechargePanel(context,profitInfo)
                    } else {
                        DiamondPayStarter.startDiamondPay(context as FragmentActivity?, profitInfo?.tag, profitInfo?.url, profitInfo?.path, profitInfo?.label, profitInfo?.size,profitInfo?.extra?.toString(),payCallback)
                    }
                }
            }
        }

        private fun showRechargePanel(context: Context?,profitInfo: MediaMeta?) {
            if (isPayInProgress()) return
            setPayInProgress(true)
            RalraVelFragment.show(context,profitInfo) //唤起钻石充值
        }
    }
}
