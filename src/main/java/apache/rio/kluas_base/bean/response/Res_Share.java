/*
 * Carries the title, description, link and icon of the app's share content; Gson fills and writes
 * the fields by name.
 */
package apache.rio.kluas_base.bean.response;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Share info; stored as toString() (JSON) under "share_info".
 */
public class Res_Share {
    private String title;
    private String description;
    private String url;
    private String icon;

    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getUrl() { return url; }
    public String getIcon() { return icon; }

    /**
     * Only the link decides: a null or "" url counts as empty even when a title or icon is set.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(url);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
