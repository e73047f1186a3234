package apache.rio.kluas_third.qq.ui;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import apache.rio.kluas_third.qq.bean.QQUserInfo;
import app.qq.QqHelper;
import app.qq.QqShareConstants;

/**
 * Runs a QQ login for QqHelper.login: asks Tencent's SDK to log in with the app's QQ id and hands
 * its answer to QqHelper.listener (the user and openid of the SDK's JSON, an error or a cancel).
 */
public class TencentLoginActivity extends Activity implements IUiListener {
    public Tencent tencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tencent = Tencent.createInstance(QqShareConstants.defaultAppId, getApplicationContext());
        request();
    }

    /** The request to the SDK, which answers to this screen. */
    public void request() {
        tencent.login(this, "all", this);
    }

    @Override
    public void onComplete(Object response) {
        JSONObject json = (JSONObject) response;
        QqHelper.listener.onLoginComplete(new Gson().fromJson(json.toString(), QQUserInfo.class), json.optString("openid"));
        finish();
    }

    @Override
    public void onError(UiError error) {
        QqHelper.listener.onFailed(new Exception(error.errorMessage));
        finish();
    }

    @Override
    public void onCancel() {
        QqHelper.listener.onFailed(new Exception("cancel"));
        finish();
    }
}
