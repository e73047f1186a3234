/*
 * Binds each bath record into an item_list_xizao_2 row showing a title, a subtitle and an extended
 * timestamp. It also registers the row's delete icon for child clicks.
 */
package apache.rio.pets.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import apache.rio.pets.R;
import apache.rio.pets.model.entity.XizaoModel;

import util.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class XizaoListAdapter extends BaseQuickAdapter<XizaoModel, BaseViewHolder> {

    public OnItemClickListener itemClickListener;

    public final int typeOne = 1;
    public final int typeTwo = 2;
    public final int typeThree = 3;

    public int selectedType = typeOne;


    public XizaoListAdapter(List<XizaoModel> data) {
        super(R.layout.item_list_xizao_2, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, XizaoModel model) {
        String noteTitle = model.getTitle();
        // The title view is hidden for a null or empty title. The text is then set anyway, so a
        // recycled row loses its old title.
        helper.setVisible(R.id.titleTextView,!TextUtils.isEmpty(noteTitle));
        helper.setText(R.id.titleTextView,noteTitle);
        helper.setText(R.id.subTitleTextView,model.getSubTitle());
        helper.setText(R.id.note_time_ex, DateUtils.formatExtended(model.getXizaoTime()));
        // A tap on iv_delete reaches the adapter's item-child-click listener, not the row click.
        helper.addOnClickListener(R.id.iv_delete);
    }

}
