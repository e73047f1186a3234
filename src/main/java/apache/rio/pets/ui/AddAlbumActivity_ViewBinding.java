/*
 * Connects AddAlbumActivity's fields and clicks to its layout. The constructor looks up each
 * required view by id and assigns it to the matching activity field. For the seven clickable views
 * it also keeps the view and attaches a listener that forwards to target.onViewClicked. unbind
 * reverses this: it clears the activity fields, detaches every listener and drops the kept views,
 * and it may be called only once.
 */
package apache.rio.pets.ui;

import android.view.View;
import android.widget.Button;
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddAlbumActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null value is what marks the binding as cleared.
   */
  public AddAlbumActivity target;

  public View btnBask;
  public View btnDelete;
  public View btnRight;
  public View btnEmptyAdd;
  public View btnCancelDel;
  public View btnAlbumDel;
  public View btnAlbumAll;

  @UiThread
  public AddAlbumActivity_ViewBinding(AddAlbumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAlbumActivity_ViewBinding(final AddAlbumActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the given description when the id is missing or the view
    // has another type, so a layout change shows up here at bind time.
    target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.as_iv_bask, "field 'asIvBask' and method 'onViewClicked'");
    target.asIvBask = Utils.castView(view, R.id.as_iv_bask, "field 'asIvBask'", ImageView.class);
    // Kept so that unbind can still detach the listener after the activity field has been cleared.
    btnBask = view;
    // Butter Knife's DebouncingOnClickListener drops repeat clicks that arrive before the previous
    // one is handled. Every clickable view forwards to the same onViewClicked, which switches on
    // the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.as_iv_delete, "field 'asIvDelete' and method 'onViewClicked'");
    target.asIvDelete = Utils.castView(view, R.id.as_iv_delete, "field 'asIvDelete'", ImageView.class);
    btnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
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
    target.dataView = Utils.findRequiredViewAsType(source, R.id.data_view, "field 'dataView'", RelativeLayout.class);
    target.albumRecyclerView = Utils.findRequiredViewAsType(source, R.id.album_RecyclerView, "field 'albumRecyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    // empty_add goes to the same handler as the toolbar add icon, and both open the picker.
    view = Utils.findRequiredView(source, R.id.empty_add, "field 'emptyAdd' and method 'onViewClicked'");
    target.emptyAdd = Utils.castView(view, R.id.empty_add, "field 'emptyAdd'", Button.class);
    btnEmptyAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The bottom bar is bound without a listener; the activity only animates it in and out.
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBar'", LinearLayout.class);
    target.editTool = Utils.findRequiredViewAsType(source, R.id.edit_tool, "field 'editTool'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel_del, "field 'tvCancelDel' and method 'onViewClicked'");
    target.tvCancelDel = Utils.castView(view, R.id.tv_cancel_del, "field 'tvCancelDel'", TextView.class);
    btnCancelDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.album_del, "field 'albumDel' and method 'onViewClicked'");
    target.albumDel = Utils.castView(view, R.id.album_del, "field 'albumDel'", TextView.class);
    btnAlbumDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.album_all, "field 'albumAll' and method 'onViewClicked'");
    target.albumAll = Utils.castView(view, R.id.album_all, "field 'albumAll'", TextView.class);
    btnAlbumAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local and then cleared first, so a second unbind sees null and throws.
    AddAlbumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its references to the views.
    target.statusBar = null;
    target.asIvBask = null;
    target.tvTitle = null;
    target.asIvDelete = null;
    target.asIvRight = null;
    target.toolBar = null;
    target.dataView = null;
    target.albumRecyclerView = null;
    target.emptyView = null;
    target.emptyAdd = null;
    target.mBottomBar = null;
    target.editTool = null;
    target.tvCancelDel = null;
    target.albumDel = null;
    target.albumAll = null;

    // Listeners are detached through the kept views rather than the activity fields, since those
    // were just set to null.
    btnBask.setOnClickListener(null);
    btnBask = null;
    btnDelete.setOnClickListener(null);
    btnDelete = null;
    btnRight.setOnClickListener(null);
    btnRight = null;
    btnEmptyAdd.setOnClickListener(null);
    btnEmptyAdd = null;
    btnCancelDel.setOnClickListener(null);
    btnCancelDel = null;
    btnAlbumDel.setOnClickListener(null);
    btnAlbumDel = null;
    btnAlbumAll.setOnClickListener(null);
    btnAlbumAll = null;
  }
}
