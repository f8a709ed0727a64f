/*
 * Builds wallet and withdrawal requests. POST builders put their fields into a JSONObject, encrypt
 * its string form with Encrypt.getEncryptedParams and send that as the body to a WithdrawPaths
 * endpoint. GET builders send no parameters. An exception while filling the JSON, including while
 * parsing an amount, makes a builder return null, as does an empty required field where one is
 * checked, so callers must check for null. Three builders are static; the rest need an instance.
 */
package app.wallet;

import android.text.TextUtils;

import app.config2.ApiPaths;

import com.netease.nr.biz.pc.sync.Encrypt;

import gateway.GatewayRequestBase;
import gateway.PayApiContract;

import theme.ThemeManager;

import org.json.JSONObject;

import request.helpers.RequestFactory;

import request2.Request2;

public class WithdrawRequests extends GatewayRequestBase implements PayApiContract{

    /**
     * Inputs are not checked. The android JSONObject drops a key whose value is null, so a null
     * argument leaves that field out of the encrypted body.
     */
    public static Request2 createAlipayBindRequest(String account, String phone, String name, String IDcardNumber) {
        String value = null;
        JSONObject param = new JSONObject();
        try {
            param.put("alipayAccount", account);
            param.put("phoneNum", phone);
            param.put("fullName", name);
            param.put("idNum", IDcardNumber);
        } catch (Exception e) {
            return null;
        }

        value = Encrypt.getEncryptedParams(param.toString());
        return RequestFactory.buildPostBody(ApiPaths.WithdrawPaths.ALIPAY_BIND, value);
    }

    /**
     * Sends the same fields as the bind request plus authCode.
     */
    public static Request2 createAlipayVerifyRequest(String account, String phone, String fullname, String idNumber, String code) {
        String value = null;
        JSONObject param = new JSONObject();
        try {
            param.put("alipayAccount", account);
            param.put("phoneNum", phone);
            param.put("fullName", fullname);
            param.put("idNum", idNumber);
            param.put("authCode", code);
        } catch (Exception e) {
            return null;
        }

        value = Encrypt.getEncryptedParams(param.toString());
        return RequestFactory.buildPostBody(ApiPaths.WithdrawPaths.ALIPAY_VERIFY, value);
    }

    public static Request2 createWithdrawTypeRequest(String type) {
        String value = null;
        JSONObject param = new JSONObject();
        try {
            param.put("withdrawType", type);
        } catch (Exception e) {
            return null;
        }

        value = Encrypt.getEncryptedParams(param.toString());
        return RequestFactory.buildPostBody(ApiPaths.WithdrawPaths.WITHDRAW_TYPE, value);
    }

    /**
     * A GET with no query parameters; nothing is encrypted.
     */
    public Request2 createAccountInfoRequest() {
        return RequestFactory.getWithParams(ApiPaths.WithdrawPaths.ACCOUNT_INFO, null);
    }

    /**
     * Returns null when bankId, cardNum, phone or SMSCode is empty; fullName and identfyNum are
     * not checked. The passport comes from the current account, and an exception anywhere in that
     * lookup is caught and also gives null.
     */
    public Request2 createBankCardBindRequest(String fullName, String identfyNum, String bankId, String cardNum, String phone, String SMSCode) {

        String value = null;

        if (TextUtils.isEmpty(bankId) ||
                TextUtils.isEmpty(cardNum) ||
                TextUtils.isEmpty(phone) ||
                TextUtils.isEmpty(SMSCode)) {

            return null;

        }

        JSONObject object = new JSONObject();

        try {
            object.put("fullName",fullName);
            object.put("idNum",identfyNum);
            object.put("bankId",bankId);
            object.put("cardNum",cardNum);
            object.put("phoneNum",phone);
            object.put("verifyCode",SMSCode);
            object.put("passport", ThemeManager.getInstance().getAccount().getAccountData().getMainAccount());
            // A millisecond timestamp, unlike the seconds used in the feed's signed list URL.
            object.put("timestamp",System.currentTimeMillis());

        } catch (Exception e) {
            return null;
        }

        value = Encrypt.getEncryptedParams(object.toString());
        return RequestFactory.buildPostBody(ApiPaths.WithdrawPaths.BANK_CARD_BIND, value);

    }

    public Request2 createWithdrawApplyRequest(String amount, String type) {
        String value = null;

        JSONObject param = new JSONObject();

        try {

            // Converts the amount string to whole hundredths. Adding 0.5 before the truncating
            // cast rounds to the nearest unit for non-negative amounts and absorbs floating-point
            // error: "12.34" gives about 1233.9999, plus 0.5, cast to 1234. A null or non-numeric
            // amount throws inside the try, so the method returns null.
            long v = (long) (Double.valueOf(amount) * 100 + 0.5);//转换整数，分为单位
            param.put("amount", v);
            param.put("timestamp",System.currentTimeMillis());
            param.put("withdrawType", type);

        } catch (Exception e) {
            return null;
        }

        value = Encrypt.getEncryptedParams(param.toString());
        return RequestFactory.buildPostBody(ApiPaths.WithdrawPaths.WITHDRAW_APPLY, value);
    }

    public Request2 createWithdrawStatusRequest() {

        return RequestFactory.getWithParams(ApiPaths.WithdrawPaths.WITHDRAW_STATUS, null);

    }

    public Request2 createWithdrawConfirmRequest(String transId, String type, String amount) {

        String value = null;

        JSONObject param = new JSONObject();

        try {

            // Rounds the same way as createWithdrawApplyRequest. The body also carries the given
            // transId alongside the type and a millisecond timestamp.
            long v = (long) (Double.valueOf(amount) * 100 + 0.5);//转换整数，分为单位
            param.put("amount", v);
            param.put("transId", transId);
            param.put("withdrawType", type);
            param.put("timestamp",System.currentTimeMillis());

        } catch (Exception e) {
            return null;
        }

        value = Encrypt.getEncryptedParams(param.toString());
        return RequestFactory.buildPostBody(ApiPaths.WithdrawPaths.WITHDRAW_CONFIRM, value);
    }

    /**
     * An empty or null cardNum returns null before any JSON is built.
     */
    public Request2 createCardQueryRequest(String cardNum) {
        if (TextUtils.isEmpty(cardNum))
            return null;

        String value = null;
        JSONObject param = new JSONObject();
        try {
            param.put("cardNum", cardNum);
        } catch (Exception e) {
            return null;
        }

        value = Encrypt.getEncryptedParams(param.toString());
        return RequestFactory.buildPostBody(ApiPaths.WithdrawPaths.CARD_QUERY, value);
    }


    public Request2 createRecordsRequest() {
        return RequestFactory.getWithParams(ApiPaths.WithdrawPaths.RECORDS, null);
    }


    /**
     * An empty phone returns null. Otherwise the body pairs the phone number with a millisecond
     * timestamp.
     */
    public Request2 createSmsCodeRequest(String phone) {

        if (TextUtils.isEmpty(phone)) {
            return null;
        }

        String value = null;
        JSONObject param = new JSONObject();

        try {
            param.put("phoneNum", phone);
            param.put("timestamp", System.currentTimeMillis());
        }
        catch (Exception e) {
            return null;
        }

        value = Encrypt.getEncryptedParams(param.toString());
        return RequestFactory.buildPostBody(ApiPaths.WithdrawPaths.SMS_CODE, value);
    }


    public Request2 createConfigRequest() {
        return RequestFactory.getWithParams(ApiPaths.WithdrawPaths.CONFIG, null);
    }


}
