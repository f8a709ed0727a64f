package com.netease.newsreader.support.pay.bean;

import java.util.Map;

/**
 * The result map the Alipay SDK's payV2 returns, read by key: "resultStatus" (9000 paid, 6001
 * cancelled), "result" and "memo". A null map reads as empty values.
 */
public class AliPayResultBean {
    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResultBean(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
