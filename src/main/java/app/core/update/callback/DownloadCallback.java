package app.core.update.callback;

public interface DownloadCallback {
    void onCancel();

    /** 0..100, from the download thread. */
    void onProgress(int progress);

    /** On the main thread, with the saved file's path. */
    void onSuccess(String path);

    /** On the main thread. */
    void onError(String e);
}
