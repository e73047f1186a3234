/*
 * Binds each order into an item_list_order row. The cover is loaded with Glide, and the order
 * number, name, status text, attributes, quantity and a price line are filled in. Three buttons
 * are registered for child clicks, and the labels of the two action buttons depend on the order's
 * status.
 */
package apache.rio.pets.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import apache.rio.pets.R;
import apache.rio.pets.model.entity.OrderModel;
import apache.rio.pets.model.entity.OrderStatus;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderModel, BaseViewHolder> {

    public final int typeOne = 1;
    public final int typeTwo = 2;
    public final int typeThree = 3;

    public int selectedType = typeOne;


    public OrderListAdapter(List<OrderModel> data) {
        super(R.layout.item_list_order, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, OrderModel model) {
        // The launcher icon stays in the image view until the cover URL loads.
        Glide.with(mContext)
                .load(model.getCover())
                .placeholder(R.mipmap.ic_launcher)
                .into((ImageView) helper.getView(R.id.home1ImageView));

        // The order_id string resource is a format pattern, and the trade number fills its
        // placeholder.
        helper.setText(R.id.order_id, String.format(mContext.getString(R.string.order_id),model.getTrade_no()));
        helper.setText(R.id.titleTextView, model.getGoods_name());
        // OrderStatus turns the numeric status into its display name.
        helper.setText(R.id.order_pay_status,OrderStatus.toStatusNameByStatus(model.getOrder_status()));
        helper.setText(R.id.subTitleTextView, model.getAttr());
        helper.setText(R.id.numTextView, String.format("数量：%s",model.getAmount()));
        // For example, amount 2, total 59.8 and postage 0 produce "共2件商品 价格：59.8 (邮费：0)".
        helper.setText(R.id.gongjiTextView, String.format("共%s件商品 价格：%s (邮费：%s)",
                model.getAmount(),
                model.getTotal_money(),
                model.getPostage()));
        // These registrations let the adapter's item-child-click listener receive taps on the copy
        // button and both action buttons.
        helper.addOnClickListener(R.id.order_btn_copy);
        helper.addOnClickListener(R.id.order_btn_one);
        helper.addOnClickListener(R.id.order_btn_two);
        // Statuses 1 and 3 have their own button labels; any other status gets status 2's, as the
        // click handler treats it.
        switch (model.getOrder_status()){
            case 1:{
                helper.setText(R.id.order_btn_one, "取消订单");
                helper.setText(R.id.order_btn_two, "去支付");
                break;
            }
            case 2:
            default:{
                helper.setText(R.id.order_btn_one, "联系客服");
                helper.setText(R.id.order_btn_two, "订单详情");
                break;
            }
            // Status 3 still matches its own case although it follows default in the source,
            // because a Java switch matches case labels by value, not by position.
            case 3:{
                helper.setText(R.id.order_btn_one, "查看物流");
                helper.setText(R.id.order_btn_two, "订单详情");
                break;
            }
        }
    }

}
