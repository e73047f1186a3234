/*
 * Checks the guide screen: it has three indicator tabs, and its start button shows only while the
 * last page is selected. Tapping start sets is_first to false, starts the login action and
 * finishes the screen.
 */
package apache.rio.pets.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apache.rio.pets.R;
import apache.rio.pets.ui.GuideXActivity;
import prefs.UserPrefs;

@RunWith(RobolectricTestRunner.class)
public class GuideXActivityTest {

    @Test
    public void startButtonShowsOnLastPageAndLeadsToLogin() {
        GuideXActivity guide = Robolectric.buildActivity(GuideXActivity.class).setup().get();
        View start = guide.findViewById(R.id.guide_btn);
        // The indicator's first child holds the tab views, one per page.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) guide.findViewById(R.id.guide_indicator)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals(View.GONE, start.getVisibility());

        tabs.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, start.getVisibility());
        assertTrue(tabs.getChildAt(2).isSelected());
        tabs.getChildAt(1).performClick();
        assertEquals(View.GONE, start.getVisibility());

        tabs.getChildAt(2).performClick();
        start.performClick();
        assertEquals(guide.getPackageName() + ".loginaa", shadowOf(guide).getNextStartedActivity().getAction());
        // The default passed is true, so reading false proves the flag was actually written.
        assertEquals(false, UserPrefs.getValue(guide, "is_first", true));
        assertTrue(guide.isFinishing());
    }
}
