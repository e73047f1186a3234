package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.thl.thl_advertlibrary.network.bean.AdvertModel;

import org.litepal.LitePal;

import java.io.IOException;
import java.util.List;

import advert.download.FileDownloader;
import app.advert.core.AdConstants;
import lib.core.net.http.ApiClient;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/** Reads the stored adverts, shows an image advert and reports its shows and clicks to the tracker. */
public class AdvertUtils {

    /** The open adverts stored for a location ("open", "quit", "cancel"). */
    public static List<AdvertModel> getAdverts(String location) {
        return LitePal.where("advert_location =? and is_open =?", location, "1").find(AdvertModel.class);
    }

    public static AdvertModel getAdvert(String location) {
        List<AdvertModel> adverts = getAdverts(location);
        return adverts.isEmpty() ? null : adverts.get(0);
    }

    /**
     * Adds the advert's image to the container and reports the show. An advert with a size is as
     * high as its proportions give at about 70% of the screen width, as the presenters size SDK
     * adverts; one without fills the container.
     */
    public static void showAdvert(Activity activity, AdvertModel advert, ViewGroup container) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int height = advert.getWidth() > 0
                ? ScreenUtils.getScreenWidth(activity) * 7 / 10 * advert.getHeight() / advert.getWidth()
                : ViewGroup.LayoutParams.MATCH_PARENT;
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        Glide.with(activity).load(advert.getAdvert_image()).into(image);
        onAdvertShow(activity, advert);
    }

    /** Reports the click and opens the link: an apk is downloaded, anything else viewed. */
    public static void onAdvertClick(Activity activity, AdvertModel advert) {
        track("click", advert);
        String link = advert.getAdvert_link();
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (link.endsWith(".apk")) {
            new FileDownloader(activity).setUrl(link).setDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .setShowNotification(true).setMimeType("application/vnd.android.package-archive")
                    .startDownload();
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    public static void onAdvertShow(Context context, AdvertModel advert) {
        track("show", advert);
    }

    private static void track(String event, AdvertModel advert) {
        Request request = new Request.Builder()
                .url(AdConstants.trackerUrl + "/" + event + "?id=" + advert.getId()).build();
        ApiClient.CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
