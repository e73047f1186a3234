package lib.core.net.http.bean;

/** The answer of ApiRequest.checkUpdate: the latest version and where its file is. */
public class UpdateBean {

    private int version_code;
    private String version_name;
    private String description;
    private String url;
    private String md5;

    public int getVersion_code() { return version_code; }
    public String getVersion_name() { return version_name; }
    public String getDescription() { return description; }
    public String getUrl() { return url; }
    public String getMd5() { return md5; }
}
