/*
 * Renders payment plan cards from Brand entries. Each card shows a title, a price, a
 * struck-through original price and a subtitle. Its price color and background follow the entry's
 * checked flag. A label icon is shown on the first two cards.
 */
package apache.rio.pets.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import apache.rio.pets.R;

import com.common.widget.recyclerview.adpter.AbsRecycleAdapter;
import com.common.widget.recyclerview.model.entity.Brand;

public class ZhifuBrandAdapter extends AbsRecycleAdapter<Brand> {
    @Override
    public int getLayoutId(int position) {
        return R.layout.adapter_item_zhifu;
    }

    /**
     * This override only passes the listener to the base class.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        super.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void bindData(VH holder, Brand bean, int position) {
        holder.setText(R.id.lyt_title, bean.getTitle());
        holder.setText(R.id.lyt_price, "¥"+bean.getPrice());
        // A checked card gets text_vip_checked for its price, and any other card gets
        // text_vip_normal.
        holder.setTextColor(R.id.lyt_price, holder.itemView.getResources().getColor(bean.isChecked() ? R.color.text_vip_checked: R.color.text_vip_normal));
        holder.setText(R.id.lyt_origin_price, "¥"+bean.getOrigin_price());
        TextView originPrice = (TextView) holder.getView(R.id.lyt_origin_price);
        // setFlags replaces the paint's whole flag set with the strike-through flag; it does not
        // add to the existing flags.
        originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        holder.setText(R.id.lyt_sub_title, bean.getSub_title());
        // The card background switches between the checked and the normal drawable on the same
        // flag as the price color.
        holder.setBackgroundRes(R.id.lyt_main, bean.isChecked() ? R.drawable.bg_com_vip_item_checked:R.drawable.bg_com_vip_item_inner);
        // The label depends only on position, so it shows for positions 0 and 1 whatever the data
        // is.
        holder.setVisible(R.id.iv_label,position == 0 || position == 1);
    }
}
