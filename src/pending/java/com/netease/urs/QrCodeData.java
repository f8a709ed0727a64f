/*
 * Parses scanned QR content into identifier and product fields: text that java.net.URL accepts is
 * read from its query parameters, and anything else is read as JSON. Parsing runs once from the
 * constructor. Empty input leaves all fields null, and hasUserAndProduct and hasUrl report what
 * was found.
 */
package com.netease.urs;

import android.text.TextUtils;

import com.netease.urs.err.URSException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class QrCodeData {
    public String uuid;
    public String product;
    public URL url;
    public String urlValue;
    public String urlValue2;

    /**
     * 解析二维码数据，URL或JSON
     */
    public QrCodeData(String qrCodeData) throws URSException {
        parseInput(qrCodeData);
    }


    private void parseInput(String qrCodeData) throws URSException {
        if (TextUtils.isEmpty(qrCodeData)) {
            return;
        }

        // JSON text such as {"qrId":...} has no protocol, so the URL constructor throws and the
        // JSON branch is taken.
        URL testUrl = null;
        try {
            testUrl = new URL(qrCodeData);
        } catch (MalformedURLException e) {
            // 不是URL时按JSON解析
        }

        if (testUrl != null) {
            parseUrlQuery(testUrl);
        } else {
            parseJsonPayload(qrCodeData);
        }
    }

    private void parseJsonPayload(final String qrCodeData) throws URSException {
        if (TextUtils.isEmpty(qrCodeData)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(qrCodeData);
            Map<String, String> codeMap = new HashMap<>();

            // A nested "l" object wins: {"l":{"p":"x","i":"y"}} gives product "x" and uuid "y".
            // Otherwise the top-level qrProduct and qrId keys are required. A missing key, or text
            // that is not a JSON object, is rethrown as code 660003.
            JSONObject lJsonObj = jsonObject.optJSONObject("l");

            if (null != lJsonObj) {
                String productName = lJsonObj.getString("p");
                codeMap.put("p", productName);
                codeMap.put("u", lJsonObj.getString("i"));
            } else {
                codeMap.put("p", jsonObject.getString("qrProduct"));
                codeMap.put("u", jsonObject.getString("qrId"));
            }

            uuid = codeMap.get("u");
            product = codeMap.get("p");

        } catch (Exception e) {
            throw URSException.create(660003, "二维码数据解析异常,result=" + qrCodeData, e);
        }
    }

    private void parseUrlQuery(URL inputUrl) throws URSException {
        String query;
        try {
            query = inputUrl.getQuery();
        } catch (Exception e) {
            throw URSException.create(661008, "非法二维码URL", e);
        }
        Map<String, String> queryParams = CommonUtil.parseQuery(query);
        uuid = queryParams.get("u");
        product = queryParams.get("p");
        urlValue = queryParams.get("url");
        urlValue2 = queryParams.get("url2");
        // In this fallback, uuid comes from the "uuid" parameter and product keeps its "p" value,
        // possibly null. url is set only here, so hasUrl is true only for URLs lacking u or p.
        if (!hasUserAndProduct()) {
            // 没有u和p时改用uuid参数，并保留原URL
            uuid = queryParams.get("uuid");
            url = inputUrl;
        }
    }

    public boolean hasUserAndProduct() {
        return CommonUtil.isAllNotEmpty(uuid, product);
    }

    public boolean hasUrl() {
        return CommonUtil.isAllNotEmpty(url);
    }
}
