package apache.rio.pets.bean;

import java.io.Serializable;

/** One goods row of a category's list, passed on to the detail page. */
public class GoodsBean implements Serializable {

    private int goods_id;
    private String goods_name;
    private String cover;
    private String price;

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getCover() {
        return cover;
    }

    public String getPrice() {
        return price;
    }
}
