/*
 * start() runs the whole path. launch() and start(Intent) resolve an intent and build its
 * activity. follow() moves the main looper's clock on and swaps in each activity the current
 * screen starts. click() and throughGuide() tap views found by the recursive views() walk. show()
 * prints the visible texts of the activity window and of every shown dialog from roots(), then
 * composes them into one bitmap. The field shot numbers the images across all show() calls.
 */
package apache.rio.pets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

/**
 * The README's start command, not a test (run with -Dtest=StartApp): starts the API server stand-in on
 * loopback, then the app under Robolectric from RootApp and the launcher's SplashActivity as a new user
 * would: the first launch (privacy dialog), agreeing (on to the guide), through the guide, then a later launch
 * (no login, on to the login screen). It grants what the app asks, prints the texts of each screen it reaches and saves a PNG
 * of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Pre-incremented before use, so the first image is start-1.png.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // The port comes from the api.port system property and defaults to 8090. The finally block
        // stops the server even when a step throws.
        ApiServer server = ApiServer.start(Integer.getInteger("api.port", 8090));
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Grants every permission the manifest requests, so runtime permission checks pass
            // with no prompt.
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
            Activity screen = follow(launch(), 3);
            show("first launch", screen);
            // click returns false when no visible text equals the label, and then the agreeing and
            // guide steps are skipped.
            if (click(screen, "同意")) {
                screen = follow(screen, 3);
                show("after agreeing", screen);
                show("through the guide", follow(throughGuide(screen), 10));
            }
            // The second launch runs with the preferences the first one stored.
            show("later launch", follow(launch(), 10));
        } finally {
            server.stop();
        }
    }

    private Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    private Activity start(Intent intent) {
        // The intent must resolve to one of the app's activities, whose class is then loaded by
        // its name.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        try {
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible, so its views
            // are laid out.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app run for up to the given seconds (its own timers and the server's answers), following each screen it opens. */
    private Activity follow(Activity screen, int seconds) throws InterruptedException {
        // seconds*10 rounds of 100 ms of looper time each. For example, 3 seconds gives 30 rounds:
        // 3 s of clock and about 0.6 s of real sleep.
        for (int i = 0; i < seconds * 10; i++) {
            // The real sleep gives work on other threads, such as the server's answers, time to
            // post back to the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The intent is removed once read, so each started screen is built once. After a
            // switch, only the new screen's starts are watched.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = start(next);
            }
        }
        return screen;
    }

    /** Swipes a guide to its last page and taps the button that shows there. */
    private Activity throughGuide(Activity screen) throws InterruptedException {
        for (View view : views(screen.getWindow().getDecorView())) {
            if (view instanceof ViewPager) {
                ViewPager pager = (ViewPager) view;
                // Jumps straight to the last index, count - 1, with no swipes through the pages
                // between.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                // One second of looper time lets the page change settle, so the last page's button
                // is shown.
                screen = follow(screen, 1);
                for (View button : views(screen.getWindow().getDecorView())) {
                    // isShown skips buttons on hidden pages. Only the first visible button is
                    // tapped.
                    if (button instanceof Button && button.isShown()) {
                        button.performClick();
                        return screen;
                    }
                }
            }
        }
        // If no ViewPager is found, the same screen is returned untouched.
        return screen;
    }

    private boolean click(Activity screen, String text) {
        for (View root : roots(screen)) {
            for (View view : views(root)) {
                // contentEquals compares the CharSequence exactly. Only the first match is tapped,
                // searching the window before the dialogs.
                if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
                    view.performClick();
                    return true;
                }
            }
        }
        return false;
    }

    private void show(String title, Activity screen) throws Exception {
        System.out.println("== " + title + ": " + screen.getClass().getSimpleName());
        List<View> roots = roots(screen);
        for (View root : roots) {
            for (View view : views(root)) {
                if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                    System.out.println("   " + ((TextView) view).getText());
                }
            }
        }
        // Index 0 is the activity's decor view, because roots() adds it first.
        View base = roots.get(0);
        // A zero width or height makes createBitmap throw, so the screen must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        base.draw(canvas);
        for (View dialog : roots.subList(1, roots.size())) {
            // Each dialog first dims everything drawn so far with translucent black, then is drawn
            // centred. For example, a 1080-wide base and a 900-wide dialog give an x offset of 90.
            canvas.drawColor(Color.argb(100, 0, 0, 0));
            canvas.save();
            canvas.translate((base.getWidth() - dialog.getWidth()) / 2f, (base.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        // FileOutputStream fails if the target folder does not exist.
        File png = new File("target", "start-" + (++shot) + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (saved " + png + ")");
    }

    private static List<View> roots(Activity screen) {
        List<View> roots = new ArrayList<>();
        roots.add(screen.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // && binds tighter than ||, so a dialog counts when it is showing and owned by this
            // screen, or showing with no owner.
            if (dialog.isShowing() && dialog.getOwnerActivity() == screen || dialog.isShowing() && dialog.getOwnerActivity() == null) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        return roots;
    }

    /**
     * Pre-order, depth-first: the view itself, then each child's subtree in child order.
     */
    private static List<View> views(View view) {
        List<View> all = new ArrayList<>();
        all.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }
}
