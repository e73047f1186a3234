/*
 * Handles DownloadManager broadcasts. When a download completes, it looks up the file from the
 * DownloadManager row and either launches the package installer or, for non-APK files, asks the
 * media scanner to index it. When the notification is clicked, it removes the listed downloads.
 * queryDownloadedFile turns a download id into a File. openDownloaded chooses between installApk
 * and scanMediaFile. installApk picks a content or file URI depending on the API level.
 */
package com.thl.thl_advertlibrary.downloadhelper;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        // The id defaults to 0 when the extra is missing. The file lookup runs before the action
        // is checked, so it happens for both actions.
        long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        File fileApk = queryDownloadedFile(dm, downloadApkId);
        // Only a completed download whose file still exists is opened. The lookup returns null
        // when no row matches the id.
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            // 下载完成
            if (fileApk != null && fileApk.exists()) {
                // 尝试安装APK
                openDownloaded(context, fileApk);
            }
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            //点击通知栏取消下载
            long ids[] = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
            // DownloadManager.remove stops each listed download and deletes its partial or
            // complete file.
            dm.remove(ids);
            Toast.makeText(context, "已经取消下载", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 查询下载文件
     */
    private File queryDownloadedFile(DownloadManager downloadManager, long apkId) {
        File fileApk = null;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(apkId);
        // The cursor holds at most the one row for this id, and it is closed whether or not a row
        // was found.
        Cursor result = downloadManager.query(query);
        if (result.moveToFirst()) {
            String filePath;

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                String fileUri = result.getString(result.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (fileUri != null) {
                    filePath = Uri.parse(fileUri).getPath();
                } else {
                    // An empty path gives a File that does not exist, so the exists() check in
                    // onReceive skips it.
                    filePath = "";
                }
            } else {
                //老版本
                filePath = result.getString(result.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
            }
            fileApk = new File(filePath);
        }
        result.close();
        return fileApk;
    }

    /**
     * 安装下载的APK，不是APK时通知媒体库
     */
    public static void openDownloaded(Context context, File file) {
        // installApk returns false only when the file's extension does not map to the APK MIME
        // type; those files go to the media scanner instead.
        if (!installApk(context, file)) {
            scanMediaFile(context, file);
        }
    }

    /**
     * 通知媒体库更新文件
     */
    public static void scanMediaFile(Context context, File file) {
        // KitKat and later use MediaScannerConnection; older releases fall back to the scan-file
        // broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        } else {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 安装应用，文件不是APK时返回false
     */
    private static boolean installApk(Context context, File apkFile) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // The extension is taken from the path, e.g. /x/app.apk gives apk, which maps to the
        // package-archive type. A file with no extension gives no MIME type and fails the check.
        String extension = MimeTypeMap.getFileExtensionFromUrl(apkFile.getAbsolutePath());
        if (!TextUtils.equals(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension), "application/vnd" +
                ".android.package-archive")) {
            return false;
        }
        // startActivity from a non-Activity context, such as the receiver's, needs NEW_TASK.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //兼容处理
            uri = FileProvider.getUriForFile(context, DownloadProvider.getFileAuthority(context), apkFile);
            //授予临时读取该文件的权限
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(install);
        return true;
    }
}
