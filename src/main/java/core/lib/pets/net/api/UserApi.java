/*
 * Wraps the user endpoints as POSTs through ApiClient. A null body is sent as an empty JSON
 * object, and each answer except logout's goes to the caller's observer.
 */
package core.lib.pets.net.api;

import lib.core.net.http.ApiClient;
import lib.core.net.http.observer.BaseObserver;

/** Calls about the logged-in user; the token goes with each. */
public class UserApi {

    public static <T> void getUserInfo(BaseObserver<T> observer) {
        ApiClient.post("user/info", null, observer);
    }

    public static <T> void getShareInfo(BaseObserver<T> observer) {
        ApiClient.post("user/share", null, observer);
    }

    public static <T> void getQuestion(BaseObserver<T> observer) {
        ApiClient.post("user/question", null, observer);
    }

    public static void logout() {
        // Uses the post overload without an observer, so the answer is parsed as BaseEntity and
        // ignored.
        ApiClient.post("user/logout", null);
    }

    public static <T> void cancelAccount(BaseObserver<T> observer) {
        ApiClient.post("user/cancel", null, observer);
    }

    public static <T> void feedback(String content, String contact, BaseObserver<T> observer) {
        ApiClient.post("user/feedback", ApiClient.params("content", content, "contact", contact), observer);
    }
}
