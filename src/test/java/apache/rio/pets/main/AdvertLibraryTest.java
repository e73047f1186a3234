/*
 * Robolectric tests drive the advert library as a host app would: a splash subclass, a quit-dialog
 * subclass, the library's interaction dialog, and FileDownloader with the system DownloadManager.
 * The SERVER class rule is kept for the whole class, and the splash and downloader tests reach it
 * through ApiClient.baseUrl(). The dialog tests seed one advert with storeAdvert before building
 * the dialog, so it is there when the dialog shows. Each download test first calls downloads(), so
 * that the public Downloads folder lies under external storage; the expected content URIs depend
 * on that.
 */
package apache.rio.pets.main;

import static apache.rio.pets.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.thl.thl_advertlibrary.R;
import com.thl.thl_advertlibrary.activity.Fhad_BaseSplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import advert.dialog.InteractionAdvertDialog;
import advert.dialog.QuitAdvertDialog;
import advert.download.FileDownloader;
import apache.rio.pets.ui.MainActivity;
import lib.core.net.http.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class AdvertLibraryTest {
    /**
     * Being a static ClassRule, it is set up once and spans every test here rather than being
     * rebuilt per test.
     */
    @ClassRule
    public static final TestRule SERVER = server();

    /** The README's example splash screen of an app using the library. */
    public static class MySplashActivity extends Fhad_BaseSplashActivity {
        @Override public int getSplashMode() { return 0; }
        @Override public void setAgreementText(TextView tv, String text) { tv.setText(text); }
        /**
         * The base splash class works through splashContainer and skipButton, so both must be
         * assigned after setContentView has inflated the layout. The first test reads the skip
         * button back through the same id, fhad_iv_delete.
         */
        @Override public void initViews() {
            setContentView(R.layout.fhad_splash_advert);
            splashContainer = findViewById(R.id.fhad_rl_content);
            skipButton = findViewById(R.id.fhad_iv_delete);
        }
        /**
         * The first test checks both effects: MainActivity is the next started activity, and the
         * splash is finishing.
         */
        @Override public void navigateToMain() { startActivity(new Intent(this, MainActivity.class)); finish(); }
    }

    /** An app's quit dialog: two buttons, the library's advert above them. */
    static class MyQuitDialog extends QuitAdvertDialog {
        MyQuitDialog(AppCompatActivity activity) {
            super(activity);
        }

        /**
         * Builds the layout in code and assigns each view field the base dialog uses. The advert
         * ends up in rootLayout, which sits inside frameLayout, and the two buttons are clicked by
         * the test, so every field must be set before setContentView. LayoutParams(-1, -2) means
         * MATCH_PARENT width and WRAP_CONTENT height.
         */
        @Override
        public void initContent() {
            Context c = getContext();
            LinearLayout root = new LinearLayout(c);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(adContainer = new RelativeLayout(c));
            root.addView(frameLayout = new FrameLayout(c), new LinearLayout.LayoutParams(-1, -2));
            frameLayout.addView(rootLayout = new RelativeLayout(c));
            root.addView(cancelButton = new Button(c));
            root.addView(closeButton = new Button(c));
            setContentView(root);
        }
    }

    /**
     * A created, started and resumed activity to own a dialog; its isFinishing shows whether a
     * dialog button closed the host.
     */
    private static AppCompatActivity host() {
        return Robolectric.setupActivity(AppCompatActivity.class);
    }

    @Test
    public void splashAgreementThenServersSdkAdvertGoesToMain() {
        // setup() runs create, start and resume, and idle() then lets the agreement dialog show.
        // No activity has started yet, which proves the splash waits for the agreement before
        // doing anything else.
        MySplashActivity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String name = splash.getString(apache.rio.pets.R.string.app_name);
        // "欢迎使用" means "welcome to use", followed by the app's name from the app's own resources.
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.fhad_tv_agreement).startsWith("欢迎使用" + name));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // Accepting the agreement lets the splash go on. await polls with peek, which leaves the
        // started intent in place for the assertion below.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The server's "open" advert is the SDK's: its skip button hides, the stand-in loads none.
        assertEquals(View.GONE, splash.findViewById(R.id.fhad_iv_delete).getVisibility());
        // getNextStartedActivity consumes the intent, unlike the peek used inside await.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashGoesOnWhenTheAnswerIsNoAdvertList() {
        // the server answers an unknown path with an error and no data
        withBaseUrl(ApiClient.baseUrl() + "none/", () -> {
            MySplashActivity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
            idle();
            click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            await(() -> shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        });
    }

    @Test
    public void quitDialogShowsTheAdvertCancelStaysConfirmCloses() {
        // One advert is stored under "quit" before the dialog exists, so show() finds it.
        storeAdvert("quit", 1);
        AppCompatActivity activity = host();
        MyQuitDialog dialog = new MyQuitDialog(activity);
        dialog.show();
        // The advert view becomes rootLayout's single child, while adContainer stays GONE.
        assertEquals(1, dialog.rootLayout.getChildCount());
        assertEquals(View.GONE, dialog.adContainer.getVisibility());

        // Cancel only dismisses. The same dialog is shown again, and its close button dismisses it
        // and also finishes the host.
        click(dialog.cancelButton);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.show();
        click(dialog.closeButton);
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interactionDialogShowsTheCancelAdvertAndItsCloseButtonDismisses() {
        // One advert is stored under "cancel", the position this dialog reads. The dismiss
        // callback hands back the owning activity, and the AtomicReference lets the lambda record
        // it.
        storeAdvert("cancel", 1);
        AppCompatActivity activity = host();
        InteractionAdvertDialog dialog = new InteractionAdvertDialog(activity);
        AtomicReference<Activity> dismissed = new AtomicReference<>();
        dialog.setDismissCallback(dismissed::set);
        dialog.show();
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.fhad_rl_content)).getChildCount());

        // The delete icon dismisses the dialog and reports the host to the callback, but leaves
        // the host running.
        click(dialog.findViewById(R.id.fhad_iv_delete));
        assertFalse(dialog.isShowing());
        assertSame(activity, dismissed.get());
        assertFalse(activity.isFinishing());
    }

    /** As on a device, the public directories lie in external storage (FileProvider's external-path). */
    private static File downloads() throws ReflectiveOperationException {
        // The FileProvider roots are forgotten first. Then the public-directory root is moved to
        // the external storage directory, so Downloads resolves under external storage, which the
        // provider maps to the "download" segment of the expected URIs.
        forgetFileProviderRoots();
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // mkdirs' result is ignored, since the folder may already exist from an earlier call.
        dir.mkdirs();
        return dir;
    }

    @Test
    public void finishedApkDownloadGoesToTheInstaller() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File dir = downloads();
        // No transfer runs under Robolectric, so the finished file is created by hand at the
        // request's destination before the enqueue.
        assertTrue(new File(dir, "game.apk").createNewFile());
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = dm.enqueue(new DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1:9/game.apk"))
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "game.apk"));

        // Only the completion broadcast, carrying the id that enqueue returned, drives the
        // library's receiver. idle() delivers it.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://apache.rio.pets.downloadhelper.fileprovider/download/game.apk", install.getData().toString());
        // The install intent must grant read access, or the package installer could not open the
        // content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void fileDownloaderQueuesTheServersFileIntoDownloads() {
        Context app = RuntimeEnvironment.getApplication();
        String url = ApiClient.baseUrl() + "files/pets-1.1.0.apk";
        // startDownload should queue exactly one request. The test reads the first row of an
        // unfiltered query and looks up the shadow request by its COLUMN_ID. The title is the
        // URL's last segment, and setShowNotification(true) shows up as VISIBILITY_VISIBLE.
        new FileDownloader(app).setUrl(url).setDirectory(Environment.DIRECTORY_DOWNLOADS)
                .setShowNotification(true).setMimeType("application/vnd.android.package-archive").startDownload();

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = dm.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        DownloadManager.Request request = shadowOf(dm).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
        assertEquals(url, shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/pets-1.1.0.apk"));
        assertEquals("pets-1.1.0.apk", shadowOf(request).getTitle().toString());
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE, shadowOf(request).getNotificationVisibility());
    }

    @Test
    public void fileDownloaderInstallsAFileItsMd5VerifiesAndReplacesAnyOther() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File apk = new File(downloads(), "game.apk");
        java.nio.file.Files.write(apk.toPath(), "apk12".getBytes());
        // the MD5 of "apk12" begins with a zero
        FileDownloader downloader = new FileDownloader(app).setUrl("http://127.0.0.1:9/game.apk")
                .setDirectory(Environment.DIRECTORY_DOWNLOADS).setMd5("0b901183a4eda1f5a91ac32078d6af4e");
        downloader.startDownload();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertFalse(dm.query(new DownloadManager.Query()).moveToFirst());
        assertTrue(apk.exists());
        assertEquals("content://apache.rio.pets.downloadhelper.fileprovider/download/game.apk",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().toString());

        // The same downloader is given a different MD5. The existing file no longer matches, so it
        // is deleted and a fresh download is queued.
        downloader.setMd5("5d41402abc4b2a76b9719d911017c592").startDownload();
        assertFalse(apk.exists());
        assertTrue(dm.query(new DownloadManager.Query()).moveToFirst());
    }
}
