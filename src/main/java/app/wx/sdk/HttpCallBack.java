package app.wx.sdk;

/** The body of a successful HttpTask request. */
public interface HttpCallBack {
    void onSuccess(String result);
}
