/*
 * Runs a splash screen that may show an agreement dialog, loads the opening advert and then moves
 * on to the main screen. Subclasses supply the views, the mode and the navigation. In mode 0,
 * onCreate goes through the dialog (when enabled) and a network request that caches adverts before
 * loadAdvert. Any other mode calls loadAdvert at once. The flags adDisplayed and paused gate
 * scheduleJump, so navigation is posted only when neither is set, after delayMillis.
 */
package com.thl.thl_advertlibrary.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.thl.thl_advertlibrary.R;
import com.thl.thl_advertlibrary.network.bean.AdvertModel;
import com.thl.thl_advertlibrary.network.bean.Fhad_BaseModel;
import com.zhy.http.okhttp.callback.StringCallback;

import app.advert.core.listener.SplashAdListener;
import app.advert.core.AdConstants;
import app.advert.core.sdk.AdSdkManager;
import app.advert.core.net.AdvertRequest;
import util.AdvertUtils;
import util.TickTimer;

import java.util.List;

import okhttp3.Call;

import org.litepal.LitePal;

public abstract class Fhad_BaseSplashActivity extends AppCompatActivity {
    public abstract int getSplashMode();

    public boolean shouldShowAgreement() { return true; }

    public abstract void setAgreementText(TextView textView, String agreementContent);

    public abstract void initViews();

    // 跳转到主界面
    public abstract void navigateToMain();

    /**
     * Set in onPause and cleared in onResume or proceed. While true, scheduleJump posts nothing,
     * and onResume retries the jump.
     */
    public boolean paused;
    /**
     * True while the agreement dialog or an advert holds the screen, which blocks scheduleJump.
     * The countdown's finish or proceed clears it.
     */
    public boolean adDisplayed;
    /**
     * Wait before navigateToMain. It starts at 200 ms and becomes 0 once an advert is found or
     * proceed runs.
     */
    public int delayMillis = 200;
    public TTAdNative adNative;
    public RelativeLayout splashContainer;
    public Button skipButton;
    public TickTimer countDownTimer;
    private AlertDialog agreementDialog;
    private void showSplashAd(AdvertModel advert) {
        // Posting waits for layout, so the measured container width and height are used as the
        // accepted image size instead of zeros.
        splashContainer.post(()->{
            int height = splashContainer.getHeight();
            int width = splashContainer.getWidth();
            AdSlot slot = new AdSlot.Builder()
                    .setCodeId(advert.getAdvert_param_1())
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(width, height)
                    .build();
            // 5000 ms is the load timeout handed to the SDK, with a listener built from this
            // activity and the advert.
            adNative.loadSplashAd(slot,new SplashAdListener(this,advert),5000);
        });
    }

    private void startCountdown(int seconds) {
        // Runs seconds × 1000 ms in 1000 ms ticks. For 5 that is 5000 ms, and integer division
        // turns a tick at 3999 ms left into "3s".
        countDownTimer = new TickTimer(seconds * 1000, 1000L, new TickTimer.TickListener() {
            @Override
            public void onTick(long millisLeft) {
                long secondsLeft = millisLeft / 1000;
                skipButton.setText(secondsLeft + "s");
            }

            @Override
            public void onFinish() {
                // Clearing the flag lets scheduleJump post the navigation, unless the activity is
                // paused.
                adDisplayed = false;
                scheduleJump();
            }
        });
        countDownTimer.start();
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // A cancelled TickTimer does not finish any more, so this does not jump again.
            countDownTimer.onFinish();
        }
    }

    /**
     * Used by the skip button, by the no-advert case and by type 6. Clearing paused as well as
     * adDisplayed means the zero-delay jump is always posted.
     */
    public void proceed() {
        paused = false;
        adDisplayed = false;
        delayMillis = 0;

        scheduleJump();
    }

    public void loadAdvert() {

        // Reads the cached advert stored for the "open" slot, so it can be null when nothing was
        // saved.
        AdvertModel advert = AdvertUtils.getAdvert("open");
        if(advert != null){
            delayMillis = 0;
            // 设置开屏广告展示
            if(advert.getAdvert_type() == 6){
                // handleAdvertType6 only calls proceed, which clears this flag again at once.
                adDisplayed = true;
                handleAdvertType6(advert);

            }else if(advert.getAdvert_type() == 9){
                // 穿山甲sdk接入
                skipButton.setVisibility(View.GONE);
                // 穿山甲设置
                adDisplayed = true;
                // advert_param_0 chooses the SDK manager, while advert_param_1 becomes the code id
                // in showSplashAd.
                adNative = AdSdkManager.getAdManager(this,advert.getAdvert_param_0()).createAdNative(this);
                AdSdkManager.getAdManager(this,advert.getAdvert_param_0()).requestPermissionIfNecessary(this);
                showSplashAd(advert);
            }else{
                // Other types render into the container with a five-second countdown. A tap on the
                // container opens the advert.
                AdvertUtils.showAdvert(this, advert, splashContainer);
                startCountdown(5);
                adDisplayed = true;
                splashContainer.setOnClickListener(v -> AdvertUtils.onAdvertClick(this, advert));
            }
        }else{
            proceed();
        }
    }

    private void handleAdvertType6(AdvertModel advert){
        proceed();
    }

    public void scheduleJump() {
        if (!adDisplayed && !paused) {
            splashContainer.postDelayed(this::navigateToMain, delayMillis);
        }
    }


    public void fetchAdvertConfig() {
        AdvertRequest.requestAdverts(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // After a failed request, adverts cached on earlier runs can still be shown.
                loadAdvert();
            }

            @Override
            public void onResponse(String response, int id) {
                // 缓存广告信息. An answer that isn't an advert list is not cached, and the splash goes
                // on as after a failed request.
                try {
                    Fhad_BaseModel<List<AdvertModel>> advertResponse = new Gson().fromJson(response, new TypeToken<Fhad_BaseModel<List<AdvertModel>>>() {}.getType());
                    LitePal.saveAll(advertResponse.getData());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                loadAdvert();
            }

        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        skipButton.setOnClickListener(v -> proceed());

        if (getSplashMode() == 0) {
            if (shouldShowAgreement()) {
                // Blocks the jump while the dialog is up. Both buttons lead to fetchAdvertConfig,
                // so the choice is not stored here.
                adDisplayed = true;
                String agreementTemplate = getString(R.string.fhad_app_agreement);
                // The template gets appName four times, one for each placeholder.
                String formattedAgreement = String.format(agreementTemplate, AdConstants.appName,AdConstants.appName,AdConstants.appName,AdConstants.appName);

                LayoutInflater inflater = LayoutInflater.from(this);
                View dialogView = inflater.inflate(R.layout.fhad_dialog_agreement, null, false);
                TextView agreementTextView = dialogView.findViewById(R.id.fhad_tv_agreement);
                
                // 设置协议文本
                setAgreementText(agreementTextView, formattedAgreement);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(dialogView);
                builder.setPositiveButton("同意", (dialogInterface, i) -> fetchAdvertConfig());
                builder.setNegativeButton("仅浏览", (dialogInterface, i) -> fetchAdvertConfig());
                // Not cancelable, so back or an outside tap cannot close it without a button
                // press.
                builder.setCancelable(false);
                agreementDialog = builder.show();

            } else {
                fetchAdvertConfig();
            }
        } else {
            loadAdvert();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown and dismisses any open dialog along with the activity.
        cancelCountdown();
        if (agreementDialog != null) {
            agreementDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a resume after a pause retries. The first onResume after onCreate finds paused
        // false and does nothing.
        if (paused) {
            paused = false;
            scheduleJump();
        }
    }

}
