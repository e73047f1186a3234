/*
 * Fills EditNoteActivity's back image, title and subtitle fields, button and scroll container from
 * a root view. Clicks on both the back image and the button go to the single onViewClicked method,
 * which has to tell them apart by view id. Every id must be present in the source view. unbind
 * reverses this exactly once, nulling each field and removing both click listeners.
 */
package apache.rio.pets.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import apache.rio.pets.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditNoteActivity_ViewBinding implements Unbinder {
  public EditNoteActivity target;

  public View viewAsIvBask;

  public View viewAsBtnLogot;

  @UiThread
  public EditNoteActivity_ViewBinding(EditNoteActivity target) {
    // The decor view as root makes the lookups cover the activity's whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditNoteActivity_ViewBinding(final EditNoteActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.as_iv_bask, "field 'asIvBask' and method 'onViewClicked'");
    target.asIvBask = Utils.castView(view, R.id.as_iv_bask, "field 'asIvBask'", ImageView.class);
    viewAsIvBask = view;
    // The debouncing wrapper drops a repeat click that arrives before the previous one has been
    // handled, so one tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.asEtTitle = Utils.findRequiredViewAsType(source, R.id.as_et_title, "field 'asEtTitle'", EditText.class);
    target.asEtSubtitle = Utils.findRequiredViewAsType(source, R.id.as_et_subtitle, "field 'asEtSubtitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.as_btn_logot, "field 'asBtnLogot' and method 'onViewClicked'");
    target.asBtnLogot = Utils.castView(view, R.id.as_btn_logot, "field 'asBtnLogot'", Button.class);
    viewAsBtnLogot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.suggestLayout = Utils.findRequiredViewAsType(source, R.id.suggest_layout, "field 'suggestLayout'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditNoteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.asIvBask = null;
    target.asEtTitle = null;
    target.asEtSubtitle = null;
    target.asBtnLogot = null;
    target.suggestLayout = null;

    // The held view references are needed here because the target's fields were already cleared
    // above.
    viewAsIvBask.setOnClickListener(null);
    viewAsIvBask = null;
    viewAsBtnLogot.setOnClickListener(null);
    viewAsBtnLogot = null;
  }
}
