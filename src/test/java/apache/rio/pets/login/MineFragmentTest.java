/*
 * Tests the profile tab of MainActivity: logging in and out, account cancellation accepted and
 * refused by the server, feedback, the update offer and its download, sharing and the about
 * screen. Each test gets the tab through openMineTab(), which also fills the field main and closes
 * the version offer Main shows at start. tipDialog, toast and await poll the main looper, where
 * the server's answers arrive.
 */
package apache.rio.pets.login;

import static apache.rio.pets.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.nicedialog.TipMessageDialog;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apache.rio.kluas_third.qq.ui.TencentShareActivity;
import apache.rio.kluas_update.ui.DownloadActivity;
import apache.rio.pets.R;
import apache.rio.pets.ui.AboutUsActivity;
import apache.rio.pets.ui.MainActivity;
import apache.rio.pets.ui.SuggestionActivity;
import apache.rio.pets.ui.fragment.CatSoundFragment;
import apache.rio.pets.ui.fragment.MineFragment;
import prefs.UserPrefs;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    @ClassRule
    public static final TestRule SERVER = server();
    /**
     * Set only by openMineTab, so tests must open the tab before reading it.
     */
    private MainActivity main;

    @Before
    public void before() {
        grantPermissions();
    }

    private MineFragment openMineTab() {
        MineFragment mine = mineTab();
        main = (MainActivity) mine.getActivity();
        // tipDialog waits for the offer to appear, so this step fails if Main shows none.
        tipDialog(main).dismiss(); // Main's own offer of the newer version at start
        idle();
        // Drops the intents started so far, so each test's getNextStartedActivity sees only its
        // own taps.
        shadowOf(main).clearNextStartedActivities();
        return mine;
    }

    private static void click(TipMessageDialog dialog, int buttonId) {
        // Finds the button inside the dialog fragment's own view.
        dialog.getView().findViewById(buttonId).performClick();
    }

    @Test
    public void loggedInProfileShowsMaskedPhoneThenLogsOut() {
        // The login is stored before the tab opens, so the tab starts from it.
        loginAs("13812345678");
        MineFragment mine = openMineTab();
        // The middle four digits are masked: 13812345678 shows as 138****5678. await polls until
        // the text appears.
        await(() -> "138****5678".contentEquals(mine.nameText.getText()));
        assertEquals("普通用户", mine.userTypeText.getText().toString());
        assertEquals(View.VISIBLE, mine.logoutButton.getVisibility());
        assertEquals(View.VISIBLE, mine.cancellationLayout.getVisibility());

        mine.logoutButton.performClick();
        // Here the positive button confirms the logout.
        click(tipDialog(main), R.id.tip_positive);
        assertEquals("已退出登录", toast());
        assertEquals("点击登录", mine.nameText.getText().toString());
        assertEquals(View.GONE, mine.logoutButton.getVisibility());
        assertFalse(UserPrefs.isLoggedIn());
        // the chat tabs follow the logout
        ((CatSoundFragment) main.fragments.get(0)).manRecorder.performLongClick();
        // The record button on fragment 0 now asks for a login, so the logout reaches that tab
        // too.
        assertEquals("请登录后再体验", toast());
    }

    @Test
    public void cancellingTheAccountDeletesItOnServerAndLogsOut() {
        loginAs("13700000003");
        MineFragment mine = openMineTab();
        mine.cancellationLayout.performClick();
        // For cancellation, the negative button is the one that goes ahead.
        click(tipDialog(main), R.id.tip_negative);
        // The cancellation goes through the server, so the test waits for the stored login to
        // clear.
        await(() -> !UserPrefs.isLoggedIn());
        assertEquals("已退出登录", toast());
        assertEquals(View.GONE, mine.cancellationLayout.getVisibility());
    }

    @Test
    public void cancellingRefusedByTheServerKeepsTheLogin() {
        // A login the server never saw: the server refuses the cancellation with the token
        // message, and the stored login stays.
        loginOffline(false);
        MineFragment mine = openMineTab();
        mine.cancellationLayout.performClick();
        click(tipDialog(main), R.id.tip_negative);
        await(() -> "token invalid".equals(toast()));
        assertTrue(UserPrefs.isLoggedIn());
        assertEquals(View.VISIBLE, mine.cancellationLayout.getVisibility());
    }

    @Test
    public void feedbackIsRefusedLoggedOutAndSentLoggedIn() {
        MineFragment mine = openMineTab();
        mine.feedbackLayout.performClick();
        // Logged out, feedback gives a toast and opens no screen.
        assertEquals("请登录后再反馈", toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        loginAs("13900000002");
        mine.feedbackLayout.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        SuggestionActivity feedback = Robolectric.buildActivity(SuggestionActivity.class, open).setup().get();
        ((TextView) feedback.findViewById(R.id.sg_et_content)).setText("录音没有声音");
        feedback.findViewById(R.id.sg_btn_submit).performClick();
        // Submitting sends the text to the server, and the screen finishes once it answers.
        await(feedback::isFinishing);
        assertEquals("感谢您的反馈", toast());
    }

    @Test
    public void updateRowOffersNewerVersionAndDownloadsIt() throws Exception {
        // Clears FileProvider's static cache from earlier tests, so the install URI is built from
        // this test's folders.
        forgetFileProviderRoots();
        MineFragment mine = openMineTab();
        mine.updateLayout.performClick();
        TipMessageDialog offer = tipDialog(main);
        // message is read straight from the dialog's field.
        assertEquals("检测到新版本，是否更新?", offer.message);
        click(offer, R.id.tip_positive);

        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), open.getComponent().getClassName());
        // The offered version, 1.1.0, reaches the download screen as the Version extra.
        assertEquals("1.1.0", open.getStringExtra("Version"));
        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, open).setup().get();
        // Waits until the download is done and the install intent has been started.
        await(() -> shadowOf(download).peekNextStartedActivity() != null);
        Intent install = shadowOf(download).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK MIME type with ACTION_VIEW marks the intent as a package install.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("下载完成!", download.progressText.getText().toString());
    }

    @Test
    public void shareChooserSendsQqShareThroughTheShareActivity() {
        MineFragment mine = openMineTab();
        // The share row needs share info that the app stores after a server call, so the test
        // waits for it.
        await(() -> UserPrefs.containsKey(main, "share_info"));
        mine.shareLayout.performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.share_iv_qq).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(TencentShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("宠物翻译器", share.getBundleExtra("key_share_params").getString("title"));
        // Picking QQ also closes the chooser.
        assertFalse(chooser.isShowing());
        // QQ is not installed here: the share screen hands the SDK's error on and closes
        assertTrue(Robolectric.buildActivity(TencentShareActivity.class, share).setup().get().isFinishing());
    }

    @Test
    public void aboutShowsTheVersion() {
        MineFragment mine = openMineTab();
        mine.aboutLayout.performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The running version, 1.0.0, is older than the 1.1.0 the update row offers.
        assertEquals("当前版本：1.0.0", about.tvVersion.getText().toString());
        assertTrue(about.tvKefu.isShown());
    }
}
