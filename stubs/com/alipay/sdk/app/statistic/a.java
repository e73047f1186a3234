// Stand-in for the Alipay SDK's internal statistics (analytics, not rebuilt): records nothing.
package com.alipay.sdk.app.statistic;

public class a {

    public static void a(String type, String name, String value) {
    }
}
