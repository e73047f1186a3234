package apache.rio.pets.voice;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import apache.rio.kluas_base.bean.LoginBean;
import com.custom.record.helper.AudioPlayer;
import prefs.UserPrefs;

import java.time.Duration;

/** Shared steps of the voice tests: the user's state, the clips, a long press, the toast. */
class VoiceTestSupport {

    static void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.VIBRATE", "android.permission.RECORD_AUDIO");
        // every clip decodes as 300 ms of audio
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        AudioPlayer.mediaPlayer = null;
    }

    // test code only
    static void login(boolean vip) {
        LoginBean bean = new LoginBean();
        bean.setUid(7);
        bean.setIsVip(vip);
        UserPrefs.saveLoginInfo(bean);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static <T extends Fragment> T find(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError(cls + " not shown");
    }

    /** Long press and hold (the widget's timer runs on real time). */
    static void hold(View button, long millis) throws InterruptedException {
        button.performLongClick();
        idle();
        Thread.sleep(millis);
        idle();
    }

    static void touch(View button, int action, float y) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
        idle();
    }

    static String toast() {
        idle();
        Toast toast = ShadowToast.getLatestToast();
        // utilcode's toast carries its text in its own view
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
