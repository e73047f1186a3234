/*
 * Title, description and link of share content; toString() gives Gson JSON that reads back into
 * this class.
 */
package apache.rio.kluas_third.qq.bean;

import com.google.gson.Gson;

/** Share info as stored in preferences (JSON). */
public class ShareBean {
    private String title;
    private String description;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
