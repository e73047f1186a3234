/*
 * Builds the FileProvider authority from the app's package name, e.g. com.example.app becomes
 * com.example.app.downloadhelper.fileprovider; the receiver uses it to share downloaded APKs.
 */
package com.thl.thl_advertlibrary.downloadhelper;

import android.content.Context;

import androidx.core.content.FileProvider;

public class DownloadProvider extends FileProvider {
    //FileProvider的唯一标识authority，这里以包名作为标识。后面安装时候也要以此为准；
    public static String getFileAuthority(Context context) {
        return context.getPackageName() + ".downloadhelper.fileprovider";
    }
}
