package app.advert.core.sdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;

/** Hands out the ad SDK's manager for an SDK app id (param 0 of an SDK advert). */
public class AdSdkManager {
    private static TTAdManager manager;

    public static TTAdManager getAdManager(Context context, String appId) {
        if (manager == null) {
            manager = new TTAdManager();
        }
        return manager;
    }
}
