/*
 * Response data for the withdraw home page. The top-level bean bundles the wallet balance and
 * threshold, coin and coupon counts, an announcement, the bound bank card, the Alipay account and
 * a closure reason, with each nested type mapped from JSON. copySelf gives a new top-level object
 * that still shares the nested beans with the original.
 */
package com.netease.community.biz.pc.wallet.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

/**
 * 提现首页bean
 */
public class WalletPageHomeBean extends NGBaseDataBean<WalletPageHomeBean.walletResultBean> {

    /**
     * Top-level payload; each nested info object is null when the JSON leaves it out.
     */
    public static class walletResultBean implements IPatchBean, IGsonBean {
        private WalletInfo walletInfo;
        /**
         * Held as an int here, unlike the long amounts in WalletInfo.
         */
        private int coinBalance;
        private int couponCount;
        private AnnouncementInfo announcement;
        private BankCardInfo bankCardInfo;
        private AlipayInfo alipayInfo;
        /**
         * Plain text with no default; null when the response leaves it out.
         */
        private String withdrawClosedReason;

        /**
         * Shallow copy: the new object gets its own field slots, but walletInfo, announcement,
         * bankCardInfo and alipayInfo point to the same objects. Calling a setter on the copy's
         * bankCardInfo therefore also changes the original, while assigning a new bankCardInfo to
         * the copy does not.
         */
        public walletResultBean copySelf() {
            walletResultBean bean = new walletResultBean();
            bean.coinBalance = coinBalance;
            bean.couponCount = couponCount;
            bean.walletInfo = walletInfo;
            bean.announcement = announcement;
            bean.bankCardInfo = bankCardInfo;
            bean.alipayInfo = alipayInfo;
            bean.withdrawClosedReason = withdrawClosedReason;
            return bean;
        }

        public AlipayInfo getAlipayInfo() {
            return alipayInfo;
        }

        public AnnouncementInfo getAnnouncement() {
            return announcement;
        }

        public BankCardInfo getBankCardInfo() {
            return bankCardInfo;
        }

        public int getCoinBalance() {
            return coinBalance;
        }

        public int getCouponCount() {
            return couponCount;
        }

        public WalletInfo getWalletInfo() {
            return walletInfo;
        }

        public String getWithdrawClosedReason() {
            return withdrawClosedReason;
        }

        public void setAlipayInfo(AlipayInfo alipayInfo) {
            this.alipayInfo = alipayInfo;
        }

        public void setAnnouncement(AnnouncementInfo announcement) {
            this.announcement = announcement;
        }

        public void setBankCardInfo(BankCardInfo bankCardInfo) {
            this.bankCardInfo = bankCardInfo;
        }

        public void setCoinBalance(int coinBalance) {
            this.coinBalance = coinBalance;
        }

        public void setCouponCount(int couponCount) {
            this.couponCount = couponCount;
        }

        public void setWalletInfo(WalletInfo walletInfo) {
            this.walletInfo = walletInfo;
        }

        public void setWithdrawClosedReason(String withdrawClosedReason) {
            this.withdrawClosedReason = withdrawClosedReason;
        }
    }

    //余额和提现门槛
    public static class WalletInfo implements IPatchBean, IGsonBean {
        /**
         * Balance and withdrawal threshold are plain longs; this class applies no unit conversion
         * and does not compare them.
         */
        private long walletBalance;
        private long withdrawThreshold;

        public long getWalletBalance() {
            return walletBalance;
        }

        public long getWithdrawThreshold() {
            return withdrawThreshold;
        }

        public void setWalletBalance(long walletBalance) {
            this.walletBalance = walletBalance;
        }

        public void setWithdrawThreshold(long withdrawThreshold) {
            this.withdrawThreshold = withdrawThreshold;
        }
    }

    /**
     * Alipay account, name and ID number are stored as strings exactly as received; no masking or
     * formatting happens in this class.
     */
    public static class AlipayInfo implements IPatchBean, IGsonBean {

        /**
         * 支付宝账号
         */
        private String maskedAlipayAccount;
        /**
         * 支付宝姓名
         */
        private String maskedFullName;
        /**
         * 身份证号
         */
        private String maskedIdNum;

        public String getMaskedAlipayAccount() {
            return maskedAlipayAccount;
        }

        public String getMaskedFullName() {
            return maskedFullName;
        }

        public String getMaskedIdNum() {
            return maskedIdNum;
        }

        public void setMaskedAlipayAccount(String maskedAlipayAccount) {
            this.maskedAlipayAccount = maskedAlipayAccount;
        }

        public void setMaskedFullName(String maskedFullName) {
            this.maskedFullName = maskedFullName;
        }

        public void setMaskedIdNum(String maskedIdNum) {
            this.maskedIdNum = maskedIdNum;
        }

    }

    /**
     * Bound bank card details plus the bank's name and icon URL, the same two display fields that
     * BankInfoData carries for supported banks.
     */
    public static class BankCardInfo implements IPatchBean, IGsonBean {

        /**
         * 银行卡姓名
         */
        private String maskedFullName;
        /**
         * 身份证号
         */
        private String maskedIdNum;
        /**
         * 银行卡号
         */
        private String maskedCardNum;
        /**
         * 预留手机号
         */
        private String maskedPhoneNum;
        /**
         * 银行名
         */
        private String bankName;
        /**
         * 银行图片icon
         */
        private String bankIconUrl;

        public String getBankIconUrl() {
            return bankIconUrl;
        }

        public String getBankName() {
            return bankName;
        }

        public String getMaskedCardNum() {
            return maskedCardNum;
        }

        public String getMaskedFullName() {
            return maskedFullName;
        }

        public String getMaskedIdNum() {
            return maskedIdNum;
        }

        public String getMaskedPhoneNum() {
            return maskedPhoneNum;
        }

        public void setBankIconUrl(String bankIconUrl) {
            this.bankIconUrl = bankIconUrl;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setMaskedCardNum(String maskedCardNum) {
            this.maskedCardNum = maskedCardNum;
        }

        public void setMaskedFullName(String maskedFullName) {
            this.maskedFullName = maskedFullName;
        }

        public void setMaskedIdNum(String maskedIdNum) {
            this.maskedIdNum = maskedIdNum;
        }

        public void setMaskedPhoneNum(String maskedPhoneNum) {
            this.maskedPhoneNum = maskedPhoneNum;
        }

    }

    /**
     * Announcement text with a link; both are plain strings, and either may be null when absent
     * from the JSON.
     */
    public static class AnnouncementInfo implements IPatchBean, IGsonBean {

        /**
         * 文案
         */
        private String text;
        /**
         * 链接
         */
        private String href;

        public String getHref() {
            return href;
        }

        public String getText() {
            return text;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

}
