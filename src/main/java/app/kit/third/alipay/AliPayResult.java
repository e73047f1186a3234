/*
 * Wraps the raw map. Nothing is read until parse() is called, so the getter and toString show null
 * before then.
 */
package app.kit.third.alipay;

import java.util.Map;

/**
 * Reads Alipay's result map: resultStatus ("9000" is paid), result and memo.
 */
public class AliPayResult {

    private final Map<String, String> rawResult;
    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    /**
     * A null map leaves every field null. A missing key gives null for that field only.
     */
    public void parse() {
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

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
