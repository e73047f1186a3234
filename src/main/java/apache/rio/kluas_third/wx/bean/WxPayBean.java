/*
 * Gson fills these fields from the server's order JSON by name. Each getter hands one value to the
 * matching PayReq field.
 */
package apache.rio.kluas_third.wx.bean;

import com.google.gson.annotations.SerializedName;

/** The server's WeChat pay order, handed to PayReq. */
public class WxPayBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the JSON key "package" is mapped onto packageValue, and
     * getPackage() returns it.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    /**
     * The timestamp is kept as text, as the server sends it.
     */
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackage() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
