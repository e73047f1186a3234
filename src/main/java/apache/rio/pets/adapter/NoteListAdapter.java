/*
 * Lists QiandaoModel entries, each row showing an optional title, a subtitle, a formatted time and
 * a delete button.
 */
package apache.rio.pets.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import apache.rio.pets.R;
import apache.rio.pets.model.entity.QiandaoModel;

import pets.common.core.util.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NoteListAdapter extends BaseQuickAdapter<QiandaoModel, BaseViewHolder> {
    public final int itemTypeOne = 1;
    public final int itemTypeTwo = 2;
    public final int itemTypeThree = 3;
    public int itemType = itemTypeOne;
    public OnItemClickListener onItemClickListener;

    public NoteListAdapter(List<QiandaoModel> data) {
        super(R.layout.item_list_note_item, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, QiandaoModel model) {
        String title = model.getTitle();
        // An empty or null title hides the title view instead of leaving a blank line.
        helper.setVisible(R.id.titleTextView,!TextUtils.isEmpty(title));
        helper.setText(R.id.titleTextView,title);
        helper.setText(R.id.subTitleTextView,model.getSubTitle());
        helper.setText(R.id.note_time_ex, TimeUtils.format(model.getQiandaoTime()));
        // Registers the delete button with the base adapter, so its taps reach the child-click
        // listener rather than the item-click listener.
        helper.addOnClickListener(R.id.iv_delete);
    }

}
