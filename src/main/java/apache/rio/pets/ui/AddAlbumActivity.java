/*
 * Shows the albums stored by AlbumDbManager in a three-column grid and lets the user add photos
 * through an image picker or delete a selection. albumList is the one list shared with the
 * adapter, and showAlbums clears and refills it in place after every database read. The grid, the
 * emptiness checks and item taps therefore all see the same data. Clicks arrive through
 * onViewClicked, bound by the generated view binding. The trash icon turns on a delete mode that
 * swaps the toolbar and slides the bottom bar in and out.
 */
package apache.rio.pets.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apache.rio.pets.R;
import apache.rio.pets.adapter.AlbumDecoderAdapter;
import apache.rio.pets.base.RootNoPermissionActivity;
import apache.rio.pets.model.entity.AlbumModel;

import support.app.ui.anim.ViewAnimUtils;
import support.app.core.db.AlbumDbManager;
import support.app.core.rx.observer.SimpleObserver;
import com.blankj.utilcode.util.CollectionUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rx.img.activity.PreviewActivity;
import com.rx.img.bean.Image;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddAlbumActivity extends RootNoPermissionActivity implements BaseQuickAdapter.OnItemClickListener {
    
    @BindView(R.id.status_bar)
    public FrameLayout statusBar;
    @BindView(R.id.as_iv_bask)
    public ImageView asIvBask;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.as_iv_delete)
    public ImageView asIvDelete;
    @BindView(R.id.as_iv_right)
    public ImageView asIvRight;
    @BindView(R.id.tool_bar)
    public LinearLayout toolBar;
    @BindView(R.id.data_view)
    public RelativeLayout dataView;
    @BindView(R.id.album_RecyclerView)
    public RecyclerView albumRecyclerView;
    @BindView(R.id.empty_view)
    public LinearLayout emptyView;
    @BindView(R.id.empty_add)
    public Button emptyAdd;
    @BindView(R.id.bottom_bar)
    public LinearLayout mBottomBar;
    @BindView(R.id.edit_tool)
    public LinearLayout editTool;
    @BindView(R.id.tv_cancel_del)
    public TextView tvCancelDel;
    @BindView(R.id.album_del)
    public TextView albumDel;
    @BindView(R.id.album_all)
    public TextView albumAll;
    /**
     * The adapter holds albumList itself, so albumList must be changed in place, never reassigned.
     */
    public AlbumDecoderAdapter adapter;
    public ArrayList<AlbumModel> albumList;
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_album;
    }
    
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initStatusBar();
        initRecyclerView();
    }
    
    /**
     * The empty list is created before the adapter, so both refer to one instance from the start;
     * the data comes later in initData.
     */
    private void initRecyclerView() {
        albumList = new ArrayList<>();
        adapter = new AlbumDecoderAdapter(albumList);
        adapter.setNewData(albumList);
        setupGridRecyclerView(this, albumRecyclerView, adapter, 3);
    }
    
    @Override
    public void initData() {
        loadSelectedAlbums();
    }
    
    /**
     * Reads every stored album and redraws the grid; it runs at start, after a delete and after a
     * pick.
     */
    private void loadSelectedAlbums() {
        List<AlbumModel> albums = AlbumDbManager.getInstance().getAll();
        showAlbums(albums);
    }
    
    /**
     * Back leaves delete mode first and finishes the activity only when not in it.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }
    
    @Override
    public void initListener() {
    
    }
    
    /**
     * Taps are ignored in delete mode. Otherwise the tapped album is copied into a one-element
     * Image list that is passed to PreviewActivity.a.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (isInEditMode()) {
            return;
        }
        AlbumModel model = albumList.get(position);
        Image image = new Image();
        image.id = model.albumId;
        image.addTime = model.addTime;
        image.name = model.name;
        image.path = model.path;
        ArrayList<Image> images = new ArrayList<>();
        images.add(image);
        PreviewActivity.a(this, images);
    }
    
    @OnClick({R.id.as_iv_bask, R.id.as_iv_right, R.id.tv_cancel_del, R.id.album_del, R.id.as_iv_delete, R.id.empty_add, R.id.album_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.as_iv_bask:
                handleBack();
                break;
            case R.id.as_iv_right:
                openImagePicker();
                break;
            case R.id.empty_add:
                openImagePicker();
                break;
            case R.id.tv_cancel_del:
                cancelEditMode();
                break;
            // Deletes the adapter's selected entries, if there are any, then reloads from the
            // database so the grid matches storage. Delete mode is left even when nothing was
            // selected.
            case R.id.album_del:
                List list = adapter.getSelectList();
                if (list != null && list.size() > 0) {
                    AlbumDbManager.getInstance().delete(list);
                    loadSelectedAlbums();
                }
                cancelEditMode();
                break;
            // Delete mode is refused with a toast when there are no albums.
            case R.id.as_iv_delete:
                if (isAlbumListEmpty()) {
                    ToastUtils.showShort("没有照片可删除！");
                    return;
                }
                enterDeleteMode();
                break;
            case R.id.album_all:
                // The label shows the next action. When every item was already selected, all are
                // unchecked and the label reads select-all again; otherwise the reverse happens.
                boolean all = adapter.isAllSelected();
                if (all) {
                    albumAll.setText("全选");
                } else {
                    albumAll.setText("取消全选");
                }
                adapter.setAllCheck(!all);
                break;
            default:
                break;
        }
    }
    
    private boolean isAlbumListEmpty() {
        return albumList == null || albumList.isEmpty();
    }
    
    private void enterDeleteMode() {
        adapter.setEditMode(true);
        enterEditMode();
    }
    
    /**
     * Hides the add icon and edit tools, shows cancel, resets the select-all label and slides the
     * bottom bar in by 84 dp; restoreBottomBar undoes each of these steps.
     */
    private void enterEditMode() {
        asIvRight.setVisibility(View.GONE);
        editTool.setVisibility(View.GONE);
        tvCancelDel.setVisibility(View.VISIBLE);
        albumAll.setText("全选");
        ViewAnimUtils.animateIn(mBottomBar, ViewAnimUtils.dp2px(this, 84.0F));
    }
    
    private void restoreBottomBar() {
        asIvRight.setVisibility(View.VISIBLE);
        editTool.setVisibility(View.VISIBLE);
        tvCancelDel.setVisibility(View.GONE);
        ViewAnimUtils.animateOut(mBottomBar, ViewAnimUtils.dp2px(this, 84.0F));
    }
    
    /**
     * Clears the adapter's flag as well as the bars, so the two stay in agreement.
     */
    private void cancelEditMode() {
        adapter.setEditMode(false);
        restoreBottomBar();
    }
    
    /**
     * Reports edit mode. An empty list never counts as edit mode.
     */
    private boolean isInEditMode() {
        if (isAlbumListEmpty()) {
            return false;
        }
        return adapter.isEditMode();
    }
    
    private void handleBack() {
        // Because isInEditMode is false for an empty list, back finishes the activity then, even
        // if the adapter flag is still set.
        if (isInEditMode()) {
            cancelEditMode();
        } else {
            finish();
        }
    }
    
    /**
     * Subscribes to the result of the picker chain. Each returned image becomes an AlbumModel,
     * with null for the fourth constructor argument, and is inserted; the grid is then reloaded
     * once. A null or empty result changes nothing.
     */
    private void pickImages() {
        e.o.a.b_2.a().b(false)
                .a(true)
                .a(0, 9)
                .a(mContext)
                .subscribe(new SimpleObserver<List<Image>>() {
                    @Override
                    public void onNext(List<Image> images) {
                        if (images == null || images.size() == 0) {
                            return;
                        }
                        for (Image image : images) {
                            AlbumModel albumModel = new AlbumModel(image.id, image.addTime, image.name, null, image.path);
                            AlbumDbManager.getInstance().insert(albumModel);
                        }
                        reloadAlbums(AddAlbumActivity.this);
                    }
                });
    }
    
    /**
     * Static hook that lets the anonymous observer reload this activity's albums.
     */
    public static void reloadAlbums(AddAlbumActivity activity) {
        activity.loadSelectedAlbums();
    }
    
    /**
     * A null or empty result clears the shared list and shows the empty view. Otherwise the list
     * is refilled and handed to the adapter again, and this activity is set as item click listener
     * every time there is data.
     */
    private void showAlbums(List<AlbumModel> albums) {
        if (CollectionUtils.isEmpty(albums)) {
            albumList.clear();
            /*暂无数据*/
            emptyView.setVisibility(View.VISIBLE);
            dataView.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        dataView.setVisibility(View.VISIBLE);
        albumList.clear();
        albumList.addAll(albums);
        adapter.setNewData(albumList);
        adapter.setOnItemClickListener(this);
    }
    
    private void openImagePicker() {
        pickImages();
    }
    
}
