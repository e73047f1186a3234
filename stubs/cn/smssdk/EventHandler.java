// Stand-in for the MobTech SMS SDK (cn.smssdk): the handler that SMSSDK reports to.
package cn.smssdk;

public class EventHandler {

    /** result is SMSSDK.RESULT_COMPLETE or RESULT_ERROR (then data is the Throwable). */
    public void afterEvent(int event, int result, Object data) {
    }
}
