/*
 * Binds each MemoModel to one row of item_list_note_item, with the memo's title, content and
 * formatted reminder time, and reports taps on the delete icon to the adapter's owner.
 */
package apache.rio.pets.adapter;

import androidx.annotation.NonNull;

import apache.rio.pets.R;
import apache.rio.pets.model.entity.MemoModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import pets.common.core.util.TimeUtils;

/** Memo rows: title, content, reminder time, delete icon. */
public class MemoListAdapter extends BaseQuickAdapter<MemoModel, BaseViewHolder> {

    public MemoListAdapter(List<MemoModel> data) {
        super(R.layout.item_list_note_item, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MemoModel model) {
        helper.setText(R.id.titleTextView, model.getTitle());
        helper.setText(R.id.subTitleTextView, model.getSubTitle());
        // The reminder time is formatted here whether or not isWarn is set.
        helper.setText(R.id.note_time_ex, TimeUtils.format(model.getTime()));
        // Registers the icon as a child view, so taps reach the adapter's item-child-click
        // listener together with the row position.
        helper.addOnClickListener(R.id.iv_delete);
    }
}
