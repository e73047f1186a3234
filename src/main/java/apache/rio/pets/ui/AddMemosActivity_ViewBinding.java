/*
 * Looks up AddMemosActivity's views by id in a source view and assigns them to its fields. It also
 * wires the back icon, the right icon and the empty view's button to one shared handler through
 * debouncing listeners. The constructor must run before the activity uses any bound field. unbind
 * nulls those fields, detaches the listeners and clears target, so a second call throws.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Fills the memo list's view fields; back, the add icon and the empty view's button all call
 * onViewClicked.
 */
public class AddMemosActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect that the bindings were
   * already cleared.
   */
  public AddMemosActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners after the target's fields
   * have been nulled.
   */
  public View btnBask;
  public View btnRight;
  public View btnEmptyAdd;

  @UiThread
  public AddMemosActivity_ViewBinding(AddMemosActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMemosActivity_ViewBinding(final AddMemosActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired and castView helpers throw if the id is missing from the layout or the view
    // has another class; the quoted text names the field in that error.
    target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.as_iv_bask, "field 'asIvBask' and method 'onViewClicked'");
    target.asIvBask = Utils.castView(view, R.id.as_iv_bask, "field 'asIvBask'", ImageView.class);
    btnBask = view;
    // Butter Knife's debouncing listener ignores further clicks until the current main-thread pass
    // is done, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Each listener passes the clicked view, so onViewClicked can tell the three buttons apart
        // by id.
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.as_iv_right, "field 'asIvRight' and method 'onViewClicked'");
    target.asIvRight = Utils.castView(view, R.id.as_iv_right, "field 'asIvRight'", ImageView.class);
    btnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", LinearLayout.class);
    target.memoRecyclerView = Utils.findRequiredViewAsType(source, R.id.memo_RecyclerView, "field 'memoRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.empty_add, "field 'emptyAdd' and method 'onViewClicked'");
    target.emptyAdd = Utils.castView(view, R.id.empty_add, "field 'emptyAdd'", Button.class);
    btnEmptyAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMemosActivity target = this.target;
    // Makes a second unbind fail loudly instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.asIvBask = null;
    target.tvTitle = null;
    target.asIvRight = null;
    target.toolBar = null;
    target.memoRecyclerView = null;
    target.emptyAdd = null;
    target.emptyView = null;

    // Removing the listeners drops their captured reference to the activity after it is unbound.
    btnBask.setOnClickListener(null);
    btnBask = null;
    btnRight.setOnClickListener(null);
    btnRight = null;
    btnEmptyAdd.setOnClickListener(null);
    btnEmptyAdd = null;
  }
}
