/*
 * Models the wallet home page response. The wrapped walletResultBean holds a coupon count and coin
 * balance, plus two nested objects. WalletInfo holds the balance, withdrawal threshold, identity
 * and card flags, and display text. AnnouncementInfo holds a text and link pair. Each type is a
 * plain data holder marked IPatchBean and IGsonBean, with getters and setters only. Any nested
 * object stays null until it is set.
 */
package com.netease.nr.biz.pc.wallet.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

public class WalletPageHomeBean extends NGBaseDataBean<WalletPageHomeBean.walletResultBean> {

    /**
     * Top-level payload. Its coinBalance is an int, while the coin balance in DiamondHomeBean is a
     * long, so code that combines them must convert.
     */
    public static class walletResultBean implements IPatchBean, IGsonBean {
        private int couponCount;
        private int coinBalance;
        private WalletInfo walletInfo;
        /**
         * The field is named announcement even though its type is AnnouncementInfo, and the
         * accessors follow the field name.
         */
        private AnnouncementInfo announcement;

        public AnnouncementInfo getAnnouncement() {
            return announcement;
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

        public void setAnnouncement(AnnouncementInfo announcement) {
            this.announcement = announcement;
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
    }

    /**
     * The fullPersonalInfo and hasBindCard flags repeat the ones in AuthInfoData, and
     * hasVerifiedAuth is an extra flag kept here. walletBalance and withdrawThreshold are both
     * longs, so they can be compared directly. No unit is given for either.
     */
    public static class WalletInfo implements IPatchBean, IGsonBean {
        private long walletBalance;
        private String tip;
        private boolean fullPersonalInfo;
        private boolean hasBindCard;
        private boolean hasVerifiedAuth;
        private String fullName;
        private long withdrawThreshold;
        private String redirectText;

        public String getFullName() {
            return fullName;
        }

        public String getRedirectText() {
            return redirectText;
        }

        public String getTip() {
            return tip;
        }

        public long getWalletBalance() {
            return walletBalance;
        }

        public long getWithdrawThreshold() {
            return withdrawThreshold;
        }

        public boolean isFullPersonalInfo() {
            return fullPersonalInfo;
        }

        public boolean isHasBindCard() {
            return hasBindCard;
        }

        public boolean isHasVerifiedAuth() {
            return hasVerifiedAuth;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setFullPersonalInfo(boolean fullPersonalInfo) {
            this.fullPersonalInfo = fullPersonalInfo;
        }

        public void setHasBindCard(boolean hasBindCard) {
            this.hasBindCard = hasBindCard;
        }

        public void setHasVerifiedAuth(boolean hasVerifiedAuth) {
            this.hasVerifiedAuth = hasVerifiedAuth;
        }

        public void setRedirectText(String redirectText) {
            this.redirectText = redirectText;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public void setWalletBalance(long walletBalance) {
            this.walletBalance = walletBalance;
        }

        public void setWithdrawThreshold(long withdrawThreshold) {
            this.withdrawThreshold = withdrawThreshold;
        }
    }

    /**
     * The text and its link are set independently, so either one can be null while the other is
     * present.
     */
    public static class AnnouncementInfo implements IPatchBean, IGsonBean {

        private String text;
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
