// Stand-in for the Pangle (bytedance) ad SDK: loads no ad, so every advert path falls through to "no advert".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public static final int NO_AD = 20001;

    /** Every load answers its listener's onError. */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                listener.onError(NO_AD, "no ad");
            }

            @Override
            public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
                listener.onError(NO_AD, "no ad");
            }
        };
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
