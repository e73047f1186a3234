/*
 * Drives the shop screens through Robolectric: the mall tabs and goods lists, the goods detail
 * page and its purchase sheet, placing and listing orders, and the address form. Before each test,
 * loggedOut clears any stored login, so every test begins logged out and calls loginAs when it
 * needs a user. Server results arrive asynchronously, so any step that depends on them polls with
 * await before asserting. Helpers such as saveAddress and openDetail do that waiting themselves
 * and hand back ready data. Screens are reached either by tapping from the profile tab or by
 * building the activity directly.
 */
package apache.rio.pets.shop;

import static apache.rio.pets.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNumberPicker;

import java.util.concurrent.atomic.AtomicReference;

import apache.rio.pets.R;
import apache.rio.pets.bean.AddressResultBean;
import apache.rio.pets.bean.BaseEntity;
import apache.rio.pets.bean.GoodsBean;
import apache.rio.pets.custom.pickerdialog.DivisionPickerDialog;
import apache.rio.pets.model.entity.OrderModel;
import apache.rio.pets.ui.AddressEditActivity;
import apache.rio.pets.ui.GoodsDetailActivity;
import apache.rio.pets.ui.MallActivity;
import apache.rio.pets.ui.MyOrdersActivity;
import apache.rio.pets.ui.fragment.GoodsSelectDialogFragment;
import apache.rio.pets.ui.fragment.MallTypeFragment;
import apache.rio.pets.ui.fragment.MineFragment;
import apache.rio.pets.ui.fragment.OrdersListLayerFragment;
import common.app.core.net.api.AddressApi;
import core.net.api.ApiService;
import lib.core.net.http.observer.BaseObserver;
import prefs.UserPrefs;

/** The shop's screens against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @ClassRule
    public static final TestRule SERVER = server();

    @Before
    public void loggedOut() {
        // This runs before every test so that a login made by an earlier test cannot leak into the
        // next one.
        UserPrefs.clearLoginInfo();
    }

    @Test
    public void mallFromTheProfileTabShowsServerCategoriesAndTheirGoods() {
        MineFragment mine = mineTab();
        MallActivity mall = tapInto(mine.getActivity(), mine.mallLayout, MallActivity.class);
        // The tabs come from a network response, so the test first waits for at least one tab
        // before checking the exact count of 3 and the initially selected category.
        await(() -> mall.tabLayout.getTabCount() > 0);
        assertEquals(3, mall.tabLayout.getTabCount());
        assertEquals("主粮", mall.tabLayout.getTabAt(mall.tabLayout.getSelectedTabPosition()).getText());

        // fragments.get(0) is the page behind the first tab; its adapter fills asynchronously,
        // hence the await for exactly two goods.
        MallTypeFragment page = (MallTypeFragment) mall.fragments.get(0);
        await(() -> page.adapter.getItemCount() == 2);
        firstRow(page).performClick();
        // Tapping a row must start GoodsDetailActivity with the tapped GoodsBean as a serializable
        // extra under "GoodsBean"; 101 is the id of the first goods on that page.
        Intent next = shadowOf(mall).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, ((GoodsBean) next.getSerializableExtra("GoodsBean")).getGoods_id());
    }

    @Test
    public void detailShowsTheGoodsAndBuyingNeedsLogin() {
        // openDetail returns only after goodsDetailBean has loaded, so the text views below are
        // already filled from the response for goods 201.
        GoodsDetailActivity detail = openDetail(201);
        assertEquals("冻干鸡胸肉", detail.tvGoodsName.getText().toString());
        assertEquals("¥39.90", detail.tvGoodsPrice.getText().toString());
        assertEquals("销量：860", detail.tvSalesVolume.getText().toString());
        assertEquals("运费：包邮", detail.tvPostCost.getText().toString());

        // The user is still logged out here, so confirming shows the login toast instead of
        // opening the selection sheet.
        detail.tvConfirm.performClick();
        assertEquals("请登录后购买", toast());
    }

    @Test
    public void orderShowsInMyOrdersUnderUnpaid() {
        loginAs("13800000002");
        // The address is saved through the API before the UI runs, so the sheet can later receive
        // an address with a real server id.
        AddressResultBean address = saveAddress();
        GoodsDetailActivity detail = openDetail(201);
        detail.tvConfirm.performClick();
        // idle lets the fragment transaction that shows the sheet run, so that
        // findFragmentByTag("goods_select") finds it.
        idle();
        GoodsSelectDialogFragment sheet = (GoodsSelectDialogFragment)
                detail.getSupportFragmentManager().findFragmentByTag("goods_select");
        View view = sheet.getView();
        view.findViewById(R.id.select_plus).performClick();
        // With no address chosen yet, confirm is refused with the address toast; the plus tap
        // shows up later in the order row as 2 items at 79.80, which is 2 × 39.90.
        view.findViewById(R.id.select_confirm).performClick();
        assertEquals("请填写收货地址", toast());

        view.findViewById(R.id.select_address).performClick();
        // With no address chosen, tapping the address row starts AddressEditActivity for a result;
        // receiveResult then feeds back the saved address with result code 200, just as the form
        // would.
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(AddressEditActivity.class.getName(), edit.getComponent().getClassName());
        shadowOf(detail).receiveResult(edit, 200, new Intent().putExtra("AddressResultBean", address));
        view.findViewById(R.id.select_address).performClick(); // edits the address the sheet shows
        edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The second launch must carry the address received above, which the test proves by
        // matching the id.
        assertEquals(address.getId(), ((AddressResultBean) edit.getSerializableExtra("AddressResultBean")).getId());
        view.findViewById(R.id.select_confirm).performClick();
        // Placing the order is asynchronous, so the test waits for the success toast; by then the
        // detail screen must have started MyOrdersActivity.
        await(() -> "下单成功".equals(toast()));
        assertEquals(MyOrdersActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Robolectric only records started intents, so MyOrdersActivity is built by hand. Page
        // type 3 must list the new unpaid order, and type 1 must stay empty.
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        OrdersListLayerFragment unpaid = ordersPage(orders, 3);
        await(() -> unpaid.adapter.getItemCount() > 0);
        View row = firstRow(unpaid);
        assertEquals("待付款", text(row, R.id.order_pay_status));
        // 2 × 39.90 = 79.80, with 0.00 postage to match the free shipping shown on the detail
        // page.
        assertEquals("共2件商品 价格：79.80 (邮费：0.00)", text(row, R.id.gongjiTextView));
        assertEquals("去支付", text(row, R.id.order_btn_two));
        assertEquals(0, ordersPage(orders, 1).adapter.getItemCount());
    }

    @Test
    public void ordersFromTheProfileTabCopyPayUnpaidAndCancelOnEveryTab() {
        MineFragment mine = mineTab();
        // While logged out, the orders entry only shows a toast.
        mine.ordersLayout.performClick();
        assertEquals("请登录后再体验", toast());
        loginAs("13800000004");
        AtomicReference<BaseEntity<OrderModel>> placed = new AtomicReference<>();
        // The order is placed directly through ApiService rather than the UI; the AtomicReference
        // carries the response from the observer thread to the polling await.
        ApiService.createGoodsOrder(101, "鸡肉味", 1, saveAddress().getId(), new BaseObserver<BaseEntity<OrderModel>>() {
            @Override
            public void onNext(BaseEntity<OrderModel> entity) {
                placed.set(entity);
            }
        });
        await(() -> placed.get() != null);
        MyOrdersActivity orders = tapInto(mine.getActivity(), mine.ordersLayout, MyOrdersActivity.class);
        OrdersListLayerFragment all = ordersPage(orders, 0);
        OrdersListLayerFragment unpaid = ordersPage(orders, 3);
        // Both the all-orders page (type 0) and the unpaid page (type 3) must show the single
        // order before the test acts on its first row.
        await(() -> all.adapter.getItemCount() == 1 && unpaid.adapter.getItemCount() == 1);
        View row = firstRow(all);
        row.findViewById(R.id.order_btn_copy).performClick();
        ClipboardManager clips = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        // The copy button must put the trade number from the create response onto the system
        // clipboard.
        assertEquals(placed.get().getData().getTrade_no(), clips.getPrimaryClip().getItemAt(0).getText().toString());
        // Paying does not complete here; after the failure toast, the order keeps status 1.
        row.findViewById(R.id.order_btn_two).performClick();
        await(() -> "支付未完成".equals(toast()));
        assertEquals(1, all.adapter.getData().get(0).getOrder_status());
        // Cancelling from the all-orders page must remove the order from both pages, shown by both
        // counts dropping to 0.
        row.findViewById(R.id.order_btn_one).performClick();
        await(() -> all.adapter.getItemCount() == 0 && unpaid.adapter.getItemCount() == 0);
    }

    @Test
    public void addressFormReportsTheFirstEmptyFieldThenSaves() {
        loginAs("13800000002");
        AddressEditActivity form = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
        // Each confirm checks the fields in a fixed order (contact, phone, area, detail) and
        // toasts only the first empty one, so each step fills one field and moves the toast on.
        form.confirmButton.performClick();
        assertEquals("请填写收件人", toast());
        form.nameEdit.setText("张三");
        form.confirmButton.performClick();
        assertEquals("请填写手机号码", toast());
        form.phoneEdit.setText("13800000002");
        form.confirmButton.performClick();
        assertEquals("请选择所在地区", toast());
        // Choosing province 0 and city 0 and pressing done fills the area; the result below ties
        // that choice to country id 110101 and to the text shown in areaText.
        pickArea(form, 0, 0).getDialog().findViewById(R.id.done).performClick();
        form.confirmButton.performClick();
        assertEquals("请填写详细地址", toast());
        form.detailEdit.setText("长安街1号");
        form.confirmButton.performClick();

        // Saving goes over the network; the form ends with result code 200 and the saved
        // AddressResultBean in its result intent.
        await(() -> shadowOf(form).getResultCode() == 200);
        AddressResultBean saved = (AddressResultBean) shadowOf(form).getResultIntent()
                .getSerializableExtra("AddressResultBean");
        assertEquals("张三", saved.getContact());
        assertEquals(110101, saved.getCountry_id());
        assertEquals(form.areaText.getText().toString(), saved.getPcc_str());
    }

    /** Opens the picker and turns the province and city wheels as a user would. */
    private static DivisionPickerDialog pickArea(AddressEditActivity form, int province, int city) {
        // Clicking the area field shows the dialog through the platform FragmentManager under the
        // tag "view"; idle lets that transaction run before the lookup.
        form.areaText.performClick();
        idle();
        DivisionPickerDialog dialog = (DivisionPickerDialog) form.getFragmentManager().findFragmentByTag("view");
        // The province wheel is child 0 and the city wheel is child 1, and they are turned in that
        // order.
        turn((NumberPicker) dialog.pickerView.getChildAt(0), province);
        turn((NumberPicker) dialog.pickerView.getChildAt(1), city);
        return dialog;
    }

    /**
     * setValue does not call the value-change listener, so turn fetches the listener from the
     * Robolectric shadow and calls it with the old and new value, as a user scroll would.
     */
    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        ((ShadowNumberPicker) Shadow.extract(wheel)).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    private static GoodsDetailActivity openDetail(int goodsId) {
        // Builds a GoodsBean holding only goods_id, for example {"goods_id":201}; the remaining
        // details come from the detail request awaited below.
        GoodsBean bean = new Gson().fromJson("{\"goods_id\":" + goodsId + "}", GoodsBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("GoodsBean", bean);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        await(() -> detail.goodsDetailBean != null);
        return detail;
    }

    /**
     * Returns the order page whose "intent_int_position" argument equals type (0 for all orders
     * and 3 for unpaid, as used above); if none matches, the test fails with an AssertionError.
     */
    private static OrdersListLayerFragment ordersPage(MyOrdersActivity orders, int type) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrdersListLayerFragment && f.getArguments().getInt("intent_int_position") == type) {
                return (OrdersListLayerFragment) f;
            }
        }
        throw new AssertionError("no page of type " + type);
    }

    private static AddressResultBean saveAddress() {
        AtomicReference<BaseEntity<AddressResultBean>> res = new AtomicReference<>();
        // Saves a fixed contact with area 110101, blocks on await until the response arrives, and
        // returns the server's bean, including its id.
        AddressApi.saveAddress(0, "李四", "13800000003", 110101, "长安街2号", "",
                new BaseObserver<BaseEntity<AddressResultBean>>() {
                    @Override
                    public void onNext(BaseEntity<AddressResultBean> entity) {
                        res.set(entity);
                    }
                });
        await(() -> res.get() != null);
        return res.get().getData();
    }

    private static View firstRow(Fragment page) {
        // idle lets the RecyclerView lay out so that child 0 exists; getChildAt returns null if no
        // row has been laid out.
        idle();
        return ((RecyclerView) page.getView().findViewById(R.id.shop_list)).getChildAt(0);
    }
}
