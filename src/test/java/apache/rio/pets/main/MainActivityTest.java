/*
 * Tests of MainActivity's tab bar, its double back press to exit, the offline tip and the quit
 * advert dialog. Permissions are granted before each test. launch() sets up the activity and idles
 * the main looper, so posted startup work has run before any assertion.
 */
package apache.rio.pets.main;

import static apache.rio.pets.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apache.rio.pets.R;
import apache.rio.pets.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void before() {
        grantPermissions();
    }

    /**
     * Idling after setup lets startup work posted to the main looper, such as the offline tip, run
     * before the test looks.
     */
    private MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    @Test
    public void bottomBarSwitchesTabsAndSwipingDoesNot() {
        MainActivity main = launch();
        assertEquals(0, main.itVp.getCurrentItem());
        assertTrue(main.mBottomBarLayout.getBottomItem(0).isSelected());

        main.mBottomBarLayout.getBottomItem(3).performClick();
        idle();
        assertEquals(3, main.itVp.getCurrentItem());
        assertTrue(main.mBottomBarLayout.getBottomItem(3).isSelected());
        assertFalse(main.mBottomBarLayout.getBottomItem(0).isSelected());

        // The pager's onTouchEvent returns false for a down event, so it does not take touches;
        // only the bottom bar changes the page.
        assertFalse(main.itVp.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    @Test
    public void backTwiceWithoutQuitAdvertCloses() {
        MainActivity main = launch();
        // With no quit advert stored, the first press only shows "请再次点击退出" ("tap again to exit"),
        // and the second press finishes the activity.
        main.onBackPressed();
        assertEquals("请再次点击退出", toast());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void offlineTipSaysSoAndItsButtonCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat itself as offline at launch. The tip's
        // positive button then closes the activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = launch();
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前网络无法使用，请开启网络后重试",
                ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void quitAdvertDialogCancelStaysAndConfirmCloses() {
        // With a quit advert stored, the second back press opens main.dialog instead of finishing.
        storeAdvert("quit", 1);
        MainActivity main = launch();
        main.onBackPressed();
        main.onBackPressed();
        idle();
        FrameLayout adFrame = main.dialog.getView().findViewById(R.id.dialog_ad_fl);
        assertTrue(adFrame.getChildAt(0) instanceof ImageView);
        // A height above zero shows the advert image was laid out with real size, not just added.
        assertTrue(adFrame.getChildAt(0).getHeight() > 0);
        // Tapping the advert frame opens AD_LINK in an ACTION_VIEW intent.
        adFrame.performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(AD_LINK, link.getDataString());

        main.dialog.getView().findViewById(R.id.dialog_cancel).performClick();
        idle();
        assertFalse(main.isFinishing());

        // Two more presses reopen the dialog, and dialog_yes then finishes the activity.
        main.onBackPressed();
        main.onBackPressed();
        idle();
        main.dialog.getView().findViewById(R.id.dialog_yes).performClick();
        assertTrue(main.isFinishing());
    }
}
