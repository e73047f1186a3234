/*
 * Binds each @BindView field of VipActivity to its view. The constructor looks up every id in a
 * source view and assigns the result, failing if a view is missing or has the wrong type, and
 * unbind sets the same fields back to null. The one-argument constructor uses the window's decor
 * view as the source.
 */
package apache.rio.pets.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import apache.rio.pets.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VipActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  public VipActivity target;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target) {
    // Searches the whole window, so the activity's content view must already be set, or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipActivity_ViewBinding(VipActivity target, View source) {
    this.target = target;

    // Each lookup uses the same id as the field's @BindView annotation; the quoted field name
    // appears in the exception thrown when the view is absent or has another type.
    target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", FrameLayout.class);
    target.asIvBask = Utils.findRequiredViewAsType(source, R.id.as_iv_bask, "field 'asIvBask'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", LinearLayout.class);
    target.itLytRecyclerView = Utils.findRequiredViewAsType(source, R.id.it_lyt_recyclerView, "field 'itLytRecyclerView'", RecyclerView.class);
    target.vipFlag = Utils.findRequiredViewAsType(source, R.id.vip_flag, "field 'vipFlag'", LinearLayout.class);
    target.itTvPay = Utils.findRequiredViewAsType(source, R.id.it_tv_pay, "field 'itTvPay'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.cbAli = Utils.findRequiredViewAsType(source, R.id.cb_ali, "field 'cbAli'", CheckBox.class);
    target.aliRela = Utils.findRequiredViewAsType(source, R.id.ali_rela, "field 'aliRela'", RelativeLayout.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv2'", ImageView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.cbWx = Utils.findRequiredViewAsType(source, R.id.cb_wx, "field 'cbWx'", CheckBox.class);
    target.wxRela = Utils.findRequiredViewAsType(source, R.id.wx_rela, "field 'wxRela'", RelativeLayout.class);
    target.itLytPay = Utils.findRequiredViewAsType(source, R.id.it_lyt_pay, "field 'itLytPay'", LinearLayout.class);
    target.asBtnLogot = Utils.findRequiredViewAsType(source, R.id.as_btn_logot, "field 'asBtnLogot'", Button.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.ivHeaderVip = Utils.findRequiredViewAsType(source, R.id.iv_header_vip, "field 'ivHeaderVip'", ImageView.class);
    target.ivHeaderBg = Utils.findRequiredViewAsType(source, R.id.iv_header_bg, "field 'ivHeaderBg'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.vipLinear = Utils.findRequiredViewAsType(source, R.id.vip_linear, "field 'vipLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer refers to the activity.
    this.target = null;

    // After this, the activity holds no view references, and any later access to these fields sees
    // null.
    target.statusBar = null;
    target.asIvBask = null;
    target.tvTitle = null;
    target.toolBar = null;
    target.itLytRecyclerView = null;
    target.vipFlag = null;
    target.itTvPay = null;
    target.iv1 = null;
    target.tv1 = null;
    target.cbAli = null;
    target.aliRela = null;
    target.iv2 = null;
    target.tv2 = null;
    target.cbWx = null;
    target.wxRela = null;
    target.itLytPay = null;
    target.asBtnLogot = null;
    target.ivHeader = null;
    target.ivHeaderVip = null;
    target.ivHeaderBg = null;
    target.tvName = null;
    target.tvDate = null;
    target.vipLinear = null;
  }
}
