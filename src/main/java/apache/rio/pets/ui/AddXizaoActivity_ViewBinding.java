/*
 * Connects AddXizaoActivity's view fields to the views in its layout and later releases them. The
 * constructor looks up each required view by id, checks its type and stores it in the matching
 * public field on the target. unbind reverses this, nulling every field and the target reference.
 */
package apache.rio.pets.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import apache.rio.pets.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddXizaoActivity_ViewBinding implements Unbinder {
  public AddXizaoActivity target;

  @UiThread
  public AddXizaoActivity_ViewBinding(AddXizaoActivity target) {
    // With no source view given, it searches the window's decor view, which covers the activity's
    // whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddXizaoActivity_ViewBinding(AddXizaoActivity target, View source) {
    this.target = target;

    // Each lookup names its field in the description text, which appears in the error raised when
    // the view is missing or has the wrong type.
    target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", FrameLayout.class);
    target.asIvBask = Utils.findRequiredViewAsType(source, R.id.as_iv_bask, "field 'asIvBask'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.asIvRight = Utils.findRequiredViewAsType(source, R.id.as_iv_right, "field 'asIvRight'", ImageView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", LinearLayout.class);
    target.xizaoRecyclerView = Utils.findRequiredViewAsType(source, R.id.xizaoRecyclerView, "field 'xizaoRecyclerView'", RecyclerView.class);
    target.emptyAdd = Utils.findRequiredViewAsType(source, R.id.empty_add, "field 'emptyAdd'", Button.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddXizaoActivity target = this.target;
    // A second unbind call throws here, because the target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.asIvBask = null;
    target.tvTitle = null;
    target.asIvRight = null;
    target.toolBar = null;
    target.xizaoRecyclerView = null;
    target.emptyAdd = null;
    target.emptyView = null;
  }
}
