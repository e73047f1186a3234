/*
 * Downloads one file over HTTP on a new thread and writes it into a folder under the last segment
 * of the URL. Progress calls come from that thread. Success and error are posted to the main
 * looper through a Handler bound to it, so those two callbacks run on the UI thread.
 */
package app.core.update.download;

import android.os.Handler;
import android.os.Looper;

import app.core.update.callback.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {

    /** Fetches url into dir (under the url's file name) on a worker thread, reporting progress. */
    public static void download(String url, String dir, DownloadCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                // Any status other than 200 becomes an exception, so it takes the same
                // delete-and-report path as other failures.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new Exception("http " + conn.getResponseCode());
                }
                long total = conn.getContentLengthLong();
                long done = 0;
                int lastProgress = -1;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // Progress is reported only when the percent changes. With a total of
                        // 200000 and 50000 done, it is 25. An unknown length (-1) gives 0, which
                        // is reported once.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            callback.onProgress(progress);
                        }
                    }
                }
                main.post(() -> callback.onSuccess(file.getPath()));
            } catch (Exception e) {
                // Removes the partial file. onError gets the text "null" rather than null when the
                // exception has no message.
                file.delete();
                main.post(() -> callback.onError(String.valueOf(e.getMessage())));
            }
        }).start();
    }
}
