package apache.rio.pets.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alipay.sdk.app.PayTask;
import com.common.nicedialog.TipMessageDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import apache.rio.kluas_base.base.App;
import apache.rio.kluas_base.bean.LoginBean;
import apache.rio.kluas_base.bean.request.Req_login;
import apache.rio.kluas_base.bean.response.Res_login;
import apache.rio.pets.R;
import apache.rio.pets.bean.BaseEntity;
import apache.rio.pets.ui.LoginActivity;
import apache.rio.pets.ui.VipActivity;
import lib.core.net.http.ApiClient;
import lib.core.net.http.observer.BaseObserver;
import lib.modules.core.net.api.LoginApi;
import prefs.UserPrefs;
import server.ApiServer;

/** The VIP screen against the API server stand-in; billing answers unpaid unless a test sets it paid. */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {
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
    public void showsServerPackagesFirstSelectedAndOnePayRowChecked() {
        VipActivity activity = openWithPackages();
        assertEquals("开通会员", activity.tvTitle.getText().toString());
        View first = row(activity, 0);
        assertEquals("月度会员", text(first, R.id.lyt_title));
        assertEquals("¥18.00", text(first, R.id.lyt_price));
        TextView origin = first.findViewById(R.id.lyt_origin_price);
        assertEquals("¥30.00", origin.getText().toString());
        assertTrue((origin.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue(activity.brandList.get(0).isChecked());

        row(activity, 1).performClick();
        assertEquals(1, activity.selectedPosition);
        assertTrue(activity.brandList.get(1).isChecked());
        assertFalse(activity.brandList.get(0).isChecked());

        assertTrue(activity.cbAli.isChecked() && !activity.cbWx.isChecked());
        activity.wxRela.performClick();
        assertTrue(activity.cbWx.isChecked() && !activity.cbAli.isChecked());
        activity.wxRela.performClick();
        assertTrue(activity.cbWx.isChecked() && !activity.cbAli.isChecked());
        activity.itLytPay.performClick();
        assertTrue(activity.cbAli.isChecked() && !activity.cbWx.isChecked());
    }

    @Test
    public void payingLoggedOutAsksToLogIn() {
        VipActivity activity = openWithPackages();
        activity.asBtnLogot.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // utilcode's toast carries its text in its own view
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("请登录后再体验", toast.getText().toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void payingLoggedInCreatesTheOrderAndFails() {
        loginAs("13800000009");
        VipActivity activity = openWithPackages();
        activity.asBtnLogot.performClick();
        TipMessageDialog tip = tipDialog(activity);
        assertEquals("支付失败", tip.title);
        assertEquals(activity.getString(R.string.pay_failed), tip.message);
        assertFalse(UserPrefs.isVip());

        // WeChat is not installed here: its order ends in the same failure path
        tip.dismiss();
        await(() -> !tip.isAdded());
        activity.wxRela.performClick();
        activity.asBtnLogot.performClick();
        assertEquals("支付失败", tipDialog(activity).title);
    }

    @Test
    public void aPaidOrderRefreshesTheUserAndShowsSuccess() throws Exception {
        Field paid = PayTask.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.set(null, true);
        try {
            loginAs("13800000010");
            VipActivity activity = openWithPackages();
            activity.asBtnLogot.performClick();
            TipMessageDialog tip = tipDialog(activity);
            assertEquals("支付成功", tip.title);
            tip.getView().findViewById(R.id.tip_positive).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            paid.set(null, false);
        }
    }

    private static VipActivity openWithPackages() {
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        await(() -> activity.brandAdapter.getItemCount() == 3);
        return activity;
    }

    private static View row(VipActivity activity, int position) {
        activity.itLytRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        activity.itLytRecyclerView.layout(0, 0, 1080, activity.itLytRecyclerView.getMeasuredHeight());
        return activity.itLytRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Runs the main looper (where server answers and payment events arrive) until the condition holds. */
    private static void await(BooleanSupplier done) {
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

    private static void loginAs(String mobile) {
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

    private static TipMessageDialog tipDialog(VipActivity activity) {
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
