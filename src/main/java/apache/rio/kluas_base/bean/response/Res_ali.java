package apache.rio.kluas_base.bean.response;

import com.google.gson.Gson;

/**
 * Alipay order answer: the order string handed to the payment SDK.
 */
public class Res_ali {
    private String link;

    public String getLink() { return link; }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
