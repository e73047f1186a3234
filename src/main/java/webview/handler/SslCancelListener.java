/*
 * Listener that SslWarningRunnable passes second to e_2.a. On click it cancels the pending
 * SslErrorHandler, calls j_2.b with false, passes net, SSLDenied and 2 to statistic.a.a, calls
 * app.j_2.a with app.j_2.c(), and finishes the host's a_4.
 */
package webview.handler;

import android.content.DialogInterface;

/**
 * 证书取消监听
 */
public class SslCancelListener implements DialogInterface.OnClickListener {

    public final SslWarningRunnable parent;

    public SslCancelListener(SslWarningRunnable parent) {

        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.parent.handler.cancel();

        com.alipay.sdk.widget.j_2.b(this.parent.host, false);

        com.alipay.sdk.app.statistic.a.a("net", "SSLDenied", "2");

        com.alipay.sdk.app.j_2.a(com.alipay.sdk.app.j_2.c());

        this.parent.host.a_4.finish();

    }
}
