/*
 * Collects a title and body, then creates a fresh note stamped with the current time, stores it
 * and posts NoteEvent. Butter Knife binds the fields and routes both the back icon and the save
 * button to onViewClicked, which tells them apart by id.
 */
package apache.rio.pets.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import apache.rio.pets.R;
import apache.rio.pets.base.RootNoPermissionActivity;
import apache.rio.pets.model.entity.QiandaoModel;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import pets.common.core.db.DatabaseManager;
import pets.common.core.model.event.NoteEvent;

/**
 * Writes a new note on its own page; saving stores it and tells the note list through NoteEvent.
 */
public class EditNoteActivity extends RootNoPermissionActivity {
    @BindView(R.id.as_iv_bask)
    public ImageView asIvBask;
    @BindView(R.id.as_et_title)
    public EditText asEtTitle;
    @BindView(R.id.as_et_subtitle)
    public EditText asEtSubtitle;
    @BindView(R.id.as_btn_logot)
    public Button asBtnLogot;
    @BindView(R.id.suggest_layout)
    public NestedScrollView suggestLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_note;
    }

    /**
     * Any click that is not the back icon is treated as save.
     */
    @OnClick({R.id.as_iv_bask, R.id.as_btn_logot})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.as_iv_bask) {
            finish();
            return;
        }
        String title = asEtTitle.getText().toString();
        String subTitle = asEtSubtitle.getText().toString();
        // An empty title is reported before empty content, and either one stops the save with
        // nothing stored.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort("请填写标题");
            return;
        }
        if (TextUtils.isEmpty(subTitle)) {
            ToastUtils.showShort("请填写记事内容");
            return;
        }
        QiandaoModel note = new QiandaoModel();
        note.title = title;
        note.subTitle = subTitle;
        // The wall-clock time of saving in milliseconds is kept as the note's time.
        note.qiandaoTime = System.currentTimeMillis();
        DatabaseManager.getInstance().saveNote(note);
        EventBus.getDefault().post(new NoteEvent());
        finish();
    }
}
