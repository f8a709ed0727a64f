/*
 * Builds a POST request for a payment call. It encrypts parameters derived from the URL, sends
 * them as the name-value pair "data", and passes the given data string to the request factory.
 */
package app.pay;

import com.netease.nr.biz.pc.sync.Encrypt;

import java.util.ArrayList;
import java.util.List;

import http.NameValuePair;
import request.helpers.RequestFactory;
import request2.Request2;

public class PayRequests {

    public static Request2 buildEncryptedRequest(String url, String data) {
        List<NameValuePair> pairs = new ArrayList<>();
        final String params = Encrypt.getEncryptedParams(url);
        pairs.add(new NameValuePair("data", params));
        return RequestFactory.buildPostParams(data, pairs);
    }
}
