/*
 * Static entry points for the app's server calls: each posts a fixed path and its parameters
 * through ApiClient, and the calls that take an observer hand the parsed answer to it.
 */
package lib.core.net.http.api;

import lib.core.net.http.ApiClient;
import lib.core.net.http.observer.BaseObserver;

public class ApiRequest {

    public static <T> void getCustomerInfo(BaseObserver<T> observer) {
        // Null parameters: the customer call sends no body values.
        ApiClient.post("app/customer", null, observer);
    }

    public static void reportChannel(String channel) {
        // No observer is given, so the answer is never read.
        ApiClient.post("app/channel", ApiClient.params("channel", channel));
    }

    /** The answer's data is an UpdateBean: the latest version of the channel. */
    public static <T> void checkUpdate(String channel, BaseObserver<T> observer) {
        ApiClient.post("app/update", ApiClient.params("channel", channel), observer);
    }

    public static <T> void getCateList(int parentId, BaseObserver<T> observer) {
        // The children of the category with this parent_id.
        ApiClient.post("mall/cates", ApiClient.params("parent_id", parentId), observer);
    }
}
