/*
 * Tests the notes list and the bath records. Both add records through a dialog whose title and
 * text fields are filled by fill(). Empty fields are rejected with a toast, and the dialog stays
 * open, so it can be filled again. Freshly created activities show the saved records. A row's
 * delete icon asks for confirmation, and deleting the last row shows the empty view again.
 */
package apache.rio.pets.records;

import static apache.rio.pets.TestSupport.click;
import static apache.rio.pets.TestSupport.dialogView;
import static apache.rio.pets.TestSupport.idle;
import static apache.rio.pets.TestSupport.mineTab;
import static apache.rio.pets.TestSupport.row;
import static apache.rio.pets.TestSupport.tapInto;
import static apache.rio.pets.TestSupport.text;
import static apache.rio.pets.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import apache.rio.pets.R;
import apache.rio.pets.ui.AddNotesActivity;
import apache.rio.pets.ui.AddXizaoActivity;
import apache.rio.pets.ui.EditNoteActivity;
import apache.rio.pets.ui.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotesAndBathTest {

    /** Fills the open add/edit dialog and taps its save button; returns the dialog's view. */
    private static View fill(View dialog, String title, String text) {
        ((EditText) dialog.findViewById(R.id.input_tip)).setText(title);
        ((EditText) dialog.findViewById(R.id.input_ss)).setText(text);
        // The dialog's view is returned so a test can fill the same dialog again after a rejected
        // save.
        click(dialog.findViewById(R.id.dialog_yes));
        return dialog;
    }

    private static String title(RecyclerView list, int i) {
        // Reads the title text of row i of the list.
        return text(row(list, i), R.id.titleTextView);
    }

    @Test
    public void notesFromTheProfileTabAddEditDelete() {
        MineFragment mine = mineTab();
        AddNotesActivity notes = tapInto(mine.getActivity(), mine.notebookLayout, AddNotesActivity.class);
        assertEquals(View.VISIBLE, notes.emptyView.getVisibility());
        click(notes.emptyAdd);
        // The title is checked before the content: an empty title gives "请填写标题", then empty
        // content gives "请填写记事内容" ("please fill in the note"). Each step asks for the dialog's
        // view anew.
        fill(dialogView(notes), "", "内容");
        assertEquals("请填写标题", toast());
        fill(dialogView(notes), "洗牙", "");
        assertEquals("请填写记事内容", toast());
        fill(dialogView(notes), "洗牙", "周六上午");
        assertEquals(View.GONE, notes.emptyView.getVisibility());
        assertEquals("洗牙", title(notes.qiandaoRecyclerView, 0));

        // Tapping a row opens the edit dialog. It rejects empty content just as the add dialog
        // does, so the view kept in edit is filled again.
        click(row(notes.qiandaoRecyclerView, 0));
        View edit = fill(dialogView(notes), "洗牙改期", "");
        assertEquals("请填写记事内容", toast());
        fill(edit, "洗牙改期", "周日上午");
        // A new AddNotesActivity shows the edited title, so the edit was stored.
        assertEquals("洗牙改期", title(Robolectric.setupActivity(AddNotesActivity.class).qiandaoRecyclerView, 0));

        click(row(notes.qiandaoRecyclerView, 0).findViewById(R.id.iv_delete));
        click(dialogView(notes).findViewById(R.id.tip_positive));
        assertEquals(View.VISIBLE, notes.emptyView.getVisibility());
    }

    @Test
    public void noteWrittenOnItsOwnPageReachesTheList() {
        AddNotesActivity notes = Robolectric.setupActivity(AddNotesActivity.class);
        // The list is created before the editor saves, and after idle() it shows the note, so the
        // list picks up the new note without being recreated.
        EditNoteActivity editor = Robolectric.setupActivity(EditNoteActivity.class);
        editor.asEtTitle.setText("买猫砂");
        editor.asEtSubtitle.setText("两袋");
        click(editor.asBtnLogot);
        assertTrue(editor.isFinishing());
        idle();
        assertEquals("买猫砂", title(notes.qiandaoRecyclerView, 0));
    }

    @Test
    public void bathRecordAddAndDelete() {
        AddXizaoActivity bath = Robolectric.setupActivity(AddXizaoActivity.class);
        assertEquals(View.VISIBLE, bath.emptyView.getVisibility());
        // The bath dialog opens from the right-hand icon. Its empty-title message is "请添加标题"
        // ("please add a title").
        click(bath.asIvRight);
        View dialog = fill(dialogView(bath), "", "");
        assertEquals("请添加标题", toast());
        fill(dialog, "第一次洗澡", "用了新浴液");
        assertEquals("第一次洗澡", title(bath.xizaoRecyclerView, 0));
        // A new activity counts one record, so the bath record was stored.
        assertEquals(1, Robolectric.setupActivity(AddXizaoActivity.class).xizaoAdapter.getItemCount());

        click(row(bath.xizaoRecyclerView, 0).findViewById(R.id.iv_delete));
        click(dialogView(bath).findViewById(R.id.tip_positive));
        assertEquals(View.VISIBLE, bath.emptyView.getVisibility());
        assertEquals(0, bath.xizaoAdapter.getItemCount());
    }
}
