/*
 * Gives activities helpers for lists and dialogs, plus login state, a network check, a
 * double-press exit check and Umeng session tracking. RecyclerViews are configured through one
 * applyRecyclerView routine, with the layout manager chosen by type constant or by span count. A
 * single loading dialog is tracked in loadingDialog and replaced on each show. The exit check
 * keeps the time of the last back press between calls.
 */
package apache.rio.pets.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apache.rio.kluas_base.base.BaseActivity;
import apache.rio.pets.R;

import prefs.NetworkUtils;
import prefs.UserPrefs;
import widget.OptionDialog;

import butterknife.ButterKnife;

import com.common.nicedialog.BaseNiceDialog;
import com.common.nicedialog.NiceDialog;
import com.common.nicedialog.ViewConvertListener;
import com.umeng.analytics.MobclickAgent;

import com.blankj.utilcode.util.ToastUtils;
import dialogs.DialogViewHolder;

public abstract class RootNoPermissionActivity extends BaseActivity {

    /**
     * These final fields hold constant values, which lets them serve as switch case labels below.
     */
    public final int typeOne = 1;  //LinearLayout类型
    public final int typeTwo = 2;  //LinearLayout类型
    public final int typeThree = 3;  //GridLayout类型

    public BaseNiceDialog loadingDialog;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The binding is stored in the inherited unbinder field.
        unbinder = ButterKnife.bind(this);
    }

    /**
     * For example, type 3 gives a two-column grid, type 2 gives a horizontal list, and an unknown
     * value such as 0 falls to default, a LinearLayoutManager with its default vertical
     * orientation.
     */
    public void setupLinearOrGridRecyclerView(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter, int type) {
        RecyclerView.LayoutManager layoutManager;
        switch (type) {
            case typeOne:{
                layoutManager = new LinearLayoutManager(context);
                ((LinearLayoutManager)layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
                break;
            }
            case typeTwo:
                layoutManager = new LinearLayoutManager(context);
                ((LinearLayoutManager)layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
                break;
            case typeThree:
                layoutManager = new GridLayoutManager(context, 2);
                break;
            default:
                layoutManager = new LinearLayoutManager(context);
        }
        applyRecyclerView(recyclerView,adapter, layoutManager);
    }

    /**
     * A spanCount of 3, for example, lays the items out in three columns.
     */
    public void setupGridRecyclerView(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter, int spanCount) {
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        applyRecyclerView(recyclerView,adapter, layoutManager);
    }

    /**
     * Every list passes through here. Touch-mode focus is switched off and focus is requested, the
     * adapter is attached, and size is marked fixed. Item animations are disabled, and nested
     * scrolling is turned off so an enclosing scroll container drives scrolling. The layout
     * manager is set last. A null manager leaves the RecyclerView with no layout.
     */
    public void applyRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter adapter,@Nullable RecyclerView.LayoutManager layoutManager) {
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void showLoadingWithText(final String text) {
        // Any current dialog is dismissed first so only one is shown. Unlike the
        // NoPermissionActivity version, this one does not set setOutCancel.
        DialogFragment dialog = loadingDialog;
        if(dialog != null)
            dialog.dismiss();
        loadingDialog = NiceDialog.init().setLayoutId(R.layout.loading_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(DialogViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setText(R.id.loading_text, text);
                    }
                })
                .setStyle(R.style.MyDialog).setWidth(100).setHeight(100)
                .setDimAmount(0)
                .show(getSupportFragmentManager());
    }

    public void dismissLoadingDialog() {
        // The reference is not cleared, so a repeated call dismisses the same dialog again.
        DialogFragment dialog = loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean hasCachedLogin() {
        // The login flag is read from UserPrefs.
        return UserPrefs.isLoggedIn();
    }

    public boolean hasCachedUserInfo() {
        // This returns the VIP flag from UserPrefs, whatever the method name says.
        return UserPrefs.isVip();
    }

    /**
     * Does nothing when connected. When offline it shows a dialog whose button finishes the
     * activity.
     */
    public void checkNetworkAndTip(){
       if(!NetworkUtils.isConnected(this.mContext.getApplicationContext())){
           OptionDialog.Builder dlgBuilder = new OptionDialog.Builder(this);
           OptionDialog optDlg = dlgBuilder
                   .setPositiveButton(getResources().getString(R.string.dialog_i_know),
                           view -> finish()).create();
           optDlg.show();
       }
    }

    /**
     * Milliseconds since the epoch of the press that last showed the hint. Zero means no press
     * yet.
     */
    public long lastBackPressTime = 0;

    // Returns true on a second press within two seconds; otherwise shows a hint
    public boolean handleDoubleBackExit(){
        long now = System.currentTimeMillis();
        // For example, a first press with lastBackPressTime at 0 gives a huge difference, so the
        // hint is shown. A press 1500 ms later returns true. The timestamp is not updated on the
        // true path.
        if ((now - lastBackPressTime) < 2000L) {
            return true;
        }
        lastBackPressTime = now;
        ToastUtils.showShort("请再次点击退出");
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This pairs with MobclickAgent.onPause, so Umeng records each visible session of the
        // activity.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
