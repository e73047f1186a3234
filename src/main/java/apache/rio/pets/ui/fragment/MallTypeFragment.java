/*
 * newInstance stores the category id in the arguments. initView sets up a two-column grid with an
 * empty adapter, and initData fetches page 1 of that category into it. initListener opens the
 * detail screen for the tapped item. The adapter field is shared by all three methods, so initView
 * must have run before the other two use it.
 */
package apache.rio.pets.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apache.rio.kluas_base.base.BaseFragment;
import apache.rio.pets.R;
import apache.rio.pets.bean.BaseEntity;
import apache.rio.pets.bean.CateListBean;
import apache.rio.pets.bean.GoodsBean;
import apache.rio.pets.ui.GoodsDetailActivity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import core.net.api.ApiService;
import lib.core.net.http.observer.BaseObserver;

import java.util.List;

/**
 * The goods of one category in two columns; a tap opens the goods detail.
 */
public class MallTypeFragment extends BaseFragment {

    public BaseQuickAdapter<GoodsBean, BaseViewHolder> adapter;

    public static MallTypeFragment newInstance(CateListBean cate) {
        MallTypeFragment fragment = new MallTypeFragment();
        Bundle args = new Bundle();
        // Kept in the arguments, not a field, so the id survives the fragment being recreated by
        // the system.
        args.putInt("cate_id", cate.getCate_id());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop_list;
    }

    @Override
    public void initView(View view) {
        // Starts with no data; each row loads the cover with the launcher icon as placeholder and
        // shows the price with a ¥ prefix.
        adapter = new BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.item_goods, null) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, GoodsBean item) {
                Glide.with(mContext).load(item.getCover()).placeholder(R.mipmap.ic_launcher)
                        .into((ImageView) helper.getView(R.id.goods_cover));
                helper.setText(R.id.goods_name, item.getGoods_name());
                helper.setText(R.id.goods_price, "¥" + item.getPrice());
            }
        };
        RecyclerView list = view.findViewById(R.id.shop_list);
        list.setLayoutManager(new GridLayoutManager(mContext, 2));
        list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Only page 1 of the category is requested; no further pages are loaded here.
        ApiService.getGoodsList(getArguments().getInt("cate_id"), 1, new BaseObserver<BaseEntity<List<GoodsBean>>>() {
            @Override
            public void onNext(BaseEntity<List<GoodsBean>> result) {
                // setNewData replaces the whole list with the server's answer.
                adapter.setNewData(result.getData());
            }
        });
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent intent = new Intent(mContext, GoodsDetailActivity.class);
            // The tapped item goes under the extra key GoodsBean, so the detail screen must read
            // that key.
            intent.putExtra("GoodsBean", adapter.getData().get(position));
            startActivity(intent);
        });
    }
}
