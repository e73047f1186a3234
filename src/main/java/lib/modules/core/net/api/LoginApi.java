package lib.modules.core.net.api;

import apache.rio.kluas_base.bean.request.Req_login;
import lib.core.net.http.ApiClient;
import lib.core.net.http.observer.BaseObserver;

public class LoginApi {

    /** Finds or creates the user of req's mobile; the answer carries the token. */
    public static <T> void mobileLogin(Req_login req, BaseObserver<T> observer) {
        ApiClient.post("user/mobileLogin", req, observer);
    }

    /** QQ (code "qq") or WeChat login by the account's open id. */
    public static <T> void thirdLogin(Req_login req, BaseObserver<T> observer) {
        ApiClient.post("user/thirdLogin", req, observer);
    }
}
