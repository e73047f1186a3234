/*
 * Gson reads the server's profile answer into these fields by their snake_case names. Res_login
 * extends it, and LoginBean.updateUserInfo copies it.
 */
package apache.rio.kluas_base.bean.response;

import com.google.gson.Gson;

/**
 * User info answer; status "2" is a VIP.
 */
public class Res_UserInfo {
    private String mobile;
    private String nickname;
    private String avatar;
    /**
     * The status is text, so it is compared as the string "2", not as a number.
     */
    private String status;
    private String expire_date;
    /**
     * Stays 0 when the answer has no order_count.
     */
    private int order_count;

    public String getMobile() { return mobile; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public String getStatus() { return status; }
    public String getExpire_date() { return expire_date; }
    public int getOrder_count() { return order_count; }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
