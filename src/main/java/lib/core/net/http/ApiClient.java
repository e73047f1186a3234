/*
 * Builds each request from the base URL plus a path, a token header and a Gson-encoded body. It
 * runs the request on RxJava's io scheduler and parses the JSON into the type the observer
 * declares. That type comes from the observer's generic superclass, because the type argument is
 * erased at runtime. Transport errors and non-2xx statuses reach the observer's onError on the
 * main thread.
 */
package lib.core.net.http;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import apache.rio.kluas_base.base.App;
import apache.rio.pets.R;
import apache.rio.pets.bean.BaseEntity;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.core.net.http.observer.BaseObserver;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import prefs.UserPrefs;

/**
 * Posts JSON to the API server with the user's token and delivers the parsed answer on the main
 * thread.
 */
public class ApiClient {

    /** A system property that overrides the string resource api_base_url. */
    public static final String URL_PROPERTY = "api.base.url";

    public static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    public static String baseUrl() {
        String url = System.getProperty(URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            url = App.context.getString(R.string.api_base_url);
        }
        // Ensures exactly one trailing slash, e.g. api/v1 becomes api/v1/, so paths join without a
        // slash of their own.
        return url.endsWith("/") ? url : url + "/";
    }

    /** Builds a request body from key, value pairs. */
    public static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        // Pairs are read in order. An odd last key is dropped and a repeated key keeps its last
        // value, e.g. (a, 1, b) gives {a=1}. Keys must be Strings.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** A call whose answer nobody waits for. */
    public static void post(String path, Object body) {
        post(path, body, new BaseObserver<BaseEntity>() {
            @Override
            public void onNext(BaseEntity entity) {
            }
        });
    }

    public static <T> void post(String path, Object body, BaseObserver<T> observer) {
        final Type type = responseType(observer.getClass());
        // A null body becomes an empty map, so the server gets {} rather than null.
        final Request request = new Request.Builder()
                .url(baseUrl() + path)
                .header("token", UserPrefs.getToken())
                .post(RequestBody.create(JSON, GSON.toJson(body == null ? params() : body)))
                .build();
        Observable.fromCallable(() -> {
            try (Response response = CLIENT.newCall(request).execute()) {
                // Thrown inside the callable, so it arrives through onError; the response closes
                // either way.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + request.url());
                }
                T result = GSON.fromJson(response.body().string(), type);
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /** The type argument the caller's observer subclass gives BaseObserver. */
    private static Type responseType(Class<?> cls) {
        // Walks up to the class that directly extends BaseObserver; the anonymous observer in
        // post(path, body) is that class itself and yields BaseEntity.
        while (cls.getSuperclass() != BaseObserver.class) {
            cls = cls.getSuperclass();
        }
        Type type = cls.getGenericSuperclass();
        return type instanceof ParameterizedType
                ? ((ParameterizedType) type).getActualTypeArguments()[0] : BaseEntity.class;
    }
}
