/*
 * Drives the WeChat open SDK for login, webpage sharing and payment, with helpers for thumbnails
 * and transaction ids. Each entry point creates and registers an IWXAPI for WxConstants.appId,
 * calls onFailed at once when the WeChat app is missing, and otherwise sends one request whose
 * reply comes back through the SDK's response path, not here. shareWebpage takes its text from a
 * ShareBean saved in preferences and its thumbnail from a drawable, while shareWebpageAsync takes
 * a Res_Share and downloads its icon on a new thread. Thumbnails are scaled to a
 * WxConstants.thumbSize square and compressed by BitmapCompressor.
 */
package app.wx.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import apache.rio.kluas_base.base.App;
import apache.rio.kluas_base.bean.response.Res_Share;
import apache.rio.kluas_third.qq.bean.ShareBean;
import apache.rio.kluas_third.wx.bean.WxPayBean;

import prefs.UserPrefs;

import app.wx.WxCallback;
import app.wx.WxConstants;

import app.kit.third.wx.util.BitmapCompressor;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WxShareHelper {
    public static final String TAG = "";

    /**
     * Alias of downloadBitmap; it blocks on network I/O, which Android forbids on the main thread,
     * so call it from a worker thread as shareWebpageAsync does.
     */
    public static Bitmap loadBitmap(String url) {
        return downloadBitmap(url);
    }

    /**
     * Alias of buildTransactionId.
     */
    public static String newTransactionId(String transaction) {
        return buildTransactionId(transaction);
    }

    public static String buildTransactionId(String type) {
        // Appends the current time in milliseconds to type, e.g. type img at time 1234 gives
        // img1234; a null type yields the digits alone. Two calls with the same type in the same
        // millisecond produce the same id.
        return type == null ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
    }

    public static Bitmap downloadBitmap(String thumbUrl) {
        URL url = null;
        try {
            url = new URL(thumbUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A URL that cannot be parsed gives null before any connection is attempted.
            return null;
        }
        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, so a non-image reply also
            // yields null, as does any IOException.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void sendAuthRequest(Context context, final WxCallback callback) {
        String appId = WxConstants.appId;

        // The true argument tells the SDK to check the app signature.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appId, true);
        wxApi.registerApp(appId);

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "";
        req.state = "";

        if (wxApi != null) {
            // The request cannot be delivered without the WeChat app, so the callback fails at
            // once; a sent request reports its outcome later through the SDK response.
            if (!wxApi.isWXAppInstalled()) {
                callback.onFailed(new Exception(""));
            } else {
                wxApi.sendReq(req);
            }
        }
    }

    /**
     * 分享网页类型
     */
    public static void shareWebpage(Context context, final int scene, final int resourceId, final WxCallback callback) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WxConstants.appId, true);
        api.registerApp(WxConstants.appId);

        if (api != null) {

            if (!api.isWXAppInstalled()) {
                callback.onFailed(new Exception(""));
            } else {
                // Share url, title and description come from a ShareBean stored as JSON; this read
                // uses App.context rather than the context argument.
                String shareJson = (String) UserPrefs.getValue(App.context, "", new ShareBean().toString());
                ShareBean shareInfo = new Gson().fromJson(shareJson, ShareBean.class);

                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareInfo.getUrl();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = shareInfo.getTitle();
                msg.description = shareInfo.getDescription();
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resourceId);
                // Scaled to a square of thumbSize on each side regardless of aspect ratio; the
                // full-size source is recycled right after because only the thumbnail is kept.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, WxConstants.thumbSize, WxConstants.thumbSize, true);
                bmp.recycle();
                msg.thumbData = BitmapCompressor.compress(thumbBmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransactionId("");
                req.message = msg;
                req.scene = scene;
                api.sendReq(req);
            }
        }
    }

    public static void shareWebpageAsync(Context context, Res_Share shareInfo, final int scene, final WxCallback callback) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WxConstants.appId, true);
        api.registerApp(WxConstants.appId);

        if (api != null) {

            if (!api.isWXAppInstalled()) {
                callback.onFailed(new Exception(""));
            } else {
                // Downloading the icon is network I/O, so the message is built on a new thread;
                // onFailed for a failed download therefore runs on that thread, not the caller's.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = shareInfo.getUrl();
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = shareInfo.getTitle();
                        msg.description = shareInfo.getDescription();
                        Bitmap bmp = loadBitmap(shareInfo.getIcon());
                        // A missing or undecodable icon aborts the share instead of sending
                        // without a thumbnail.
                        if (bmp == null) {
                            callback.onFailed(new Exception(""));
                            return;
                        }
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, WxConstants.thumbSize, WxConstants.thumbSize, true);
                        bmp.recycle();
                        msg.thumbData = BitmapCompressor.compress(thumbBmp, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = newTransactionId("");
                        req.message = msg;
                        req.scene = scene;
                        api.sendReq(req);
                    }
                }).start();

            }
        }
    }

    public static void pay(Context context, WxPayBean payBean, final WxCallback callback) {

        IWXAPI api = WXAPIFactory.createWXAPI(context, WxConstants.appId, true);
        api.registerApp(WxConstants.appId);

        if (api != null) {
            if (!api.isWXAppInstalled()) {
                callback.onFailed(new Exception(""));
            } else {
                PayReq payReq = new PayReq();
                // Every field is copied unchanged from payBean, which carries the order data
                // needed to build the PayReq.
                payReq.appId = payBean.getAppid();
                payReq.partnerId = payBean.getPartnerid();
                payReq.prepayId = payBean.getPrepayid();
                payReq.packageValue = payBean.getPackage();
                payReq.nonceStr = payBean.getNoncestr();
                payReq.timeStamp = payBean.getTimestamp();
                payReq.sign = payBean.getSign();
                // sendReq returns false when the request could not be handed to WeChat; true only
                // means it was sent, and the payment result arrives later through the SDK
                // response.
                boolean result = api.sendReq(payReq);
                if (!result) {
                    callback.onFailed(new Exception(""));
                }
            }
        }
    }
}
