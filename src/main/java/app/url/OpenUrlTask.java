package app.url;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens a link in the browser from the page that asked for it. */
public class OpenUrlTask implements Runnable {
    private final Activity source;
    private final String url;

    public OpenUrlTask(Activity source, String url) {
        this.source = source;
        this.url = url;
    }

    @Override
    public void run() {
        source.runOnUiThread(() -> source.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
    }
}
