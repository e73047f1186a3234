/*
 * Shows an advert from the "cancel" adverts in a centred dialog that back presses and outside taps
 * cannot close. The constructor builds an AdvertTracker and its callback, and onCreate hands the
 * same listener to showAdvert. When the advert reports an exit, the dialog closes and the owning
 * activity finishes; when it reports a close, only the dialog closes. Both the delete icon and
 * these callbacks go through the overridden dismiss, which then tells an optional DismissCallback,
 * passing the owning activity.
 */
package advert.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.thl.thl_advertlibrary.R;

import advert.callback.AdCallback;

import advert.tracker.AdvertTracker;

import util.AdvertUtils;

public class InteractionAdvertDialog extends Dialog {
    public AdvertTracker advertTracker;
    public AdCallback listener;
    public Activity activity;
    public InteractionAdvertDialog(final AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
        // The tracker and listener are set up here so that onCreate can later pass this same
        // listener into showAdvert.
        advertTracker = new AdvertTracker(activity,AdvertUtils.getAdverts("cancel"));
        listener = new AdCallback() {
            @Override
            public void onAdvertLoaded() {

            }

            @Override
            public void onAdvertShown() {

            }

            @Override
            public void onAdvertClicked() {

            }

            @Override
            public void onAdvertExit() {
                // Exit closes the dialog and then ends the activity, whereas a close leaves the
                // activity running.
                dismiss();
                activity.finish();
            }

            @Override
            public void onAdvertClosed() {
                dismiss();
            }
        };
        advertTracker.setCallback(listener);
    }

    /**
     * Optional, and null means no one is notified; the delete icon and the advert callbacks all
     * lead here through dismiss.
     */
    public DismissCallback dismissCallback;

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void dismiss() {
        // The dialog is dismissed first, and the callback runs afterwards with the activity given
        // to the constructor.
        super.dismiss();
        if (dismissCallback != null) {
            dismissCallback.onDismiss(activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fhad_interction_advert);
        RelativeLayout contentLayout = findViewById(R.id.fhad_rl_content);
        findViewById(R.id.fhad_iv_delete).setOnClickListener(v -> dismiss());
        advertTracker.showAdvert(contentLayout, listener);
        // Without these lines, back presses or taps outside could close the dialog; with them,
        // only the delete icon or an advert callback does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // With WRAP_CONTENT width, centre gravity and a transparent background, only the laid-out
        // content shows, in the middle of the screen.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setAttributes(attributes);
    }

    public interface DismissCallback {
        void onDismiss(Activity activity);
    }
}
