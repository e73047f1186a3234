package apache.rio.pets.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.common.nicedialog.TipMessageDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import apache.rio.kluas_base.base.App;
import apache.rio.kluas_base.bean.LoginBean;
import apache.rio.kluas_base.bean.request.Req_login;
import apache.rio.kluas_base.bean.response.Res_login;
import apache.rio.pets.bean.BaseEntity;
import lib.core.net.http.ApiClient;
import lib.core.net.http.observer.BaseObserver;
import lib.modules.core.net.api.LoginApi;
import prefs.UserPrefs;
import server.ApiServer;

/** The API server stand-in on loopback, granted permissions and a few waits for the login tests. */
public abstract class LoginTestSupport {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty(ApiClient.URL_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ApiClient.URL_PROPERTY);
        server.stop();
    }

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.VIBRATE", "android.permission.RECORD_AUDIO");
    }

    /** Runs the main looper (where server answers arrive) until the condition holds. */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The latest toast's text (utilcode's toast carries it in its own view). */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Logs the mobile in on the server and stores the login as the app does. */
    static void loginAs(String mobile) {
        Req_login req = new Req_login();
        req.setMobile(mobile);
        req.setCode("mobile");
        AtomicReference<Res_login> res = new AtomicReference<>();
        LoginApi.mobileLogin(req, new BaseObserver<BaseEntity<Res_login>>() {
            @Override
            public void onNext(BaseEntity<Res_login> entity) {
                res.set(entity.getData());
            }
        });
        await(() -> res.get() != null);
        LoginBean bean = new LoginBean();
        bean.updateLogin(res.get(), mobile);
        UserPrefs.putValue(App.context, "login_info", bean.toString());
    }

    /** The tip dialog the activity shows now (waits for it). */
    static TipMessageDialog tipDialog(FragmentActivity activity) {
        AtomicReference<TipMessageDialog> found = new AtomicReference<>();
        await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof TipMessageDialog && f.getView() != null) {
                    found.set((TipMessageDialog) f);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }
}
