/*
 * Gives subclasses helpers that build Request2 objects through RequestFactory. The GET helpers end
 * in buildGet with optional params and headers. The POST helpers end in createFullRequest, which
 * can encrypt the body string first. Encryption runs AES with a fixed key, then Base64, then URL
 * encoding.
 */
package gateway;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.nr.biz.pc.sync.Encrypt;

import java.net.URLEncoder;
import java.util.List;

import crypto.AesCipher;
import request2.Request2;
import http.NameValuePair;
import http.Header;
import request.helpers.RequestFactory;

/**
 * 接口基础参数
 */

public class GatewayRequestBase {
    /**
     * Returns the input unchanged when DataUtils.valid rejects it. If a step throws, the value
     * logged and returned is whatever param held then: for example, the Base64 text if only URL
     * encoding failed.
     */
    protected static String encodeParam(String param) {
        try {
            if (DataUtils.valid(param)) {
                final byte[] encrypts = AesCipher.encrypt(param.getBytes("UTF-8"), "REPLACE_ME_KEY16".getBytes("UTF-8"));
                param = Encrypt.getBase64Str(encrypts);
                param = URLEncoder.encode(param, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            logError("encryptEntity:"+param+"\n"+e.getMessage());
        }
        return param;
    }

    protected static void logError(String msg) {
        NTLog.e("New_GateWay_Request", msg);
    }

    protected static Request2 createRequest(String url) {
        return createRequestWithParams(url, null);
    }

    protected static Request2 createRequestWithParams(String url, List<NameValuePair> extraParams) {
        return createRequestWithParamsAndForm(url, extraParams, null);
    }

    /**
     * extraForm is typed as List<Header> and is passed to buildGet as its third argument.
     */
    protected static Request2 createRequestWithParamsAndForm(String url, List<NameValuePair> extraParams, List<Header> extraForm) {
        return RequestFactory.buildGet(url, extraParams, extraForm);
    }

    protected static Request2 createEncryptedRequest(String url, String params, boolean encrypt) {
        return createEncryptedRequestWithForm(url, null, params, encrypt);
    }

    protected static Request2 createEncryptedRequestWithForm(String url, List<Header> header, String params, boolean encrypt) {
        return createFullRequest(url, null, header, null, params, encrypt);
    }

    /**
     * With encrypt false the params string is sent as given. extraParams, header and multipart are
     * passed through unchanged.
     */
    protected static Request2 createFullRequest(String url, List<NameValuePair> extraParams, List<Header> header, List<Object> multipart, String params, boolean encrypt) {
        return RequestFactory.buildPost(url, extraParams, header, multipart, encrypt ? encodeParam(params) : params);
    }
}
