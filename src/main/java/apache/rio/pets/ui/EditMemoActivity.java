/*
 * The memo field is the one record every step works on. initView either loads it by id or creates
 * a new one, then fills the inputs from it. pickTime rewrites its time in place. save copies the
 * inputs into it, stores it and makes the alarm follow the switch. Other screens learn of the
 * change only through the posted MemoEvent.
 */
package apache.rio.pets.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import apache.rio.pets.R;
import apache.rio.pets.base.RootNoPermissionActivity;
import apache.rio.pets.model.entity.MemoModel;
import apache.rio.pets.service.AlarmReceiver;

import com.blankj.utilcode.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

import pets.common.core.db.DatabaseManager;
import pets.common.core.model.event.MemoEvent;
import pets.common.core.util.TimeUtils;

/**
 * Adds a memo (no extras) or edits the one given by "memo_id": title, content, reminder time and
 * switch. Saving stores it, schedules or cancels its alarm, posts MemoEvent and closes.
 */
public class EditMemoActivity extends RootNoPermissionActivity {
    public EditText titleInput;
    public EditText contentInput;
    public TextView timeText;
    public SwitchCompat warnSwitch;
    /**
     * Never null once initView has run; all edits go into this object before it is stored.
     */
    public MemoModel memo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_memo;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleInput = findViewById(R.id.as_et_title);
        contentInput = findViewById(R.id.as_et_subtitle);
        timeText = findViewById(R.id.memo_time);
        warnSwitch = findViewById(R.id.memo_warn);
        long id = getIntent().getLongExtra("memo_id", 0);
        // 0 is the default when the extra is absent and means a new memo; if getMemo returns null
        // for a stored id, a new memo is created as well.
        memo = id == 0 ? null : DatabaseManager.getInstance().getMemo(id);
        if (memo == null) {
            // A new memo's reminder starts one hour ahead, on the minute.
            memo = new MemoModel();
            // Integer division drops seconds and millis: a call at 10:15:42 floors to minute
            // 10:15, and adding 60 minutes gives 11:15:00.
            memo.time = (System.currentTimeMillis() / 60000 + 60) * 60000;
        }
        titleInput.setText(memo.title);
        contentInput.setText(memo.subTitle);
        warnSwitch.setChecked(memo.isWarn);
        timeText.setText(TimeUtils.formatTime(memo.time));
    }

    @Override
    public void initListener() {
        findViewById(R.id.as_iv_bask).setOnClickListener(v -> finish());
        timeText.setOnClickListener(v -> pickTime());
        findViewById(R.id.as_btn_logot).setOnClickListener(v -> save());
    }

    private void pickTime() {
        // The dialogs open on the memo's current reminder; both callbacks change this same
        // Calendar, so the chosen date is kept while the time is picked.
        Calendar c = AlarmReceiver.getAlarmCalendar(memo);
        new DatePickerDialog(this, (dp, year, month, day) -> {
            // Only the Calendar changes here; memo.time is updated after the time dialog is
            // confirmed, so cancelling that dialog keeps the old time.
            c.set(year, month, day);
            new TimePickerDialog(this, (tp, hour, minute) -> {
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minute);
                // Seconds and millis are cleared so the stored time sits exactly on the chosen
                // minute.
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                memo.time = c.getTimeInMillis();
                timeText.setText(TimeUtils.formatTime(memo.time));
            }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void save() {
        String title = titleInput.getText().toString();
        String content = contentInput.getText().toString();
        // Title is checked before content, and the texts are not trimmed, so a title of spaces
        // passes this check.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort("请填写标题");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请填写内容");
            return;
        }
        memo.title = title;
        memo.subTitle = content;
        memo.isWarn = warnSwitch.isChecked();
        // Stored first; the alarm then follows the switch, set for memo.time when on and cancelled
        // for this memo when off.
        DatabaseManager.getInstance().saveMemo(memo);
        if (memo.isWarn) {
            AlarmReceiver.setReminderAlarm(this, memo);
        } else {
            AlarmReceiver.cancelAlarm(this, memo);
        }
        // Posted only after saving, so a subscriber that reloads sees the stored memo.
        EventBus.getDefault().post(new MemoEvent());
        finish();
    }
}
