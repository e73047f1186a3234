/*
 * Binds each sign-in record into an item_list_home row. One timestamp is formatted three ways with
 * DateUtils, as day, time and an extended form. The title and subtitle are shown under it.
 */
package apache.rio.pets.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import apache.rio.pets.R;
import apache.rio.pets.model.entity.QiandaoModel;

import util.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class QiandaoListAdapter extends BaseQuickAdapter<QiandaoModel, BaseViewHolder> {

    public OnItemClickListener itemClickListener;

    public final int typeOne = 1;
    public final int typeTwo = 2;
    public final int typeThree = 3;

    public int selectedType = typeOne;


    public QiandaoListAdapter(List<QiandaoModel> data) {
        super(R.layout.item_list_home, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, QiandaoModel model) {
        String noteTitle = model.getTitle();
        // qiandao_time_dd, qiandao_time and qiandao_time_ex all come from the same getQiandaoTime
        // value.
        helper.setText(R.id.qiandao_time_dd, DateUtils.formatDay(model.getQiandaoTime()));
        helper.setText(R.id.qiandao_time, DateUtils.formatTime(model.getQiandaoTime()));
        // The title view is hidden when the title is null or empty. The text is still set, so a
        // row reused from an earlier item is cleared.
        helper.setVisible(R.id.titleTextView,!TextUtils.isEmpty(noteTitle));
        helper.setText(R.id.titleTextView,noteTitle);
        helper.setText(R.id.subTitleTextView,model.getSubTitle());
        helper.setText(R.id.qiandao_time_ex, DateUtils.formatExtended(model.getQiandaoTime()));
    }

}
