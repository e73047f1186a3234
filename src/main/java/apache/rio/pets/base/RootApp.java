/*
 * Holds the app's startup initialization and the stored login record. saveLoginInfo writes the
 * login as a string under "login_info". checkUserInfo fetches the user's profile through UserApi,
 * reads that string back with Gson, merges the profile into it and saves it again. Any change to
 * how LoginBean is stored therefore has to stay readable by Gson.
 */
package apache.rio.pets.base;

import apache.rio.kluas_base.base.App;
import apache.rio.kluas_base.bean.LoginBean;
import apache.rio.kluas_base.bean.response.Res_UserInfo;
import apache.rio.pets.R;
import apache.rio.pets.bean.BaseEntity;

import prefs.SettingsStore;
import prefs.AppContextStore;
import prefs.UserPrefs;
import core.lib.pets.net.api.UserApi;
import lib.core.net.http.ApiClient;
import lib.core.net.http.observer.BaseObserver;
import util.CrashHandler;
import device.DeviceConfig;
import appplugin.AppPlugin;
import plugin.PluginRegistry;
import app.advert.core.AdvertRecord;

import com.google.gson.Gson;
import com.umeng.commonsdk.UMConfigure;

import com.blankj.utilcode.util.LogUtils;

public class RootApp extends App {

    /**
     * This only delegates to saveLoginInfo.
     */
    public static void saveLogin(LoginBean loginBean) {
        saveLoginInfo(loginBean);
    }

    public static void saveLoginInfo(LoginBean loginBean) {
        LogUtils.d("login info:" + loginBean);
        // The stored value is loginBean.toString(). checkUserInfo parses it with Gson, so toString
        // must produce JSON that LoginBean can read.
        UserPrefs.putValue(context, "login_info", loginBean.toString());
    }

    public static void checkUserInfo(){
        UserApi.getUserInfo(new BaseObserver<BaseEntity<Res_UserInfo>>() {
            @Override
            public void onNext(BaseEntity<Res_UserInfo> t) {
                if(t.isSuccess()){
                    Res_UserInfo userInfo = t.getData();
                    LogUtils.e("checkUserInfo info:"+userInfo);
                    if(userInfo != null) {
                        // When the key is missing, an empty LoginBean in the same string form is
                        // parsed instead. Updating it then builds a login record from the profile
                        // alone.
                        String loginInfo = (String) UserPrefs.getValue(context, "login_info", new LoginBean().toString());
                        Gson gson = new Gson();
                        LoginBean loginBean = gson.fromJson(loginInfo, LoginBean.class);
                        // The fresh profile is merged into the cached login, which is written back
                        // under the same key.
                        loginBean.updateUserInfo(userInfo);
                        saveLogin(loginBean);
                    }
                }else{
                    // An unsuccessful response is only logged, and the stored login is left
                    // unchanged.
                    LogUtils.d("checkUserInfo isUnauthorized:"+t.toString());
                }
            }
            @Override
            public void onError(Throwable e) {
                // The base observer's error handling runs before the error is logged.
                super.onError(e);
                LogUtils.d("checkUserInfo Throwable:" + e.toString());
            }
        });
    }
    @Override
    public void onInit() {
        CrashHandler.getInstance().init(this);
        // The device config is initialised with the application context before apply is called on
        // it.
        DeviceConfig.init(getApplicationContext());
        DeviceConfig.apply();
        AppContextStore.init(this);
        SettingsStore.init(this);
        PluginRegistry.register(new AppPlugin());
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,"");
        // Umeng is initialised and its SDK logging is then switched off.
        UMConfigure.setLogEnabled(false);

        // The tracker endpoint is the API base URL with "tracker" appended, and the app name comes
        // from resources.
        AdvertRecord.init(this, "", ApiClient.baseUrl() + "tracker", App.getInstance().getString(R.string.app_name));
    }


}
