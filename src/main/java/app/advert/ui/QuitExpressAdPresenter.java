/*
 * Loads and shows the advert stored under the "quit" key, using the same two paths as the cancel
 * presenter. For any type other than 9, loadAd reports onAdReady straight away, and the show
 * methods render the advert with AdvertUtils and make the container clickable. For type 9, loadAd
 * requests an interaction express ad from the SDK and stores the first one in expressAd. The show
 * methods then attach listeners and call render, and the ad view is added to the container only in
 * onRenderSuccess. Showing before a successful load of a type 9 advert ends in onAdClosed.
 */
package app.advert.ui;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.thl.thl_advertlibrary.network.bean.AdvertModel;

import app.advert.core.callback.AdCallback;
import app.advert.core.sdk.AdSdkManager;
import util.AdvertUtils;
import util.ScreenUtils;

import java.util.List;

public class QuitExpressAdPresenter {
    public AppCompatActivity activity;
    public AdCallback callback;
    /**
     * Null until a type 9 load returns at least one ad; the show methods use null to fall back to
     * onAdClosed.
     */
    public TTNativeExpressAd expressAd;
    /**
     * Fetched once in the constructor; null makes loadAd report onAdFailed and the show methods
     * report onAdClosed.
     */
    public AdvertModel advert;
    /**
     * Flips to true on the first active-download report and stays true, so that log line appears
     * once per presenter.
     */
    public boolean downloading;
    public boolean enabled;

    public QuitExpressAdPresenter(AppCompatActivity activity, boolean enabled, final AdCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.advert = AdvertUtils.getAdvert("quit");
        this.enabled = enabled;
    }

    /**
     * Uses the callback supplied to the constructor.
     */
    public void reload() {
        this.loadAd(callback);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Only the callback argument hears the result: onAdFailed for disabled, missing advert or SDK
     * error, and onAdReady for non-SDK adverts immediately or after an SDK load. The disabled and
     * missing-advert branches call it unchecked, so it must be non-null.
     */
    public void loadAd(final AdCallback callback) {
        if (!this.isEnabled()) {
            callback.onAdFailed();
            return;
        }

        if (this.advert == null) {
            callback.onAdFailed();
            return;
        }

        if (this.advert.getAdvert_type() != 9) {
            if (callback != null) {
                callback.onAdReady();
            }
            return;
        }

        TTAdNative ttAdNative = AdSdkManager.getAdManager(activity, this.advert.getAdvert_param_0()).createAdNative(activity);
        AdSdkManager.getAdManager(activity, this.advert.getAdvert_param_0()).requestPermissionIfNecessary(activity);

        // about 70% of the screen width in dp; the height keeps the advert's aspect ratio
        float expressViewWidth = (int) (ScreenUtils.getScreenWidth(activity) / ScreenUtils.getDensity(activity)) * 7 / 10;
        // Example: a 720 px screen at density 2.0 is 360 dp, and 360 * 7 / 10 = 252; an advert
        // recorded as 300 wide and 200 high gives 200 * 252 / 300 = 168.
        int adHeight = (int) (this.advert.getHeight() * expressViewWidth / this.advert.getWidth());

        // Asks for up to three ads; only index 0 is kept.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(this.advert.getAdvert_param_1())
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(expressViewWidth, adHeight)
                .setImageAcceptedSize(600, 900)
                .build();

        ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("=========", "load error : " + code + ", " + message);
                callback.onAdFailed();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result keeps the previous expressAd and triggers no callback at
                // all.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                expressAd = ads.get(0);

                Log.d("=========", "load ExpressAd success");
                callback.onAdReady();
            }
        });
    }

    /**
     * The constructor's callback receives clicks and the nothing-to-show result.
     */
    public void showAdInGroup(ViewGroup container) {
        if (this.advert != null && advert.getAdvert_type() != 9) {
            AdvertUtils.showAdvert(activity, advert, container);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdvertUtils.onAdvertClick(activity, advert);
                    if (callback != null) {
                        callback.onAdClicked();
                    }
                }
            });
        } else if (expressAd != null) {
            // Binding happens before render so the render outcome is delivered to the listener
            // that attaches the view.
            this.bindInteraction(expressAd, container, this.callback);
            expressAd.render();
        } else {
            if (this.callback != null) {
                callback.onAdClosed();
            }
        }
    }

    /**
     * Same branches as showAdInGroup; SDK and click events use the callback argument, but the
     * nothing-to-show branch reports to the constructor's callback.
     */
    public void showAdInLayout(RelativeLayout contentLayout, AdCallback callback) {
        if (this.advert != null && advert.getAdvert_type() != 9) {
            AdvertUtils.showAdvert(activity, advert, contentLayout);
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdvertUtils.onAdvertClick(activity, advert);
                    if (callback != null) {
                        callback.onAdClicked();
                    }
                }
            });
        } else if (expressAd != null) {
            this.bindInteraction(expressAd, contentLayout, callback);
            expressAd.render();
        } else {
            if (this.callback != null) {
                this.callback.onAdClosed();
            }
        }
    }

    /**
     * Connects SDK events to the given callback. Clicks are recorded and forwarded, a failed
     * render or a dismissal reports onAdClosed, and a successful render attaches the view centred
     * in container and records the show.
     */
    private void bindInteraction(TTNativeExpressAd expressAd, final ViewGroup container, AdCallback callback) {
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d("=========", "广告被点击 ");
                AdvertUtils.onAdvertClick(activity, advert);
                // Called without a null check, so the callback passed in must be non-null by the
                // time the ad is clicked.
                callback.onAdClicked();
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d("=========", "广告展示 ");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (callback != null) {
                    callback.onAdClosed();
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d("=========", "渲染成功：rExpressView:" + width + "， height:" + height);
                // The centring rule applies only if container is a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                container.addView(view, layoutParams);
                // Recording the show here ties it to the view being attached; onAdShow only logs.
                AdvertUtils.onAdvertShow(activity, advert);
            }

            @Override
            public void onAdDismiss() {
                if (callback != null) {
                    callback.onAdClosed();
                }
                Log.d("=========", "广告关闭 ");
            }
        });
        // only download-type ads get a download listener
        if (expressAd.getInteractionType() != 4) {
            return;
        }
        // These handlers only log; download progress is not passed to the AdCallback.
        expressAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.d("=========", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Guards the log so it is written on the first progress report only.
                if (!downloading) {
                    downloading = true;
                    Log.d("=========", "下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("=========", "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("=========", "下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d("=========", "点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d("=========", "安装完成，点击图片打开");
            }
        });
    }


}
