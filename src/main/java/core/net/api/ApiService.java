package core.net.api;

import lib.core.net.http.ApiClient;
import lib.core.net.http.observer.BaseObserver;

/** The shop's goods and goods orders. */
public class ApiService {

    public static <T> void getGoodsList(int cateId, int page, BaseObserver<T> observer) {
        ApiClient.post("mall/goods", ApiClient.params("cate_id", cateId, "page", page), observer);
    }

    public static <T> void getGoodsDetail(int goodsId, BaseObserver<T> observer) {
        ApiClient.post("mall/detail", ApiClient.params("goods_id", goodsId), observer);
    }

    /** Places an unpaid order of amount items of one goods to a saved address. */
    public static <T> void createGoodsOrder(int goodsId, String attr, int amount, int addressId,
                                            BaseObserver<T> observer) {
        ApiClient.post("mall/order", ApiClient.params("goods_id", goodsId, "attr", attr,
                "amount", amount, "address_id", addressId), observer);
    }

    /** The user's orders of one list type: 0 all, 3 unpaid, 1 paid, 2 shipped. */
    public static <T> void getOrders(int type, int page, BaseObserver<T> observer) {
        ApiClient.post("mall/orders", ApiClient.params("type", type, "page", page), observer);
    }

    /** Cancels the user's unpaid order; it leaves the lists. */
    public static <T> void cancelGoodsOrder(String tradeNo, BaseObserver<T> observer) {
        ApiClient.post("mall/cancelOrder", ApiClient.params("trade_no", tradeNo), observer);
    }

    /** The Alipay order string (data.link) of the user's unpaid order. */
    public static <T> void payGoodsOrder(String tradeNo, BaseObserver<T> observer) {
        ApiClient.post("mall/payOrder", ApiClient.params("trade_no", tradeNo), observer);
    }
}
