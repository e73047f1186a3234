package apache.rio.kluas_third.qq.ui;

import android.os.Bundle;

import app.qq.QqHelper;
import app.qq.QqShareConstants;

/**
 * Shares the "key_share_params" bundle for QqHelper.shareToQq, to Qzone when its cflag is 1 (the
 * Qzone share) and to QQ otherwise, and hands the SDK's answer to QqHelper.listener.
 */
public class TencentShareActivity extends TencentLoginActivity {

    @Override
    public void request() {
        Bundle params = getIntent().getBundleExtra("key_share_params");
        if (params.getInt(QqShareConstants.cflag) == 1) {
            tencent.shareToQzone(this, params, this);
        } else {
            tencent.shareToQQ(this, params, this);
        }
    }

    @Override
    public void onComplete(Object response) {
        QqHelper.listener.onSuccess(String.valueOf(response));
        finish();
    }
}
