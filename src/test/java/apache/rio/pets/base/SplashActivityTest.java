package apache.rio.pets.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apache.rio.pets.R;
import apache.rio.pets.SplashActivity;
import apache.rio.pets.ui.GuideXActivity;
import apache.rio.pets.ui.LoginActivity;
import lib.core.net.http.ApiClient;
import prefs.UserPrefs;
import server.ApiServer;

/** The start path: privacy dialog, guide or login, the offline tip and the Back toast. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static ApiServer server;
    private Context app;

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

    @Before
    public void grantPermissions() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.VIBRATE");
    }

    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private void laterLaunch() {
        UserPrefs.putValue(app, "show_policy", false);
        UserPrefs.putValue(app, "is_first", false);
    }

    /** Lets the clock and the server calls run until the splash starts its next screen. */
    private Intent nextScreen(SplashActivity splash) throws InterruptedException {
        for (int i = 0; i < 100 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchAgreeStoresPolicyAndOpensGuide() throws Exception {
        SplashActivity splash = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(false, UserPrefs.getValue(app, "show_policy", true));
        Intent next = nextScreen(splash);
        assertEquals(GuideXActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchWithoutLoginOpensLogin() throws Exception {
        laterLaunch();
        SplashActivity splash = launch();

        Intent next = nextScreen(splash);
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void offlineShowsTipWhoseButtonClosesTheApp() {
        laterLaunch();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = launch();

        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("当前网络无法使用，请开启网络后重试",
                ((TextView) tip.findViewById(R.id.tip_message)).getText().toString());
        tip.findViewById(R.id.tip_positive).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backDuringStartShowsToastInsteadOfLeaving() {
        SplashActivity splash = launch(); // waits on the privacy dialog

        splash.startTime = System.currentTimeMillis() - 2000;
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // utilcode's toast carries its text in its own view
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("正在启动应用，请稍后退出", toast.getText().toString());
        assertFalse(splash.isFinishing());

        splash.startTime = System.currentTimeMillis() - 6000;
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }
}
