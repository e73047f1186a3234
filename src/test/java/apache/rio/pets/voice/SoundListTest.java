/*
 * Checks the sound tiles in the main screen's TwoFragment and the full clip list in
 * CDListActivity. It covers which tiles are locked, what a tap does for logged-out, plain and VIP
 * users, starting and stopping playback, and stopping when the list pauses. Before each test,
 * permissions are granted and shortClips is called; the end-of-clip check relies on this when it
 * idles for one second. The player under test is the static AudioPlayer.mediaPlayer, which stays
 * null when nothing has played.
 */
package apache.rio.pets.voice;

import static apache.rio.pets.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import apache.rio.pets.R;
import apache.rio.pets.ui.CDListActivity;
import apache.rio.pets.ui.MainActivity;
import apache.rio.pets.ui.fragment.TwoFragment;
import com.custom.record.helper.AudioPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundListTest {

    @Before
    public void before() {
        grantPermissions();
        shortClips();
    }

    private TwoFragment soundsTab() {
        // Builds MainActivity, idles so its fragments attach, and returns the TwoFragment that is
        // shown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return shown(main, TwoFragment.class);
    }

    private boolean shows(RecyclerView list, int i, int icon) {
        // Drawables are compared by ConstantState, because two loads of one resource give distinct
        // Drawable objects that share a state; the holder at position i must already be bound, or
        // findViewHolderForAdapterPosition returns null.
        ImageView img = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_img);
        return img.getDrawable().getConstantState() == list.getResources().getDrawable(icon).getConstantState();
    }

    private void tap(RecyclerView list, int i) {
        click(list.findViewHolderForAdapterPosition(i).itemView);
    }

    @Test
    public void soundsTabShowsEightCatAndEightDogTilesLockedAfterTheSeventh() {
        // A logged-in user without VIP: index 6 still shows the speaker icon, while index 7, the
        // eighth tile on each list, is the first locked one.
        loginOffline(false);
        TwoFragment two = soundsTab();
        assertEquals(8, two.catRecycler.getChildCount());
        assertEquals(8, two.dogRecycler.getChildCount());
        assertTrue(shows(two.catRecycler, 6, R.mipmap.icon_laba));
        assertTrue(shows(two.catRecycler, 7, R.mipmap.icon_suo));
        assertTrue(shows(two.dogRecycler, 7, R.mipmap.icon_suo_dog));

        // A plain member who taps a locked tile gets the join-VIP tip dialog.
        tap(two.catRecycler, 7);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(two.getString(R.string.tip_to_vip),
                ((TextView) dialog.findViewById(R.id.tip_message)).getText().toString());
    }

    @Test
    public void lockedTileAsksALoggedOutUserToLogIn() {
        TwoFragment two = soundsTab();
        // No one is logged in, so the locked tile only shows a toast and no player is ever
        // created.
        tap(two.dogRecycler, 7);
        assertEquals("请先登录后再体验", toast());
        assertNull(AudioPlayer.mediaPlayer);
    }

    @Test
    public void tapPlaysTapAgainStopsAndTheEndResetsTheTile() {
        TwoFragment two = soundsTab();
        // A tap starts playback and swaps in the playing icon; a second tap on the same tile stops
        // it and restores the idle icon.
        tap(two.catRecycler, 0);
        assertTrue(AudioPlayer.mediaPlayer.isPlaying());
        assertTrue(shows(two.catRecycler, 0, R.mipmap.icon_bofang));
        tap(two.catRecycler, 0);
        assertFalse(AudioPlayer.mediaPlayer.isPlaying());
        assertTrue(shows(two.catRecycler, 0, R.mipmap.icon_laba));

        tap(two.dogRecycler, 1);
        assertTrue(shows(two.dogRecycler, 1, R.mipmap.icon_bofang_dog));
        // Letting the clip run to its end resets the dog tile to its idle icon without any tap.
        idleFor(1000);
        assertTrue(shows(two.dogRecycler, 1, R.mipmap.icon_laba_dog));
    }

    @Test
    public void cardsOpenTheWholeCatOrDogList() {
        TwoFragment two = soundsTab();
        // The dog card passes "dog" under "key"; the list built from that intent is titled for
        // dogs and holds 15 clips from dogSound/.
        two.dogCard.performClick();
        Intent intent = shadowOf(two.getActivity()).getNextStartedActivity();
        assertEquals("dog", intent.getStringExtra("key"));
        CDListActivity list = Robolectric.buildActivity(CDListActivity.class, intent).setup().get();
        assertEquals("狗狗专区", list.midTitle.getText().toString());
        assertEquals(15, list.adapter.getItemCount());
        assertEquals("dogSound/", list.voiceList.get(0).getClassType());

        two.catCard.performClick();
        list = Robolectric.buildActivity(CDListActivity.class, shadowOf(two.getActivity()).getNextStartedActivity()).setup().get();
        assertEquals("猫咪专区", list.midTitle.getText().toString());
        // In the cat list, the clip at position 14 comes from catSound/ and carries the ad flag.
        assertEquals("catSound/", list.voiceList.get(14).getClassType());
        assertTrue(list.voiceList.get(14).isAdFlag());
    }

    @Test
    public void vipHearsEveryClipAndLeavingTheListStopsIt() {
        loginOffline(true);
        // The controller is kept so the activity can be paused later in the test.
        ActivityController<CDListActivity> controller = Robolectric.buildActivity(CDListActivity.class).setup();
        CDListActivity list = controller.get();
        // Row 14 starts off screen; scrolling and then idling binds its holder before the tap.
        list.cdRecyclerView.scrollToPosition(14);
        idle();
        tap(list.cdRecyclerView, 14);
        assertTrue(AudioPlayer.mediaPlayer.isPlaying());
        assertTrue(list.voiceList.get(14).isPlaying());
        // Pausing the activity must stop the player and clear the row's playing flag.
        controller.pause();
        assertFalse(AudioPlayer.mediaPlayer.isPlaying());
        assertFalse(list.voiceList.get(14).isPlaying());
    }
}
