// Stand-in for the Alipay SDK's internal pay-result holder, as webview/handler uses it.
package com.alipay.sdk.app;

public class j_2 {

    static volatile String result;

    public static void a(String r) {
        result = r;
    }

    /** The result of a payment the user cancelled. */
    public static String c() {
        return "resultStatus={6001};memo={};result={}";
    }
}
