/*
 * One order row as Gson reads it; the money values are kept as the server's text, and the status
 * number picks the label shown.
 */
package apache.rio.pets.model.entity;

/** One order of My orders. */
public class OrderModel {

    private String trade_no;
    private String goods_name;
    private String cover;
    private String attr;
    /**
     * The amount is a count and stays 0 when the JSON lacks it.
     */
    private int amount;
    private String total_money;
    private String postage;
    /**
     * OrderStatus.toStatusNameByStatus turns this into a label: 1 unpaid, 2 waiting for shipping,
     * 3 shipped, and "" for any other value.
     */
    private int order_status;

    public String getTrade_no() {
        return trade_no;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getCover() {
        return cover;
    }

    public String getAttr() {
        return attr;
    }

    public int getAmount() {
        return amount;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getPostage() {
        return postage;
    }

    public int getOrder_status() {
        return order_status;
    }
}
