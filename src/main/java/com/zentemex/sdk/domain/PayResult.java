/*
 * Reads the status and result strings out of the map returned by an Alipay payment call.
 */
package com.zentemex.sdk.domain;

import java.util.Map;

/**
 * 支付宝 payV2 返回结果的封装
 */
public class PayResult {

    private String resultStatus = "";
    private String result = "";

    public PayResult(Map<String, String> rawResult) {
        // With a null map, or a missing or null entry, the matching getter returns "" instead of
        // null.
        if (rawResult == null) {
            return;
        }
        if (rawResult.get("resultStatus") != null) {
            resultStatus = rawResult.get("resultStatus");
        }
        if (rawResult.get("result") != null) {
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
