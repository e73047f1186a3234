/*
 * Connects AddNotesActivity's public view fields to views found by id under a source view, which
 * defaults to the activity window's decor view. Each lookup goes through
 * Utils.findRequiredViewAsType, which throws, naming the field, if an id is missing or its view
 * has another type, so the layout must contain all eight ids.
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

public class AddNotesActivity_ViewBinding implements Unbinder {
  public AddNotesActivity target;

  @UiThread
  public AddNotesActivity_ViewBinding(AddNotesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddNotesActivity_ViewBinding(AddNotesActivity target, View source) {
    this.target = target;

    target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", FrameLayout.class);
    target.asIvBask = Utils.findRequiredViewAsType(source, R.id.as_iv_bask, "field 'asIvBask'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.asIvRight = Utils.findRequiredViewAsType(source, R.id.as_iv_right, "field 'asIvRight'", ImageView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", LinearLayout.class);
    target.qiandaoRecyclerView = Utils.findRequiredViewAsType(source, R.id.QiandaoRecyclerView, "field 'qiandaoRecyclerView'", RecyclerView.class);
    target.emptyAdd = Utils.findRequiredViewAsType(source, R.id.empty_add, "field 'emptyAdd'", Button.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNotesActivity target = this.target;
    // target works as the bound flag: it is cleared before the fields, so the activity is no
    // longer held, and a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.asIvBask = null;
    target.tvTitle = null;
    target.asIvRight = null;
    target.toolBar = null;
    target.qiandaoRecyclerView = null;
    target.emptyAdd = null;
    target.emptyView = null;
  }
}
