package lib.modules.core.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

public class VerifyUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** An 11-digit mainland mobile number. */
    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * Disables the button and shows the seconds left followed by suffix; at the end the button
     * gets back its own text and is enabled again.
     */
    public static void startCountDown(WeakReference<TextView> ref, String suffix, int seconds, int stepSeconds) {
        TextView button = ref.get();
        if (button == null) {
            return;
        }
        CharSequence label = button.getText();
        button.setEnabled(false);
        new CountDownTimer(seconds * 1000L, stepSeconds * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                TextView view = ref.get();
                if (view != null) {
                    view.setText(Math.round(millisUntilFinished / 1000f) + suffix);
                }
            }

            @Override
            public void onFinish() {
                TextView view = ref.get();
                if (view != null) {
                    view.setText(label);
                    view.setEnabled(true);
                }
            }
        }.start();
    }
}
