/*
 * Models a pay-endpoint response: the code and message from its base class plus an optional data
 * block with order number, transaction id, a typed pay-info payload and a pre-order status. The
 * top-level order and transaction accessors reach into that block, returning "" or doing nothing
 * when it is absent.
 */
package com.netease.newsreader.support.pay.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

public class PayBaseBean<T> extends BaseCodeMsgBean implements IPatchBean, IGsonBean {

    private DataEntity<T> data;

    public DataEntity<T> getData() {
        return data;
    }



    /**
     * Returns "" only when data is null; a present block whose orderNo was never set still yields
     * null.
     */
    public String getOrderNo(){
        return getData()!=null ? getData().getOrderNo() : "";
    }

    public String getTransactionId() {
        return getData() != null ? getData().getTransactionId() : "";
    }

    public void setData(DataEntity<T> data) {
        this.data = data;
    }

    /**
     * Does nothing when data is null, so a value set before setData is lost.
     */
    public void setOrderNo(String orderNo) {
        if (getData() != null) {
            getData().setOrderNo(orderNo);
        }
    }

    public void setTransactionId(String transactionId) {
        if (getData() != null) {
            getData().setTransactionId(transactionId);
        }
    }

    public static class DataEntity<T> implements IPatchBean, IGsonBean {
        /**
         * Pay compares preOrderStatus with this value; a status that was never set stays 0 and so
         * never matches 2.
         */
        public static int STATUS_IOS_IN_SUBSCRIBED = 2;
        private String orderNo, transactionId;
        /**
         * Its type follows the bean's type parameter, so each use decides what payment payload it
         * carries.
         */
        private T payInfo;
        private int preOrderStatus;
        private String preOrderMsg;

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
