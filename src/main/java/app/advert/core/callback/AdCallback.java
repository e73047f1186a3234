package app.advert.core.callback;

/** Events of the quit / cancel advert started by AdvertRecord.showAd. */
public interface AdCallback {
    void onAdClosed();

    void onAdReady();

    void onAdClicked();

    void onAdFailed();

    void onAdHidden();
}
