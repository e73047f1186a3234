package lib.core.net.http;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import apache.rio.kluas_base.base.App;
import apache.rio.kluas_base.bean.LoginBean;
import apache.rio.kluas_base.bean.request.Req_login;
import apache.rio.kluas_base.bean.response.Res_UserInfo;
import apache.rio.kluas_base.bean.response.Res_login;
import apache.rio.pets.bean.BaseEntity;
import core.lib.pets.net.api.UserApi;
import lib.core.net.http.observer.BaseObserver;
import lib.modules.core.net.api.LoginApi;
import prefs.UserPrefs;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The network layer against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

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

    @Test
    public void mobileLoginThenUserInfoWithItsToken() {
        Req_login req = new Req_login();
        req.setMobile("13800000001");
        req.setCode("mobile");
        AtomicReference<BaseEntity<Res_login>> login = new AtomicReference<>();
        LoginApi.mobileLogin(req, new BaseObserver<BaseEntity<Res_login>>() {
            @Override
            public void onNext(BaseEntity<Res_login> entity) {
                login.set(entity);
            }
        });
        assertTrue(await(login).isSuccess());

        LoginBean bean = new LoginBean();
        bean.updateLogin(login.get().getData(), req.getMobile());
        UserPrefs.putValue(App.context, "login_info", bean.toString());

        AtomicReference<BaseEntity<Res_UserInfo>> info = new AtomicReference<>();
        UserApi.getUserInfo(new BaseObserver<BaseEntity<Res_UserInfo>>() {
            @Override
            public void onNext(BaseEntity<Res_UserInfo> entity) {
                info.set(entity);
            }
        });
        assertTrue(await(info).isSuccess());
        assertEquals("13800000001", info.get().getData().getMobile());
    }

    @Test
    public void unknownTokenIsInvalid() {
        LoginBean bean = new LoginBean();
        bean.setToken("not-a-token");
        UserPrefs.putValue(App.context, "login_info", bean.toString());

        AtomicReference<BaseEntity<Res_UserInfo>> info = new AtomicReference<>();
        UserApi.getUserInfo(new BaseObserver<BaseEntity<Res_UserInfo>>() {
            @Override
            public void onNext(BaseEntity<Res_UserInfo> entity) {
                info.set(entity);
            }
        });
        assertTrue(await(info).isInvalid());
        assertFalse(info.get().isSuccess());
    }

    /** Runs the main looper, where answers arrive, until one is there. */
    private static <T> T await(AtomicReference<T> ref) {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return ref.get();
    }
}
