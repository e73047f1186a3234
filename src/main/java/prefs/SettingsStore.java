package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the app's one preferences file (UserPrefs.PREFS_NAME) at start, so the first read on a
 * screen finds it loaded.
 */
public class SettingsStore {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences(UserPrefs.PREFS_NAME, Context.MODE_PRIVATE);
    }
}
