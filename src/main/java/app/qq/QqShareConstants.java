/*
 * Holds fixed values for sharing: Bundle key names such as req_type, title, summary, targetUrl and
 * imageUrl, numeric type codes, default share text and a local icon file path.
 */
package app.qq;

public class QqShareConstants {
    public static final String defaultAppId = "";
    public static final String defaultAppKey = "";
    public static final String appTypeQq = "qq";
    public static final String reqType = "req_type";
    public static final String title = "title";
    public static final String summary = "summary";
    public static final String targetUrl = "targetUrl";
    public static final String imageUrl = "imageUrl";
    public static final String appName = "appName";
    public static final String cflag = "cflag";
    /**
     * typeDefault and typeShare are both 1, so a comparison against either matches the same value;
     * typeAlt is the only 2.
     */
    public static final int typeDefault = 1;
    public static final int typeAlt = 2;
    public static final int typeShare = 1;
    public static final String defaultRemark = "";

    public static final String defaultMessage = "人猫人狗翻译器，你的好友都在使用！";
    public static final String defaultSlogan = "示范应用工作室是一款撩猫神器，和宠物开心聊天吧";
    public static final String defaultUrl = "http://www.baidu.com";


    public static final String defaultSuffix = "";
    // 图片 icon 文件路径
    public static final String iconPath = "/data/user/0/com.example.pets/files/app_icon.png";
}
