/*
 * Gives activities a single loading dialog held in loadingDialog. Each show call first dismisses
 * any dialog the field holds, then builds and shows a new NiceDialog from loading_layout.
 */
package apache.rio.pets.base;

import androidx.fragment.app.DialogFragment;

import apache.rio.kluas_base.base.NoPermissBaseActivity;
import apache.rio.pets.R;

import com.common.nicedialog.BaseNiceDialog;
import com.common.nicedialog.NiceDialog;
import com.common.nicedialog.ViewConvertListener;

import dialogs.DialogViewHolder;

public abstract class NoPermissionActivity extends NoPermissBaseActivity {

    public BaseNiceDialog loadingDialog;

    public void showLoadingWithText(final String text) {
        // Dismissing first keeps only one loading dialog on screen before the field is
        // overwritten.
        dismissLoading();
        loadingDialog = NiceDialog.init().setLayoutId(R.layout.loading_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(DialogViewHolder holder, final BaseNiceDialog dialog) {
                       // The text is captured from the enclosing call and placed into the dialog's
                       // view when it is converted.
                       holder.setText(R.id.loading_text, text);
                    }
                }).setStyle(R.style.MyDialog).setWidth(140).setHeight(100)
                .setDimAmount(0)
                .setOutCancel(true)
                .show(getSupportFragmentManager());
    }

    public void dismissLoading() {
        // The field keeps its reference after dismissal, so a later call dismisses the same
        // instance again.
        DialogFragment dialog = loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showLoading() {
        dismissLoading();
        // This is 100 by 100 with no text, against 140 by 100 for the text variant.
        // setOutCancel(true) lets a touch outside close it.
        loadingDialog = NiceDialog.init().setLayoutId(R.layout.loading_layout).setStyle(R.style.MyDialog).setWidth(100).setHeight(100)
                .setDimAmount(0).setOutCancel(true)
                .show(getSupportFragmentManager());
    }

}
