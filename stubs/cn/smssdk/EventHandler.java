// Stand-in for the MobTech SMS SDK (cn.smssdk): the handler that SMSSDK reports to.
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
