package apache.rio.kluas_base.base;

import android.app.Application;
import android.content.Context;

/**
 * The application base: keeps the instance and its context, then runs the app's own start steps.
 */
public abstract class App extends Application {
    public static Context context;
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        onInit();
    }

    public abstract void onInit();
}
