/*
 * Adds to BaseActivity two paths that close the activity, a network check and Umeng session
 * tracking. showCloseDialog and an offline checkNetwork each show a dialog whose only button calls
 * finish.
 */
package apache.rio.pets.base;

import android.view.View;

import apache.rio.kluas_base.base.BaseActivity;
import apache.rio.pets.R;

import prefs.NetworkUtils;
import widget.OptionDialog;

import com.common.nicedialog.TipMessageDialog;
import com.umeng.analytics.MobclickAgent;

import dialogs.OnDialogClickListener;

public abstract class RootActivity extends BaseActivity {

    public void showCloseDialog() {
        OptionDialog.Builder dlgBuilder = new OptionDialog.Builder(this);
        // The single positive button, labelled dialog_i_know, finishes the activity.
        OptionDialog optDlg = dlgBuilder
                .setPositiveButton(getResources().getString(R.string.dialog_i_know),
                        view -> finish()).create();
        optDlg.show();
    }

    public boolean isNetworkAvailable(){
        return NetworkUtils.isConnected(mContext);
    }

    /**
     * Returns true when connected. When offline it shows a tip dialog that cannot be dismissed by
     * touching outside, and returns false right away. Its button then finishes the activity.
     */
    public boolean checkNetwork(){
        if (!isNetworkAvailable()) {
            TipMessageDialog.newInstance(R.mipmap.image_pop_sahnchu, "提示", "当前网络无法使用，请开启网络后重试")
                    .setWidth(314)
                    .setOutCancel(false)
                    .setPositiveButton("知道了", new OnDialogClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    }).show(getSupportFragmentManager());
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This call is paired with MobclickAgent.onPause in onPause, so Umeng can track each
        // visible session of the activity.
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
