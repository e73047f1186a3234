/*
 * Thin wrappers that post form parameters to three VIP endpoints through ApiClient and pass the
 * caller's observer on to receive the answer.
 */
package app.kit.data.net.api;

import lib.core.net.http.ApiClient;
import lib.core.net.http.observer.BaseObserver;

/** VIP packages and their orders. Orders are created unpaid. */
public class OrderApi {

    public static <T> void getVipConfigs(String type, BaseObserver<T> observer) {
        ApiClient.post("vip/configs", ApiClient.params("type", type), observer);
    }

    /**
     * The Alipay and WeChat orders take the same payment and config_id pair and differ only in
     * endpoint.
     */
    public static <T> void createAliPayOrder(String payment, String configId, BaseObserver<T> observer) {
        ApiClient.post("vip/aliOrder", ApiClient.params("payment", payment, "config_id", configId), observer);
    }

    public static <T> void createWxPayOrder(String payment, String configId, BaseObserver<T> observer) {
        ApiClient.post("vip/wxOrder", ApiClient.params("payment", payment, "config_id", configId), observer);
    }
}
