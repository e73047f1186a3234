package apache.rio.pets.main;

import com.google.gson.Gson;
import com.thl.thl_advertlibrary.network.bean.AdvertModel;

import org.litepal.LitePal;

import java.util.Collections;

/** Test code only: stores an advert as if the server had sent it. */
class Adverts {
    static void store(String location, int type) {
        String json = "{\"id\":1,\"advert_location\":\"" + location + "\",\"advert_type\":" + type
                + ",\"advert_image\":\"http://127.0.0.1:9/a.png\",\"width\":600,\"height\":300,\"is_open\":1}";
        LitePal.saveAll(Collections.singletonList(new Gson().fromJson(json, AdvertModel.class)));
    }
}
