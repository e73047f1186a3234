/*
 * Builds a share chooser from the dialog_share layout. It sets the header image, then binds four
 * target icons and a cancel text to the listener, each passing the same dialog. No click dismisses
 * the dialog itself, so the listener must do it. show fills in the app's own icons and shows the
 * chooser at once.
 */
package ui.common.share.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import apache.rio.pets.R;

/**
 * Share chooser: WeChat session, WeChat timeline, QQ, Qzone and cancel.
 */
public class ShareDialog {
    /**
     * Stateless; each setup call inflates its own view and dialog.
     */
    private static final ShareDialog INSTANCE = new ShareDialog();

    public interface ShareListener {
        void onCancel(AlertDialog dialog);

        void onQqShare(AlertDialog dialog);

        void onQzoneShare(AlertDialog dialog);

        void onWxSessionShare(AlertDialog dialog);

        void onWxTimelineShare(AlertDialog dialog);
    }

    public static ShareDialog getInstance() {
        return INSTANCE;
    }

    /** Builds the chooser with the given header and target icons; the caller shows it. */
    public AlertDialog setup(Activity activity, int headerRes, int wxRes, int timelineRes, int qqRes, int qzoneRes,
                             ShareListener listener) {
        // Null root: the dialog receives the view through setView.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        // Created before binding, so every click lambda can pass this dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        ((ImageView) view.findViewById(R.id.share_iv_header)).setImageResource(headerRes);
        // Each icon id is paired with its own callback; swapping ids here swaps the targets.
        bind(view, R.id.share_iv_wx, wxRes, v -> listener.onWxSessionShare(dialog));
        bind(view, R.id.share_iv_timeline, timelineRes, v -> listener.onWxTimelineShare(dialog));
        bind(view, R.id.share_iv_qq, qqRes, v -> listener.onQqShare(dialog));
        bind(view, R.id.share_iv_qzone, qzoneRes, v -> listener.onQzoneShare(dialog));
        view.findViewById(R.id.share_tv_cancel).setOnClickListener(v -> listener.onCancel(dialog));
        return dialog;
    }

    /** Shows the chooser with the app's own share icons. */
    public void show(Activity activity, ShareListener listener) {
        // Order of icons must match setup's parameters: header, WeChat, timeline, QQ, Qzone.
        setup(activity, R.mipmap.image_pop_fenxiang, R.mipmap.share_icon_weixin, R.mipmap.share_icon_friend,
                R.mipmap.share_icon_qq, R.mipmap.share_icon_kongjian, listener).show();
    }

    private static void bind(View root, int id, int iconRes, View.OnClickListener listener) {
        // The id must exist in dialog_share; otherwise findViewById gives null and the next line
        // throws.
        ImageView icon = root.findViewById(id);
        icon.setImageResource(iconRes);
        icon.setOnClickListener(listener);
    }
}
