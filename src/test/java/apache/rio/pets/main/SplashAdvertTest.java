/*
 * Splash tests with today's advert request already marked as done. Each test stores an "open"
 * advert itself and checks the countdown on the skip button, then the move to LoginActivity.
 * launch() idles for zero time, so work that is due runs but the clock does not move and the
 * countdown is seen at its first value.
 */
package apache.rio.pets.main;

import static apache.rio.pets.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apache.rio.pets.R;
import apache.rio.pets.SplashActivity;
import apache.rio.pets.ui.LoginActivity;
import app.advert.core.AdvertRecord;

@RunWith(RobolectricTestRunner.class)
public class SplashAdvertTest {

    @Before
    public void laterLaunchWithTodaysAdverts() {
        grantPermissions();
        laterLaunch();
        // Marking today's request as succeeded keeps the splash on the stored advert instead of
        // fetching adverts.
        AdvertRecord.markRequestSucceeded(RuntimeEnvironment.getApplication());
    }

    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor(0) runs only the tasks due now; it does not advance the clock.
        idleFor(0);
        return splash;
    }

    private static void assertWentToLogin(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void imageAdvertCountsDownFiveSecondsThenGoesOn() {
        storeAdvert("open", 1);
        SplashActivity splash = launch();
        Button skip = splash.findViewById(R.id.fhad_iv_delete);
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.fhad_rl_content)).getChildCount());
        // Right after launch the skip button reads "4s". After 3000 ms nothing has started, and
        // after 4000 ms more (7000 ms in all) the login screen has started.
        assertEquals("4s", skip.getText().toString());

        idleFor(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(4000);
        assertWentToLogin(splash);
    }

    @Test
    public void skipButtonEndsTheAdvertAtOnce() {
        storeAdvert("open", 1);
        SplashActivity splash = launch();
        assertEquals("4s", ((Button) splash.findViewById(R.id.fhad_iv_delete)).getText().toString());
        // The tap reaches login within 1500 ms, well before the countdown would end. The null
        // check that follows shows the splash started only one activity.
        splash.findViewById(R.id.fhad_iv_delete).performClick();
        idleFor(1500);
        assertWentToLogin(splash);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
