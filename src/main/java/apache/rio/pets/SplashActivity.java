/*
 * Runs the startup sequence: a privacy dialog until the policy is accepted, then the permission
 * request, a user-info check, and either a splash ad or a one-second pause. It then moves to the
 * guide, login or main screen. Control passes from checkPrivacyPolicy to checkPermissions,
 * onPermissionsGranted and initAd. The ad SDK calls back onAdFinished, which routes through
 * navigateNext. startTime is shared by the ad timing check and the back-press guard in canExitNow.
 */
package apache.rio.pets;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import apache.rio.kluas_base.bean.LoginBean;
import apache.rio.pets.base.RootActivity;
import apache.rio.pets.base.RootApp;
import apache.rio.pets.ui.GuideXActivity;
import apache.rio.pets.ui.LoginActivity;
import apache.rio.pets.ui.MainActivity;
import apache.rio.pets.ui.PrivacyActivity;
import apache.rio.pets.ui.UserPrivacyActivity;

import app.core.base.util.ChannelUtils;
import prefs.UserPrefs;

import app.advert.core.AdvertRecord;
import app.advert.core.callback.AdSdkInitializer;
import com.common.ui.dialog.DialogHelper;
import com.google.gson.Gson;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;

import java.text.DecimalFormat;
import java.util.List;

public class SplashActivity extends RootActivity implements AdSdkInitializer {
    public FrameLayout adContainer;
    public boolean isFirstLaunch = false;

    /**
     * Set when the activity object is created and moved forward by canExitNow, which also shifts
     * the 1500 ms check in onAdFinished.
     */
    public long startTime = System.currentTimeMillis();

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        adContainer = findViewById(R.id.ad_content);
        rememberActivity();
        checkPrivacyPolicy();
        // Reads "is_first", defaulting to true; initAd and navigateNext use it to decide whether
        // to skip the ad and open the guide.
        isFirstLaunch = (boolean) UserPrefs.getValue(this, "is_first", true);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public String[] getPermissions() {
        return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.VIBRATE"};
    }

    @Override
    public void onPermissionsGranted() {
        super.onPermissionsGranted();
        initAd();
    }

    @Override
    public void onPermissionsDenied(List<String> deniedPermissions) {
        super.onPermissionsDenied(deniedPermissions);
        this.finish();
    }

    private void initAd() {
        // When checkNetwork returns false nothing further runs here, so no navigation is started.
        if (checkNetwork()) {
            RootApp.checkUserInfo();
            if (isFirstLaunch) {
                navigateNextDelayed();
                return;
            }
            // First launches skip the ad. Otherwise this activity is passed as the
            // AdSdkInitializer, so the ad SDK reports back through onAdFinished.
            AdvertRecord.getInstance().loadSplashAd(this, adContainer, this);
        }
    }

    private void rememberActivity() {
        activity = this;
    }

    private void navigateNextDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateNext();
            }
        }, 1000);
    }

    private void checkPrivacyPolicy() {
        // "show_policy" defaults to true. Agreeing stores false; disagreeing still continues
        // startup but leaves the flag set, so the dialog returns on the next launch.
        boolean showPolicy = (boolean) UserPrefs.getValue(this, "show_policy", true);
        if (showPolicy) {
            ChannelUtils.init("UMENG_CHANNEL");
            showPrivacyDialog();
        } else {
            checkPermissions();
        }
    }

    private void showPrivacyDialog() {
        Dialog privacyDialog = DialogHelper.getInstance().createPrivacyDialog(activity, new DialogHelper.PrivacyDialogListener() {
            @Override
            public void onAgree(AlertDialog dialog) {
                UserPrefs.putValue(SplashActivity.this, "show_policy", false);
                checkPermissions();
                dialog.dismiss();
            }

            @Override
            public void onDisagree(AlertDialog dialog) {
                checkPermissions();
                dialog.dismiss();
            }

            @Override
            public void onPrivacyPolicyClick() {
                openActivity(PrivacyActivity.class);
            }

            @Override
            public void onUserAgreementClick() {
                openActivity(UserPrivacyActivity.class);
            }
        });
        // Back presses and outside taps can't dismiss the dialog, so startup only continues
        // through agree or disagree.
        privacyDialog.setCancelable(false);
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyDialog.show();
    }

    private void enterApp() {
        boolean loggedIn = UserPrefs.isLoggedIn();
        // When the login is missing or expired, stored login data is cleared before the login
        // screen opens.
        if(!loggedIn){//登录信息失效，或者从未登录
            UserPrefs.clearLoginInfo();//清除登录信息，重新登录验证
            switchActivity(LoginActivity.class);
        }else{
            switchActivity(MainActivity.class);
        }
    }

    private void navigateNext() {
        if (isFirstLaunch) {
            switchActivity(GuideXActivity.class);
        } else {
            enterApp();
        }
    }

    @Override
    public void onAdFinished() {
        // Keeps the splash up for about 1.5 s. An ad finishing 800 ms after startTime gets a
        // further 1000 ms delay, so navigation happens near 1800 ms. At 1500 ms or later it
        // navigates at once.
        if (System.currentTimeMillis() - startTime < 1500) {
            navigateNextDelayed();
        } else {
            navigateNext();
        }
    }

    /**
     * "#.##" prints at most two fraction digits and drops trailing zeros, so 3.456 gives "3.46"
     * and 2.0 gives "2".
     */
    private String formatDecimal(double value) {
        DecimalFormat format = new DecimalFormat("#.##");
        return format.format(value);
    }

    private void saveLoginInfo(LoginBean loginBean) {
        LogUtils.d("login info:" + loginBean);
        // The stored string and its default, a fresh LoginBean's toString, are parsed by Gson as
        // JSON. Fields not copied below keep their cached values.
        String cachedLoginInfo = (String) UserPrefs.getValue(activity, "login_info", new LoginBean().toString());
        //1.先恢复本地的登录信息
        LoginBean user = new Gson().fromJson(cachedLoginInfo, LoginBean.class);
        //2.设置恢复更新
        user.setUid(loginBean.getUid());
        user.setMobile(loginBean.getMobile());
        user.setNickname(loginBean.getNickname());
        user.setAvatar(loginBean.getAvatar());
        user.setToken(loginBean.getToken());
        user.setIsVip(loginBean.getIsVip());
        user.setVipExpireDate(loginBean.getVipExpireDate());
        user.setVipExpireText(loginBean.getVipExpireText());
        //3.重新保存
        UserPrefs.putValue(activity, "login_info", user.toString());
    }

    @Override
    public void onBackPressed() {//点击返回
        if (canExitNow()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both flags are set before super.onCreate so they already hold during it. Permissions are
        // then requested later, by checkPermissions.
        isFullScreen = true;
        requestPermissionsOnCreate = false;
        super.onCreate(savedInstanceState);
    }

    //是否可以退出当前应用
    public boolean canExitNow() {
        boolean canExit = true;
        // A back press 1500 to 5000 ms after startTime is refused with a toast and restarts the
        // clock. A second press within 1500 ms of that falls below the window and exits, as does
        // any press before 1500 ms or after 5000 ms.
        if (System.currentTimeMillis() - startTime <= 5000 && System.currentTimeMillis() - startTime >= 1500) {
            ToastUtils.showShort("正在启动应用，请稍后退出");
            startTime = System.currentTimeMillis();
            canExit = false;
        }
        return canExit;
    }
}
