/*
 * Shows the stored memos in a list, reloading them from DatabaseManager at start, whenever a
 * MemoEvent arrives, and after a delete. memoList is the single list instance given to
 * MemoListAdapter, and every reload clears it, refills it and passes it back to setNewData,
 * showing emptyView when nothing comes back. Tapping a row opens EditMemoActivity with that memo's
 * id. The toolbar add icon and the empty-state button open it with no extras. The delete icon asks
 * for confirmation, cancels the memo's alarm if isWarn is set, then deletes and reloads.
 */
package apache.rio.pets.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apache.rio.pets.R;
import apache.rio.pets.adapter.MemoListAdapter;
import apache.rio.pets.base.RootNoPermissionActivity;
import apache.rio.pets.model.entity.MemoModel;
import apache.rio.pets.service.AlarmReceiver;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.nicedialog.TipVipDialog;

import dialogs.OnDialogClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import pets.common.core.db.DatabaseManager;
import pets.common.core.model.event.MemoEvent;
import com.blankj.utilcode.util.CollectionUtils;

/**
 * <pre>
 *     desc   : 备忘录列表页面,可删除记录或进入编辑页面
 * </pre>
 */
public class AddMemosActivity extends RootNoPermissionActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    public static final String TAG = AddMemosActivity.class.getSimpleName();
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
    @BindView(R.id.memo_RecyclerView)
    public RecyclerView memoRecyclerView;
    @BindView(R.id.empty_add)
    public Button emptyAdd;
    @BindView(R.id.empty_view)
    public LinearLayout emptyView;

    /**
     * Created in initView and bound to memoList; loadMemos uses both, so initView has to run
     * before initData triggers the first load.
     */
    public MemoListAdapter memoAdapter;
    public ArrayList<MemoModel> memoList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_memo;
    }

    @Override
    public void initData() {
        initStatusBar();
        loadMemos();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // This call is paired with the one in onDestroy on the same EventBus.getDefault() object; add or remove
        // both together.
        EventBus.getDefault().register(this);
        memoList = new ArrayList<>();
        memoAdapter = new MemoListAdapter(memoList);
        // The child-click listener is attached once here, but the row-click listener is attached
        // only in showMemos after a non-empty load, so row taps do nothing until at least one memo
        // has been shown.
        memoAdapter.setOnItemChildClickListener(this);
        setupLinearOrGridRecyclerView(this, memoRecyclerView, memoAdapter, typeOne
        );
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 订阅方法
     * 刷新页面
     *
     * @param eventData event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMemo(MemoEvent eventData) {
        // Runs on the main thread, so the adapter is touched on the UI thread; the event's
        // contents are ignored and the whole list is read again.
        loadMemos();
    }

    /**
     * 子条目点击事件
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            case R.id.iv_delete:
                TipVipDialog.newInstance(R.mipmap.image_pop_sahnchu, "确定删除此条记录吗？删除后不可恢复哦！")
                        .setWidth(314).setOutCancel(true)
                        .setNegativeButton("我再想想", null)
                        .setPositiveButton("确定删除", new OnDialogClickListener() {
                            @Override
                            public void onClick(View view) {
                                // position is the one captured when the delete icon was tapped,
                                // but the memo is looked up in memoList only when the user
                                // confirms; the cast is needed because getMemoList returns a raw
                                // ArrayList.
                                MemoModel model = (MemoModel) getMemoList(AddMemosActivity.this).get(position);
                                // Only memos with isWarn set are passed to
                                // AlarmReceiver.cancelAlarm, and this happens before the database
                                // delete while the model is still available.
                                if(model.isWarn) {
                                    AlarmReceiver.cancelAlarm(AddMemosActivity.this, model);
                                }
                                DatabaseManager.getInstance().deleteMemo(model);
                                // Reloading rebuilds memoList from the database instead of
                                // removing one element, so rows and the empty view match what is
                                // stored.
                                refreshMemos(AddMemosActivity.this);
                            }
                        })
                        .show(getSupportFragmentManager());
                break;
        }
    }

    /**
     * 条目点击事件
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The guard only skips an empty list; position is then used as given against memoList.
        if (memoList != null && memoList.size() != 0) {
            MemoModel model = memoList.get(position);
            Bundle bundle = new Bundle();
            // The memo's id goes under the key memo_id as a long; the add paths open
            // EditMemoActivity with no bundle at all.
            bundle.putLong("memo_id", model.getId());
            openActivity(EditMemoActivity.class, bundle);

        }
    }

    @OnClick({R.id.as_iv_bask, R.id.as_iv_right, R.id.empty_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.as_iv_bask:
                exitPage();
                break;
            case R.id.as_iv_right:
            case R.id.empty_add:
                openEditMemo();
                break;
            default:
        }
    }


    private void openEditMemo() {
        openActivity(EditMemoActivity.class);
    }


    private void exitPage() {
        finish();
    }

    private void loadMemos() {
        List<MemoModel> models = DatabaseManager.getInstance().getMemos();
        showMemos(models);
    }

    private void showMemos(List<MemoModel> memoModels) {
        // A null or empty result still clears memoList and hands it to the adapter, so rows from
        // an earlier load disappear, and the empty view is shown.
        if(CollectionUtils.isEmpty(memoModels)){
            memoList.clear();
            memoAdapter.setNewData(memoList);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        // Clearing before addAll stops rows piling up across reloads: 3 stored memos reloaded
        // twice still give 3 rows, not 6.
        memoList.clear();
        memoList.addAll(memoModels);
        memoAdapter.setNewData(memoList);
        memoAdapter.setOnItemClickListener(this);
    }
    /**
     * Returns the list the adapter displays, not a copy, so callers see and can change the live
     * rows; elements come back untyped and need a cast to MemoModel.
     */
    public static ArrayList getMemoList(AddMemosActivity context){
        return context.memoList;
    }
    public static void refreshMemos(AddMemosActivity context){
        context.loadMemos();
    }
}
