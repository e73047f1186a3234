package app.core.update.util;

/** Intent actions of the app's screens (declared in the manifest). */
public class ActivityActions {
    public static final String ACTION_MAIN = "apache.rio.pets.mainpage";
    public static final String ACTION_FIRST_LAUNCH = "apache.rio.pets.guide";
}
