/*
 * A bottom sheet opened through show, which hands the goods detail and id over in fields before
 * the dialog appears. onCreateView builds one radio button per attribute and wires the amount
 * steppers. The address line opens AddressEditActivity, and onActivityResult keeps the address
 * that comes back. The confirm button needs that address before placeOrder sends attribute, amount
 * and address id to the server; on success My orders opens and the sheet closes. onStart docks the
 * window at the bottom at full width.
 */
package apache.rio.pets.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import apache.rio.pets.R;
import apache.rio.pets.bean.AddressResultBean;
import apache.rio.pets.bean.BaseEntity;
import apache.rio.pets.bean.GoodsDetailBean;
import apache.rio.pets.model.entity.OrderModel;
import apache.rio.pets.ui.AddressEditActivity;
import apache.rio.pets.ui.MyOrdersActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import core.net.api.ApiService;
import lib.core.net.http.observer.BaseObserver;

/**
 * The purchase sheet of the goods detail: attribute, amount and delivery address, then the order,
 * which opens My orders.
 */
public class GoodsSelectDialogFragment extends DialogFragment {

    /**
     * Request code that lets onActivityResult recognise the address editor's answer.
     */
    private static final int REQUEST_ADDRESS = 1;

    public GoodsDetailBean detail;
    public int goodsId;
    /**
     * Starts at 1, and the minus button never takes it below 1.
     */
    public int amount = 1;
    /**
     * Null until the editor returns an address; confirming while it is null only shows a toast.
     */
    public AddressResultBean address;
    public TextView addressText;

    public static void show(FragmentActivity activity, GoodsDetailBean detail, int goodsId) {
        GoodsSelectDialogFragment dialog = new GoodsSelectDialogFragment();
        // detail and goodsId must be set before the dialog is shown, because onCreateView and
        // placeOrder read them directly.
        dialog.detail = detail;
        dialog.goodsId = goodsId;
        dialog.show(activity.getSupportFragmentManager(), "goods_select");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_goods_select, container, false);
        Glide.with(this).load(detail.getCover()).placeholder(R.mipmap.ic_launcher)
                .into((ImageView) view.findViewById(R.id.select_cover));
        ((TextView) view.findViewById(R.id.select_price)).setText("¥" + detail.getPrice());
        RadioGroup attrs = view.findViewById(R.id.select_attrs);
        if (detail.getAttrs() != null) {
            for (String attr : detail.getAttrs()) {
                // The buttons get no explicit id; RadioGroup generates one when each is added, and
                // check and getCheckedRadioButtonId rely on it.
                RadioButton button = new RadioButton(getContext());
                button.setText(attr);
                attrs.addView(button);
            }
        }
        // The first attribute is chosen until another one is tapped.
        if (attrs.getChildCount() > 0) {
            attrs.check(attrs.getChildAt(0).getId());
        }
        TextView amountText = view.findViewById(R.id.select_amount);
        view.findViewById(R.id.select_minus).setOnClickListener(v -> {
            // At 1 the minus button keeps 1; at 3 it gives 2.
            amount = Math.max(1, amount - 1);
            amountText.setText(String.valueOf(amount));
        });
        view.findViewById(R.id.select_plus).setOnClickListener(v -> {
            amount++;
            amountText.setText(String.valueOf(amount));
        });
        addressText = view.findViewById(R.id.select_address);
        // The current address, or null, is passed so the editor can start from it.
        addressText.setOnClickListener(v ->
                startActivityForResult(new Intent(getContext(), AddressEditActivity.class)
                        .putExtra("AddressResultBean", address), REQUEST_ADDRESS));
        view.findViewById(R.id.select_confirm).setOnClickListener(v -> {
            if (address == null) {
                ToastUtils.showShort("请填写收货地址");
                return;
            }
            // With no attributes nothing is checked, the id is -1, findViewById returns null, and
            // the order goes out with an empty attribute.
            RadioButton checked = view.findViewById(attrs.getCheckedRadioButtonId());
            placeOrder(checked == null ? "" : checked.getText().toString());
        });
        return view;
    }

    private void placeOrder(String attr) {
        // address is non-null here, because the confirm click returns before calling this when it
        // is null.
        ApiService.createGoodsOrder(goodsId, attr, amount, address.getId(), new BaseObserver<BaseEntity<OrderModel>>() {
            @Override
            public void onNext(BaseEntity<OrderModel> result) {
                // Success is judged by non-null data; otherwise the server message is shown and
                // the sheet stays open.
                if (result.getData() != null) {
                    ToastUtils.showShort("下单成功");
                    startActivity(new Intent(getContext(), MyOrdersActivity.class));
                    dismiss();
                } else {
                    ToastUtils.showShort(result.getMsg());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddressEditActivity answers 200 with the saved address.
        if (requestCode == REQUEST_ADDRESS && resultCode == 200) {
            // data is read without a null check, so the editor must include the address extra
            // whenever it answers 200.
            address = (AddressResultBean) data.getSerializableExtra("AddressResultBean");
            // Shows contact and mobile on one line, then the region string and the detail joined
            // on the next line.
            addressText.setText(address.getContact() + "  " + address.getMobile() + "\n"
                    + address.getPcc_str() + address.getDetail());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, once the dialog's window exists: the sheet sits at the bottom, full
        // width and only as tall as its content.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
