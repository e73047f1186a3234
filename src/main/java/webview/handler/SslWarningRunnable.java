/*
 * Keeps the j_2 host and the WebView's SslErrorHandler together so that both click listeners can
 * reach them through their parent field. When run, it passes the host's a_4, four fixed strings
 * and a proceed and a cancel listener to e_2.a.
 */
package webview.handler;

import android.webkit.SslErrorHandler;

/**
 * 证书校验失败时弹出安全警告
 */
public class SslWarningRunnable implements Runnable {

    public final com.alipay.sdk.widget.j_2 host;

    public final SslErrorHandler handler;

    public SslWarningRunnable(com.alipay.sdk.widget.j_2 host, SslErrorHandler handler) {

        this.host = host;
        this.handler = handler;
    }

    @Override
    public void run() {

        // The proceed listener follows the third string and the cancel listener the fifth; each
        // keeps this runnable as its parent.
        com.alipay.sdk.widget.e_2.a(this.host.a_4, "\u5b89\u5168\u8b66\u544a", "\u5b89\u5168\u9023\u63a5\u8b49\u66f8\u6821\u9a57\u7121\u6548\uff0c\u5c07\u7121\u6cd5\u4fdd\u8b49\u8a2a\u554f\u8cc7\u6599\u7684\u5b89\u5168\u6027\uff0c\u53ef\u80fd\u5b58\u5728\u98a8\u96aa\uff0c\u8acb\u9078\u64c7\u662f\u5426\u7e7c\u7e8c\uff1f", "\u7e7c\u7e8c", new SslProceedListener(this), "\u9000\u51fa", new SslCancelListener(this));
    }
}
