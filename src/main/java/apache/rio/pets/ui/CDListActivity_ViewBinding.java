/*
 * Connects CDListActivity's annotated fields to views found under a root view and forwards clicks
 * on the back image to onViewClicked. The constructor must run after the layout is set, because
 * each lookup requires its view to exist. unbind clears the fields and the listener and may be
 * called only once.
 */
package apache.rio.pets.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import apache.rio.pets.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CDListActivity_ViewBinding implements Unbinder {
  public CDListActivity target;

  public View viewAsIvBask;

  @UiThread
  public CDListActivity_ViewBinding(CDListActivity target) {
    // Uses the window's decor view as the root, so all three ids are searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CDListActivity_ViewBinding(final CDListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.as_iv_bask, "field 'asIvBask' and method 'onViewClicked'");
    target.asIvBask = Utils.castView(view, R.id.as_iv_bask, "field 'asIvBask'", ImageView.class);
    viewAsIvBask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.cdRecyclerView = Utils.findRequiredViewAsType(source, R.id.cdRecyclerView, "field 'cdRecyclerView'", RecyclerView.class);
    target.midTitle = Utils.findRequiredViewAsType(source, R.id.mid_title, "field 'midTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CDListActivity target = this.target;
    // A second unbind finds target already null and throws at once instead of failing later on a
    // null view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.asIvBask = null;
    target.cdRecyclerView = null;
    target.midTitle = null;

    viewAsIvBask.setOnClickListener(null);
    viewAsIvBask = null;
  }
}
