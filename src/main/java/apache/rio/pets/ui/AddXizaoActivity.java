/*
 * Lists bathing records from a local store and lets the user add, edit and delete them through
 * pop-up dialogs. initData calls loadData, which reads every record and hands them to updateList;
 * that method refills the one shared xizaoList, pushes it into the adapter and switches between
 * the list and the empty view. The add and edit dialogs share one layout. Each validates the title
 * and content before saving, and every delete confirmation ends in loadData, so the screen always
 * shows what the store returns after each change.
 */
package apache.rio.pets.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apache.rio.pets.R;
import apache.rio.pets.adapter.XizaoListAdapter;
import apache.rio.pets.base.RootNoPermissionActivity;
import apache.rio.pets.model.entity.XizaoModel;

import common.app.core.db.XizaoDbManager;
import com.blankj.utilcode.util.CollectionUtils;
import pets.common.core.util.TimeUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.nicedialog.BaseNiceDialog;
import com.common.nicedialog.NiceDialog;
import com.common.nicedialog.TipMessageDialog;
import com.common.nicedialog.ViewConvertListener;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import dialogs.OnDialogClickListener;
import dialogs.DialogViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the adapter's click, child-click and long-click listener, so every row
 * interaction comes back to the three handlers below.
 */
public class AddXizaoActivity extends RootNoPermissionActivity
    implements
        BaseQuickAdapter.OnItemLongClickListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener {

  @BindView(R.id.status_bar)
  public FrameLayout statusBar;

  @BindView(R.id.as_iv_bask)
  public ImageView asIvBask;

  @BindView(R.id.tv_title)
  public TextView tvTitle;

  @BindView(R.id.as_iv_right)
  public ImageView asIvRight;

  @BindView(R.id.tool_bar)
  public LinearLayout toolBar;

  @BindView(R.id.xizaoRecyclerView)
  public RecyclerView xizaoRecyclerView;

  /**
   * Created in initView over xizaoList itself, and each later setNewData call passes that same
   * list back, so the adapter and the activity work on one list object.
   */
  public XizaoListAdapter xizaoAdapter;
  /**
   * Row positions from the adapter index into this list. It is cleared and refilled on each load
   * rather than replaced, which keeps the adapter's reference valid.
   */
  public ArrayList<XizaoModel> xizaoList;

  @BindView(R.id.empty_add)
  public Button emptyAdd;

  @BindView(R.id.empty_view)
  public LinearLayout emptyView;
  /**
   * Not bound from the activity layout; each dialog's convertView overwrites it with that dialog's
   * close image, so it refers to whichever dialog was built most recently.
   */
  public ImageView qiandaoImage;

  @Override
  public void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    emptyAdd.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {}
        });
    xizaoList = new ArrayList<>();
    xizaoAdapter = new XizaoListAdapter(xizaoList);
    // typeOne comes from the base class and picks the layout mode for the recycler view.
    setupLinearOrGridRecyclerView(this, xizaoRecyclerView, xizaoAdapter, typeOne);
    asIvRight.setOnClickListener(view -> showAddDialog());

    // Looks the button up again and replaces the empty listener set above, so tapping the
    // empty-state button opens the add dialog, the same as the toolbar's right icon.
    emptyAdd = findViewById(R.id.empty_add);
    emptyAdd.setOnClickListener(view -> showAddDialog());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
  }

  private void loadData() {
    List<XizaoModel> xizaoModels = XizaoDbManager.getInstance().queryAll();
    updateList(xizaoModels);
  }

  /**
   * An empty or null result clears the list and shows the empty view, then returns before the
   * listeners are attached. A non-empty result, for example 3 records, hides the empty view,
   * copies all 3 into xizaoList and then sets the listeners again on each load.
   */
  private void updateList(List<XizaoModel> xizaoModels) {
    if (CollectionUtils.isEmpty(xizaoModels)) {
      xizaoList.clear();
      xizaoAdapter.setNewData(xizaoList);
      emptyView.setVisibility(View.VISIBLE);
      return;
    } else {
      emptyView.setVisibility(View.GONE);
    }
    xizaoList.clear();
    xizaoList.addAll(xizaoModels);
    xizaoAdapter.setNewData(xizaoList);
    xizaoAdapter.setOnItemClickListener(this);
    xizaoAdapter.setOnItemChildClickListener(this);
    xizaoAdapter.setOnItemLongClickListener(this);
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    if (xizaoList == null || xizaoList.size() == 0) {
      return;
    }
    // This is the object stored in xizaoList, so the assignments on confirm change the list entry
    // directly before it is saved.
    XizaoModel model = xizaoList.get(position);


       // 弹窗编辑信息
      NiceDialog.init()
              .setLayoutId(R.layout.add_xizao_layout)
              .setConvertListener(
                      new ViewConvertListener() {


                        @Override
                        public void convertView(DialogViewHolder holder, BaseNiceDialog dialog) {
                          qiandaoImage = holder.getView(R.id.qiandao_img);
                          EditText titleInput = holder.getView(R.id.input_tip);

                          titleInput.setText(model.title);
                          EditText subTitleInput = holder.getView(R.id.input_ss);

                          subTitleInput.setText(model.subTitle);

                          // The time is only displayed; editing never changes xizaoTime, so a
                          // saved record keeps its original timestamp.
                          holder.setText(R.id.qiandao_time, TimeUtils.formatTime(model.xizaoTime));
                          qiandaoImage.setOnClickListener(
                                  new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                      dialog.dismiss();
                                    }
                                  });
                          holder.setOnClickListener(R.id.dialog_yes, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                      // The fields are copied to the model only once both pass. If
                                      // either is empty, nothing is saved and the dialog stays open.
                                      String title = titleInput.getText().toString();
                                      if(TextUtils.isEmpty(title)){
                                        ToastUtils.showShort("请填写标题");
                                        return;
                                      }
                                      String subTitle = subTitleInput.getText().toString();
                                      if(TextUtils.isEmpty(subTitle)){
                                        ToastUtils.showShort("请填写内容");
                                        return;
                                      }
                                      // The model is changed only after both checks pass; the
                                      // dialog then closes and the record is saved, and loadData
                                      // reloads the list from the store so the row shows the saved
                                      // values.
                                      model.title = title;
                                      model.subTitle = subTitle;
                                      dialog.dismiss();
                                      XizaoDbManager.getInstance().save(model);
                                      loadData();
                                    }
                                  });
                        }
                      })
              .setWidth(314)
              .setOutCancel(false)
              .show(getSupportFragmentManager());



  }

  @Override
  public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    if (xizaoList == null || xizaoList.size() == 0) {
      return false;
    }

    TipMessageDialog.newInstance(
            R.mipmap.image_pop_sahnchu,
            "删除记录",
            "确定删除此条记录吗？删除后不可恢复哦！")
            .setWidth(314)
            .setOutCancel(true)
            .setNegativeButton(
                    "我再想想",
                    null)
            .setPositiveButton(
                    "确定删除",
                    new OnDialogClickListener() {
                      @Override
                      public void onClick(View v) {
                        // Uses the position captured when the long press happened. The list is
                        // reloaded right after the delete, so the positions then match the store
                        // again.
                        XizaoDbManager.getInstance().delete(xizaoList.get(position));
                        loadData();
                      }
                    })
            .show(getSupportFragmentManager());

    return true;
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    if (xizaoList == null || xizaoList.size() == 0) {
      return;
    }
    switch (view.getId()) {
      case R.id.iv_delete:
        {
          TipMessageDialog.newInstance(
                  R.mipmap.image_pop_sahnchu,
                  "删除记录",
                  "确定删除此条记录吗？删除后不可恢复哦！")
                  .setWidth(314)
                  .setOutCancel(true)
                  .setNegativeButton(
                          "我再想想",
                          null)
                  .setPositiveButton(
                          "确定删除",
                          new OnDialogClickListener() {
                            @Override
                            public void onClick(View v) {
                              XizaoDbManager.getInstance().delete(xizaoList.get(position));
                              loadData();
                            }
                          })
                  .show(getSupportFragmentManager());
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void initData() {
    // loadData here gives the first population of the list. Without it the screen would stay empty
    // until a record was added.
    initStatusBar();
    LogUtils.i("initData");
    loadData();
  }

  @Override
  public void initListener() {

    asIvBask.setOnClickListener(view -> finish());
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_xizao;
  }

  /**
   * 弹出添加洗澡信息
   */
  private void showAddDialog() {
    // A fresh model for each dialog, so fields from an earlier cancelled attempt never carry over
    // into a new record.
    final XizaoModel model = new XizaoModel();
    NiceDialog.init()
            .setLayoutId(R.layout.add_xizao_layout)
            .setConvertListener(
                new ViewConvertListener() {
                  @Override
                  public void convertView(DialogViewHolder holder, BaseNiceDialog dialog) {
                    qiandaoImage = holder.getView(R.id.qiandao_img);
                    EditText titleInput = holder.getView(R.id.input_tip);
                    EditText subTitleInput = holder.getView(R.id.input_ss);
                    // The timestamp is taken when the dialog view is built, not when the user
                    // confirms, so the saved time matches the time shown in the dialog.
                    model.xizaoTime = System.currentTimeMillis();
                    LogUtils.d("timedd " + model.xizaoTime);
                    holder.setText(R.id.qiandao_time, TimeUtils.formatTime(model.xizaoTime));
                    qiandaoImage.setOnClickListener(
                            new View.OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                dialog.dismiss();

                              }
                            });
                    holder.setOnClickListener(R.id.dialog_yes, new View.OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                String title = titleInput.getText().toString();
                                String subTitle = subTitleInput.getText().toString();
                                // The title is written into the model before the content is
                                // checked, so an empty content field leaves a title set but
                                // unsaved. The next press reads both fields again anyway.
                                if(TextUtils.isEmpty(title)){
                                  ToastUtils.showShort("请添加标题");
                                  return;
                                } else {
                                  model.title = title;
                                }

                                if(TextUtils.isEmpty(subTitle)){
                                  ToastUtils.showShort("请填写内容");
                                  return;
                                } else {
                                  model.subTitle = subTitle;
                                }
                                dialog.dismiss();
                                XizaoDbManager.getInstance().save(model);
                                loadData();
                              }
                            });
                  }
                })
            .setWidth(314)
            .setOutCancel(false)
            .show(getSupportFragmentManager());
  }
}
