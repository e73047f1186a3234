package apache.rio.pets.model.entity;

import java.util.Arrays;
import java.util.List;

/**
 * Order statuses: 1 unpaid, 2 paid and waiting for shipping, 3 shipped. My orders' tabs ask the
 * server for the order types 0 (all), 3 (unpaid), 1 (to ship), 2 (shipped), in this order.
 */
public class OrderStatus {

    public static final List<String> tabNames = Arrays.asList("全部", "待付款", "待发货", "待收货");

    public static String toStatusNameByStatus(int status) {
        switch (status) {
            case 1:
                return "待付款";
            case 2:
                return "待发货";
            case 3:
                return "待收货";
            default:
                return "";
        }
    }
}
