package support.app.ui.anim;

import android.content.Context;
import android.view.View;

/** Slides a bottom bar up into view and back down out of it. */
public class ViewAnimUtils {

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Shows the view and slides it up from distance px below its place. */
    public static void animateIn(View view, float distance) {
        view.setTranslationY(distance);
        view.setVisibility(View.VISIBLE);
        view.animate().translationY(0).setDuration(200).start();
    }

    /** Slides the view distance px down, then hides it. */
    public static void animateOut(View view, float distance) {
        view.animate().translationY(distance).setDuration(200)
                .withEndAction(() -> view.setVisibility(View.GONE)).start();
    }
}
