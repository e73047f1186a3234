package app.advert.core;

/** Set once by AdvertRecord.init. */
public class AdConstants {
    public static String appName;
    public static String trackerUrl;
}
