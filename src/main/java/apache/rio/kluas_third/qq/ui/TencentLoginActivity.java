package apache.rio.kluas_third.qq.ui;

import android.app.Activity;
import android.os.Bundle;

import app.qq.QqHelper;

/**
 * Runs a QQ login for QqHelper.login. Tencent's SDK is not part of this build, so the request
 * answers "QQ not installed" to QqHelper.listener.
 */
public class TencentLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (QqHelper.listener != null) {
            QqHelper.listener.onFailed(new Exception("QQ未安装"));
        }
        finish();
    }
}
