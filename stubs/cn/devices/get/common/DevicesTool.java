// Stand-in for the device tracker SDK (cn.devices.get.common): gathers and sends nothing.
package cn.devices.get.common;

import android.content.Context;

public class DevicesTool {
    private static final DevicesTool INSTANCE = new DevicesTool();

    public static DevicesTool getInstance(Context context) {
        return INSTANCE;
    }

    public void gather(String tag) {
    }
}
