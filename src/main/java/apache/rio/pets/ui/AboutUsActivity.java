/*
 * Shows the about screen: the app version read from the package manager, links to the two privacy
 * pages, and a customer-service dialog. initView looks up the views, initData fills in the version
 * text and initListener wires the taps. initView must run before the other two, or the fields they
 * use are still null.
 */
package apache.rio.pets.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apache.rio.pets.R;
import apache.rio.pets.base.RootNoPermissionActivity;

import com.common.nicedialog.TipMessageDialog;

import dialogs.OnDialogClickListener;

import app.qq.QqHelper;

public class AboutUsActivity extends RootNoPermissionActivity {
    
    public TextView tvDesc;
    public TextView tvVersion;
    public TextView tvKefu;
    public View tvUserPrivacy;
    public TextView tvPrivacy;
    public ImageView ivBask;
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }
    
    @Override
    public void initView(Bundle savedInstanceState) {
        tvDesc = findViewById(R.id.ab_tv_desc);
        tvVersion = findViewById(R.id.ab_tv_version);
        tvKefu = findViewById(R.id.abu_tv_kefu);
        tvUserPrivacy = findViewById(R.id.abu_tv_user_privacy);
        tvPrivacy = findViewById(R.id.abu_tv_privacy);
        ivBask = findViewById(R.id.as_iv_bask);
    }
    
    @Override
    public void initData() {
        initStatusBar();
        String version = getVersionName(getApplicationContext());
        // getVersionName returns null when the package lookup fails, and isEmpty covers both null
        // and an empty versionName. Either case shows the unknown-version text.
        if (TextUtils.isEmpty(version)) {
            tvVersion.setText(R.string.about_text_version_unknown);
        } else {
            // The format resource supplies a placeholder for the version; with a format of "v%s"
            // and version 1.2, the label reads v1.2.
            String versionFormat = getResources().getString(R.string.about_text_version);
            tvVersion.setText(String.format(versionFormat, version));
        }
    }
    
    @Override
    public void initListener() {
        // The back arrow just finishes the screen, and the two privacy labels each open their own
        // activity.
        ivBask.setOnClickListener(v -> finish());
        tvUserPrivacy.setOnClickListener(v -> openActivity(UserPrivacyActivity.class));
        tvPrivacy.setOnClickListener(v -> openActivity(PrivacyActivity.class));
        tvKefu.setOnClickListener(v->{
            showCustomerServiceDialog();
        });
    }
    
    /**
     * Builds a tip dialog from two string resources. The positive button hands this activity to
     * QqHelper.openQq, and the negative button has no listener of its own.
     */
    private void showCustomerServiceDialog() {
        TipMessageDialog tipDialog;
        String content = getResources().getString(R.string.me_setting_kefu);
        String time  = getResources().getString(R.string.customer_time);
        tipDialog = TipMessageDialog.newInstance(R.mipmap.image_pop_sahnchu, content,time)
                .setWidth(314).setOutCancel(true)
                .setPositiveButton("立即联系", new OnDialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        QqHelper.openQq(AboutUsActivity.this);
                    }
                })
                .setNegativeButton("取消", null);
        tipDialog.show(getSupportFragmentManager());
    }
    
    /**
     * 获取版本名称
     */
    private String getVersionName(Context context) {
        // Looks up this app's own package with flags 0. A NameNotFoundException is printed and
        // leaves versionName null.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
 
}
