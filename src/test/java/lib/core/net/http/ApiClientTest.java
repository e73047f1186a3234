package lib.core.net.http;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import apache.rio.kluas_base.base.App;
import apache.rio.kluas_base.bean.LoginBean;
import apache.rio.kluas_base.bean.response.Res_UserInfo;
import apache.rio.pets.bean.BaseEntity;
import core.lib.pets.net.api.UserApi;
import lib.core.net.http.observer.BaseObserver;
import prefs.UserPrefs;

import static apache.rio.pets.TestSupport.await;
import static apache.rio.pets.TestSupport.loginAs;
import static apache.rio.pets.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The network layer against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @ClassRule
    public static final TestRule SERVER = server();

    @Test
    public void mobileLoginThenUserInfoWithItsToken() {
        assertTrue(loginAs("13800000001").isSuccess());

        BaseEntity<Res_UserInfo> info = userInfo();
        assertTrue(info.isSuccess());
        assertEquals("13800000001", info.getData().getMobile());
    }

    @Test
    public void unknownTokenIsInvalid() {
        LoginBean bean = new LoginBean();
        bean.setToken("not-a-token");
        UserPrefs.putValue(App.context, "login_info", bean.toString());

        BaseEntity<Res_UserInfo> info = userInfo();
        assertTrue(info.isInvalid());
        assertFalse(info.isSuccess());
    }

    private static BaseEntity<Res_UserInfo> userInfo() {
        AtomicReference<BaseEntity<Res_UserInfo>> info = new AtomicReference<>();
        UserApi.getUserInfo(new BaseObserver<BaseEntity<Res_UserInfo>>() {
            @Override
            public void onNext(BaseEntity<Res_UserInfo> entity) {
                info.set(entity);
            }
        });
        await(() -> info.get() != null);
        return info.get();
    }
}
