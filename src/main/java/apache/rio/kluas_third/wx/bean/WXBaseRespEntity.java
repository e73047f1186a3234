package apache.rio.kluas_third.wx.bean;

/** A SendAuth.Resp read back from its JSON form: the auth code. */
public class WXBaseRespEntity {
    private String code;

    public String getCode() {
        return code;
    }
}
