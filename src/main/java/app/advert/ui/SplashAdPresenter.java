/*
 * showSplash inflates the splash layout into container, wires the skip button, and then either
 * shows the stored open advert or fetches adverts first, depending on AdvertRecord's request date.
 * The flags adShowing and skipped coordinate the ending: scheduleFinish posts finishSplash on
 * contentLayout after delayMillis only while both are false. The countdown, the SDK listener and
 * skipAd clear adShowing and then call it. finishSplash cancels the countdown and calls the
 * callback's onAdFinished.
 */
package app.advert.ui;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.thl.thl_advertlibrary.R;
import com.thl.thl_advertlibrary.network.bean.AdvertModel;
import com.thl.thl_advertlibrary.network.bean.Fhad_BaseModel;
import com.zhy.http.okhttp.callback.StringCallback;

import app.advert.core.AdvertRecord;
import app.advert.core.callback.AdSdkInitializer;
import app.advert.core.net.AdvertRequest;
import app.advert.core.sdk.AdSdkManager;
import util.AdvertUtils;
import util.DateUtils;
import util.TickTimer;

import java.util.List;

import okhttp3.Call;

import org.litepal.LitePal;

/**
 * Drives the launch screen. It fetches adverts from the network at most once a day, shows the
 * "open" advert (an SDK splash, an image with a countdown, or nothing) and then calls
 * onAdFinished.
 */
public class SplashAdPresenter {
    /**
     * Static, so it is shared by all presenters in the process; set in the constructor and looked
     * up again in showOpenAd if still null.
     */
    public static AdvertModel openAdvert;
    public AppCompatActivity activity;
    public ViewGroup container;
    public AdSdkInitializer callback;
    /**
     * While true, scheduleFinish does nothing; each display branch sets it and the end-of-ad paths
     * clear it.
     */
    public boolean adShowing;
    /**
     * Also blocks scheduleFinish when true; its only assignment in this class, in skipAd, sets it
     * to false.
     */
    public boolean skipped;
    public int delayMillis = 200; // delay in ms before the splash finishes
    public TickTimer countDownTimer;
    public Button skipButton;
    public RelativeLayout contentLayout;
    public View splashView;
    public TTAdNative splashAdNative;

    public SplashAdPresenter(AppCompatActivity activity, ViewGroup container, AdSdkInitializer callback) {
        this.activity = activity;
        this.container = container;
        this.callback = callback;
        openAdvert = AdvertUtils.getAdvert("open");
    }

    private void finishSplash() {
        this.cancelCountDown();
        this.callback.onAdFinished();
    }

    private void cancelCountDown() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer.onFinish();
        }
    }

    /**
     * Ends the splash at once: both flags are cleared and delayMillis is zeroed, so scheduleFinish
     * posts finishSplash with no wait.
     */
    public void skipAd() {
        this.skipped = false;
        this.adShowing = false;
        this.delayMillis = 0;
        this.scheduleFinish();
    }

    /**
     * Returns without any callback when there is no callback, and finishes immediately when there
     * is no container.
     */
    public void showSplash() {
        if (this.callback == null) {
            return;
        }

        if (this.container == null) {
            this.callback.onAdFinished();
            return;
        }

        // With a non-null root, this inflate attaches the layout to container and returns
        // container, so splashView is the container and the lookups below search it.
        this.splashView = LayoutInflater.from(activity).inflate(R.layout.fhad_splash_advert, this.container);

        this.skipButton = splashView.findViewById(R.id.fhad_iv_delete);
        this.skipButton.setOnClickListener(v -> SplashAdPresenter.this.skipAd());

        this.contentLayout = splashView.findViewById(R.id.fhad_rl_content);

        // When the recorded request date is today, the network fetch is skipped and the stored
        // adverts are used.
        boolean isToday = DateUtils.isToday(AdvertRecord.getRequestDate(activity));

        if (isToday) {
            this.showOpenAd(activity);
        } else {
            this.fetchAdvert(activity);
        }
    }

    /**
     * A non-empty response saves the list with LitePal, shows the open advert and then records
     * success. An empty response records failure and schedules the finish. A network error records
     * failure and skips.
     */
    public void fetchAdvert(AppCompatActivity activity) {

        AdvertRequest.requestAdverts(activity, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Fhad_BaseModel<List<AdvertModel>> fhad_baseModel =
                        new Gson().fromJson(response, new TypeToken<Fhad_BaseModel<List<AdvertModel>>>() {
                        }.getType());

                if (fhad_baseModel != null && fhad_baseModel.getData().size() > 0) {
                    List<AdvertModel> advertModelList = fhad_baseModel.getData();
                    LitePal.saveAll(advertModelList);
                    showOpenAd(activity);
                    // Recorded after showOpenAd, so it comes after any failure mark showOpenAd
                    // makes when no open advert is found.
                    AdvertRecord.markRequestSucceeded(activity);
                } else {
                    AdvertRecord.markRequestFailed(activity);
                    // adShowing is still false here, so finishSplash is posted after delayMillis,
                    // which is 200 ms unless something changed it.
                    scheduleFinish();
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("", "adad e" + e.getStackTrace());
                AdvertRecord.markRequestFailed(activity);
                skipAd();
            }
        });
    }

    public void showOpenAd(AppCompatActivity activity) {
        if (openAdvert == null) {
            openAdvert = AdvertUtils.getAdvert("open");
        }

        if (openAdvert != null) {
            container.setVisibility(View.VISIBLE);
            // Zero delay, so once the ad ends finishSplash is posted without waiting.
            this.delayMillis = 0;
            if (openAdvert.getAdvert_type() == 6) {
                adShowing = true;
                // onAdvertReady is empty, so for this type the splash ends only when skipAd runs,
                // for example from the skip button.
                SplashAdPresenter.this.onAdvertReady(openAdvert);
            } else if (openAdvert.getAdvert_type() == 9) {
                this.skipButton.setVisibility(View.GONE);
                adShowing = true;
                splashAdNative = AdSdkManager
                        .getAdManager(this.activity, openAdvert.getAdvert_param_0())
                        .createAdNative(this.activity);
                this.loadSplashAd(this.activity, openAdvert);
            } else {
                AdvertUtils.showAdvert(activity, openAdvert, contentLayout);
                this.startCountDown(5);
                adShowing = true;
                contentLayout.setOnClickListener(view -> AdvertUtils.onAdvertClick(activity, openAdvert));
            }
        } else {
            AdvertRecord.markRequestFailed(activity);
            this.skipAd();
        }
    }

    /**
     * Needs contentLayout, so showSplash must have run; posting on the view runs finishSplash on
     * the main thread.
     */
    public void scheduleFinish() {
        if (!adShowing && !skipped) {
            contentLayout.postDelayed(() -> {
                finishSplash();
            }, this.delayMillis);
        }
    }

    /**
     * Example: 5 makes a 5000 ms timer with 1000 ms ticks, and a tick with 3999 ms left shows "3s"
     * because of integer division.
     */
    private void startCountDown(int seconds) {
        countDownTimer = new TickTimer(seconds * 1000, 1000L, new TickTimer.TickListener() {
            @Override
            public void onTick(long restTime) {
                long secondsLeft = restTime / 1000L;
                skipButton.setText(secondsLeft + "s");
            }

            @Override
            public void onFinish() {
                adShowing = false;
                scheduleFinish();
            }
        });
        countDownTimer.start();
    }

    /**
     * Posted on contentLayout so it runs after layout, when getWidth and getHeight give real sizes
     * rather than 0. The slot asks for an image of that pixel size, and 5000 is passed as the load
     * timeout, whose expiry SplashAdListenerImpl.onTimeout turns into skipAd.
     */
    private void loadSplashAd(AppCompatActivity activity, final AdvertModel advert) {
        this.contentLayout.post(() -> {
            int height = contentLayout.getHeight();
            int width = contentLayout.getWidth();

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(advert.getAdvert_param_1())
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(width, height)
                    .build();

            splashAdNative.loadSplashAd(adSlot,
                    new SplashAdListenerImpl(SplashAdPresenter.this, activity, advert),
                    5000);
        });
    }

    private void onAdvertReady(AdvertModel advert) {
        // nothing is shown for this advert type
    }

}
