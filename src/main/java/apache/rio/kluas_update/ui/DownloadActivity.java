/*
 * Shows an update's version and description from the launching intent. Once permissions are
 * granted, it either installs a matching APK already in the cache or downloads it. checkCachedApk
 * builds the target path from a cache directory and the last segment of appUrl, checks the file
 * against md5, and hands off to tryInstallApk or downloadApk. The download callback repeats the
 * md5 check before installing. A cancelled download, a download error, a failed checksum or denied
 * permissions each finish the activity, and installPending lets onResume close the screen after
 * the install step.
 */
package apache.rio.kluas_update.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import apache.rio.kluas_base.base.BaseActivity;
import apache.rio.kluas_update.R;

import prefs.UserPrefs;
import app.core.update.callback.DownloadCallback;
import app.core.update.download.DownloadManager;
import app.core.update.util.ActivityActions;
import app.core.update.util.ApkUtils;

import java.io.File;
import java.util.List;

public class DownloadActivity extends BaseActivity {
    public static final String TAG = DownloadActivity.class.getSimpleName();
    public TextView notifyText, versionText, descriptionText;
    public TextView progressText;
    public ProgressBar progressBar;
    public Context context;
    public String appUrl;
    public String md5;

    public String fileName;
    public String markets;
    /**
     * Set by tryInstallApk when ApkUtils.tryInstall returns true; the next onResume then finishes
     * the activity and clears the flag.
     */
    public boolean installPending = false;
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume() called");
        if (installPending) {
            finish();
            installPending = false;
        }
    }
    /**
     * 检查是否有缓存的文件 如果有且校验通过则直接安装，否则删除后重新下载
     */
    private void checkCachedApk() {
        // Falls back to the internal cache directory when getExternalCacheDir returns null, so a
        // directory path is always available.
        String dirPath;
        if(context.getExternalCacheDir()==null){
            dirPath = context.getCacheDir().getPath();
        }else {
            dirPath = context.getExternalCacheDir().getPath();
        }
        // The substring keeps the leading slash, so a URL ending in "files/app.apk" gives dirPath
        // + "/app.apk". The same dirPath is passed to downloadApk, so a later launch looks in the
        // directory the download was given.
        String apkPath = dirPath + appUrl.substring(appUrl.lastIndexOf("/"));
        File cachedFile = new File(apkPath);
        Log.d(TAG, "download file path :"+apkPath);
        Log.d(TAG, "download file dir :"+dirPath);
        Log.d(TAG, "download file md5 :"+md5);
        // A file that fails the md5 check is deleted and the download starts again; the only path
        // to install from the cache is through a passing check.
        if (cachedFile.exists() && ApkUtils.verifyMd5(cachedFile, md5)) {
            Log.d(TAG, "go tryInstallAPk");//直接检查安装
            tryInstallApk(apkPath);
        } else {
            if(cachedFile.exists()){
                cachedFile.delete();
            }
            downloadApk(dirPath);
        }
    }

    /**
     * After one second, reads "is_first" (true when unset) and starts either the first-launch
     * action or the main action. Both routes go through startActivityByAction, which finishes this
     * activity.
     */
    private void navigateAfterDelay() {
        new Handler().postDelayed(() -> {
            boolean firstLaunch = (boolean) UserPrefs.getValue(this, "is_first", true);
            if (firstLaunch) {
                startActivityByAction(ActivityActions.ACTION_FIRST_LAUNCH);
            } else {
                navigateToMain();
            }
        }, 1000);
    }

    private void navigateToMain() {
        startActivityByAction(ActivityActions.ACTION_MAIN);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        notifyText = findViewById(R.id.it_notify);
        progressText = findViewById(R.id.it_progress);
        versionText = findViewById(R.id.it_verison);
        descriptionText = findViewById(R.id.it_dec);
        progressBar = findViewById(R.id.it_progressbar);
        context = this;
        // The progress bar stays hidden until the first onProgress callback makes it visible.
        notifyText.setText("正在检查应用更新...");
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String version = bundle.getString("Version");
                String description = bundle.getString("Description");
                this.md5 = bundle.getString("md5");
                this.markets = bundle.getString("markets");
                versionText.setText(version);
                descriptionText.setText(description);
                this.appUrl = bundle.getString("AppUrl");
                // AppUrl must be in the extras, because substring is called on it with no null
                // check. When it holds no slash, lastIndexOf returns -1 and the whole string is
                // kept.
                fileName = this.appUrl.substring(this.appUrl.lastIndexOf("/"));
            }
        }
    }



    @Override
    public void initListener() {

    }

    @Override
    public String[] getPermissions() {
        return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
    }

    @Override
    public void onPermissionsGranted() {
        super.onPermissionsGranted();
        // The cache check starts only here, so nothing is downloaded or installed until the base
        // class reports the permissions as granted.
        checkCachedApk();
    }

    private void tryInstallApk(String apkPath) {
        // When tryInstall returns false the activity closes at once. When it returns true the
        // activity stays open with installPending set, so coming back to it closes it in onResume.
        if (!ApkUtils.tryInstall(context, apkPath)) {
            Log.e(TAG, "install ok !");
            finish();
        } else {
            installPending = true;
        }
    }

    /**
     * 下载apk
     *
     * @param fileDir
     */
    private void downloadApk(String fileDir) {
        DownloadManager.download(appUrl, fileDir, new DownloadCallback() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onProgress(int progress) {
                // Progress is a percentage measured against the max of 100 set in initView, and
                // the views are updated through runOnUiThread.
                runOnUiThread(() -> {
                    progressText.setText(progress + "%");
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                });
            }

            @Override
            public void onSuccess(String path) {
                Log.d(TAG, "download success !");
                progressText.setText("下载完成!");
                // 下载完成检查文件md5值
                if (ApkUtils.verifyMd5ByPath(path, md5)) {
                    tryInstallApk(path);
                } else {
                    finish();
                }
            }

            @Override
            public void onError(String e) {
                Log.e(TAG, "download error :" + e);
                Log.d(TAG, "download error,url :" + appUrl);
                finish();
            }
        });
    }

    @Override
    public void onPermissionsDenied(List<String> deniedPermissions) {
        super.onPermissionsDenied(deniedPermissions);
        this.finish();
    }

    public void startActivityByAction(String activityAction) {
        Log.d(TAG, "this pkg ;" + getPackageName());
        Intent intent = new Intent(activityAction);
        // Starts the target activity with NEW_TASK and CLEAR_TOP. If no activity handles the
        // action, the exception is only printed, and finish runs in both cases.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        finish();
    }
}
