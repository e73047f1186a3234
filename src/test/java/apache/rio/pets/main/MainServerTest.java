/*
 * Tests the splash's once-a-day advert fetch against the class-wide SERVER rule. laterLaunch()
 * sets up a launch in which no request has been recorded for today. The splash then stores the
 * fetched "quit" adverts and marks today as its request date. With no image advert to show, it
 * goes on to LoginActivity.
 */
package apache.rio.pets.main;

import static apache.rio.pets.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apache.rio.pets.SplashActivity;
import apache.rio.pets.ui.LoginActivity;
import app.advert.core.AdvertRecord;
import util.AdvertUtils;
import util.DateUtils;

/** The main screen's and the splash's calls against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainServerTest {
    @ClassRule
    public static final TestRule SERVER = server();

    @Test
    public void splashFetchesAdvertsOnceADayAndGoesOnWithoutAnAd() {
        Context app = RuntimeEnvironment.getApplication();
        grantPermissions();
        laterLaunch();
        // This precondition proves that the fetch seen below is the first one today.
        assertFalse(DateUtils.isToday(AdvertRecord.getRequestDate(app)));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits until the response's "quit" adverts have been stored, which happens only after a
        // successful fetch.
        await(50, () -> !AdvertUtils.getAdverts("quit").isEmpty());
        assertTrue(DateUtils.isToday(AdvertRecord.getRequestDate(app)));
        // the server's "open" advert is an SDK one, which the SDK stand-in never loads
        await(50, () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
