package apache.rio.kluas_third.wx.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/** WeChat's answer to a login or share request, posted by the WeChat callback activity. */
public class WxMsg {
    private final BaseResp resp;

    public WxMsg(BaseResp resp) {
        this.resp = resp;
    }

    public BaseResp getResp() {
        return resp;
    }
}
