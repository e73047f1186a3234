package prefs;

import android.content.Context;

/**
 * Holds the application context for code that runs outside a screen.
 */
public class AppContextStore {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
