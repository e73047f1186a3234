/*
 * Lists the saved notes, held as QiandaoModel objects, and lets the user add, edit or delete them
 * through dialogs. Notes are reloaded from DatabaseManager at start, on each NoteEvent, and after
 * every save or delete. noteList is the single list instance given to NoteListAdapter, and
 * showNotes clears and refills it and toggles emptyView when nothing is stored. The add dialog
 * stamps a new note with the current time and needs both title and content. The edit dialog
 * changes the listed note in place and needs only content, and both dialogs call saveNote and then
 * reload.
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
import apache.rio.pets.adapter.NoteListAdapter;
import apache.rio.pets.base.RootNoPermissionActivity;
import apache.rio.pets.model.entity.QiandaoModel;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.nicedialog.BaseNiceDialog;
import com.common.nicedialog.NiceDialog;
import com.common.nicedialog.TipMessageDialog;
import com.common.nicedialog.ViewConvertListener;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import dialogs.OnDialogClickListener;
import dialogs.DialogViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import pets.common.core.db.DatabaseManager;
import pets.common.core.model.event.NoteEvent;
import com.blankj.utilcode.util.CollectionUtils;
import pets.common.core.util.TimeUtils;

/**
 * <pre>
 *     desc   : 记事列表页面,可新增、编辑、删除记事并存入数据库
 * </pre>
 */
public class AddNotesActivity extends RootNoPermissionActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    public static final String TAG = AddNotesActivity.class.getSimpleName();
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
    @BindView(R.id.QiandaoRecyclerView)
    public RecyclerView qiandaoRecyclerView;
    @BindView(R.id.empty_add)
    public Button emptyAdd;
    @BindView(R.id.empty_view)
    public LinearLayout emptyView;

    public NoteListAdapter noteAdapter;
    public ArrayList<QiandaoModel> noteList;
    /**
     * Holds the image view of whichever note dialog was built most recently; each convertView call
     * overwrites it, and tapping that view closes its dialog.
     */
    public ImageView qiandaoImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_note;
    }

    @Override
    public void initData() {
        initStatusBar();
        LogUtils.i("initData");
        loadNotes();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // This call is paired with the one in onDestroy on the same EventBus.getDefault() object; keep both
        // together.
        EventBus.getDefault().register(this);
        // Setting a listener, even one with an empty body, makes the empty view clickable, so taps
        // on it are consumed by it.
        emptyView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

            }
        });
        // The empty-state button and the toolbar right icon both end in showAddNoteDialog; the
        // icon goes through the static showAddDialog wrapper.
        emptyAdd.setOnClickListener(v -> onAddClick());
        noteList = new ArrayList<>();
        noteAdapter = new NoteListAdapter(noteList);
        setupLinearOrGridRecyclerView(this, qiandaoRecyclerView, noteAdapter, typeOne
        );
        asIvRight.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                showAddDialog(AddNotesActivity.this);
            }
        });
    }

    @Override
    public void initListener() {
        asIvBask.setOnClickListener(v -> {
            finish();
        });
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
    public void onEventNote(NoteEvent eventData) {
        // Runs on the main thread; the event's contents are ignored and the whole list is read
        // again from the database.
        loadNotes();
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
                TipMessageDialog.newInstance(R.mipmap.image_pop_sahnchu, "删除记录", "确定删除此条记录吗？删除后不可恢复哦！")
                        .setWidth(314).setOutCancel(true)
                        .setNegativeButton("我再想想", null)
                        .setPositiveButton("确定删除", new OnDialogClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The note is looked up with the position captured when the delete
                                // icon was tapped, at the moment the user confirms, and then the
                                // whole list is reloaded instead of one row being removed.
                                DatabaseManager.getInstance().deleteNote((QiandaoModel) getNoteList(AddNotesActivity.this).get(position));
                                reloadNotes(AddNotesActivity.this);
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
        // The guard only skips an empty list; position is then used as given in showEditDialog.
        if (noteList != null && noteList.size() != 0) {
            showEditDialog(position);
        }
    }
    private void onAddClick() {
        showAddNoteDialog();
    }
    private void showAddNoteDialog() {
        // One new model is made per call, outside convertView, so this same object is filled in
        // and saved when the user confirms.
        final QiandaoModel note = new QiandaoModel();
        NiceDialog.init()
                .setLayoutId(R.layout.add_note_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(DialogViewHolder holder, final BaseNiceDialog dialog) {
                        qiandaoImage = holder.getView(R.id.qiandao_img);
                        final EditText titleInput = holder.getView(R.id.input_tip);
                        final EditText subTitleInput = holder.getView(R.id.input_ss);
                        // The timestamp is taken when the dialog's views are set up, not when the
                        // user confirms, and is displayed through TimeUtils.formatTime.
                        note.qiandaoTime = System.currentTimeMillis();
                        holder.setText(R.id.qiandao_time, TimeUtils.formatTime(note.qiandaoTime));
                        qiandaoImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        holder.setOnClickListener(R.id.dialog_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String title = titleInput.getText().toString();
                                String subTitle = subTitleInput.getText().toString();
                                // Either empty field shows a toast and returns without dismissing,
                                // so the dialog stays open with the user's text intact.
                                if (TextUtils.isEmpty(title)) {
                                    ToastUtils.showShort("请填写标题");
                                    return;
                                }
                                if (TextUtils.isEmpty(subTitle)) {
                                    ToastUtils.showShort("请填写记事内容");
                                    return;
                                }
                                // The fields are set before saveNote so the stored record carries
                                // them; the dialog is dismissed first and the list is then
                                // reloaded to show the new entry.
                                note.title = title;
                                note.subTitle = subTitle;
                                dialog.dismiss();
                                DatabaseManager.getInstance().saveNote(note);
                                reloadNotes(AddNotesActivity.this);
                            }
                        });
                    }
                })
                .setWidth(314)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }


    private void loadNotes() {
        List<QiandaoModel> models = DatabaseManager.getInstance().getNotes();
        showNotes(models);
    }

    private void showNotes(List<QiandaoModel> noteModels) {
        // A null or empty result still clears noteList and passes it to the adapter, so rows from
        // an earlier load disappear, and the empty view is shown.
        if(CollectionUtils.isEmpty(noteModels)){
            noteList.clear();
            noteAdapter.setNewData(noteList);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        // Clearing before addAll keeps reloads from duplicating rows: 2 stored notes reloaded
        // twice still give 2 rows.
        noteList.clear();
        noteList.addAll(noteModels);
        noteAdapter.setNewData(noteList);
        noteAdapter.setOnItemClickListener(this);
        // Both listeners are attached only on non-empty loads, so row taps and the delete icon do
        // nothing until a note has been shown; once set, they stay set even if the list later
        // empties.
        noteAdapter.setOnItemChildClickListener(this);
    }
    public static void showAddDialog(AddNotesActivity context){
        context.onAddClick();
    }
    public static void reloadNotes(AddNotesActivity context){
        context.loadNotes();
    }
    /**
     * Returns the live list the adapter displays, not a copy; elements come back untyped and need
     * a cast to QiandaoModel.
     */
    public static ArrayList getNoteList(AddNotesActivity context){
        return context.noteList;
    }
    private void showEditDialog(final int position) {
        // note is the same object held in noteList, so the fields set on confirm change the listed
        // row directly before saveNote stores it.
        final QiandaoModel note = noteList.get(position);
        NiceDialog.init()
                .setLayoutId(R.layout.add_note_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(DialogViewHolder holder, final BaseNiceDialog dialog) {
                        qiandaoImage = holder.getView(R.id.qiandao_img);
                        final EditText titleInput = holder.getView(R.id.input_tip);
                        titleInput.setText(note.title);
                        final EditText subTitleInput = holder.getView(R.id.input_ss);
                        subTitleInput.setText(note.subTitle);
                        // Shows the note's stored qiandaoTime; editing never changes it.
                        holder.setText(R.id.qiandao_time, TimeUtils.formatTime(note.qiandaoTime));
                        qiandaoImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        holder.setOnClickListener(R.id.dialog_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final String title = titleInput.getText().toString();
                                final String subTitle = subTitleInput.getText().toString();

                                // Unlike the add dialog, only the content is checked here, so a
                                // note can be saved with an empty title.
                                if (TextUtils.isEmpty(subTitle)) {
                                    ToastUtils.showShort("请填写记事内容");
                                    return;
                                }
                                note.title = title;
                                note.subTitle = subTitle;
                                dialog.dismiss();
                                DatabaseManager.getInstance().saveNote(note);
                                reloadNotes(AddNotesActivity.this);
                            }
                        });
                    }
                })
                .setWidth(314)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }
    /**
     * Returns the view last stored by a dialog, or null before any dialog has been built;
     * setQiandaoImage replaces it and returns the same view it was given.
     */
    public static ImageView getQiandaoImage(AddNotesActivity context){
        return context.qiandaoImage;
    }
    public static ImageView setQiandaoImage(AddNotesActivity context,ImageView image){
       context.qiandaoImage = image;
        return image;
    }
}
