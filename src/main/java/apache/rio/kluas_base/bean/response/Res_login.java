package apache.rio.kluas_base.bean.response;

/**
 * Login answer: the user info with the user's id and token; status "2" is a VIP.
 */
public class Res_login extends Res_UserInfo {
    private int uid;
    private String token;

    public int getUid() { return uid; }
    public String getToken() { return token; }
}
