/*
 * Holds the logged-in member. updateLogin fills identity and token from a login answer, and
 * updateUserInfo refreshes profile and VIP fields from a user info answer. Gson writes and reads
 * every private field by its name.
 */
package apache.rio.kluas_base.bean;

import apache.rio.kluas_base.bean.response.Res_UserInfo;
import apache.rio.kluas_base.bean.response.Res_login;

import com.google.gson.Gson;

/**
 * The stored login ("login_info"); uid 0 means not logged in. toString() is JSON that Gson reads back.
 */
public class LoginBean {
    private int uid;
    private String mobile;
    private String nickname;
    private String avatar;
    private String token;
    private boolean isVip;
    private String vipExpireDate;
    private String vipExpireText;
    private int orderCount;

    /**
     * Copies id, token, nickname and avatar from the answer, but takes the mobile from the
     * argument. VIP fields and orderCount are left unchanged, so call updateUserInfo to fill them.
     */
    public void updateLogin(Res_login login, String mobile) {
        uid = login.getUid();
        token = login.getToken();
        nickname = login.getNickname();
        avatar = login.getAvatar();
        this.mobile = mobile;
    }

    /**
     * Leaves uid and token as they are, so it refreshes the profile without logging in again.
     */
    public void updateUserInfo(Res_UserInfo info) {
        mobile = info.getMobile();
        nickname = info.getNickname();
        avatar = info.getAvatar();
        // Only the exact text "2" counts: "1", null or any other value gives false.
        isVip = "2".equals(info.getStatus());
        vipExpireDate = info.getExpire_date();
        vipExpireText = info.getExpire_date();
        orderCount = info.getOrder_count();
    }

    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public boolean getIsVip() { return isVip; }
    public void setIsVip(boolean isVip) { this.isVip = isVip; }
    public String getVipExpireDate() { return vipExpireDate; }
    public void setVipExpireDate(String vipExpireDate) { this.vipExpireDate = vipExpireDate; }
    public String getVipExpireText() { return vipExpireText; }
    public void setVipExpireText(String vipExpireText) { this.vipExpireText = vipExpireText; }
    /**
     * orderCount has only a setter, but Gson still writes it in toString().
     */
    public void setOrderCount(int orderCount) { this.orderCount = orderCount; }

    @Override
    public String toString() {
        // The JSON keys are the field names, such as isVip and orderCount. Renaming a field
        // changes the key, so older stored JSON no longer fills that field.
        return new Gson().toJson(this);
    }
}
