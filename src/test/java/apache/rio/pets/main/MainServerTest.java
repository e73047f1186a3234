package apache.rio.pets.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import apache.rio.kluas_update.ui.DownloadActivity;
import apache.rio.pets.R;
import apache.rio.pets.SplashActivity;
import apache.rio.pets.ui.LoginActivity;
import apache.rio.pets.ui.MainActivity;
import app.advert.core.AdvertRecord;
import com.common.nicedialog.TipMessageDialog;
import lib.core.net.http.ApiClient;
import prefs.UserPrefs;
import server.ApiServer;
import util.AdvertUtils;
import util.DateUtils;

/** The main screen's and the splash's calls against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainServerTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty(ApiClient.URL_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ApiClient.URL_PROPERTY);
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private static TipMessageDialog updateDialog(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TipMessageDialog) return (TipMessageDialog) f;
        }
        return null;
    }

    @Test
    public void newerVersionOnServerBringsUpdatePrompt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.VIBRATE", "android.permission.RECORD_AUDIO");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> updateDialog(main) != null && updateDialog(main).getView() != null);

        TipMessageDialog dialog = updateDialog(main);
        assertEquals("检测到新版本，是否更新?", ((TextView) dialog.getView().findViewById(R.id.tip_message)).getText().toString());
        dialog.getView().findViewById(R.id.tip_positive).performClick();
        assertEquals(DownloadActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashFetchesAdvertsOnceADayAndGoesOnWithoutAnAd() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.VIBRATE");
        UserPrefs.putValue(app, "show_policy", false);
        UserPrefs.putValue(app, "is_first", false);
        assertFalse(DateUtils.isToday(AdvertRecord.getRequestDate(app)));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> !AdvertUtils.getAdverts("quit").isEmpty());
        assertTrue(DateUtils.isToday(AdvertRecord.getRequestDate(app)));
        // the server's "open" advert is an SDK one, which the SDK stand-in never loads
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
