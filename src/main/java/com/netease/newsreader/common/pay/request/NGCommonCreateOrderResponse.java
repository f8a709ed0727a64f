/*
 * Holds the data part of a create-order reply. NGBaseDataBean is parameterized with the nested
 * PayData, so the order fields stay fixed while the type of the payment payload, T, is chosen by
 * whoever declares the response. PayData implements IPatchBean and IGsonBean and exposes only
 * plain getters and setters, with no validation or conversion.
 */
package com.netease.newsreader.common.pay.request;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

/**
 * 抽象泛型需要根据不同的类型进行处理
 */
public class NGCommonCreateOrderResponse<T> extends NGBaseDataBean<NGCommonCreateOrderResponse.PayData<T>> {

    /**
     * Carries one order's identifiers, pre-order outcome and payload. Every field stays null, or 0
     * for preOrderStatus, until its setter runs.
     */
    public static class PayData<T> implements IPatchBean, IGsonBean {
        private String transactionId;
        private String orderNo;
        private String preOrderMsg;
        /**
         * The concrete class comes from the T the response is declared with. Nothing here inspects
         * or converts it, so callers read it back through getPayInfo as that same T.
         */
        private T payInfo;
        private String actionType;
        /**
         * A primitive int, so an absent value reads as 0 rather than null.
         */
        private int preOrderStatus;

        public String getActionType() {
            return actionType;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public T getPayInfo() {
            return payInfo;
        }

        public String getPreOrderMsg() {
            return preOrderMsg;
        }

        public int getPreOrderStatus() {
            return preOrderStatus;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setPayInfo(T payInfo) {
            this.payInfo = payInfo;
        }

        public void setPreOrderMsg(String preOrderMsg) {
            this.preOrderMsg = preOrderMsg;
        }

        public void setPreOrderStatus(int preOrderStatus) {
            this.preOrderStatus = preOrderStatus;
        }

        public void setTransactionId(String transactionId) {
            this.transactionId = transactionId;
        }
    }


}
