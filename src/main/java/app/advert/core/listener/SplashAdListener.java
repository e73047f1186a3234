/*
 * Listens to the ad SDK's splash load for a splash activity. Every failure path calls proceed on
 * the activity; a loaded ad replaces the content of the activity's splash container and gets an
 * interaction listener.
 */
package app.advert.core.listener;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.thl.thl_advertlibrary.activity.Fhad_BaseSplashActivity;
import com.thl.thl_advertlibrary.network.bean.AdvertModel;

import util.AdvertUtils;

/** The SDK splash of Fhad_BaseSplashActivity: no ad, an error, a timeout or a skip goes on at once. */
public class SplashAdListener implements TTAdNative.SplashAdListener {
    private final Fhad_BaseSplashActivity activity;
    private final AdvertModel advert;

    public SplashAdListener(Fhad_BaseSplashActivity activity, AdvertModel advert) {
        this.activity = activity;
        this.advert = advert;
    }

    @Override
    public void onError(int code, String message) {
        activity.proceed();
    }

    /**
     * A load callback without an ad counts as an error. Otherwise the container is emptied first,
     * so the SDK view is its only child.
     */
    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        if (ad == null) {
            activity.proceed();
            return;
        }
        activity.splashContainer.removeAllViews();
        activity.splashContainer.addView(ad.getSplashView());
        // Shows and clicks are reported with the advert given to the constructor. A skip goes on
        // at once, but the end of the countdown marks the ad as no longer displayed and leaves the
        // move to scheduleJump.
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdvertUtils.onAdvertClick(activity, advert);
            }

            @Override
            public void onAdShow(View view, int type) {
                AdvertUtils.onAdvertShow(activity, advert);
            }

            @Override
            public void onAdSkip() {
                activity.proceed();
            }

            @Override
            public void onAdTimeOver() {
                activity.adDisplayed = false;
                activity.scheduleJump();
            }
        });
    }

    @Override
    public void onTimeout() {
        activity.proceed();
    }
}
