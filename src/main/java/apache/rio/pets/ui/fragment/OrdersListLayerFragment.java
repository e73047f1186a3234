/*
 * One tab of the orders screen loads page 1 of orders for the list type in its arguments. Each
 * row's buttons act according to order_status. Orders with status 1 can be cancelled or paid.
 * Paying goes to Alipay, and the result comes back as an AliPayEvent on the EventBus, which only
 * the page that started the payment handles. After a cancel or a payment, every sibling page that
 * still has a view reloads, so each tab's list is refreshed.
 */
package apache.rio.pets.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apache.rio.kluas_base.base.BaseFragment;
import apache.rio.kluas_base.bean.response.Res_ali;
import apache.rio.kluas_third.alipay.event.AliPayEvent;
import apache.rio.pets.R;
import apache.rio.pets.adapter.OrderListAdapter;
import apache.rio.pets.bean.BaseEntity;
import apache.rio.pets.model.entity.OrderModel;
import apache.rio.pets.model.entity.OrderStatus;

import app.kit.third.alipay.AliPayHelper;
import app.kit.third.alipay.AliPayResult;
import app.qq.QqHelper;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;

import core.net.api.ApiService;
import lib.core.net.http.observer.BaseObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The orders of the type in argument "intent_int_position", with the buttons of each row.
 */
public class OrdersListLayerFragment extends BaseFragment {

    public OrderListAdapter adapter;
    // Set while this page's order is with Alipay, so only this page answers the result.
    public boolean paying;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop_list;
    }

    @Override
    public void initView(View view) {
        adapter = new OrderListAdapter(null);
        RecyclerView list = view.findViewById(R.id.shop_list);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(adapter);
        // Registered here and unregistered in onDestroyView, so only pages that have a view
        // receive payment results.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void initData() {
        // The argument names the list type to fetch; only page 1 is requested.
        ApiService.getOrders(getArguments().getInt("intent_int_position"), 1, new BaseObserver<BaseEntity<List<OrderModel>>>() {
            @Override
            public void onNext(BaseEntity<List<OrderModel>> result) {
                adapter.setNewData(result.getData());
            }
        });
    }

    @Override
    public void initListener() {
        adapter.setOnItemChildClickListener((a, view, position) -> {
            OrderModel order = adapter.getData().get(position);
            int status = order.getOrder_status();
            // Copying the trade number works for every status.
            if (view.getId() == R.id.order_btn_copy) {
                ClipboardUtils.copyText("trade_no", order.getTrade_no());
                ToastUtils.showShort("订单号已复制");
            } else if (view.getId() == R.id.order_btn_one) {
                // This button's meaning depends on status: 1 cancels, 3 shows a no-logistics
                // toast, and any other status opens QQ.
                if (status == 1) {
                    cancelOrder(order);
                } else if (status == 3) {
                    ToastUtils.showShort("暂无物流信息");
                } else {
                    QqHelper.openQq(mContext);
                }
            } else if (status == 1) {
                payOrder(order);
            } else {
                showOrderDetail(order);
            }
        });
    }

    private void cancelOrder(OrderModel order) {
        ApiService.cancelGoodsOrder(order.getTrade_no(), new BaseObserver<BaseEntity<Object>>() {
            @Override
            public void onNext(BaseEntity<Object> result) {
                // Pages reload even when the cancel fails, so the lists match the server either
                // way.
                ToastUtils.showShort(result.isSuccess() ? "订单已取消" : result.getMsg());
                reloadAllPages();
            }
        });
    }

    private void payOrder(OrderModel order) {
        ApiService.payGoodsOrder(order.getTrade_no(), new BaseObserver<BaseEntity<Res_ali>>() {
            @Override
            public void onNext(BaseEntity<Res_ali> result) {
                if (result.getData() != null) {
                    // Set before handing off to Alipay, because every registered page receives the
                    // result event.
                    paying = true;
                    AliPayHelper.pay(result.getData().getLink(), getActivity());
                } else {
                    ToastUtils.showShort(result.getMsg());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAliPayEvent(AliPayEvent event) {
        // Pages that did not start this payment ignore the event, and clearing the flag first
        // means one result is handled only once.
        if (!paying) return;
        paying = false;
        AliPayResult payResult = new AliPayResult(event.getResult());
        payResult.parse();
        // Only result status 9000 counts as paid; any other status shows the not-completed toast.
        ToastUtils.showShort(TextUtils.equals(payResult.getResultStatus(), "9000") ? "支付成功" : "支付未完成");
        reloadAllPages();
    }

    /** My orders keeps every tab's page alive, so an order that changed is reloaded on each. */
    private void reloadAllPages() {
        // Only fragments in the same parent manager are reloaded, and pages whose view is gone are
        // skipped.
        for (Fragment page : getParentFragmentManager().getFragments()) {
            if (page instanceof OrdersListLayerFragment && page.getView() != null) {
                ((OrdersListLayerFragment) page).initData();
            }
        }
    }

    private void showOrderDetail(OrderModel order) {
        // The message is built from the order's fields, with the status number turned into text by
        // OrderStatus.
        new AlertDialog.Builder(mContext)
                .setTitle("订单详情")
                .setMessage(String.format(getString(R.string.order_id), order.getTrade_no())
                        + "\n" + order.getGoods_name() + "  " + order.getAttr()
                        + "\n数量：" + order.getAmount()
                        + "\n价格：" + order.getTotal_money() + " (邮费：" + order.getPostage() + ")"
                        + "\n状态：" + OrderStatus.toStatusNameByStatus(order.getOrder_status()))
                .setPositiveButton("确定", null)
                .show();
    }
}
