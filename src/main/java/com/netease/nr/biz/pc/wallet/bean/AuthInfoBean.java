/*
 * Models a server response with a user's identity and payout details. NGBaseDataBean wraps an
 * AuthInfoData payload. The payload holds four text fields (card number, name, ID number, phone),
 * an update time and two status flags. Callers read it through plain getters and setters.
 */
package com.netease.nr.biz.pc.wallet.bean;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

public class AuthInfoBean extends NGBaseDataBean<AuthInfoBean.AuthInfoData> {

    /**
     * Payload type. It is marked IGsonBean and IPatchBean like the other wallet beans, and keeps
     * no logic beyond isEmpty.
     */
    public static class AuthInfoData implements IGsonBean, IPatchBean {
        private String cardNum;         // 银行卡号
        private String fullName;        // 姓名
        private String idNum;           // 身份证号
        private String phoneNum;        // 手机号
        private long updateTime;        // 更新时间
        private boolean hasBindCard;    // 是否绑定银行卡
        private boolean fullPersonalInfo;   // 是否完善身份信息

        public String getCardNum() {
            return cardNum;
        }

        public String getFullName() {
            return fullName;
        }

        public String getIdNum() {
            return idNum;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        /**
         * True only when all four text fields are null or empty. The flags and updateTime are
         * ignored, so a record with hasBindCard true but no strings still counts as empty. For
         * example, fullName "" and the rest null gives true, while setting phoneNum alone gives
         * false.
         */
        public boolean isEmpty() {
            return TextUtils.isEmpty(getFullName()) &&
                    TextUtils.isEmpty(getIdNum()) &&
                    TextUtils.isEmpty(getCardNum()) &&
                    TextUtils.isEmpty(getPhoneNum());
        }

        public boolean isFullPersonalInfo() {
            return fullPersonalInfo;
        }

        public boolean isHasBindCard() {
            return hasBindCard;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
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

        public void setIdNum(String idNum) {
            this.idNum = idNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
