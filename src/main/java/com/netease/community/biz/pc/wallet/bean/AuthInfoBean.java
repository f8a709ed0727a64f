/*
 * Holds the identity and card details returned for wallet authentication as plain JSON-filled
 * fields with getters and setters, plus an emptiness check over the four text fields.
 */
package com.netease.community.biz.pc.wallet.bean;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

public class AuthInfoBean extends NGBaseDataBean<AuthInfoBean.AuthInfoData> {

    public static class AuthInfoData implements IGsonBean, IPatchBean {
        /**
         * 姓名
         */
        private String fullName;
        /**
         * 身份证号
         */
        private String idNum;
        /**
         * Card number, kept as text.
         */
        private String cardNum;
        /**
         * 手机
         */
        private String phoneNum;
        /**
         * Kept as a long; this class applies no unit or conversion to it.
         */
        private long updateTime;

        /**
         * These two flags are read and set independently of the text fields, and isEmpty does not
         * look at them.
         */
        private boolean fullPersonalInfo;
        private boolean hasBindCard;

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
         * True only when name, ID number, card number and phone number are all null or empty. For
         * example, a bean with only phoneNum set returns false, while one with only hasBindCard
         * true still returns true.
         */
        public boolean isEmpty() {
            return TextUtils.isEmpty(getFullName()) && TextUtils.isEmpty(getIdNum()) && TextUtils.isEmpty(getCardNum()) && TextUtils.isEmpty(getPhoneNum());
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
