package apache.rio.pets.base;

import static apache.rio.pets.TestSupport.*;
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apache.rio.pets.R;
import apache.rio.pets.SplashActivity;
import apache.rio.pets.ui.GuideXActivity;
import apache.rio.pets.ui.LoginActivity;
import prefs.UserPrefs;

/** The start path: privacy dialog, guide or login, the offline tip and the Back toast. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The rule starts one server for the whole class and points the app's base URL at it.
     */
    @ClassRule
    public static final TestRule SERVER = server();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void before() {
        grantPermissions();
    }

    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs tasks posted during setup, so any dialog queued at creation is showing before the
        // test looks.
        idle();
        return splash;
    }

    /** Lets the clock and the server calls run until the splash starts its next screen. */
    private Intent nextScreen(SplashActivity splash) {
        // Moves the clock on 200 ms a round, so the splash's timed steps run out. peek leaves the
        // intent in place for the get that follows.
        await(200, () -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchAgreeStoresPolicyAndOpensGuide() {
        SplashActivity splash = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Tapping agree must both close the dialog and store the choice.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertFalse(dialog.isShowing());
        // The default is true, so the assertion passes only if agreeing wrote false.
        assertEquals(false, UserPrefs.getValue(app, "show_policy", true));
        Intent next = nextScreen(splash);
        assertEquals(GuideXActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchWithoutLoginOpensLogin() {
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
        // With no active network, the app's connectivity check reports the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = launch();

        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("当前网络无法使用，请开启网络后重试",
                ((TextView) tip.findViewById(R.id.tip_message)).getText().toString());
        tip.findViewById(R.id.tip_positive).performClick();
        assertTrue(splash.isFinishing());
        // Closing from the tip starts no next screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backDuringStartShowsToastInsteadOfLeaving() {
        SplashActivity splash = launch(); // waits on the privacy dialog

        // Two seconds after start, Back only shows the toast and the activity stays. At six
        // seconds, Back finishes it. The cut-off lies somewhere between the two.
        splash.startTime = System.currentTimeMillis() - 2000;
        splash.onBackPressed();
        assertEquals("正在启动应用，请稍后退出", toast());
        assertFalse(splash.isFinishing());

        splash.startTime = System.currentTimeMillis() - 6000;
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }
}
