/*
 * Collects the WeChat app credentials, the OAuth access-token and user-info endpoint prefixes, the
 * thumbnail size, the share scene codes and default share text.
 */
package app.wx;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WxConstants {

    public static final String appId = "";
    public static final String appSecret = "";
    /**
     * Ends at appid=, so a caller appends the app id followed by &secret= and &code= parameters,
     * the same order getWxUserToken builds.
     */
    public static final String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?grant_type=authorization_code&appid=";
    public static final String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=";
    public static final String defaultTitle = "";
    public static final String defaultDescription = "";
    /**
     * Thumbnails are scaled to this width and height in pixels, 150 by 150, before compression in
     * WxShareHelper.
     */
    public static final int thumbSize = 150;
    /**
     * Values for req.scene: session sends to a chat, timeline posts to the feed.
     */
    public static final int sceneSession = SendMessageToWX.Req.WXSceneSession;
    public static final int sceneTimeline = SendMessageToWX.Req.WXSceneTimeline;

    public static final String defaultUrl = "http://www.baidu.com";



    public static final String defaultMessage = "人猫人狗翻译器，你的好友都在使用！";
    public static final String defaultMessageShort = "人猫人狗翻译器，你的好友都在使用";
}
