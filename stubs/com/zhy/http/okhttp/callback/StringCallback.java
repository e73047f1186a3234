// Stand-in for okhttputils' StringCallback (com.zhy.http.okhttp): an OkHttp callback that hands the
// body text, or the failure, to the main thread.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class StringCallback implements Callback {
    private final Handler main = new Handler(Looper.getMainLooper());

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);

    @Override
    public void onFailure(Call call, IOException e) {
        // The id is always 0 here, where the library passes the request's id.
        main.post(() -> onError(call, e, 0));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            String body = response.body().string();
            main.post(() -> onResponse(body, 0));
        } catch (IOException e) {
            onFailure(call, e);
        } finally {
            response.close();
        }
    }
}
