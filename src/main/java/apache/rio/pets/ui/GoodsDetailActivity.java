/*
 * Shows one shop item's details. initData reads a GoodsBean extra and requests its detail by id,
 * and the response fills the text views, an HTML page of detail images in a WebView and an
 * auto-playing image banner. The loaded GoodsDetailBean is kept in a field, and the confirm button
 * needs it before it opens GoodsSelectDialogFragment. Other buttons open a customer-contact dialog
 * that launches QQ, or a share dialog that sends a stored payload to QQ or Qzone, or a webpage
 * share to WeChat. Views are looked up in initView, which must run before initListener touches
 * them.
 */
package apache.rio.pets.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import apache.rio.kluas_base.bean.response.Res_Share;
import apache.rio.pets.R;
import apache.rio.pets.base.NoPermissionActivity;
import apache.rio.pets.bean.BannerImageInfo;
import apache.rio.pets.bean.BaseEntity;
import apache.rio.pets.bean.GoodsBean;
import apache.rio.pets.bean.GoodsDetailBean;
import apache.rio.pets.ui.fragment.GoodsSelectDialogFragment;

import app.qq.QqHelper;
import app.qq.QqListener;
import app.wx.WxCallback;
import app.wx.WxConstants;
import app.wx.sdk.WxShareHelper;

import core.net.api.ApiService;
import lib.core.net.http.observer.BaseObserver;

import prefs.UserPrefs;

import com.common.nicedialog.TipMessageDialog;
import ui.common.share.view.ShareDialog;
import com.google.gson.Gson;
import com.stx.xhb.androidx.XBanner;
import com.bumptech.glide.Glide;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import dialogs.OnDialogClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 商城商品详情
 */

public class GoodsDetailActivity extends NoPermissionActivity {

    public static final String TAG = GoodsDetailActivity.class.getSimpleName();

    public ImageView ivBack;
    public XBanner banner;
    public TextView tvGoodsName;
    public TextView tvGoodsPrice;
    public TextView tvSalesVolume;
    public TextView tvPostCost;
    public TextView tvGoodsCost;
    public TextView tvConfirm;
    public LinearLayout llKefu;
    public LinearLayout llShare;
    public WebView webGoodsPic;
    //传入对象参数
    public GoodsBean goodsBean;
    //请求得到的商品详情
    public GoodsDetailBean goodsDetailBean;


    /**
     * Autoplay stops while the page is hidden and restarts in onResume. The null check covers
     * calls made before the banner is assigned.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            banner.startAutoPlay();
        }
    }


    /**
     * 初始化界面上的所有对象
     *
     * @param bundle
     */
    @Override
    public void initView(Bundle bundle) {
        // These are plain lookups with no null checks, so every id must exist in
        // activity_goods_detail or setting the listeners in initListener fails.
        ivBack = findViewById(R.id.as_iv_bask);
        banner = findViewById(R.id.banner);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvGoodsPrice = findViewById(R.id.tv_goods_price);
        tvSalesVolume = findViewById(R.id.tv_sales_volume);
        tvPostCost = findViewById(R.id.tv_post_cost);
        webGoodsPic = findViewById(R.id.iv_goods_pic);
        tvGoodsCost = findViewById(R.id.tv_goods_cost);
        tvConfirm = findViewById(R.id.tv_confirm);
        llKefu = findViewById(R.id.ll_kefu);
        llShare = findViewById(R.id.ll_share);

    }

    /**
     * 获取上一界面传入的参数
     */
    @Override
    public void initData() {
        //从上一页面获取商品对象信息
        goodsBean = (GoodsBean) getIntent().getSerializableExtra("GoodsBean");
        // With no extra, no request is sent, goodsDetailBean stays null and the confirm button
        // only shows a toast.
        if (goodsBean != null) {
            loadGoodsDetail(goodsBean.getGoods_id());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    public void initListener() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        llKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactDialog();
            }
        });

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //初始化对话框，使用微信和QQ，监听事件
                ShareDialog.getInstance().show(activity, new ShareDialog.ShareListener() {
                    /**
                     * 对话框取消
                     * @param alertDialog
                     */
                    @Override
                    public void onCancel(AlertDialog alertDialog) {
                        // Every callback dismisses the dialog after starting its share. The QQ and
                        // Qzone ones differ only in the category, 2 or 1, passed on as "cflag". The WeChat ones pass
                        // the session and timeline scenes to WxShareHelper.shareWebpage.
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onQqShare(AlertDialog alertDialog) {
                        shareToQq(2);
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onQzoneShare(AlertDialog alertDialog) {
                        shareToQq(1);
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onWxSessionShare(AlertDialog alertDialog) {
                        WxShareHelper.shareWebpage(activity, WxConstants.sceneSession, R.mipmap.ic_launcher, wxShareListener);
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onWxTimelineShare(AlertDialog alertDialog) {
                        WxShareHelper.shareWebpage(activity, WxConstants.sceneTimeline, R.mipmap.ic_launcher, wxShareListener);
                        alertDialog.dismiss();
                    }
                });

            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login is checked before the detail. goodsBean is dereferenced only when
                // goodsDetailBean is set, and that happens only after a request initData made for
                // a non-null goodsBean.
                if (UserPrefs.isLoggedIn()) {
                    if (goodsDetailBean != null) {
                        GoodsSelectDialogFragment.show(GoodsDetailActivity.this, goodsDetailBean, goodsBean.getGoods_id());
                    } else {
                        ToastUtils.showShort("暂无商品信息");
                    }

                } else {
                    ToastUtils.showShort("请登录后购买");
                }
            }
        });

    }

    /**
     * 发送请求获取数据
     */
    private void loadGoodsDetail(int goods_id) {
        // The loading view is dismissed in both onError and onNext, so every finished request
        // clears it. A response whose data is null leaves the page and goodsDetailBean unchanged.
        showLoadingWithText("获取商品详情...");
        //发送网络请求
        ApiService.getGoodsDetail(goods_id, new BaseObserver<BaseEntity<GoodsDetailBean>>() {
            @Override
            public void onError(Throwable e) {
                // Runs the base observer's error handling before the loading view is removed.
                super.onError(e);
                dismissLoading();
            }

            @Override
            public void onNext(BaseEntity<GoodsDetailBean> goodsDetailBeanBaseEntity) {
                dismissLoading();
                if (goodsDetailBeanBaseEntity.getData() != null) {
                    // Stored so the confirm button can use it later. showDetail then draws the
                    // same object.
                    goodsDetailBean = goodsDetailBeanBaseEntity.getData();
                    showDetail(goodsDetailBeanBaseEntity.getData());
                }
            }
        });
    }


    /**
     * 为顶部Detail提供相关信息
     *
     * @param goodsDetailBean 商品详情信息
     */
    private void showDetail(GoodsDetailBean goodsDetailBean) {
        tvGoodsName.setText(goodsDetailBean.getGoods_name());//显示标题内容
        // The price is appended after the currency sign as given, for example 9.9 shows as ¥9.9.
        tvGoodsPrice.setText("¥" + goodsDetailBean.getPrice());//显示金额
        //设置商品邮费信息和销量
        if (goodsDetailBean.getPostage() == null || goodsDetailBean.getPostage().size() == 0) {
            tvPostCost.setText("运费：包邮");
        }
        tvSalesVolume.setText("销量：" + goodsDetailBean.getSales_num());
        tvGoodsCost.setText("价格：¥" + goodsDetailBean.getPrice());
        //添加商品详情，连带样式数据
        webGoodsPic.loadData(buildDetailHtml(goodsDetailBean.getDetail_img()), "text/html", "UTF-8");
        //添加商品的图片信息
        setupBanner(goodsDetailBean);

    }

    //将图片地址集合拼接为HTML，地址经过转义
    private String buildDetailHtml(List<String> datas) {
        // A null list gives the empty page "<html><body></body></html>". Each URL is HTML-escaped
        // before it goes into a single-quoted src, so a quote cannot end the attribute. For
        // example, a'b becomes a&#39;b. A null entry becomes the text "null".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<html><body>");
        if (datas != null) {
            for (String imgUrl : datas) {

                stringBuffer.append("<img src='" + TextUtils.htmlEncode(String.valueOf(imgUrl)) + "' width='100%'/>");
            }
        }

        stringBuffer.append("</body></html>");
        return stringBuffer.toString();
    }


    /**
     * 设置banner数据
     *
     * @param goodsDetailBean
     */
    private void setupBanner(GoodsDetailBean goodsDetailBean) {
        // The loader casts each model to BannerImageInfo, so only lists of that type may be given
        // to setBannerData. Glide loads the URL into the page's ImageView.
        banner.loadImage((banner1, model, view, position) -> {
            String url = ((BannerImageInfo) model).getXBannerUrl();
            Glide.with(view.getContext())
                    .load(url)
                    .into((ImageView) view);
        });

        List<BannerImageInfo> bannerImages = new ArrayList<>();

        // A null or empty banner list still passes an empty list to the banner.
        if (goodsDetailBean.getBanner() != null && goodsDetailBean.getBanner().size() > 0) {
            for (String url : goodsDetailBean.getBanner()) {
                bannerImages.add(new BannerImageInfo(url));
            }
        }
        banner.setBannerData(bannerImages);
        // Autoplay starts as soon as data is set, in addition to the start in onResume.
        banner.startAutoPlay();
    }

    //显示客服对话框
    private void showContactDialog() {
        // Can be cancelled by touching outside. The positive button opens QQ with the application
        // context. The negative button has no listener.
        TipMessageDialog.newInstance(R.mipmap.image_pop_sahnchu, getResources().getString(R.string.me_setting_kefu)
                , getResources().getString(R.string.customer_time))
                .setWidth(314).setOutCancel(true)
                .setPositiveButton("立即联系", new OnDialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        QqHelper.openQq(getApplicationContext());
                    }
                }).setNegativeButton("取消", null).show(getSupportFragmentManager());
    }

    /**
     * Passed to QqHelper.shareToQq by shareToQq. Both outcomes log through LogUtils and show a
     * toast, and onSuccess first runs the base class's handling.
     */
    public QqListener qqShareListener = new QqListener() {
        @Override
        public void onFailed(Exception e) {
            LogUtils.e(TAG, "qq error:" + e.getMessage());
            ToastUtils.showShort("分享失败");
        }

        @Override
        public void onSuccess(String s) {
            super.onSuccess(s);
            LogUtils.e(TAG, "onSuccess :qq share result:" + s);
            ToastUtils.showShort("分享成功");
        }
    };

    /**
     * Passed to both WeChat share calls in the share dialog. It reports failure or success with a
     * toast and a debug log.
     */
    public WxCallback wxShareListener = new WxCallback() {
        @Override
        public void onFailed(Exception e) {
            ToastUtils.showShort("分享失败");
            LogUtils.d(TAG, "wxshare,onFailed :" + e.getMessage());
        }

        @Override
        public void onSuccess(String s) {
            super.onSuccess(s);
            LogUtils.d(TAG, "wxshare,onSuccess :" + s);
            ToastUtils.showShort("分享成功");
        }
    };


    private void shareToQq(int category) {
        // Reads the JSON stored under share_info, defaulting to the string form of a new
        // Res_Share, and parses it back. When the parsed payload reports isEmpty, the method
        // returns without sharing.
        String info = (String) UserPrefs.getValue(activity, "share_info", new Res_Share().toString());
        Gson gson = new Gson();
        Res_Share shareInfo = gson.fromJson(info,Res_Share.class);
        Log.d(TAG, "showShareDialog  info :" + shareInfo.toString());
        if (shareInfo.isEmpty()) return;
        // req_type is fixed at 1 and the app name comes from resources. Title, summary, link and
        // image come from the stored payload.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareInfo.getTitle());
        params.putString("summary", shareInfo.getDescription());
        params.putString("targetUrl", shareInfo.getUrl());
        params.putString("imageUrl", shareInfo.getIcon());
        params.putString("appName", getString(R.string.app_name));
        params.putInt("cflag", category);
        QqHelper.shareToQq(this, qqShareListener, params);
    }
}
