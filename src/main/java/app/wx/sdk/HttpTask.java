/*
 * A Runnable for an executor. It reads the whole body of a GET request and hands it to the
 * callback as UTF-8 text on the executor's thread, not the UI thread.
 */
package app.wx.sdk;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A GET request run on an executor; a 200 answer's body goes to the callback. */
public class HttpTask implements Runnable {
    private final String url;
    private final HttpCallBack callBack;

    public HttpTask(String url, HttpCallBack callBack) {
        this.url = url;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // A non-200 answer is only logged and the callback is never told, the same as for any
            // exception below.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("HttpTask", "http " + conn.getResponseCode() + ": " + url);
                return;
            }
            // The whole body is buffered before decoding, so multi-byte characters split across
            // reads stay intact.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            }
            callBack.onSuccess(out.toString("UTF-8"));
        } catch (Exception e) {
            Log.e("HttpTask", "request failed: " + url, e);
        }
    }
}
