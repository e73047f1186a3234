/*
 * Turns a WeChat SDK response into a WxCallback result and, for a successful login, goes on to
 * fetch the user's profile. handleResponse routes on errCode; an authorization success hands the
 * code to getWxUserToken, whose HTTP reply feeds getWxUserInfo, which makes a second request and
 * reports the parsed WXUserInfo. Both requests run as HttpTask jobs on the TaskExecutor pool, so
 * for logins the final onSuccess comes from that callback, not from within handleResponse.
 */
package app.wx.sdk;

import android.util.Log;

import apache.rio.kluas_third.wx.bean.WXAccessTokenEntity;
import apache.rio.kluas_third.wx.bean.WXBaseRespEntity;
import apache.rio.kluas_third.wx.bean.WXUserInfo;

import app.kit.third.task.TaskExecutor;
import app.wx.WxCallback;
import app.wx.WxConstants;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import com.blankj.utilcode.util.LogUtils;

public class WxAuthHelper {
    public static final String TAG = "";

    public static void handleResponse(BaseResp resp, final WxCallback callback) {
        Exception e = new Exception("testlogin");
        e.printStackTrace();

        String result = "";
        // result only labels the log line and messages by request type; types not listed keep the
        // empty string.
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH://to auth
                result = "";
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX://to send
                result = "";
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX://to pay
                result = "";
                break;
        }
        Log.d(TAG, "handlerResp,result :" + result);
        String msg = "";
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                msg = result + "";
                // Only the auth response carries a code, so only that type continues to the token
                // exchange and returns without calling back; the callback hears back only after
                // both HTTP steps.
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    // The response is round-tripped through JSON so its code field can be read
                    // through WXBaseRespEntity.getCode.
                    String jsonStr = new Gson().toJson(resp);
                    String wechatCode = new Gson().fromJson(jsonStr, WXBaseRespEntity.class).getCode();
                    getWxUserToken(WxConstants.appId, WxConstants.appSecret, wechatCode, callback);
                    return;
                }
                callback.onSuccess(msg);
                return;
            case BaseResp.ErrCode.ERR_COMM:
                msg = result + "";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                msg = result + "";
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                msg = result + "";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                msg = result + "";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                // The only branch with its own message; the rest derive msg from result.
                msg = "该设备不支持此操作！";
                break;
            default:
                msg = result + "";
                break;
        }
        // Every failure except a user cancel gets the numeric errCode appended, e.g.
        // ERR_AUTH_DENIED (-4) adds -4 to the message.
        if (resp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
            msg += "" + resp.errCode;
        }
        callback.onFailed(new Exception(msg));
    }

    public static void getWxUserToken(final String appId, final String appSecret, final String code, final WxCallback callback) {
        // The query carries appId, then secret, then the one-time code passed in from
        // handleResponse.
        String url = ""
                + appId
                + "&secret=" + appSecret +
                "&code=" + code;
        LogUtils.d(TAG, "getWxUserToken,appId :" + appId);
        HttpTask httpTask = new HttpTask(url, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // The access_token and openid from this reply are the two inputs the user-info
                // request needs.
                WXAccessTokenEntity tokenEntity = new Gson().fromJson(result, WXAccessTokenEntity.class);
                getWxUserInfo(tokenEntity.getAccess_token(), tokenEntity.getOpenid(), callback);
            }
        });
        TaskExecutor.getInstance().getExecutor().execute(httpTask);
    }

    public static void getWxUserInfo(String accessToken, String openid, final WxCallback callback) {
        // Access token and openid go in as query parameters after the userinfo prefix.
        String url = WxConstants.userInfoUrl + accessToken + "&openid=" + openid;
        LogUtils.d(TAG, "getWxUserInfo,openid :" + openid);
        HttpTask httpTask = new HttpTask(url, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                WXUserInfo userInfo = new Gson().fromJson(result, WXUserInfo.class);
                LogUtils.d(TAG, "getWxUserInfo,msg :" + result);
                // The callback receives a WXUserInfo here, whereas a non-auth success in
                // handleResponse passes a String.
                callback.onSuccess(userInfo);
            }
        });
        TaskExecutor.getInstance().getExecutor().execute(httpTask);
    }

}
