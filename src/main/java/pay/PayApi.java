/*
 * Each public builder copies its arguments into a fresh JSONObject and passes the serialised text,
 * with one fixed endpoint under ApiPaths.BASE_URL, to RequestFactory.buildPostBody. The two goods
 * builders share goodsRequest and differ only in the endpoint. Any exception while filling a body
 * makes that builder return null instead of a request, so callers must check the result. Apart
 * from the constant urls, calls share no state.
 */
package pay;

import org.json.JSONObject;

import app.config2.ApiPaths;
import app.pay.PayInfo;
import gateway.GatewayRequestBase;
import gateway.PayApiContract;
import request.helpers.RequestFactory;
import request2.Request2;

/**
 * Builds the order and payment requests of the pay flow. Each builder posts a JSON body; a null
 * value leaves its key out. Whether an order is paid is what the server answers to the query.
 */
public class PayApi extends GatewayRequestBase implements PayApiContract {

    private static final String PAYMENT = ApiPaths.BASE_URL + "/pay/payment";
    private static final String TRADE = ApiPaths.BASE_URL + "/pay/trade";
    private static final String TRADE_QUERY = ApiPaths.BASE_URL + "/pay/trade-query";
    private static final String ORDER_STATUS = ApiPaths.BASE_URL + "/pay/order-status";
    private static final String GOODS_ORDER = ApiPaths.BASE_URL + "/pay/goods-order";
    private static final String GOODS_PURCHASE = ApiPaths.BASE_URL + "/pay/goods-purchase";

    /**
     * Plain holder copied field by field into the payment body; each field name is also its JSON
     * key.
     */
    public static class PaymentParams {
        public String businessType;
        public String paymentMethod;
        public String optionId;
        public String targetId;
        public String targetType;
    }

    public static class GoodsOrderParams {
        public String businessType;
        public String targetId;
        public String targetType;
        public String goodsCode;
        /**
         * Defaults to one item for callers of requestGoodsOrder. requestGoodsPurchase overwrites
         * it with its own argument, so passing null there drops goodsQuantity from the body rather
         * than sending 1.
         */
        public Long goodsQuantity = 1L;
        public String extraParams;
    }

    public Request2 requestPayment(PaymentParams params) {
        JSONObject body = new JSONObject();
        try {
            body.put("businessType", params.businessType);
            body.put("paymentMethod", params.paymentMethod);
            body.put("optionId", params.optionId);
            body.put("targetId", params.targetId);
            body.put("targetType", params.targetType);
        } catch (Exception e) {
            return null;
        }
        return RequestFactory.buildPostBody(PAYMENT, body.toString());
    }

    /**
     * payMethod and signPeriod are ints, so they are always sent, even as 0. The price fields and
     * signAmount are sent only when their PayInfo is non-null. For example, with price null and
     * signPrice set, the body holds signAmount but no amount, title or count.
     */
    public Request2 requestTrade(int payMethod, PayInfo price, String tradeId, String platformId, String userId,
                                 String desc, String signContractId, PayInfo signPrice, int signPeriod) {
        JSONObject body = new JSONObject();
        try {
            body.put("payMethod", payMethod);
            if (price != null) {
                body.put("amount", price.getAmount());
                body.put("title", price.getTitle());
                body.put("count", price.getCount());
            }
            body.put("tradeId", tradeId);
            body.put("platformId", platformId);
            body.put("userId", userId);
            body.put("desc", desc);
            body.put("signContractId", signContractId);
            if (signPrice != null) {
                // Only the amount of signPrice is sent; its title and count are not.
                body.put("signAmount", signPrice.getAmount());
            }
            body.put("signPeriod", signPeriod);
        } catch (Exception e) {
            return null;
        }
        return RequestFactory.buildPostBody(TRADE, body.toString());
    }

    public Request2 requestTradeQuery(String transactionId, String orderNo) {
        JSONObject body = new JSONObject();
        try {
            body.put("transactionId", transactionId);
            body.put("orderNo", orderNo);
        } catch (Exception e) {
            return null;
        }
        return RequestFactory.buildPostBody(TRADE_QUERY, body.toString());
    }

    /**
     * Same two-field shape as the trade query, but keyed by orderId rather than orderNo and posted
     * to the order-status endpoint.
     */
    public Request2 requestOrderStatus(String orderId, String transactionId) {
        JSONObject body = new JSONObject();
        try {
            body.put("orderId", orderId);
            body.put("transactionId", transactionId);
        } catch (Exception e) {
            return null;
        }
        return RequestFactory.buildPostBody(ORDER_STATUS, body.toString());
    }

    public Request2 requestGoodsOrder(GoodsOrderParams params) {
        return goodsRequest(GOODS_ORDER, params);
    }

    /** The diamond panel's data for buying goods: the balance, whether it covers them and the recharge choices. */
    public Request2 requestGoodsPurchase(String businessType, String goodsCode, Long goodsQuantity, String targetId,
                                         String targetType, String extraParams) {
        GoodsOrderParams params = new GoodsOrderParams();
        params.businessType = businessType;
        params.goodsCode = goodsCode;
        params.goodsQuantity = goodsQuantity;
        params.targetId = targetId;
        params.targetType = targetType;
        params.extraParams = extraParams;
        return goodsRequest(GOODS_PURCHASE, params);
    }

    /**
     * Shared body builder for both goods endpoints. It always writes the same six keys, so an
     * order and a purchase built from equal params differ only in the url they post to.
     */
    private static Request2 goodsRequest(String url, GoodsOrderParams params) {
        JSONObject body = new JSONObject();
        try {
            body.put("businessType", params.businessType);
            body.put("targetId", params.targetId);
            body.put("targetType", params.targetType);
            body.put("goodsCode", params.goodsCode);
            body.put("goodsQuantity", params.goodsQuantity);
            body.put("extraParams", params.extraParams);
        } catch (Exception e) {
            return null;
        }
        return RequestFactory.buildPostBody(url, body.toString());
    }
}
