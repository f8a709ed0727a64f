/*
 * Holds the data part of an order-query reply: NGBaseDataBean is parameterized with the nested
 * OrderInfoBean. OrderInfoBean carries the queried goods, its target, two separate status codes
 * with an error message, and a coin balance. It implements IPatchBean and IGsonBean and offers
 * only plain getters and setters, with no checks or derived values.
 */
package com.netease.newsreader.common.pay.request;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

public class NGCommonQueryOrderResponse extends NGBaseDataBean<NGCommonQueryOrderResponse.OrderInfoBean> {

    public static class OrderInfoBean implements IPatchBean, IGsonBean {
        /**
         * A long, so it cannot be null and reads as 0 when never set.
         */
        private long coinBalance;
        /**
         * Kept beside consumeStatus; the bean does not tie the message to any particular status
         * value.
         */
        private String consumeErrorMessage;
        /**
         * Separate from status below. Both are primitive ints that read as 0 when never set, so 0
         * cannot be told apart from "absent".
         */
        private int consumeStatus;
        private String goodsCode;
        /**
         * Also a long that defaults to 0. No range or sign check is made here.
         */
        private long goodsQuantity;
        /**
         * A plain string; nothing here resolves or loads it.
         */
        private String icon;
        private String name;
        private int status;
        /**
         * Together with targetType below, this identifies what the goods apply to. Both are free
         * strings and stay null if never set.
         */
        private String targetId;
        private String targetType;

        public long getCoinBalance() {
            return coinBalance;
        }

        public String getConsumeErrorMessage() {
            return consumeErrorMessage;
        }

        public int getConsumeStatus() {
            return consumeStatus;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public long getGoodsQuantity() {
            return goodsQuantity;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public String getTargetId() {
            return targetId;
        }

        public String getTargetType() {
            return targetType;
        }

        public void setCoinBalance(long coinBalance) {
            this.coinBalance = coinBalance;
        }

        public void setConsumeErrorMessage(String consumeErrorMessage) {
            this.consumeErrorMessage = consumeErrorMessage;
        }

        public void setConsumeStatus(int consumeStatus) {
            this.consumeStatus = consumeStatus;
        }

        public void setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
        }

        public void setGoodsQuantity(long goodsQuantity) {
            this.goodsQuantity = goodsQuantity;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public void setTargetType(String targetType) {
            this.targetType = targetType;
        }
    }


}
