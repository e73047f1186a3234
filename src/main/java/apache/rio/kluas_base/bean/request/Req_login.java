package apache.rio.kluas_base.bean.request;

/**
 * Login request: by mobile (code "mobile") or by a third-party account (its openid as account).
 */
public class Req_login {
    private String mobile;
    private String account;
    private String nickname;
    private String avatar;
    private String device_id;
    private String code;

    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public void setAccount(String account) { this.account = account; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public void setDevice_id(String device_id) { this.device_id = device_id; }
    public void setCode(String code) { this.code = code; }
}
