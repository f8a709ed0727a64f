/*
 * Parses a message's diamond payment JSON into InfoBean and rewrites its raw status code into a
 * Status value. After that, isStatus compares against Status codes rather than the raw codes, so
 * isStatus is only meaningful on beans returned by newInstance.
 */
package com.netease.newsreader.chat_api.bean.biz;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import org.jetbrains.annotations.NotNull;

import app.util3.JsonUtils;

public class InstantMessagePaidInfo implements IPatchBean, IGsonBean {
    /**
     * 悬浮
     */
    public static final String FLAG_FLOATING = "\"diamondStatus\":" + InstantMessagePaidInfo.Status.FLOATING.value;

    /**
     * Normalized states. Their codes 101 and 201 to 203 do not overlap the raw codes newInstance
     * reads (0, 1, 2, 10).
     */
    public enum Status {
        PAID(101),
        FLOATING(201),
        OUT_OF_DATE(202),
        COLLECTED(203),
        ;

        final int value;

        Status(int val) {
            this.value = val;
        }
    }

    public static class InfoBean implements IPatchBean, IGsonBean {
        private int diamondCount;
        private int diamondStatus;
        private int hideStatus;
        private String diamondTitle;
        /**
         * May be null, unlike the int fields, so callers must check it before unboxing.
         */
        @Nullable private Integer diamondBalance;

        private int getDiamondStatus() {
            return diamondStatus;
        }

        static int getDiamondStatus2(InfoBean infoBean) {
            return infoBean.getDiamondStatus();
        }

        @Nullable
        public Integer getDiamondBalance() {
            return diamondBalance;
        }

        public int getDiamondCount() {
            return diamondCount;
        }

        public String getDiamondTitle() {
            return diamondTitle;
        }

        static void setDiamondStatus(InfoBean infoBean, int diamondStatus) {
            infoBean.diamondStatus = diamondStatus;
        }

        public boolean isStatus(@NotNull Status status) {
            return diamondStatus == status.value;
        }

        /**
         * True if the status equals any entry; an empty array gives false, and the array itself
         * must not be null.
         */
        public boolean isStatus(@NotNull Status[] status) {
            for (Status value : status) {
                if (diamondStatus == value.value) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Hides only when hideStatus is exactly 1; 0 or any other value does not hide.
         */
        public boolean shouldHide() {
            return hideStatus == 1;
        }
    }

    /**
     * Returns null for null or empty JSON, or when parsing yields null. Raw status 1 becomes PAID
     * when priceLimitOn is true and FLOATING otherwise; 2 becomes COLLECTED, 10 becomes
     * OUT_OF_DATE, and 0 or anything else becomes PAID. For example, raw 1 with priceLimitOn false
     * stores 201. The parsed object itself is changed and returned.
     */
    public static InfoBean newInstance(boolean priceLimitOn, String payInfoJson) {
        InfoBean infoBean;
        if (TextUtils.isEmpty(payInfoJson)) {
            return null;
        }
        infoBean = JsonUtils.fromJsonClass(payInfoJson, InfoBean.class);
        if (infoBean == null) {
            return null;
        }
        int diamondStatus = InfoBean.getDiamondStatus2(infoBean);
        InstantMessagePaidInfo.Status status;
        switch (diamondStatus) {
            case 1:
                status = priceLimitOn ? InstantMessagePaidInfo.Status.PAID : InstantMessagePaidInfo.Status.FLOATING;
                break;
            case 2:
                status = InstantMessagePaidInfo.Status.COLLECTED;
                break;
            case 10:
                status = InstantMessagePaidInfo.Status.OUT_OF_DATE;
                break;
            case 0:
            default:
                status = InstantMessagePaidInfo.Status.PAID;
                break;
        }
        InfoBean.setDiamondStatus(infoBean, status.value);
        return infoBean;
    }
}
