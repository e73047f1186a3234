package app.advert.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import org.litepal.LitePal;

import app.advert.core.callback.AdCallback;
import app.advert.core.callback.AdSdkInitializer;
import app.advert.ui.CancelExpressAdPresenter;
import app.advert.ui.QuitExpressAdPresenter;
import app.advert.ui.SplashAdPresenter;

/**
 * Entry of the advert library: the splash advert, the quit / cancel advert and the day the adverts
 * were last fetched.
 */
public class AdvertRecord {
    private static final AdvertRecord INSTANCE = new AdvertRecord();
    private static final String PREFS = "advert_record";
    private static final String KEY_REQUEST_DATE = "request_date";
    private final Banner banner = new Banner();

    public static void init(Context context, String appId, String trackerUrl, String appName) {
        AdConstants.trackerUrl = trackerUrl;
        AdConstants.appName = appName;
        LitePal.initialize(context);
    }

    public static AdvertRecord getInstance() {
        return INSTANCE;
    }

    public void loadSplashAd(AppCompatActivity activity, ViewGroup container, AdSdkInitializer callback) {
        new SplashAdPresenter(activity, container, callback).showSplash();
    }

    /**
     * Loads the "quit" advert when the activity is the task root (Back leaves the app), else the
     * "cancel" one; the callback gets onAdReady or onAdFailed, and getBanner() then shows it.
     */
    public void showAd(AppCompatActivity activity, boolean enabled, AdCallback callback) {
        banner.quit = null;
        banner.cancel = null;
        if (activity.isTaskRoot()) {
            banner.quit = new QuitExpressAdPresenter(activity, enabled, callback);
            banner.quit.loadAd(callback);
        } else {
            banner.cancel = new CancelExpressAdPresenter(activity, enabled, callback);
            banner.cancel.loadAd(callback);
        }
    }

    public Banner getBanner() {
        return banner;
    }

    public static long getRequestDate(Context context) {
        return prefs(context).getLong(KEY_REQUEST_DATE, 0);
    }

    public static void markRequestSucceeded(Context context) {
        prefs(context).edit().putLong(KEY_REQUEST_DATE, System.currentTimeMillis()).apply();
    }

    /** Clears the date, so the next launch fetches again. */
    public static void markRequestFailed(Context context) {
        prefs(context).edit().remove(KEY_REQUEST_DATE).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The advert loaded by the last showAd. */
    public static class Banner {
        private QuitExpressAdPresenter quit;
        private CancelExpressAdPresenter cancel;

        public void attachTo(ViewGroup container) {
            if (quit != null) {
                quit.showAdInGroup(container);
            } else if (cancel != null) {
                cancel.showAdInGroup(container);
            }
        }
    }
}
