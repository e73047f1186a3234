/*
 * Looks up the channel in this app's manifest meta-data once and keeps it in the static channel
 * field for later readers. Until init runs, the field is null.
 */
package app.core.base.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import apache.rio.kluas_base.base.App;

import com.blankj.utilcode.util.LogUtils;

/**
 * Reads the install channel from the manifest meta-data under the given key.
 */
public class ChannelUtils {
    public static String channel;

    public static void init(String metaKey) {
        try {
            ApplicationInfo info = App.context.getPackageManager()
                    .getApplicationInfo(App.context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle, a missing key or an unknown package all leave channel
            // null.
            channel = info.metaData == null ? null : info.metaData.getString(metaKey);
        } catch (PackageManager.NameNotFoundException e) {
            channel = null;
        }
        LogUtils.d("channel: " + channel);
    }
}
