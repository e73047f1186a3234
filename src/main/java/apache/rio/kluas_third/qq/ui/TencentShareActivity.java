package apache.rio.kluas_third.qq.ui;

/**
 * Shares the "key_share_params" bundle to QQ or Qzone for QqHelper.shareToQq. Tencent's SDK is
 * not part of this build, so, as with a login, the request answers "QQ not installed" to QqHelper.listener.
 */
public class TencentShareActivity extends TencentLoginActivity {
}
