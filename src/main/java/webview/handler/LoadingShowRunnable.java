/*
 * When run, creates the owner's a_2 instance only if a.c returns null. It stores the instance
 * through a.a and sets its cancelable flag from a.d. If the instance is not already showing, it
 * shows it and posts message 1 with a delay through the handler from a.e. Exceptions go to c_2.a.
 */
package webview.handler;

/**
 * Loading 显示任务
 *
 */
public class LoadingShowRunnable implements Runnable {

    public final com.alipay.sdk.widget.a owner;

    public LoadingShowRunnable(com.alipay.sdk.widget.a owner) {

        this.owner = owner;
    }

    @Override
    public void run() {

        // Later runs reuse the stored instance instead of creating a new one.
        if (com.alipay.sdk.widget.a.c(this.owner) == null) {
            com.alipay.sdk.widget.a.a(this.owner, this.owner.new a_2(com.alipay.sdk.widget.a.a(this.owner)));
            com.alipay.sdk.widget.a.c(this.owner).setCancelable(com.alipay.sdk.widget.a.d(this.owner));
        }
        try {
            if (!com.alipay.sdk.widget.a.c(this.owner).isShowing()) {
                com.alipay.sdk.widget.a.c(this.owner).show();
                // 15000 ms. The message is posted only when show() actually runs, so repeated runs
                // do not queue copies.
                com.alipay.sdk.widget.a.e(this.owner).sendEmptyMessageDelayed(1, 15000);
            }
        } catch (Exception e) {
            com.alipay.sdk.util.c_2.a(e);
        }
    }
}
