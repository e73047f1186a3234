package advert.callback;

/** Events of the adverts an AdvertTracker shows in an advert dialog. */
public interface AdCallback {
    void onAdvertLoaded();

    void onAdvertShown();

    void onAdvertClicked();

    void onAdvertExit();

    void onAdvertClosed();
}
