package com.netease.newsreader.common.pay.controller;

import app.net.volley.ResponseListener;
import request.SupportRequest;

/**
 * What a pay flow asks of its business: the request that creates the order, the business type and
 * payment method, and what to do when an order is closed or a payment cancelled.
 */
public abstract class BasePayRequest<T> {

    /**
     * Builds the order request; its response goes to listener.
     */
    public abstract SupportRequest<T> createRequest(ResponseListener<T> listener);

    public String getBusinessType() {
        return null;
    }

    /**
     * "diamond" marks a balance order, whose status is queried by its own order id.
     */
    public String getPaymentMethod() {
        return "";
    }

    public String getOrderId() {
        return null;
    }

    public void closeOrder(String orderNo) {
    }

    public void onPayCancel(String transactionId) {
    }
}
