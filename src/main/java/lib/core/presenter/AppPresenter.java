/*
 * Holds the update check between the server answer and the user's choice. checkUpdate asks the
 * server for the channel's latest version and compares it with the installed version code. A newer
 * one is kept in the update field before the view is asked to show its dialog. downloadUpdate then
 * reads that field, so it may only be called after the view was shown the dialog with true.
 */
package lib.core.presenter;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.AppUtils;

import apache.rio.kluas_update.ui.DownloadActivity;
import apache.rio.pets.bean.BaseEntity;
import lib.core.net.http.api.ApiRequest;
import lib.core.net.http.bean.UpdateBean;
import lib.core.net.http.observer.BaseObserver;
import lib.core.presenter.view.AppView;

/** Reports the channel and checks the server for a newer version, which DownloadActivity fetches. */
public class AppPresenter {
    private final Activity activity;
    private final boolean showLatest;
    private final AppView view;
    /**
     * Set only when the server reports a higher version code than the installed one; it is kept
     * for later calls.
     */
    private UpdateBean update;

    /** @param showLatest also tell the view when this version is the latest */
    public AppPresenter(Activity activity, boolean showLatest, AppView view) {
        this.activity = activity;
        this.showLatest = showLatest;
        this.view = view;
    }

    public void reportChannel(String channel) {
        ApiRequest.reportChannel(channel);
    }

    public void checkUpdate(String channel) {
        ApiRequest.checkUpdate(channel, new BaseObserver<BaseEntity<UpdateBean>>() {
            @Override
            public void onNext(BaseEntity<UpdateBean> entity) {
                // A failed answer or one without data is dropped, and the view hears nothing, even
                // with showLatest.
                if (!entity.isSuccess() || entity.getData() == null) {
                    return;
                }
                // Server 12 against installed 11 stores the bean and shows the update dialog;
                // server 11 against installed 11 is not newer and only reports the latest when
                // showLatest is set.
                if (entity.getData().getVersion_code() > AppUtils.getAppVersionCode()) {
                    update = entity.getData();
                    view.showUpdateDialog(true);
                } else if (showLatest) {
                    view.showUpdateDialog(false);
                }
            }
        });
    }

    public void downloadUpdate() {
        // The launched screen receives the stored version's fields under these exact extra keys,
        // so renaming a key changes what it gets.
        Intent intent = new Intent(activity, DownloadActivity.class);
        intent.putExtra("Version", update.getVersion_name());
        intent.putExtra("Description", update.getDescription());
        intent.putExtra("AppUrl", update.getUrl());
        intent.putExtra("md5", update.getMd5());
        activity.startActivity(intent);
    }
}
