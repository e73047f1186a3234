package apache.rio.pets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apache.rio.pets.ui.GuideXActivity;
import apache.rio.pets.ui.LoginActivity;
import prefs.UserPrefs;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Context app;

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

    @Test
    public void firstLaunchAgreeStoresPolicyAndOpensGuide() {
        SplashActivity splash = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(dialog.isShowing());
        assertEquals(false, UserPrefs.getValue(app, "show_policy", true));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideXActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchWithoutLoginOpensLogin() {
        laterLaunch();
        SplashActivity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(splash).getNextStartedActivity();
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
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backDuringStartShowsToastInsteadOfLeaving() {
        SplashActivity splash = launch(); // waits on the privacy dialog

        splash.startTime = System.currentTimeMillis() - 2000;
        splash.onBackPressed();
        assertEquals("正在启动应用，请稍后退出", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());

        splash.startTime = System.currentTimeMillis() - 6000;
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }
}
