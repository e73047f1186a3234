package apache.rio.kluas_third.alipay.event;

import java.util.Map;

/**
 * Posted on the EventBus by AliPayHelper with Alipay's result map.
 */
public class AliPayEvent {

    private final Map<String, String> result;

    public AliPayEvent(Map<String, String> result) {
        this.result = result;
    }

    public Map<String, String> getResult() {
        return result;
    }
}
