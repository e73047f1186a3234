package app.wx;

import apache.rio.kluas_third.wx.bean.WXUserInfo;

/**
 * Result of a WeChat login, share or pay. onFailed gets the error; a share or pay ends in
 * onSuccess(String), a login in onSuccess(WXUserInfo).
 */
public abstract class WxCallback {

    public abstract void onFailed(Exception e);

    public void onSuccess(String result) {
    }

    public void onSuccess(WXUserInfo userInfo) {
    }
}
