/*
 * When run, calls finish() on the a_4 field of the j_2 host passed to the constructor.
 */
package webview.handler;

/**
 * 关闭页面
 */
public class FinishActivityRunnable implements Runnable {

    public final com.alipay.sdk.widget.j_2 host;

    public FinishActivityRunnable(com.alipay.sdk.widget.j_2 host) {

        this.host = host;
    }

    @Override
    public void run() {

        this.host.a_4.finish();
    }
}
