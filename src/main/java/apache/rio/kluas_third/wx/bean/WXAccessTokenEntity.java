/*
 * Gson fills these two fields, the token and the user's openid, from the answer's snake_case keys.
 */
package apache.rio.kluas_third.wx.bean;

/** WeChat's oauth2 access_token answer. */
public class WXAccessTokenEntity {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
