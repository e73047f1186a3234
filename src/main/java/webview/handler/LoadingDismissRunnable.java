/*
 * When run, checks whether the owner's instance returned by a.c is showing. If so, it removes
 * pending messages with what 1 from the handler returned by a.e, dismisses the instance and passes
 * any exception to c_2.a.
 */
package webview.handler;

/**
 * Loading 隐藏任务
 */
public class LoadingDismissRunnable implements Runnable {

    public final com.alipay.sdk.widget.a owner;

    public LoadingDismissRunnable(com.alipay.sdk.widget.a owner) {

        this.owner = owner;
    }

    @Override
    public void run() {

        if (com.alipay.sdk.widget.a.c(this.owner) != null && com.alipay.sdk.widget.a.c(this.owner).isShowing()) {
            try {
                // Message 1 is the delayed message LoadingShowRunnable posts on show, so removing
                // it first keeps it from arriving after the dismiss.
                com.alipay.sdk.widget.a.e(this.owner).removeMessages(1);
                com.alipay.sdk.widget.a.c(this.owner).dismiss();
            } catch (Exception e) {
                com.alipay.sdk.util.c_2.a(e);
            }
        }

    }
}
