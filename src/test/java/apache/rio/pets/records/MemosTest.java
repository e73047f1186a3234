/*
 * Tests the memo editor, its reminder alarm and the alarm's landing page. addMemo goes from the
 * empty list into the editor, sets a time one minute ahead, turns the reminder on and saves. Each
 * test then reads the application's AlarmManager shadow. Saving schedules an alarm; an empty title
 * blocks the save; deleting the memo cancels the alarm. A fired alarm opens the landing page,
 * whose OK button closes it, with or without a memo.
 */
package apache.rio.pets.records;

import static apache.rio.pets.TestSupport.click;
import static apache.rio.pets.TestSupport.dialogView;
import static apache.rio.pets.TestSupport.idle;
import static apache.rio.pets.TestSupport.row;
import static apache.rio.pets.TestSupport.tapInto;
import static apache.rio.pets.TestSupport.text;
import static apache.rio.pets.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import org.robolectric.RuntimeEnvironment;

import apache.rio.pets.R;
import apache.rio.pets.ui.AddMemosActivity;
import apache.rio.pets.ui.AlarmLandingPageActivity;
import apache.rio.pets.ui.EditMemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MemosTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of the application's AlarmManager; every test reads scheduled alarms through it.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /** From the empty list's add button into the editor; saves a memo with a reminder a minute ahead. */
    private void addMemo(String title, String text) {
        AddMemosActivity list = Robolectric.setupActivity(AddMemosActivity.class);
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        EditMemoActivity editor = tapInto(list, list.emptyAdd, EditMemoActivity.class);
        editor.titleInput.setText(title);
        editor.contentInput.setText(text);
        // The time is set directly on the editor's memo, 60_000 ms ahead of now, so the reminder
        // falls in the future.
        editor.memo.time = System.currentTimeMillis() + 60_000;
        ((SwitchCompat) editor.findViewById(R.id.memo_warn)).setChecked(true);
        click(editor.findViewById(R.id.as_btn_logot));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void emptyTitleKeepsEditorOpenWithToast() {
        EditMemoActivity editor = Robolectric.setupActivity(EditMemoActivity.class);
        // Content is filled but the title is left empty. Save shows "请填写标题" ("please fill in the
        // title"), keeps the editor open and schedules nothing.
        editor.contentInput.setText("喂药");
        click(editor.findViewById(R.id.as_btn_logot));
        assertEquals("请填写标题", toast());
        assertFalse(editor.isFinishing());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void savedMemoShowsInAFreshListAndDeleteCancelsItsAlarm() {
        addMemo("打疫苗", "带上本子");
        assertTrue(alarms.peekNextScheduledAlarm() != null);

        // A fresh list activity shows the memo, so the save was stored and was not just held in
        // memory.
        AddMemosActivity list = Robolectric.setupActivity(AddMemosActivity.class);
        assertEquals(View.GONE, list.emptyView.getVisibility());
        View item = row(list.memoRecyclerView, 0);
        assertEquals("打疫苗", text(item, R.id.titleTextView));

        click(item.findViewById(R.id.iv_delete));
        // Deleting asks for confirmation first; tip_positive confirms it.
        click(dialogView(list).findViewById(R.id.tip_positive));
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        assertEquals(0, list.memoAdapter.getItemCount());
        // No alarm is left afterwards, so deleting the memo also cancelled its reminder.
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void firedAlarmOpensLandingPageWhoseOkCloses() throws Exception {
        addMemo("遛狗", "公园西门");
        // Firing the alarm delivers its pending intent, and idle() lets that run. The landing page
        // is started from the application context, so it is read from the application's shadow.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        Intent landing = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmLandingPageActivity.class.getName(), landing.getComponent().getClassName());

        // The fired intent is passed to buildActivity, so the page shows that memo's title and
        // content.
        ActivityController<AlarmLandingPageActivity> page = Robolectric.buildActivity(AlarmLandingPageActivity.class, landing).setup();
        View dialog = dialogView(page.get());
        assertEquals("遛狗", text(dialog, R.id.dialog_title));
        assertEquals("公园西门", text(dialog, R.id.dialog_message));
        click(dialog.findViewById(R.id.ok));
        assertTrue(page.get().isFinishing());

        // brought back by its clear-top intent, which carries no memo
        page = Robolectric.buildActivity(AlarmLandingPageActivity.class, AlarmLandingPageActivity.createClearTopIntent(app)).setup();
        click(dialogView(page.get()).findViewById(R.id.ok));
        assertTrue(page.get().isFinishing());
    }
}
