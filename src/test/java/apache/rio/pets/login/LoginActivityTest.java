package apache.rio.pets.login;

import static apache.rio.pets.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import apache.rio.kluas_base.bean.LoginBean;
import apache.rio.kluas_third.qq.bean.QQUserInfo;
import apache.rio.kluas_third.wx.bean.WXUserInfo;
import apache.rio.kluas_third.qq.ui.TencentLoginActivity;
import apache.rio.pets.ui.LoginActivity;
import apache.rio.pets.ui.MainActivity;
import apache.rio.pets.ui.PrivacyActivity;
import prefs.UserPrefs;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @ClassRule
    public static final TestRule SERVER = server();

    @Before
    public void before() {
        grantPermissions();
    }

    private LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void phoneAndCodeAreCheckedBeforeLogin() {
        LoginActivity login = launch();
        // Each tap reports only the first check that fails, in this order: empty phone, phone
        // format, empty code.
        login.mBtnLogin.performClick();
        assertEquals("手机号不可为空", String.valueOf(login.mEtPhone.getError()));

        // Ten digits fails the format check. The eleven-digit number that follows passes it.
        login.mEtPhone.setText("1381234567");
        login.mBtnLogin.performClick();
        assertEquals("请输入正确的手机号", String.valueOf(login.mEtPhone.getError()));

        login.mEtPhone.setText("13812345678");
        login.mBtnLogin.performClick();
        assertEquals("验证码不可为空", String.valueOf(login.mEtPassword.getError()));
        // None of the refused taps stored a login.
        assertFalse(UserPrefs.isLoggedIn());
    }

    @Test
    public void smsCodeLogsInOnServerAndOpensMainInItsPlace() {
        // The controller is kept so the activity can be destroyed later in the test.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        login.mEtPhone.setText("13812345678");
        login.mTvGetValidate.performClick();
        assertFalse(login.mTvGetValidate.isEnabled());

        login.mEtPassword.setText("1234");
        login.mBtnLogin.performClick();
        // Runs the looper until the server's answer has been stored as a login.
        await(UserPrefs::isLoggedIn);
        LoginBean bean = UserPrefs.getLoginBean();
        assertEquals("13812345678", bean.getMobile());
        assertFalse(TextUtils.isEmpty(bean.getToken()));

        // The main screen opens only after a delay, so the clock is moved on 1.6 s before the
        // started intent is read.
        idleFor(1600);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());

        // After logout, a new login screen logs in its own number only.
        screen.destroy();
        // Clearing the stored login makes the second await wait for the second screen's own login.
        UserPrefs.clearLoginInfo();
        LoginActivity second = launch();
        second.mEtPhone.setText("13787654321");
        second.mTvGetValidate.performClick();
        second.mEtPassword.setText("1234");
        second.mBtnLogin.performClick();
        await(UserPrefs::isLoggedIn);
        idleFor(1600);
        // The stored mobile must be the second number, not the first screen's number.
        assertEquals("13787654321", UserPrefs.getLoginBean().getMobile());
    }

    /** Taps the middle of the word laid over a button's image, as a finger would. */
    private static void tapWord(View button, String word) {
        // The word label is expected as the parent's second child. The assertion fails otherwise.
        ViewGroup box = (ViewGroup) button.getParent();
        TextView label = (TextView) box.getChildAt(1);
        assertEquals(word, label.getText().toString());
        // The centre of the label in the parent's coordinates, which dispatchTouchEvent on the
        // parent expects.
        float x = label.getLeft() + label.getWidth() / 2f, y = label.getTop() + label.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN then UP at the same point makes a tap for whichever view takes it. idle() runs the
        // click that View posts on UP.
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void qqAndWechatLoginEndInNotInstalled() {
        LoginActivity login = launch();
        tapWord(login.mImgLoginQq, "QQ");
        Intent qq = shadowOf(login).getNextStartedActivity();
        assertEquals(TencentLoginActivity.class.getName(), qq.getComponent().getClassName());
        // Building the QQ screen runs its login attempt, which ends in the toast below.
        Robolectric.buildActivity(TencentLoginActivity.class, qq).setup();
        assertEquals("QQ登录异常,请换其他方式登录", toast());

        tapWord(login.mWxLogin, "微信");
        // The WeChat text ends with a colon, and the comparison is exact.
        assertEquals("微信登录异常，请换其他方式登录:", toast());
        assertFalse(UserPrefs.isLoggedIn());
    }

    @Test
    public void refusedOrFailedLoginsDropTheSpinner() {
        LoginActivity login = launch();
        // the server refuses a QQ or WeChat account without an id
        login.qqLoginListener.onLoginComplete(new QQUserInfo(), "");
        // The spinner is up right after the callback, before the server answers. The await then
        // needs the refusal to close it.
        assertNotNull(login.loadingDialog);
        await(() -> login.loadingDialog == null);
        login.wxLoginListener.onSuccess(new WXUserInfo());
        // The WeChat success callback also shows the spinner first and must drop it on the
        // refusal.
        assertNotNull(login.loadingDialog);
        await(() -> login.loadingDialog == null);

        withBaseUrl("http://127.0.0.1:9/", () -> {
            login.mEtPhone.setText("13812345670");
            login.mTvGetValidate.performClick();
            login.mEtPassword.setText("1234");
            login.mBtnLogin.performClick();
            assertNotNull(login.loadingDialog);
            await(() -> login.loadingDialog == null);
        });
        // None of the refused or failed attempts stored a login.
        assertFalse(UserPrefs.isLoggedIn());
    }

    @Test
    public void privacyLinkOpensPolicyAndSkipGoesToMainInItsPlace() {
        LoginActivity login = launch();
        login.privacyView.performClick();
        assertEquals(PrivacyActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The privacy page opens over the login screen, which stays. Skip then finishes it.
        assertFalse(login.isFinishing());
        login.skipView.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
