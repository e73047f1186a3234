/*
 * Drives the profile tab: it shows the user's name, avatar and VIP state from the login record
 * stored in UserPrefs, and routes menu taps to other screens, confirmation dialogs, sharing and
 * server calls. initView binds the views, initListener wires the taps, and initData draws the
 * first state and caches share content. On every resume fetchUserInfo pulls the profile from the
 * server, merges it into the stored record and redraws through updateLoginView, which every redraw
 * in this class goes through. Logout and account cancellation both end in onLogout, which clears
 * the record, redraws and posts a LogoutEvent. The fragment stays registered on the default
 * EventBus from initView until onDestroyView, so it can receive WeChat responses.
 */
package apache.rio.pets.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import apache.rio.kluas_base.base.BaseFragment;
import apache.rio.kluas_base.bean.LoginBean;
import apache.rio.kluas_base.bean.response.Res_Share;
import apache.rio.kluas_base.bean.response.Res_UserInfo;
import apache.rio.kluas_third.wx.event.WxPayMsg;
import apache.rio.pets.R;
import apache.rio.pets.bean.BaseEntity;
import apache.rio.pets.ui.AboutUsActivity;
import apache.rio.pets.ui.AddAlbumActivity;
import apache.rio.pets.ui.AddMemosActivity;
import apache.rio.pets.ui.AddNotesActivity;
import apache.rio.pets.ui.AddXizaoActivity;
import apache.rio.pets.ui.LoginActivity;
import apache.rio.pets.ui.MallActivity;
import apache.rio.pets.ui.MyOrdersActivity;
import apache.rio.pets.ui.ServerContactActivity;
import apache.rio.pets.ui.SuggestionActivity;
import apache.rio.pets.ui.VipActivity;

import prefs.UserPrefs;
import core.lib.pets.bus.event.LogoutEvent;
import core.lib.pets.net.api.UserApi;
import lib.core.net.http.observer.BaseObserver;
import app.qq.QqHelper;
import app.qq.QqListener;
import app.wx.WxCallback;
import app.wx.WxConstants;
import app.wx.sdk.WxAuthHelper;
import app.wx.sdk.WxShareHelper;
import lib.core.presenter.AppPresenter;
import lib.core.presenter.view.AppView;

import com.common.nicedialog.TipMessageDialog;
import com.common.nicedialog.TipVipDialog;
import com.common.widget.ImageTextButton;
import com.google.gson.Gson;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dialogs.OnDialogClickListener;
import ui.common.share.view.ShareDialog;

/**
 * Profile tab. It implements AppView so the AppPresenter created in checkForUpdate can
 * call back into showUpdateDialog.
 */
public class MineFragment extends BaseFragment implements AppView {
    public Button logoutButton;
    public TextView nameText;
    /**
     * Set by updateLoginView only while logged in, from the parsed "login_info" record. Logout
     * does not reset it, so it can still hold the previous user's bean.
     */
    public LoginBean loginBean;
    public TextView userTypeText;
    public LinearLayout vipLayout;
    public TextView vipDateText;
    public ImageView goVipImage;
    public ImageView headerImage;
    public ImageTextButton notesButton;
    public LinearLayout albumLayout, xizaoLayout, updateLayout,shareLayout,aboutLayout, feedbackLayout, kefuLayout;
    public LinearLayout notebookLayout, ordersLayout, mallLayout;
    /**
     * Taken from getContext in initView, so it stays null until the view has been bound.
     */
    public Context context;
    /**
     * Replaced on each update check. The confirm button in showUpdateDialog calls it later, so it
     * must be set before that dialog can appear.
     */
    public AppPresenter updatePresenter;
    public final int imageCount = 5;
    public ImageView[] imageViews = new ImageView[imageCount];

    public LinearLayout cancellationLayout;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initData() {
        // Draws the view from stored data straight away, before the server fetch that onResume
        // starts has answered.
        updateLoginView();
        // Caches share content under "share_info" so that the QQ share paths can read it later
        // without a network call.
        fetchShareInfo();
    }

    @Override
    public void initListener() {
        // Every handler here uses a view found in initView, so that method must have run first or
        // these calls fail with a null pointer.
        headerImage.setOnClickListener(view -> {
            openLoginPage();
        });
        goVipImage.setOnClickListener(view -> {
            openVip();
        });
        logoutButton.setOnClickListener(view -> {
            showLogoutDialog();
        });
        notesButton.setOnClickListener(view -> {
            openMemos();
        });

        albumLayout.setOnClickListener(view -> {
            openAlbum();
        });

        xizaoLayout.setOnClickListener(view -> {
            openXizao();
        });

        notebookLayout.setOnClickListener(view -> {
            openNotes();
        });

        ordersLayout.setOnClickListener(view -> {
            openOrders();
        });

        mallLayout.setOnClickListener(view -> {
            openActivity(MallActivity.class);
        });

        updateLayout.setOnClickListener(view -> {

            checkForUpdate();
        });

        shareLayout.setOnClickListener(view -> {

            showShareChooser();
        });

        aboutLayout.setOnClickListener(view -> {

            openActivity(AboutUsActivity.class);
        });

        feedbackLayout.setOnClickListener(view -> {
            // Feedback is gated on login here, whereas the about, mall and service screens open
            // for anyone.
            if (!isLogin()) {
                ToastUtils.showShort("请登录后再反馈");
                return;
            }
            openActivity(SuggestionActivity.class);
        });

        kefuLayout.setOnClickListener(view -> {

            openServerContact();
        });

        cancellationLayout.setOnClickListener(view -> {

            showCancelAccountDialog();
        });
    }

    @Override
    public void initView(View view) {
        logoutButton = view.findViewById(R.id.tv_logout);
        nameText = view.findViewById(R.id.tv_name);
        userTypeText = view.findViewById(R.id.tv_user_type);
        vipLayout = view.findViewById(R.id.vip_linear);
        vipDateText = view.findViewById(R.id.tv_date);
        goVipImage = view.findViewById(R.id.btn_go_vip);
        headerImage = view.findViewById(R.id.iv_header);
        notesButton = view.findViewById(R.id.menu_notes);
        albumLayout = view.findViewById(R.id.menu_album);
        xizaoLayout = view.findViewById(R.id.menu_xizao);
        notebookLayout = view.findViewById(R.id.menu_notebook);
        ordersLayout = view.findViewById(R.id.menu_orders);
        mallLayout = view.findViewById(R.id.menu_mall);
        updateLayout = view.findViewById(R.id.menu_update);
        shareLayout = view.findViewById(R.id.menu_share);
        aboutLayout = view.findViewById(R.id.menu_about_me);
        feedbackLayout = view.findViewById(R.id.menu_feedback);
        cancellationLayout = view.findViewById(R.id.menu_cancellation);
        kefuLayout = view.findViewById(R.id.menu_kefu);
        context = getContext();

        // Paired with the unregister in onDestroyView. It must run exactly once per view, because
        // EventBus rejects a second register of the same subscriber.
        EventBus.getDefault().register(this);
    }


    /**
     * Shared by both WeChat share actions and by onReceiveWxEvent, so share results and auth
     * responses all end as the same toast and debug log.
     */
    public WxCallback wxCallback = new WxCallback() {
        @Override
        public void onFailed(Exception e) {
            LogUtils.d("wxshare,onFailed :" + e.getMessage());
            ToastUtils.showShort(e.getMessage());
        }

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            LogUtils.d("wxshare,onSuccess :" + result);
            ToastUtils.showShort(result);
        }
    };

    /**
     * Used for both QQ and Qzone sharing. Its results are only logged and never shown to the user.
     */
    public QqListener qqCallback = new QqListener() {
        @Override
        public void onFailed(Exception e) {
            LogUtils.e("qq error:" + e.getMessage());
        }

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            LogUtils.e("onSuccess :qq share result:" + result);
        }
    };

    private void openAlbum() {
        openActivity(AddAlbumActivity.class);
    }

    private void openXizao() {
        openActivity(AddXizaoActivity.class);
    }

    private void openMemos() {
        openActivity(AddMemosActivity.class);
    }

    private void openNotes() {
        openActivity(AddNotesActivity.class);
    }

    private void openLoginPage() {
        // The header is only clickable while logged out, but the check is repeated here. The host
        // activity is finished after launching the login screen, so returning from login leaves it
        // closed.
        if (!isLogin()) {
            openActivity(LoginActivity.class);
            getActivity().finish();
        }
    }

    private void openVip() {
        // Same login gate as openOrders. A logged-out tap only shows a toast and opens nothing.
        if (!isLogin()) {
            ToastUtils.showShort("请登录后再体验");
            return;
        }
        openActivity(VipActivity.class);
    }

    private void openOrders() {
        if (!isLogin()) {
            ToastUtils.showShort("请登录后再体验");
            return;
        }
        openActivity(MyOrdersActivity.class);
    }

    private void checkForUpdate() {

        // A new presenter is created on every tap. It is kept in a field because the confirm button
        // in showUpdateDialog calls downloadUpdate on it later.
        updatePresenter = new AppPresenter(getActivity(), true, this);
        // The channel string from resources is passed along with the check. The presenter answers
        // through showUpdateDialog because this fragment is passed as its AppView.
        updatePresenter.checkUpdate(getResources().getString(R.string.channel));
    }

    private void showVipDialog() {

        // The dialog width is the x660 dimension, read in pixels and converted with px2dp before
        // being passed to setWidth. The positive button routes through openVip, so its login check
        // still applies.
        TipVipDialog.newInstance(R.mipmap.image_pop_vip, "该功能是vip功能，您可以成为我们的vip用户，精确记录爱宠生活！")
                .setWidth(SizeUtils.px2dp(getResources().getDimension(R.dimen.x660)))
                .setOutCancel(false)
                .setPositiveButton("成为会员", new OnDialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        openVip();
                    }
                })
                .setNegativeButton("放弃体验", null)
                .show(getFragmentManager());
    }

    /**
     * Nothing happens until the user confirms. Cancelling or tapping outside does nothing, because
     * setOutCancel(false) stops outside taps from closing the dialog.
     */
    private void showLogoutDialog() {
        TipMessageDialog.newInstance(R.mipmap.image_pop_sahnchu, "退出应用登录",
                getResources().getString(R.string.enter_open_logout))
                .setWidth(SizeUtils.px2dp(getResources().getDimension(R.dimen.x660)))
                .setOutCancel(false)
                .setPositiveButton("确定", new OnDialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        goLogout();
                    }
                })
                .setNegativeButton("取消", null)
                .show(getFragmentManager());
    }

    private void showCancelAccountDialog() {
        TipMessageDialog.newInstance(R.mipmap.image_pop_sahnchu, "注销账户",
                getResources().getString(R.string.cancel_login))
                .setWidth(SizeUtils.px2dp(getResources().getDimension(R.dimen.x660)))
                .setOutCancel(false)
                .setPositiveButton("我再想想", null)
                .setNegativeButton("残忍注销", new OnDialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelAccount();
                    }
                })
                .show(getFragmentManager());
    }

    private void showShareChooser() {
        // Each of the four share targets closes the chooser itself after starting its share. The
        // one exception is the QQ handler: when the cached share info is empty it returns early
        // and leaves the chooser open.
        ShareDialog.getInstance().setup(activity,
                R.mipmap.image_pop_fenxiang,
                R.mipmap.share_icon_weixin,
                R.mipmap.share_icon_friend,
                R.mipmap.share_icon_qq,
                R.mipmap.share_icon_kongjian,
                new ShareDialog.ShareListener() {

                    @Override
                    public void onWxSessionShare(AlertDialog dialog) {
                        // The session and timeline handlers differ only in the scene constant.
                        // Both share the app launcher icon as the thumbnail.
                        WxShareHelper.shareWebpage(activity, WxConstants.sceneSession, R.mipmap.ic_launcher, wxCallback);
                        dialog.dismiss();
                    }

                    @Override
                    public void onWxTimelineShare(AlertDialog dialog) {
                        WxShareHelper.shareWebpage(activity, WxConstants.sceneTimeline, R.mipmap.ic_launcher, wxCallback);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(AlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onQqShare(AlertDialog dialog) {
                        Bundle bundle = new Bundle();
                        // If nothing is stored, the default is an empty Res_Share's toString,
                        // which is then parsed through Gson like any stored value.
                        String shareJson = (String) UserPrefs.getValue(activity, "share_info", new Res_Share().toString());
                        Res_Share info = new Gson().fromJson(shareJson, Res_Share.class);
                        LogUtils.d("showShareDialog  info :" + info.toString());
                        // When no share content has been cached yet, the QQ share is skipped with
                        // no message to the user.
                        if (info.isEmpty()) {
                            return;
                        }

                        bundle.putInt("req_type", 1);
                        bundle.putString("title", info.getTitle());
                        bundle.putString("summary", info.getDescription());
                        bundle.putString("targetUrl", info.getUrl());
                        bundle.putString("imageUrl", info.getIcon());
                        bundle.putString("appName", getString(R.string.app_name));
                        // This builds the same bundle as showShare, but with cflag 2, while the
                        // Qzone handler calls showShare with 1.
                        bundle.putInt("cflag", 2);

                        QqHelper.shareToQq(getActivity(), qqCallback, bundle);
                        dialog.dismiss();
                    }

                    @Override
                    public void onQzoneShare(AlertDialog dialog) {
                        showShare(1);
                        dialog.dismiss();
                    }
                }
        )
                .show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d("onDestroyView");

        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWxEvent(WxPayMsg wxPayMsg) {
        // Runs on the main thread because of ThreadMode.MAIN, so the toasts raised by wxCallback
        // are safe to show. The event is only delivered while the fragment is registered.
        WxAuthHelper.handleResponse(wxPayMsg.getResp(), wxCallback);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first, so the screen is refreshed against the server
        // each time the user returns to the tab.
        fetchUserInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }


    private void updateLoginView() {
        boolean isLogin = isLogin();
        if (isLogin) {
            // The stored "login_info" JSON is read and parsed again on each call, instead of
            // reusing the loginBean field.
            String loginJson = (String) UserPrefs.getValue(activity, "login_info", new LoginBean().toString());
            LoginBean loginBean = new Gson().fromJson(loginJson, LoginBean.class);
            this.loginBean = loginBean;
            // Logged in but with an empty token, the default login text is shown, and the avatar
            // is left as it was.
            if (TextUtils.isEmpty(loginBean.getToken())) {
                nameText.setText(R.string.me_setting_login_default);
            } else {
                String mobile = loginBean.getMobile();
                // Both empty strings and the literal text "null" count as missing. This covers
                // values that were stored as the word "null".
                if (!TextUtils.isEmpty(mobile) && !"null".equals(mobile)) {
                    // Masks the middle four digits of an 11-digit run: 12345678901 becomes
                    // 123****8901. A string with no run of 11 digits is shown unchanged.
                    String name = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");//替换号码
                    nameText.setText(name);
                } else {
                    String nickname = loginBean.getNickname();
                    if (!TextUtils.isEmpty(nickname) && !"null".equals(nickname)) {
                        nameText.setText(nickname);
                    } else {
                        nameText.setText("------");
                    }

                }

                String avatar = loginBean.getAvatar();
                // With no avatar URL, the header keeps whatever image it already shows. Only the
                // logged-out branch resets it to the default icon.
                if (!TextUtils.isEmpty(avatar)) {
                    Glide.with(this)
                            .load(avatar)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(headerImage);
                }


            }


            logoutButton.setVisibility(View.VISIBLE);

            userTypeText.setVisibility(View.VISIBLE);

            // Both branches pass the same value that isVip returns. They differ only in which VIP
            // button image is set.
            if (isVip()) {

                updateUserType(isVip());
                goVipImage.setImageResource(R.mipmap.me_vip_xufeihuiyuan);
            } else {
                updateUserType(false);
                goVipImage.setImageResource(R.mipmap.me_vip_kaitonghuiyuan);
            }


        } else {
            headerImage.setImageResource(R.mipmap.icon_touxiang);
            goVipImage.setImageResource(R.mipmap.me_vip_kaitonghuiyuan);
            logoutButton.setVisibility(View.GONE);
            nameText.setText(R.string.me_setting_login_default);
            userTypeText.setVisibility(View.GONE);
            logoutButton.setVisibility(View.GONE);
        }
        // The header acts as a login button only while logged out. Once logged in, taps on it are
        // ignored.
        headerImage.setClickable(!isLogin);
        headerImage.setEnabled(!isLogin);
        cancellationLayout.setVisibility(isLogin ? View.VISIBLE : View.GONE);

        // The VIP block is redrawn from UserPrefs.getLoginBean, which is a separate read from the
        // parsed record used above.
        updateVipView();
    }

    /**
     * Reads the login state through UserPrefs.getLoginBean, and a null result is treated as not
     * VIP.
     */
    private void updateVipView() {
        LoginBean bean = UserPrefs.getLoginBean();
        if (bean != null && bean.getIsVip()) {
            vipLayout.setVisibility(View.VISIBLE);
            vipDateText.setText(bean.getVipExpireDate());
        } else {
            vipLayout.setVisibility(View.INVISIBLE);
        }
        // This gives the same result as the visibility that updateLoginView sets just before
        // calling this method.
        cancellationLayout.setVisibility(isLogin() ? View.VISIBLE : View.GONE);
    }

    private void updateUserType(boolean isVip) {
        userTypeText.setText(isVip ? R.string.mine_user_vip : R.string.mine_user_normal);
    }

    private void openServerContact() {
        openActivity(ServerContactActivity.class);
    }

    private void goLogout() {
        // The server logout is started without a callback, and the local logout follows at once,
        // whatever the server answers. cancelAccount, by contrast, waits for the server.
        UserApi.logout();
        LogUtils.d("goLogout");
        onLogout();
    }

    /**
     * Local logout happens only after the server accepts. On error or refusal the user stays logged
     * in and is shown a retry message or the server's.
     */
    private void cancelAccount() {
        UserApi.cancelAccount(new BaseObserver<BaseEntity>() {

            @Override
            public void onNext(BaseEntity entity) {
                // Only a success flag from the server clears local state. Otherwise the server's
                // message is shown.
                if (entity.isSuccess()) {
                    onLogout();
                } else {
                    ToastUtils.showShort(entity.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showShort("网络不好，账号注销失败，请重新尝试");
                LogUtils.e("wechat server, 服务器 error : " + e.getMessage());
            }
        });
    }

    private void onLogout() {
        // The empty bean's toString replaces the stored record, and this write must come before
        // updateLoginView so that the redraw reads the cleared data.
        ToastUtils.showShort(getResources().getString(R.string.me_setting_logout_ok));

        UserPrefs.putValue(activity.getApplicationContext(), "login_info", new LoginBean().toString());

        /** 清除用户信息*/
        updateLoginView();

        // Posted last, so that subscribers handle the event after this screen has already switched
        // to the logged-out view.
        EventBus.getDefault().post(new LogoutEvent());
    }

    /**
     * flag becomes the bundle's "cflag" value. The Qzone handler passes 1, and the inline QQ path
     * uses 2. When the cached share info is empty, the method returns without sharing or telling
     * the user.
     */
    private void showShare(int flag) {
        Bundle bundle = new Bundle();
        String shareJson = (String) UserPrefs.getValue(activity, "share_info", new Res_Share().toString());
        Res_Share share = new Gson().fromJson(shareJson, Res_Share.class);
        LogUtils.d("showShareDialog  info :" + share.toString());
        if (share.isEmpty()) {
            return;
        }

        bundle.putInt("req_type", 1);
        bundle.putString("title", share.getTitle());
        bundle.putString("summary", share.getDescription());
        bundle.putString("targetUrl", share.getUrl());
        bundle.putString("imageUrl", share.getIcon());
        bundle.putString("appName", getString(R.string.app_name));
        bundle.putInt("cflag", flag);

        QqHelper.shareToQq(getActivity(), qqCallback, bundle);
    }


    private void fetchUserInfo() {

        UserApi.getUserInfo(new BaseObserver<BaseEntity<Res_UserInfo>>() {

            @Override
            public void onNext(BaseEntity<Res_UserInfo> entity) {
                // In every outcome except a success with null data, the view is redrawn, so a
                // failed or refused request still shows the locally stored state.
                if (entity.isSuccess()) {
                    Res_UserInfo userInfo = entity.getData();
                    if (userInfo != null) {
                        // The fetched data must be merged into storage first, because
                        // updateLoginView reads from prefs rather than from this response.
                        applyUserInfo(userInfo);
                        updateLoginView();
                    }

                } else {
                    updateLoginView();
                    LogUtils.d("login info isUnauthorized:" + entity.toString());
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                updateLoginView();
            }
        });
    }

    private void applyUserInfo(Res_UserInfo userInfo) {
        LogUtils.d("userInfo:" + userInfo);
        String loginJson = (String) UserPrefs.getValue(activity, "login_info", new LoginBean().toString());
        LoginBean loginBean = new Gson().fromJson(loginJson, LoginBean.class);
        // The server fields are merged into the existing stored bean, not used to replace it. The
        // merged bean is then written back under the same key.
        loginBean.updateUserInfo(userInfo);
        UserPrefs.putValue(activity, "login_info", loginBean.toString());
    }


    private void fetchShareInfo() {

        UserApi.getShareInfo(new BaseObserver<BaseEntity<Res_Share>>() {

            @Override
            public void onNext(BaseEntity<Res_Share> entity) {
                // Only a successful response with data overwrites the cache. Any other result
                // keeps the previously stored share info.
                if (entity != null && entity.isSuccess()) {
                    Res_Share info = entity.getData();
                    if (info != null) {
                        LogUtils.d("share info :" + info.toString());
                        saveShareInfo(info);
                    }

                } else {
                    LogUtils.e("get share error :" + entity.toString());
                }

            }
        });
    }

    private void loadQuestion() {
        UserApi.getQuestion(new BaseObserver<BaseEntity<String>>() {

            @Override
            public void onNext(BaseEntity<String> entity) {
                if (entity.isSuccess()) {
                    ToastUtils.showShort("ques :" + entity.getData());
                } else {
                    ToastUtils.showShort("ques :" + entity.getMsg());
                }
            }
        });
    }

    private void saveShareInfo(Res_Share info) {

        // Stored as the toString form, which the share paths later parse back with Gson, so that
        // form has to stay readable as Res_Share JSON.
        UserPrefs.putValue(activity, "share_info", info.toString());
    }

    @Override
    public void showUpdateDialog(boolean isUpdate) {
        // When an update exists, confirming downloads it through the presenter kept by
        // checkForUpdate. Otherwise a plain notice with a single dismiss button is shown.
        if (isUpdate) {
            TipVipDialog.newInstance(R.mipmap.image_pop_gengixn, "检测到新版本，是否更新?")
                    .setWidth(SizeUtils.px2dp(getResources().getDimension(R.dimen.x600)))
                    .setOutCancel(true)
                    .setNegativeButton("我再想想", null)
                    .setPositiveButton("确定更新", new OnDialogClickListener() {
                        @Override
                        public void onClick(View view) {
                            updatePresenter.downloadUpdate();
                        }
                    })
                    .show(getFragmentManager());
        } else {
            TipVipDialog.newInstance(R.mipmap.image_pop_gengixn, getResources().getString(R.string.setting_update_version))
                    .setWidth(SizeUtils.px2dp(getResources().getDimension(R.dimen.x600)))
                    .setOutCancel(true)

                    .setPositiveButton("知道了", null)
                    .show(getFragmentManager());
        }
    }
}
