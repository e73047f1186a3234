package apache.rio.kluas_third.qq.bean;

/** QQ's get_user_info answer (the fields the app reads). */
public class QQUserInfo {
    private String nickname;
    private String figureurl_qq_1;

    public String getNickname() {
        return nickname;
    }

    public String getFigureurl_qq_1() {
        return figureurl_qq_1;
    }
}
