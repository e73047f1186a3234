/*
 * Receives the SDK's splash load result for a SplashAdPresenter. An error, a timeout or a null ad
 * calls presenter.skipAd. A loaded ad has its view placed in presenter.contentLayout, with
 * listeners for clicks, shows, skips and the end of the ad's time. Clicks and shows are recorded
 * through AdvertUtils against the advert given at construction.
 */
package app.advert.ui;

import android.view.View;

import androidx.annotation.MainThread;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.thl.thl_advertlibrary.network.bean.AdvertModel;

import util.AdvertUtils;

public class SplashAdListenerImpl implements TTAdNative.SplashAdListener {
    public final SplashAdPresenter presenter;
    public final AppCompatActivity activity;
    public final AdvertModel advert;

    public SplashAdListenerImpl(SplashAdPresenter presenter,
                                AppCompatActivity activity,
                                AdvertModel advert) {
        this.presenter = presenter;
        this.activity = activity;
        this.advert = advert;
    }

    @Override
    @MainThread
    public void onError(int code, String message) {
        presenter.skipAd();
    }

    @Override
    @MainThread
    public void onSplashAdLoad(TTSplashAd splashAd) {
        if (splashAd == null) {
            presenter.skipAd();
            return;
        }
        View view = splashAd.getSplashView();

        // Clearing first leaves the splash view as the only child of contentLayout.
        presenter.contentLayout.removeAllViews();
        presenter.contentLayout.addView(view);

        splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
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
                presenter.skipAd();
            }

            // adShowing must be cleared first, because scheduleFinish does nothing while it is
            // true; the delay used is the 0 that showOpenAd set before starting this load.
            @Override
            public void onAdTimeOver() {
                presenter.adShowing = false;
                presenter.scheduleFinish();
            }
        });
    }

    @Override
    @MainThread
    public void onTimeout() {
        presenter.skipAd();
    }
}
