/*
 * Listener that SslWarningRunnable passes first to e_2.a. On click it calls j_2.b with true,
 * passes net, SSLProceed and 2 to statistic.a.a, lets the WebView proceed past the certificate
 * error and dismisses the dialog.
 */
package webview.handler;

import android.content.DialogInterface;

/**
 * 证书警告继续监听
 */
public class SslProceedListener implements DialogInterface.OnClickListener {

    public final SslWarningRunnable parent;

    public SslProceedListener(SslWarningRunnable parent) {

        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        com.alipay.sdk.widget.j_2.b(this.parent.host, true);

        com.alipay.sdk.app.statistic.a.a("net", "SSLProceed", "2");

        this.parent.handler.proceed();

        dialogInterface.dismiss();
    }
}
