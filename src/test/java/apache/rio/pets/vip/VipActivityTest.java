/*
 * Exercises VipActivity: the package list loaded from the server, the single-choice package and
 * payment rows, and paying while logged out, with a failed payment and with a paid one.
 * openWithPackages waits until all three packages have loaded, so each test starts with filled
 * rows. The payment outcome is switched through the static paid field of PayTask, which only the
 * last test sets and which its finally block resets.
 */
package apache.rio.pets.vip;

import static apache.rio.pets.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.common.nicedialog.TipMessageDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import apache.rio.pets.R;
import apache.rio.pets.ui.LoginActivity;
import apache.rio.pets.ui.VipActivity;
import prefs.UserPrefs;

/** The VIP screen against the API server stand-in; billing answers unpaid unless a test sets it paid. */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {
    @ClassRule
    public static final TestRule SERVER = server();

    @Test
    public void showsServerPackagesFirstSelectedAndOnePayRowChecked() {
        VipActivity activity = openWithPackages();
        assertEquals("开通会员", activity.tvTitle.getText().toString());
        View first = row(activity.itLytRecyclerView, 0);
        assertEquals("月度会员", text(first, R.id.lyt_title));
        assertEquals("¥18.00", text(first, R.id.lyt_price));
        TextView origin = first.findViewById(R.id.lyt_origin_price);
        assertEquals("¥30.00", origin.getText().toString());
        // The original price must be drawn struck through, which the test checks via the
        // STRIKE_THRU_TEXT_FLAG bit of the paint flags.
        assertTrue((origin.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue(activity.brandList.get(0).isChecked());

        // Selecting row 1 moves both selectedPosition and the checked flag, leaving only that
        // package checked.
        row(activity.itLytRecyclerView, 1).performClick();
        assertEquals(1, activity.selectedPosition);
        assertTrue(activity.brandList.get(1).isChecked());
        assertFalse(activity.brandList.get(0).isChecked());

        // The payment rows act as radio choices: Alipay starts selected, a second tap on WeChat
        // keeps it selected instead of toggling it off, and tapping itLytPay changes nothing.
        assertTrue(activity.cbAli.isChecked() && !activity.cbWx.isChecked());
        activity.wxRela.performClick();
        assertTrue(activity.cbWx.isChecked() && !activity.cbAli.isChecked());
        activity.wxRela.performClick();
        assertTrue(activity.cbWx.isChecked() && !activity.cbAli.isChecked());
        activity.itLytPay.performClick();
        assertTrue(activity.cbWx.isChecked() && !activity.cbAli.isChecked());
        activity.aliRela.performClick();
        assertTrue(activity.cbAli.isChecked() && !activity.cbWx.isChecked());
    }

    @Test
    public void payingLoggedOutAsksToLogIn() {
        VipActivity activity = openWithPackages();
        // While logged out, the pay button shows a toast and starts LoginActivity instead of
        // paying.
        activity.asBtnLogot.performClick();
        assertEquals("请登录后再体验", toast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void payingLoggedInEndsUnpaidEitherWay() {
        loginAs("13800000009");
        VipActivity activity = openWithPackages();
        activity.asBtnLogot.performClick();
        // tipDialog returns the TipMessageDialog now shown; a failed payment must not mark the
        // user as VIP.
        TipMessageDialog tip = tipDialog(activity);
        assertEquals("支付失败", tip.title);
        assertEquals(activity.getString(R.string.pay_failed), tip.message);
        assertFalse(UserPrefs.isVip());

        // WeChat is not installed here: its order ends in the same failure path
        tip.dismiss();
        // The test waits until the first dialog is really removed, so the next tipDialog call
        // finds the new one and not the stale one.
        await(() -> !tip.isAdded());
        activity.wxRela.performClick();
        activity.asBtnLogot.performClick();
        assertEquals("支付失败", tipDialog(activity).title);
    }

    @Test
    public void aPaidOrderRefreshesTheUserAndShowsSuccess() throws Exception {
        // paid is a static field read by PayTask, so it is set by reflection; the finally block
        // puts false back so later tests see unpaid again.
        Field paid = PayTask.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.set(null, true);
        try {
            loginAs("13800000010");
            VipActivity activity = openWithPackages();
            activity.asBtnLogot.performClick();
            TipMessageDialog tip = tipDialog(activity);
            assertEquals("支付成功", tip.title);
            // Confirming the success dialog must finish the activity.
            tip.getView().findViewById(R.id.tip_positive).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            paid.set(null, false);
        }
    }

    private static VipActivity openWithPackages() {
        // Builds and starts VipActivity, then waits until the adapter holds all 3 packages from
        // the server.
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        await(() -> activity.brandAdapter.getItemCount() == 3);
        return activity;
    }
}
