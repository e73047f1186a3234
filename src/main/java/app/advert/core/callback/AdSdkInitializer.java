package app.advert.core.callback;

/** Told when the splash advert is over (shown, skipped or none), so the launch can go on. */
public interface AdSdkInitializer {
    void onAdFinished();
}
