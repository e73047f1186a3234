/*
 * Looks up MainActivity's view pager and bottom bar by id and assigns them to its fields; unbind
 * nulls both and clears target, so a second unbind throws.
 */
package apache.rio.pets.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import apache.rio.pets.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.bottomBarLayout.BottomBarLayout;
import com.common.widget.viewpager.CustomViewPager;

/**
 * Fills the annotated fields of MainActivity. unbind clears them.
 */
public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view, so the activity's layout must be set before this binding is
    // made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Throws if either id is absent from the layout or the found view is of another class.
    target.itVp = Utils.findRequiredViewAsType(source, R.id.it_vp, "field 'itVp'", CustomViewPager.class);
    target.mBottomBarLayout = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBarLayout'", BottomBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itVp = null;
    target.mBottomBarLayout = null;
  }
}
