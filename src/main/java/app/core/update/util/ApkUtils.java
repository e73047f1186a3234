/*
 * Checks the MD5 of a downloaded APK and opens the system package installer for it.
 */
package app.core.update.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.FileUtils;
import com.thl.thl_advertlibrary.downloadhelper.DownloadProvider;

import java.io.File;

public class ApkUtils {

    /** True when the file's MD5 (hex, any case) equals md5. */
    public static boolean verifyMd5(File file, String md5) {
        // A null md5, or a path that is not a regular file, gives false before any hashing.
        return md5 != null && file.isFile() && md5.equalsIgnoreCase(FileUtils.getFileMD5ToString(file));
    }

    public static boolean verifyMd5ByPath(String path, String md5) {
        return verifyMd5(new File(path), md5);
    }

    /** Hands the apk to the system installer; false when it could not be started. */
    public static boolean tryInstall(Context context, String apkPath) {
        try {
            File apk = new File(apkPath);
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, DownloadProvider.getFileAuthority(context), apk)
                    : Uri.fromFile(apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e("ApkUtils", "install failed", e);
            return false;
        }
    }
}
