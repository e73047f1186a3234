/*
 * Tests the hold-to-record buttons on the cat chat page, in FirstFragment and in the record demo,
 * covering login and VIP gating, the button label through a recording, too-short recordings, the
 * duration limit and cancelling by sliding away. A recording starts with hold and ends with touch,
 * which sends a single motion event at a chosen height. A finished recording leads to a reply clip
 * playing through the static AudioPlayer.mediaPlayer; a null player proves that nothing played.
 */
package apache.rio.pets.voice;

import static apache.rio.pets.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apache.rio.pets.R;
import apache.rio.pets.ui.MainActivity;
import apache.rio.pets.ui.VipActivity;
import apache.rio.pets.ui.fragment.CatSoundFragment;
import apache.rio.pets.ui.fragment.FirstFragment;
import com.custom.record.example.ExampleActivity;
import com.custom.record.helper.AudioPlayer;
import com.custom.record.manager.RecordLinearlayout;

@RunWith(RobolectricTestRunner.class)
public class VoiceChatTest {

    @Before
    public void before() {
        grantPermissions();
        shortClips();
    }

    private CatSoundFragment catTab() {
        // Builds MainActivity and, after idling, returns the CatSoundFragment it shows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return shown(main, CatSoundFragment.class);
    }

    private String label(RecordLinearlayout button) {
        return text(button, R.id.record_tv_txt);
    }

    /** Long press and hold (the widget's timer runs on real time). */
    private static void hold(View button, long millis) throws InterruptedException {
        // Idling before the sleep lets the press start the recording; idling after it runs
        // whatever the widget posted during the wait.
        button.performLongClick();
        idle();
        Thread.sleep(millis);
        idle();
    }

    private static void touch(View button, int action, float y) {
        // Sends one MotionEvent at x 10 and the given y, with down time and event time both set to
        // now, then idles so the posted work runs; a negative y lies above the button.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
        idle();
    }

    @Test
    public void loggedOutLongPressAsksForLogin() {
        // While logged out, a long press only shows a toast, and no player is ever created.
        catTab().manRecorder.performLongClick();
        assertEquals("请登录后再体验", toast());
        assertNull(AudioPlayer.mediaPlayer);
    }

    @Test
    public void loggedInWithoutVipGetsTheVipPrompt() {
        loginOffline(false);
        CatSoundFragment cat = catTab();
        cat.manRecorder.performLongClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The positive button of the tip dialog must start VipActivity.
        TextView join = dialog.findViewById(R.id.tip_positive);
        assertEquals("成为会员", join.getText().toString());
        join.performClick();
        assertEquals(VipActivity.class.getName(),
                shadowOf(cat.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vipRecordingIsAnsweredWithAClip() throws Exception {
        loginOffline(true);
        RecordLinearlayout man = catTab().manRecorder;
        hold(man, 1500);
        // While the button is held, the label prompts the user to release to finish; releasing
        // inside the button at y 10 saves an .amr file and plays a reply clip.
        assertEquals("松开结束", label(man));
        touch(man, MotionEvent.ACTION_UP, 10);
        assertTrue(AudioPlayer.mediaPlayer.isPlaying());
        assertEquals("正在播放…", label(man));
        assertTrue(man.recorder.getCurrentFilePath().endsWith(".amr"));

        // Once the reply ends, the finished toast appears and the label returns to its idle text.
        idleFor(1000);
        assertEquals("播放完成", toast());
        assertEquals("长按录音", label(man));
    }

    @Test
    public void petSideRecordsWithoutGateAndRepliesWithACatClip() throws Exception {
        // There is no login here: the pet side records without the checks that gate the man side.
        RecordLinearlayout pet = catTab().petRecorder;
        hold(pet, 1500);
        touch(pet, MotionEvent.ACTION_UP, 10);
        assertTrue(AudioPlayer.mediaPlayer.isPlaying());
    }

    @Test
    public void shortReleaseIsTooShort() throws Exception {
        loginOffline(true);
        RecordLinearlayout man = catTab().manRecorder;
        // Releasing straight after the press makes a too-short recording, which gives a toast and
        // no playback.
        hold(man, 0);
        touch(man, MotionEvent.ACTION_UP, 10);
        assertEquals("录音时间太短", toast());
        assertNull(AudioPlayer.mediaPlayer);

        // a new press within the hint's 1.3 s keeps recording
        hold(man, 1500);
        // The hold's 1.5 s plus 1.3 s of idling keeps the button pressed beyond the hint's delay,
        // and the release still plays a reply.
        idleFor(1300);
        touch(man, MotionEvent.ACTION_UP, 10);
        assertTrue(AudioPlayer.mediaPlayer.isPlaying());
    }

    @Test
    public void holdingPastTheLimitHandsTheRecordingOn() throws Exception {
        loginOffline(true);
        RecordLinearlayout man = catTab().manRecorder;
        // With maxDuration set to 1 and the button held for 2 s, the widget ends the recording on
        // its own, keeps the .amr file and plays a reply without any release.
        man.maxDuration = 1;
        hold(man, 2000);
        assertTrue(AudioPlayer.mediaPlayer.isPlaying());
        assertTrue(man.recorder.getCurrentFilePath().endsWith(".amr"));
    }

    @Test
    public void movingFarOffCancelsTheRecording() throws Exception {
        loginOffline(true);
        RecordLinearlayout man = catTab().manRecorder;
        hold(man, 1500);
        // Moving to y -300, well above the button, switches the label to the cancel hint;
        // releasing there clears the file path and plays nothing.
        touch(man, MotionEvent.ACTION_MOVE, -300);
        assertEquals("松开手指，取消录音", label(man));
        touch(man, MotionEvent.ACTION_UP, -300);
        assertNull(man.recorder.getCurrentFilePath());
        assertNull(AudioPlayer.mediaPlayer);
        assertEquals("长按录音", label(man));
    }

    @Test
    public void firstFragmentHasCatAndDogChats() {
        // FirstFragment is hosted in a bare AppCompatActivity; commitNow attaches it at once, and
        // its pager must hold 2 pages.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FirstFragment first = new FirstFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, first).commitNow();
        idle();
        assertEquals(2, first.moretabViewPager.getAdapter().getCount());
        first.dogManRecorder.performLongClick();
        assertEquals("请登录后再体验", toast());
    }

    @Test
    public void demoOpensAWorkingRecordButton() throws Exception {
        com.custom.record.MainActivity demo = Robolectric.buildActivity(com.custom.record.MainActivity.class).setup().get();
        // The demo's button must start ExampleActivity, which is then built directly because
        // Robolectric only records the intent.
        demo.button.performClick();
        assertEquals(ExampleActivity.class.getName(),
                shadowOf(demo).getNextStartedActivity().getComponent().getClassName());

        ExampleActivity example = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        RecordLinearlayout button = example.findViewById(R.id.record_example_btn);
        hold(button, 1500);
        touch(button, MotionEvent.ACTION_UP, 10);
        // The demo reports the saved file in a toast, checked by its prefix and its .amr suffix;
        // the label then returns to its idle text.
        String shown = toast();
        assertTrue(shown, shown.startsWith("录音") && shown.endsWith(".amr"));
        idle();
        assertEquals("长按录音", ((TextView) button.findViewById(R.id.record_tv_txt)).getText().toString());
    }
}
