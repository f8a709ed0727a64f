/*
 * Receives a payment's result code, payment type, transaction id and message, and a finish signal.
 */
package auth;

/**
 * 支付回调
 */
public interface PayCallback {
    void onPayResult(int payResult, int payType, String transactionId, String msg);

    void onFinish();
}
