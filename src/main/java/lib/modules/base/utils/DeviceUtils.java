package lib.modules.base.utils;

import android.provider.Settings;

import apache.rio.kluas_base.base.App;

public class DeviceUtils {

    /** The device's ANDROID_ID, sent with each login. */
    public static String getDeviceId() {
        return Settings.Secure.getString(App.context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
