package apache.rio.pets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.common.nicedialog.TipMessageDialog;
import com.custom.record.helper.AudioPlayer;
import com.google.gson.Gson;
import com.thl.thl_advertlibrary.network.bean.AdvertModel;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import apache.rio.kluas_base.base.App;
import apache.rio.kluas_base.bean.LoginBean;
import apache.rio.kluas_base.bean.request.Req_login;
import apache.rio.kluas_base.bean.response.Res_login;
import apache.rio.pets.bean.BaseEntity;
import apache.rio.pets.ui.MainActivity;
import apache.rio.pets.ui.fragment.MineFragment;
import lib.core.net.http.ApiClient;
import lib.core.net.http.observer.BaseObserver;
import lib.modules.core.net.api.LoginApi;
import prefs.UserPrefs;
import server.ApiServer;

/** Steps shared by the tests: the main looper, taps, toasts, dialogs, the API server stand-in, a login. */
public final class TestSupport {

    /** A class rule: the API server stand-in on a free loopback port, the app's base URL pointed at it. */
    public static TestRule server() {
        return new ExternalResource() {
            private ApiServer server;

            @Override
            protected void before() throws Throwable {
                server = ApiServer.start(0);
                System.setProperty(ApiClient.URL_PROPERTY, server.getBaseUrl());
            }

            @Override
            protected void after() {
                System.clearProperty(ApiClient.URL_PROPERTY);
                server.stop();
            }
        };
    }

    /** Runs the steps with the app's base URL set to the one given, then sets the server's again. */
    public static void withBaseUrl(String url, Runnable steps) {
        String server = System.getProperty(ApiClient.URL_PROPERTY);
        System.setProperty(ApiClient.URL_PROPERTY, url);
        try {
            steps.run();
        } finally {
            System.setProperty(ApiClient.URL_PROPERTY, server);
        }
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.VIBRATE", "android.permission.RECORD_AUDIO");
    }

    /** Not the first launch: the privacy policy agreed to and the guide seen. */
    public static void laterLaunch() {
        UserPrefs.putValue(App.context, "show_policy", false);
        UserPrefs.putValue(App.context, "is_first", false);
    }

    /** FileProvider keeps each authority's folders in a static cache, but under Robolectric every test has its own. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper (where server answers arrive) until the condition holds, for up to ~10 s. */
    public static void await(BooleanSupplier done) {
        await(0, done);
    }

    /** The same, moving the clock on by stepMillis each round (for delayed steps). */
    public static void await(long stepMillis, BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idleFor(stepMillis);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Starts the main screen as a user would and opens its profile tab. */
    public static MineFragment mineTab() {
        grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mBottomBarLayout.getBottomItem(3).performClick();
        MineFragment mine = (MineFragment) main.fragments.get(3);
        await(() -> mine.getView() != null);
        shadowOf(main).clearNextStartedActivities();
        return mine;
    }

    /** Taps the view of the activity and sets up the screen of the class that the tap starts. */
    public static <T extends Activity> T tapInto(Activity from, View view, Class<T> cls) {
        view.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Taps the view and lets the main looper run (debounced buttons wait for it). */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The latest toast's text (utilcode's toast carries it in its own view). */
    public static String toast() {
        idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView(), android.R.id.message);
    }

    /** Lays the list out and returns row i's view. */
    public static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The last fragment of the class the activity shows with its view made, or null. */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> cls) {
        T found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) found = cls.cast(f);
        }
        return found;
    }

    /** The view of the dialog the activity shows on top. */
    public static View dialogView(FragmentActivity activity) {
        idle();
        return shown(activity, DialogFragment.class).getView();
    }

    /** The tip dialog the activity shows now (waits for it). */
    public static TipMessageDialog tipDialog(FragmentActivity activity) {
        await(() -> shown(activity, TipMessageDialog.class) != null);
        return shown(activity, TipMessageDialog.class);
    }

    /** Logs the mobile in on the server and stores the login as the app does; returns the server's answer. */
    public static BaseEntity<Res_login> loginAs(String mobile) {
        Req_login req = new Req_login();
        req.setMobile(mobile);
        req.setCode("mobile");
        AtomicReference<BaseEntity<Res_login>> res = new AtomicReference<>();
        LoginApi.mobileLogin(req, new BaseObserver<BaseEntity<Res_login>>() {
            @Override
            public void onNext(BaseEntity<Res_login> entity) {
                res.set(entity);
            }
        });
        await(() -> res.get() != null);
        LoginBean bean = new LoginBean();
        bean.updateLogin(res.get().getData(), mobile);
        UserPrefs.putValue(App.context, "login_info", bean.toString());
        return res.get();
    }

    /** Test code only: a stored login the server never saw, VIP or not. */
    public static void loginOffline(boolean vip) {
        LoginBean bean = new LoginBean();
        bean.setUid(7);
        bean.setIsVip(vip);
        UserPrefs.saveLoginInfo(bean);
    }

    /** Every clip decodes as 300 ms of audio; no player yet. */
    public static void shortClips() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        AudioPlayer.mediaPlayer = null;
    }

    public static final String AD_LINK = "http://127.0.0.1:9/advert";

    /** Test code only: stores an advert as if the server had sent it. */
    public static void storeAdvert(String location, int type) {
        String json = "{\"id\":1,\"advert_location\":\"" + location + "\",\"advert_type\":" + type
                + ",\"advert_image\":\"http://127.0.0.1:9/a.png\",\"width\":600,\"height\":300,\"is_open\":1,\"advert_link\":\"" + AD_LINK + "\"}";
        LitePal.saveAll(Collections.singletonList(new Gson().fromJson(json, AdvertModel.class)));
    }
}
