/*
 * Reads the customer service record saved as JSON in the user prefs, shows its QQ number in the
 * formatted text, and hands the button off to QqHelper.
 */
package apache.rio.pets.ui;

import android.widget.TextView;

import apache.rio.kluas_base.bean.response.Res_ServerCustomer;
import apache.rio.pets.R;
import apache.rio.pets.base.RootNoPermissionActivity;

import app.qq.QqHelper;

import com.google.gson.Gson;

import prefs.UserPrefs;

/** Customer service: the stored service QQ, and a button that opens QQ. */
public class ServerContactActivity extends RootNoPermissionActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_server_contact;
    }

    @Override
    public void initData() {
        // If nothing is stored, the fallback is an empty record's toString, which goes through
        // Gson like stored JSON.
        String json = (String) UserPrefs.getValue(this, UserPrefs.KEY_CUSTOMER_INFO, new Res_ServerCustomer().toString());
        Res_ServerCustomer customer = new Gson().fromJson(json, Res_ServerCustomer.class);
        // A null record or null number shows as an empty string in the formatted text instead of
        // "null".
        String qq = customer == null || customer.getQq() == null ? "" : customer.getQq();
        ((TextView) findViewById(R.id.sc_tv_qq)).setText(getString(R.string.kefu_qq, qq));
    }

    @Override
    public void initListener() {
        findViewById(R.id.as_iv_bask).setOnClickListener(v -> finish());
        findViewById(R.id.sc_btn_qq).setOnClickListener(v -> QqHelper.openQq(this));
    }
}
