/*
 * A goods detail as Gson reads it. The texts and counts feed the header, and the string lists give
 * the postage lines, detail images, banner images and attribute choices.
 */
package apache.rio.pets.bean;

import java.util.List;

/** A goods detail: texts, images, postage rules and the attributes to choose from. */
public class GoodsDetailBean {

    private String goods_name;
    /**
     * The price is kept as the server's text, so it is shown without number formatting.
     */
    private String price;
    private int sales_num;
    private String cover;
    /**
     * Each list is null when its key is missing from the JSON, so check for null before reading
     * it.
     */
    private List<String> postage;
    private List<String> detail_img;
    private List<String> banner;
    private List<String> attrs;

    public String getGoods_name() {
        return goods_name;
    }

    public String getPrice() {
        return price;
    }

    public int getSales_num() {
        return sales_num;
    }

    public String getCover() {
        return cover;
    }

    public List<String> getPostage() {
        return postage;
    }

    public List<String> getDetail_img() {
        return detail_img;
    }

    public List<String> getBanner() {
        return banner;
    }

    public List<String> getAttrs() {
        return attrs;
    }
}
