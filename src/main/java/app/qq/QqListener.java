package app.qq;

import apache.rio.kluas_third.qq.bean.QQUserInfo;

/**
 * Result of a QQ login or share, reported by the Tencent activities through QqHelper.listener.
 */
public abstract class QqListener {

    public abstract void onFailed(Exception e);

    public void onSuccess(String result) {
    }

    public void onLoginComplete(QQUserInfo userInfo, String openId) {
    }
}
