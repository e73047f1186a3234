/*
 * Edits a delivery address and sends it to the server, returning the saved address to the caller.
 * initView looks up the views, and initData fills them from an optional AddressResultBean extra.
 * initListener wires the back button, a region picker and the confirm button. pickerListener turns
 * the picked region into both the displayed area text and the id fields. On confirm the fields are
 * checked, saveAddress is called and a successful reply ends the activity with result code 200.
 */
package apache.rio.pets.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apache.rio.pets.R;
import apache.rio.pets.base.NoPermissionActivity;
import apache.rio.pets.bean.AddressResultBean;
import apache.rio.pets.bean.BaseEntity;
import apache.rio.pets.custom.pickerdialog.BaseDialogFragment;
import apache.rio.pets.custom.pickerdialog.DivisionPickerDialog;

import common.app.core.net.api.AddressApi;
import lib.core.net.http.observer.BaseObserver;

import com.blankj.utilcode.util.ToastUtils;

import support.app.core.widget.picker.ActionListener;
import support.app.core.widget.picker.DivisionItem;

import top.defaults.view.Division;
import top.defaults.view.PickerView;

public class AddressEditActivity extends NoPermissionActivity {

    public ImageView backButton;
    public EditText nameEdit;
    public EditText phoneEdit;
    public TextView areaText;
    public EditText detailEdit;
    public LinearLayout priceLayout;
    public Button confirmButton;

    /**
     * Built by pickerListener as province, city and region names joined together, and shown in
     * areaText.
     */
    public String areaName;
    public int provinceId, cityId;
    /**
     * The id sent to saveAddress. It comes from the intent's address or from the most specific
     * division picked.
     */
    public int regionId;

    public AddressResultBean address;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_edit;
    }

    @Override
    public void initData() {
        // The extra is optional. When it is absent all fields start empty and regionId stays 0
        // until a region is picked.
        address = (AddressResultBean) getIntent().getSerializableExtra("AddressResultBean");
        if (address != null) {
            nameEdit.setText(address.getContact());
            phoneEdit.setText(address.getMobile());
            areaText.setText(address.getPcc_str());
            detailEdit.setText(address.getDetail());
            // Only regionId is restored here; provinceId and cityId keep their defaults until the
            // picker sets them.
            regionId = address.getCountry_id();
        }
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

        areaText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final DivisionPickerDialog dialog =
                                DivisionPickerDialog.newInstance(
                                        0, pickerListener);
                        dialog.show(getFragmentManager(), "view");
                    }
                });
        confirmButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The four fields are checked in the order shown, and only the first empty
                        // one is reported. Nothing is sent until all four have text.
                        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                            ToastUtils.showShort("请填写收件人");
                        } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                            ToastUtils.showShort("请填写手机号码");
                        } else if (TextUtils.isEmpty(areaText.getText().toString())) {
                            ToastUtils.showShort("请选择所在地区");
                        } else if (TextUtils.isEmpty(detailEdit.getText().toString())) {
                            ToastUtils.showShort("请填写详细地址");
                        } else {
                            showLoadingWithText("请稍等...");
                            String name = nameEdit.getText().toString();
                            String phone = phoneEdit.getText().toString();
                            // Sends the area text as displayed along with regionId, so the name
                            // and the id only match when both came from the picker or from the
                            // same stored address.
                            AddressApi.saveAddress(
                                    0,
                                    name,
                                    phone,
                                    regionId,
                                    detailEdit.getText().toString(),
                                    areaText.getText().toString(),
                                    new BaseObserver<BaseEntity<AddressResultBean>>() {
                                        @Override
                                        public void onNext(BaseEntity<AddressResultBean> result) {
                                            dismissLoading();
                                            // A reply without data counts as a failure, just like
                                            // onError, and leaves the screen open with the entered
                                            // values.
                                            if (result != null && result.getData() != null) {
                                                Intent intent = new Intent();
                                                intent.putExtra(
                                                        "AddressResultBean", result.getData());
                                                // The saved address goes back under the same extra
                                                // key used for input, with result code 200 for the
                                                // caller to check.
                                                setResult(200, intent);
                                                finish();
                                            } else {
                                                ToastUtils.showShort("请检查收件人信息是否正确");
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable t) {
                                            super.onError(t);
                                            dismissLoading();
                                            ToastUtils.showShort("请检查收件人信息是否正确");
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Handles only confirmation; cancelling leaves the area and ids unchanged.
     */
    public ActionListener pickerListener =
            new ActionListener() {
                @Override
                public void onCancel(BaseDialogFragment dialog) {
                }

                @Override
                public void onConfirm(BaseDialogFragment dialog) {
                    // Climbs at most two levels from the picked division. For a district "C" in
                    // city "B" in province "A", regionId is C's id, cityId is B's, provinceId is
                    // A's and areaName becomes "ABC".
                    if (dialog instanceof DivisionPickerDialog) {
                        Division divisionEntity =
                                ((DivisionPickerDialog) dialog)
                                        .getSelectedDivision();
                        if (divisionEntity instanceof DivisionItem) {
                            areaName = divisionEntity.getText();
                            regionId = ((DivisionItem) divisionEntity).id;
                        }
                        // When the picked item has no parent, only the region level is set, and
                        // areaName is just that item's text.
                        if (divisionEntity.getParent() != null) {
                            divisionEntity = divisionEntity.getParent();
                            if (divisionEntity instanceof DivisionItem) {
                                cityId = ((DivisionItem) divisionEntity).id;
                                areaName = divisionEntity.getText() + areaName;
                            }
                        }
                        // divisionEntity now points at the city when one existed, so its parent is
                        // the province level.
                        if (divisionEntity.getParent() != null) {
                            PickerView.PickerItem provinceEntity = divisionEntity.getParent();
                            if (provinceEntity instanceof DivisionItem) {
                                provinceId = ((DivisionItem) provinceEntity).id;
                                areaName = provinceEntity.getText() + areaName;
                            }
                        }
                        areaText.setText(areaName);
                    }
                }
            };

    @Override
    public void initView(Bundle savedInstanceState) {
        // 控件初始化
        backButton = findViewById(R.id.as_iv_bask);

        nameEdit = findViewById(R.id.et_name);
        phoneEdit = findViewById(R.id.et_phone);
        areaText = findViewById(R.id.tv_area);
        detailEdit = findViewById(R.id.et_area_detail);
        priceLayout = findViewById(R.id.ll_address_price);
        confirmButton = findViewById(R.id.bt_confirm_address);

        // The price row in the shared layout is hidden on this screen.
        priceLayout.setVisibility(View.GONE);
    }
}
