package advert.tracker;

import android.app.Activity;
import android.view.ViewGroup;

import com.thl.thl_advertlibrary.network.bean.AdvertModel;

import java.util.List;

import advert.callback.AdCallback;
import util.AdvertUtils;

/** Shows the first of a location's adverts in a dialog and tells the callback what happens. */
public class AdvertTracker {
    private final Activity activity;
    private final List<AdvertModel> adverts;
    private AdCallback callback;

    public AdvertTracker(Activity activity, List<AdvertModel> adverts) {
        this.activity = activity;
        this.adverts = adverts;
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    /** Without an advert nothing is added. A tap on the advert opens it and closes the dialog. */
    public void showAdvert(ViewGroup container, AdCallback listener) {
        if (adverts.isEmpty()) {
            return;
        }
        AdvertModel advert = adverts.get(0);
        listener.onAdvertLoaded();
        AdvertUtils.showAdvert(activity, advert, container);
        listener.onAdvertShown();
        container.setOnClickListener(v -> {
            AdvertUtils.onAdvertClick(activity, advert);
            callback.onAdvertClicked();
            callback.onAdvertClosed();
        });
    }
}
