/*
 * Holds the wallet home page data as one shared instance through ProfileHolder. It answers whether
 * an Alipay account or a bank card is bound, and applies local edits to those two parts. Each
 * update copies the current inner data with copySelf and changes one field. It then wraps the copy
 * in a new bean with code "0" and passes it to updateData, so the stored object is replaced rather
 * than changed in place.
 */
package app.wallet2

import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.pc.wallet.alipay.AlipayInfo
import com.netease.community.biz.pc.wallet.bean.AuthInfoBean
import com.netease.community.biz.pc.wallet.bean.WalletPageHomeBean
import profile.ProfileHolder

/**
 * 钱包首页数据持有者，单例模式
 */
object WalletHomeStore : ProfileHolder<WalletPageHomeBean>() {
    
    override fun createDefaultData(): WalletPageHomeBean {
        // This empty bean is what getCurrentData is built from before any update is stored.
        return WalletPageHomeBean()
    }

    override fun onDataChanged(newData: WalletPageHomeBean?) {
        
    }

    /**
     * 是否已绑定支付宝
     */
    fun isAlipayBound(): Boolean {
        // A binding counts only when the bean, its data and alipayInfo each pass DataUtils.valid.
        return DataUtils.valid(getCurrentData()) && DataUtils.valid(getCurrentData().data) && DataUtils.valid(getCurrentData().data?.alipayInfo)
    }

    /**
     * 是否已绑定银行卡
     */
    fun isBankCardBound(): Boolean {
        return DataUtils.valid(getCurrentData()) && DataUtils.valid(getCurrentData().data) && DataUtils.valid(getCurrentData().data?.bankCardInfo)
    }

    /**
     * 更新钱包首页的支付宝信息
     */
    fun updateAlipayInfo(aliInfo: AlipayInfo?) {
        // When the current data is null, copySelf is never reached and the new bean carries null
        // data.
        val walletPageHomeBean = WalletPageHomeBean()
        if (aliInfo == null) {
            // A null aliInfo clears the binding, so isAlipayBound then returns false.
            walletPageHomeBean.data = getCurrentData().data?.copySelf()?.apply {
                alipayInfo = null
            }
        } else {
            walletPageHomeBean.data = getCurrentData().data?.copySelf()?.apply {
                // Only the three masked fields are copied into the page's own AlipayInfo type.
                alipayInfo = WalletPageHomeBean.AlipayInfo().apply {
                    maskedFullName = aliInfo.maskedFullName
                    maskedIdNum = aliInfo.maskedIdNum
                    maskedAlipayAccount = aliInfo.maskedAlipayAccount
                }
            }
            walletPageHomeBean.code = "0"
        }
        walletPageHomeBean.code = "0"
        updateData(walletPageHomeBean)
    }

    /**
     * 更新钱包首页的银行卡信息
     */
    fun updateBankCardInfo(authInfoBean: AuthInfoBean.AuthInfoData?, bName: String?, bIconUrl: String?) {
        val pageHomeBean = WalletPageHomeBean()
        if (authInfoBean == null) {
            // A null authInfoBean clears the card, so isBankCardBound then returns false.
            pageHomeBean.data = getCurrentData().data?.copySelf()?.apply {
                bankCardInfo = null
            }
        } else {
            pageHomeBean.data = getCurrentData().data?.copySelf()?.apply {
                bankCardInfo = WalletPageHomeBean.BankCardInfo().apply {
                    // The auth data's fullName, idNum, cardNum and phoneNum are stored as given in
                    // the masked fields. The bank name and icon come from the separate arguments.
                    maskedFullName = authInfoBean.fullName
                    maskedIdNum = authInfoBean.idNum
                    maskedCardNum = authInfoBean.cardNum
                    maskedPhoneNum = authInfoBean.phoneNum
                    bankName = bName
                    bankIconUrl = bIconUrl
                }
            }
        }

        // The code is set to "0" for both branches before the bean is handed to updateData.
        pageHomeBean.code = "0"
        updateData(pageHomeBean)
    }
}
