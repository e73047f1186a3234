package app.advert.core.net;

import android.content.Context;

import com.zhy.http.okhttp.callback.StringCallback;

import lib.core.net.http.ApiClient;
import okhttp3.Request;

/** Fetches the app's adverts from the API server; the answer is a Fhad_BaseModel of AdvertModel. */
public class AdvertRequest {
    public static void requestAdverts(Context context, StringCallback callback) {
        Request request = new Request.Builder()
                .url(ApiClient.baseUrl() + "advert/list?package=" + context.getPackageName())
                .build();
        ApiClient.CLIENT.newCall(request).enqueue(callback);
    }
}
