package apache.rio.kluas_third.wx.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/** WeChat's answer to a pay request, posted by the WeChat callback activity. */
public class WxPayMsg {
    private final BaseResp resp;

    public WxPayMsg(BaseResp resp) {
        this.resp = resp;
    }

    public BaseResp getResp() {
        return resp;
    }
}
