package device;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * init keeps the application; apply hands it to the device helpers (utilcode's toasts, sizes, logs).
 */
public class DeviceConfig {
    private static Application application;

    public static void init(Context context) {
        application = (Application) context.getApplicationContext();
    }

    public static void apply() {
        Utils.init(application);
    }
}
