/*
 * Runs the VIP purchase screen: it loads plans from the server into a horizontal list, lets the
 * user pick WeChat or Alipay with two checkboxes that exclude each other, creates an order for the
 * selected plan and hands it to that payment SDK. Results come back through EventBus events, which
 * are registered in initView and unregistered in onDestroy, or through wxPayListener. On success
 * the account is fetched again, merged into the stored login JSON and announced with VipEvent,
 * then a tip dialog finishes the screen. On failure an ad is requested first, and the AdCallback
 * methods decide which dialog follows, using pendingTitle and pendingMessage.
 */
package apache.rio.pets.ui;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apache.rio.kluas_base.bean.LoginBean;
import apache.rio.kluas_base.bean.response.Res_UserInfo;
import apache.rio.kluas_base.bean.response.Res_ali;
import apache.rio.kluas_base.bean.response.Res_vipConfig;
import apache.rio.kluas_third.alipay.event.AliPayEvent;
import apache.rio.kluas_third.wx.bean.WxPayBean;
import apache.rio.kluas_third.wx.event.WxPayMsg;
import apache.rio.pets.R;
import apache.rio.pets.adapter.ZhifuBrandAdapter;
import apache.rio.pets.base.RootNoPermissionActivity;
import apache.rio.pets.bean.BaseEntity;
import apache.rio.pets.bus.event.VipEvent;

import prefs.UserPrefs;
import app.kit.data.net.api.OrderApi;
import core.lib.pets.net.api.UserApi;
import lib.core.net.http.observer.BaseObserver;
import app.kit.third.alipay.AliPayHelper;
import app.kit.third.alipay.AliPayResult;
import app.wx.WxCallback;
import app.wx.sdk.WxAuthHelper;
import app.wx.sdk.WxShareHelper;

import butterknife.BindView;

import com.common.nicedialog.BaseNiceDialog;
import com.common.nicedialog.NiceDialog;
import com.common.nicedialog.TipMessageDialog;
import com.common.nicedialog.ViewConvertListener;
import com.common.widget.recyclerview.adpter.AbsRecycleAdapter;
import com.common.widget.recyclerview.itemdecoration.SpaceItemDecoration;
import com.common.widget.recyclerview.model.entity.Brand;
import com.google.gson.Gson;

import app.advert.core.AdvertRecord;
import app.advert.core.callback.AdCallback;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import dialogs.DialogViewHolder;
import dialogs.OnDialogClickListener;
import lib.ui.widget.pay.PayDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives plan taps from the adapter through onBrandSelected, and the outcome of the ad shown
 * after a failed payment through the AdCallback methods.
 */
public class VipActivity extends RootNoPermissionActivity
        implements AbsRecycleAdapter.OnItemClickListener, AdCallback {

    @BindView(R.id.status_bar)
    public FrameLayout statusBar;

    @BindView(R.id.as_iv_bask)
    public ImageView asIvBask;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.tool_bar)
    public LinearLayout toolBar;

    @BindView(R.id.it_lyt_recyclerView)
    public RecyclerView itLytRecyclerView;


    @BindView(R.id.vip_flag)
    public LinearLayout vipFlag;

    @BindView(R.id.it_tv_pay)
    public TextView itTvPay;

    @BindView(R.id.iv_1)
    public ImageView iv1;

    @BindView(R.id.tv_1)
    public TextView tv1;

    @BindView(R.id.cb_ali)
    public CheckBox cbAli;

    @BindView(R.id.ali_rela)
    public RelativeLayout aliRela;

    @BindView(R.id.iv_2)
    public ImageView iv2;

    @BindView(R.id.tv_2)
    public TextView tv2;

    @BindView(R.id.cb_wx)
    public CheckBox cbWx;

    @BindView(R.id.wx_rela)
    public RelativeLayout wxRela;

    @BindView(R.id.it_lyt_pay)
    public LinearLayout itLytPay;

    @BindView(R.id.as_btn_logot)
    public Button asBtnLogot;

    @BindView(R.id.iv_header)
    public ImageView ivHeader;

    @BindView(R.id.iv_header_vip)
    public ImageView ivHeaderVip;

    @BindView(R.id.iv_header_bg)
    public RelativeLayout ivHeaderBg;

    @BindView(R.id.tv_name)
    public TextView tvName;

    @BindView(R.id.tv_date)
    public TextView tvDate;

    @BindView(R.id.vip_linear)
    public LinearLayout vipLinear;


    /**
     * Same list instance handed to the adapter in initData and refilled in place by updateBrands;
     * selectedPosition indexes into it.
     */
    public List<Brand> brandList;

    public ZhifuBrandAdapter brandAdapter;

    /**
     * Payment-type strings passed as the first argument when an order is created.
     */
    public static final String WX_PAY_TYPE = "wx";

    public static final String ALI_PAY_TYPE = "ali";
    /**
     * Index of the chosen plan in brandList, reset to 0 on every reload and updated by
     * onBrandSelected; startWxPay and startAliPay read brandList at this index, so the list must
     * hold an entry there before either is called.
     */
    public int selectedPosition = 0;

    /**
     * Written only by updateLoginView, from the stored login JSON.
     */
    public LoginBean loginBean;

    /**
     * The cancel-pay dialog on screen, or null; set by showCancelPayDialog and cleared by
     * dismissDialog.
     */
    public BaseNiceDialog dialog;

    /**
     * Saved by showAdWithMessage so the argument-less ad callbacks can still show the failure
     * text.
     */
    public String pendingTitle;
    public String pendingMessage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    public void initData() {
        // The adapter starts with the empty list; loadVipConfigs fills it later when the network
        // response arrives.
        brandList = new ArrayList<>();
        brandAdapter = new ZhifuBrandAdapter();
        itLytRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        itLytRecyclerView.setHasFixedSize(true);
        brandAdapter.setSelectMode(1);
        itLytRecyclerView.setAdapter(brandAdapter);
        brandAdapter.setData(brandList);
        itLytRecyclerView.addItemDecoration(new SpaceItemDecoration(10, 15));
        brandAdapter.setOnItemClickListener(this);
        // Title and header come from cached prefs and are drawn before the plan request is sent.
        updateTitle();
        loadVipConfigs();
    }

    /**
     * Picks the title from the cached VIP flag, then redraws the user header from the stored
     * login.
     */
    private void updateTitle() {
        if (hasCachedUserInfo()) {
            tvTitle.setText(R.string.vip_title_1);
        } else {
            tvTitle.setText(R.string.vip_title);
        }

        updateLoginView();
    }

    private void showPayConfirmDialog() {
        String money = brandList.get(selectedPosition).getPrice();

        PayDialog.getInstance().create(activity, money, new PayDialog.PayListener() {
            @Override
            public void onPay(AlertDialog alertDialog, boolean isWxPay, boolean isAliPay) {
                startPay(isWxPay, isAliPay);
                alertDialog.dismiss();
            }

            @Override
            public void onCancel(AlertDialog alertDialog) {
                alertDialog.dismiss();
            }
        }).show();
    }

    @Override
    public void initListener() {

        asIvBask.setOnClickListener(view -> finish());

        // Tapping the WeChat row checks it and unchecks Alipay; tapping a row that is already
        // checked returns early, so exactly one box stays checked once a row has been tapped.
        wxRela.setOnClickListener(view -> {
            boolean isSel = cbWx.isChecked();
            if (isSel) {
                return;
            }
            cbWx.setChecked(!isSel);
            cbAli.setChecked(isSel);
        });

        aliRela.setOnClickListener(view -> {
            boolean isSel = cbAli.isChecked();
            if (isSel) {
                return;
            }

            cbAli.setChecked(!isSel);
            cbWx.setChecked(isSel);
        });

        // Checks run in order: a cached login (otherwise a toast and LoginActivity), then a
        // non-empty plan list, then the checked method starts; if neither box is checked nothing
        // happens.
        asBtnLogot.setOnClickListener(view -> {

            if (!hasCachedLogin()) {

                ToastUtils.showShort("请登录后再体验");
                openActivity(LoginActivity.class);
                return;
            }
            // Guards the start methods, which index brandList at selectedPosition.
            if (brandList == null || brandList.isEmpty()) {
                LogUtils.d("product list is empty!");
                ToastUtils.showShort("暂无可选套餐，请稍后再试！");

                return;
            }

            if (cbWx.isChecked()) {
                startWxPay();
            } else if (cbAli.isChecked()) {
                startAliPay();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so no events reach this screen after it is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the Alipay result on the main thread, since both branches touch dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAliPayEvent(AliPayEvent event) {

        Map<String, String> result = event.getResult();

        AliPayResult payResult = new AliPayResult(result);

        payResult.parse();

        // Only status "9000" counts as success; any other status, null included, takes the
        // ad-then-dialog failure path.
        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {

            LogUtils.d(" payResult :" + payResult);

            // Success does not change views directly; loadUserInfo fetches the account so the
            // stored VIP state includes the purchase.
            loadUserInfo();

        } else {
            LogUtils.d(" payResult :" + payResult);
            showAdWithMessage("支付失败", getResources().getString(R.string.pay_failed));
        }
    }

    /**
     * Shared by WxShareHelper.pay and by WxAuthHelper.handleResponse in onReceiveWxEvent. Both
     * result paths therefore end in the same success (loadUserInfo) or failure (ad, then dialog)
     * handling.
     */
    public WxCallback wxPayListener = new WxCallback() {
        @Override
        public void onFailed(Exception e) {
            LogUtils.d("wxpay,onFailed :" + e.getMessage());
            ToastUtils.showShort(e.getMessage());

            showAdWithMessage("支付失败", getResources().getString(R.string.pay_failed));
        }

        @Override
        public void onSuccess(String s) {
            super.onSuccess(s);
            LogUtils.d("wxpay,onSuccess :" + s);

            loadUserInfo();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWxEvent(WxPayMsg msgEvent) {
        LogUtils.d("onReceiveWxEvent data:" + msgEvent.getResp());
        WxAuthHelper.handleResponse(msgEvent.getResp(), wxPayListener);
    }


    @Override
    public boolean hasCachedUserInfo() {
        return UserPrefs.isVip();
    }

    /**
     * Adds one Brand per config in server order, then marks index 0 selected in both the adapter
     * and selectedPosition, so a payment can start without a tap; an empty configs list leaves
     * brandList empty, which the pay button then refuses.
     */
    private void updateBrands(List<Res_vipConfig> vipConfigs) {
        brandList.clear();
        for (Res_vipConfig vipConfig : vipConfigs) {
            brandList.add(new Brand(vipConfig.getConfig_id(), vipConfig.getTitle(), vipConfig.getPrice(),
                    vipConfig.getOrigin_price(), vipConfig.getSub_title()));
        }
        brandAdapter.setData(brandList);
        brandAdapter.setSelected(0, true);
        selectedPosition = 0;
        brandAdapter.notifyDataSetChanged();
    }

    /**
     * A non-success response or null data leaves the current plan list unchanged.
     */
    private void loadVipConfigs() {
        OrderApi.getVipConfigs("price", new BaseObserver<BaseEntity<List<Res_vipConfig>>>() {
            @Override
            public void onNext(BaseEntity<List<Res_vipConfig>> listBaseEntity) {
                if (listBaseEntity.isSuccess()) {
                    List<Res_vipConfig> configs = listBaseEntity.getData();
                    if (configs != null) {
                        updateBrands(configs);
                    }
                }
            }
        });
    }

    private void startPay(boolean isWxPay, boolean isAliPay) {
        LogUtils.d("pay,isWxpay:" + isWxPay);
        LogUtils.d("pay,isALiPay:" + isAliPay);
        if (isWxPay) {
            startWxPay();
        } else if (isAliPay) {
            startAliPay();
        }
    }

    /**
     * Creates an Alipay order for the selected plan's config id and passes the returned link to
     * AliPayHelper.pay; the outcome comes back later as an AliPayEvent. A non-success response or
     * an error is only logged, and no message is shown.
     */
    private void startAliPay() {
        int position = selectedPosition;
        Brand brand = brandList.get(position);
        String ali_payment = ALI_PAY_TYPE;
        OrderApi.createAliPayOrder(ali_payment, brand.getConfig_id(), new BaseObserver<BaseEntity<Res_ali>>() {
            @Override
            public void onNext(BaseEntity<Res_ali> resultBaseEntity) {
                if (resultBaseEntity.isSuccess()) {
                    Res_ali aliPayBean = resultBaseEntity.getData();
                    LogUtils.d("ali pay bean:" + aliPayBean.toString());
                    AliPayHelper.pay(aliPayBean.getLink(), VipActivity.this);
                } else {
                    LogUtils.d(resultBaseEntity.toString());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                LogUtils.e("error :" + throwable.getMessage());
            }
        });
    }

    /**
     * Same precondition as startAliPay. The order response is handed to WxShareHelper.pay together with
     * wxPayListener, which receives the outcome.
     */
    private void startWxPay() {
        int position = selectedPosition;
        Brand brand = brandList.get(position);
        String wx_payment = WX_PAY_TYPE;
        OrderApi.createWxPayOrder(wx_payment, brand.getConfig_id(), new BaseObserver<BaseEntity<WxPayBean>>() {
            @Override
            public void onNext(BaseEntity<WxPayBean> data) {
                if (data.isSuccess()) {
                    WxPayBean payBean = data.getData();
                    LogUtils.d("WxPay bean:" + payBean.toString());
                    // The payment outcome reaches wxPayListener directly, not through this
                    // observer.
                    WxShareHelper.pay(activity, payBean, wxPayListener);
                } else {
                    LogUtils.d("WxPay :" + data.toString());
                }

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                LogUtils.d("WxPay error :" + throwable.getMessage());
            }
        });
    }

    /**
     * Called after either payment method reports success; only a success response with non-null
     * data saves the info and shows the success dialog, and every other outcome is only logged.
     */
    private void loadUserInfo() {
        UserApi.getUserInfo(new BaseObserver<BaseEntity<Res_UserInfo>>() {
            @Override
            public void onNext(BaseEntity<Res_UserInfo> resultBaseEntity) {
                if (resultBaseEntity.isSuccess()) {
                    Res_UserInfo userInfo = resultBaseEntity.getData();
                    if (userInfo != null) {

                        saveUserInfo(userInfo);

                        showTipDialog("支付成功", getResources().getString(R.string.pay_success));
                    }
                } else {
                    LogUtils.d("login info isUnauthorized:" + resultBaseEntity.toString());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * The positive button finishes the activity, so both the success dialog and the fallback
     * failure dialog end the screen when tapped.
     */
    private void showTipDialog(String title, String message) {
        TipMessageDialog.newInstance(R.mipmap.image_pop_sahnchu, title, message)
                .setWidth(314).setOutCancel(true).setPositiveButton("我知道了", new OnDialogClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).show(getSupportFragmentManager());
    }

    /**
     * Reads the stored login JSON, falling back to an empty LoginBean's string form, merges the
     * new info with updateUserInfo and writes it back under the same "login_info" key. It then
     * posts VipEvent to EventBus subscribers.
     */
    private void saveUserInfo(Res_UserInfo loginInfo) {

        LogUtils.d("userInfo:" + loginInfo);

        String login = (String) UserPrefs.getValue(activity, "login_info", new LoginBean().toString());
        LoginBean mUserInfo = new Gson().fromJson(login, LoginBean.class);
        mUserInfo.updateUserInfo(loginInfo);

        UserPrefs.putValue(activity, "login_info", mUserInfo.toString());

        EventBus.getDefault().post(new VipEvent());
    }

    /**
     * Does nothing when there is no cached login, leaving the layout's defaults in place.
     */
    private void updateLoginView() {
        if (hasCachedLogin()) {
            String loginInfo = (String) UserPrefs.getValue(activity, "login_info", new LoginBean().toString());
            loginBean = new Gson().fromJson(loginInfo, LoginBean.class);

            // A stored login without a token shows the default label and skips loading the avatar.
            if (TextUtils.isEmpty(loginBean.getToken())) {
                tvName.setText(R.string.me_setting_login_default);
            } else {

                String mobileString = loginBean.getMobile();
                // The literal string "null" is treated like an empty value, here and for the
                // nickname.
                if (!TextUtils.isEmpty(mobileString) && !"null".equals(mobileString)) {
                    // Masks the middle four of eleven consecutive digits, for example 12345678901
                    // becomes 123****8901; a value without such a run is shown unchanged.
                    String regex = "(\\d{3})\\d{4}(\\d{4})";
                    String replacement = "$1****$2";
                    mobileString = mobileString.replaceAll(regex, replacement);

                    tvName.setText(mobileString);
                } else {

                    String nickname_string = loginBean.getNickname();
                    if (!TextUtils.isEmpty(nickname_string) && !"null".equals(nickname_string)) {
                        tvName.setText(nickname_string);
                    } else {
                        tvName.setText("------");
                    }

                }

                String avatar_string = loginBean.getAvatar();

                if (!TextUtils.isEmpty(avatar_string)) {
                    Glide.with(this).load(avatar_string)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHeader);
                }

            }

            // The badge follows the cached flag. The expiry row is shown only when the stored
            // LoginBean also reports VIP, and it is hidden with INVISIBLE, keeping its space, when
            // the flag is off.
            if(hasCachedUserInfo()) {

                ivHeaderVip.setVisibility(View.VISIBLE);

                LoginBean entity = UserPrefs.getLoginBean();

                if (entity != null) {
                    if (entity.getIsVip()) {
                        vipLinear.setVisibility(View.VISIBLE);
                        tvDate.setText(entity.getVipExpireDate());
                    }
                }

            }else{
                ivHeaderVip.setVisibility(View.GONE);
                vipLinear.setVisibility(View.INVISIBLE);
            }
        }
    }




    @Override
    public void onBrandSelected(int position, View v) {
        selectedPosition = position;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // activity is used later as the context for prefs reads and writes and for
        // WxShareHelper.pay.
        activity = this;
        EventBus.getDefault().register(this);
    }

    /**
     * 将从 ¥ 符号起至末尾的文字着色
     */
    private SpannableString colorPriceSymbol(String s, int colorId) {
        SpannableString ss = new SpannableString(s);
        int indexStart = s.indexOf('\u00A5');
        int indexEnd = s.length();
        if (indexStart != -1 && indexEnd != -1) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(colorId));
            ss.setSpan(foregroundColorSpan, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    @Override
    public void onAdReady() {
        runOnUiThread(() -> showCancelPayDialog(pendingMessage));
    }

    @Override
    public void onAdFailed() {
        runOnUiThread(() -> showTipDialog(pendingTitle, pendingMessage));
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdClosed() {
        runOnUiThread(()->{
            dismissDialog();
            finish();
        });
    }

    @Override
    public void onAdHidden() {
        runOnUiThread(()->dismissDialog());
    }

    /**
     * Stores the text before requesting the ad because the result comes back later through this
     * activity's AdCallback methods.
     */
    private void showAdWithMessage(String title, String message) {
        pendingTitle = title;
        pendingMessage = message;
        AdvertRecord.getInstance().showAd(this, true, this);
    }

    /**
     * The null check and the reset make repeated calls harmless.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Replaces the field with the new dialog. Its layout shows the message, attaches the shared
     * banner ad to its frame, and its yes button only dismisses the dialog without finishing the
     * activity. The width is the dimension converted from pixels to dp.
     */
    public void showCancelPayDialog(String message) {
        dialog = NiceDialog.init()
                .setLayoutId(R.layout.dialog_cancelpay_ad_view)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(DialogViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setText(R.id.dialog_ad_message, message);

                        FrameLayout frameLayout = holder.getView(R.id.dialog_ad_fl);

                        AdvertRecord.getInstance().getBanner().attachTo(frameLayout);

                        holder.setOnClickListener(R.id.dialog_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setOutCancel(false)
                .setWidth(SizeUtils.px2dp(getResources().getDimension(R.dimen.x660)))
                .show(getSupportFragmentManager());
    }
}
