/*
 * Exit-confirmation dialog that subclasses complete: initContent must set the content view and
 * assign frameLayout, rootLayout, adContainer, cancelButton and closeButton before onCreate uses
 * them. onCreate loads the open "quit" adverts from LitePal and shows the second one in
 * adContainer. When there are fewer than two, it hides that container and drops the frame's top
 * margin. The close button and a tracker exit both dismiss and finish the activity, while cancel
 * and a tracker close only dismiss. An AdvertTracker built from the "quit" adverts also shows its
 * advert in rootLayout.
 */
package advert.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.thl.thl_advertlibrary.network.bean.AdvertModel;

import advert.callback.AdCallback;

import advert.tracker.AdvertTracker;

import java.util.List;

import org.litepal.LitePal;

import util.AdvertUtils;

/**
 * 退出广告弹窗
 */
public abstract class QuitAdvertDialog extends Dialog {
    public AppCompatActivity activity;
    public AdvertTracker advertTracker;
    public AdCallback listener;

    /**
     * The tracker and its listener are made here, and onCreate passes that same listener to
     * showAdvert on rootLayout.
     */
    public QuitAdvertDialog(AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
        advertTracker = new AdvertTracker(activity,AdvertUtils.getAdverts("quit"));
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

    public FrameLayout frameLayout;
    public RelativeLayout rootLayout;
    public RelativeLayout adContainer;
    public Button cancelButton;
    public Button closeButton;

    /**
     * Sets the content view and binds the layout and button fields.
     */
    public abstract void initContent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run first, because every step below uses the bound fields, and any field left
        // null throws a NullPointerException.
        initContent();
        // Only rows at location "quit" with is_open "1" count, returned in LitePal's default
        // order.
        List<AdvertModel> advertList = LitePal.where("advert_location =? and is_open =?",
                "quit", "1").find(AdvertModel.class);

        // The second open "quit" advert is shown inside the dialog
        if (advertList != null && advertList.size() > 1) {
            // With three matching rows, the row at index 1 is shown. With one row, the else branch
            // hides the container instead.
            AdvertModel advertModel = advertList.get(1);
            AdvertUtils.showAdvert(activity, advertModel, adContainer);
            adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is passed to AdvertUtils for that same model, and then the dialog
                    // closes, leaving the activity open.
                    AdvertUtils.onAdvertClick(activity, advertModel);
                    dismiss();
                }
            });
        } else {
            adContainer.setVisibility(View.GONE);
            // The frame moves up into the space of the hidden container. The cast requires the
            // frame's parent to give MarginLayoutParams; otherwise it throws ClassCastException.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) frameLayout.getLayoutParams();
            layoutParams.topMargin = 0;
            frameLayout.setLayoutParams(layoutParams);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The tracker advert goes into rootLayout after the buttons are wired, and its exit and
        // close callbacks act like the close and cancel buttons.
        advertTracker.showAdvert(rootLayout, listener);
        // Back presses and outside taps are ignored, so the buttons and advert callbacks are the
        // only ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
