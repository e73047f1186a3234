/*
 * Grid adapter for album images with two modes: in normal mode a tap goes to the item-click
 * listener, and in edit mode a tap toggles the item in selectList and swaps its check icon.
 * convert binds each row from isEdit and selectList. setEditMode and setAllCheck change that state
 * and trigger a rebind. The nested ViewHolder holds the selection icon that these methods show,
 * hide and swap.
 */
package apache.rio.pets.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import apache.rio.pets.R;
import apache.rio.pets.model.entity.AlbumModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.widget.RoundRectImageView;

import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumDecoderAdapter extends BaseQuickAdapter<AlbumModel, AlbumDecoderAdapter.ViewHolder> {

    public boolean isEdit = false;
    /**
     * Membership is checked with contains and remove, so it relies on AlbumModel equality. A model
     * is added only when absent or after a clear, so each is held at most once.
     */
    public ArrayList<AlbumModel> selectList=new ArrayList<>();
    public AlbumDecoderAdapter(List<AlbumModel> data) {
        super(R.layout.adapter_decode_item, data);
    }

    @Override
    public void convert(@NonNull ViewHolder helper, AlbumModel albumModel) {
        //宫 格
        RoundRectImageView imageView = helper.getView(R.id.iv_image);
        int sdkVersion = DeviceUtils.getSDKVersionCode();
        // At SDK version 10 or above Glide is given a Uri built from the file; otherwise it gets
        // the raw path string.
        if (sdkVersion >= 10) {
            Uri uri = UriUtils.file2Uri(new File(albumModel.getPath()));
            Glide.with(mContext).load(uri).into(imageView);
        } else {
            Glide.with(mContext).load(albumModel.getPath()).into(imageView);
        }

        if (isEdit) {//编辑模式
            helper.setSelectVisible(true);
            // Listeners are set on every bind because holders are reused across modes and items.
            // The icon is then restored from selectList, so a reused holder doesn't keep another
            // item's mark.
            helper.itemView.setOnClickListener(v -> {
                changeCheckStatus(helper,albumModel);
            });
            setCheckStatus(helper, albumModel);
        } else {
            helper.setSelectVisible(false);
            helper.setSelectImageResource(R.mipmap.icon_weixuanzhong);
            // The row's tap goes back to the item-click listener that edit mode replaced.
            helper.itemView.setOnClickListener(v -> getOnItemClickListener().onItemClick(this, v, helper.getAdapterPosition()));
        }
    }

    public void setEditMode(boolean edit) {
        isEdit = edit;
        //切换编辑状态，清空所有选中
        selectList.clear();
        // Clearing the selection on every mode switch means re-entering edit mode always starts
        // with nothing checked.
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return isEdit;
    }

    private void setCheckStatus(ViewHolder helper, AlbumModel albumModel) {
        if (selectList.contains(albumModel)) {
            setItemCheckState(helper, true);
        } else {
            setItemCheckState(helper, false);
        }

    }

    private void changeCheckStatus(ViewHolder helper, AlbumModel model) {

        if (selectList.contains(model)) {
            removeFromSelected(model);
            setItemCheckState(helper, false);


        } else {
            addToSelected(model);
            setItemCheckState(helper, true);

        }
    }
    public interface SelectListener {
        void onItemPress(ViewHolder helper, int position);
        boolean onItemLongPress(ViewHolder helper, int position);
    }

    private void removeFromSelected(AlbumModel model) {
        selectList.remove(model);
    }

    private void addToSelected(AlbumModel model) {
        selectList.add(model);
    }

    private void setItemCheckState(ViewHolder holder, boolean isCheck) {
        if (isCheck) {
            holder.selectImage.setImageResource(R.mipmap.icon_xuanzhong);
        } else {
            holder.selectImage.setImageResource(R.mipmap.icon_weixuanzhong);
        }
    }

    public ArrayList<AlbumModel> getSelectList() {
        return selectList;
    }

    public void setAllCheck(boolean isAll) {
        if (isAll) {//全选
            selectList.clear();
            selectList.addAll(getData());
            // Only rows in the given range rebind; on select-all the count is the size of the data
            // just copied in.
            notifyItemRangeChanged(0, selectList.size());
        } else {//全部取消
            selectList.clear();
            notifyItemRangeChanged(0, getData().size());
        }
    }

    public boolean isAllSelected() {
        // True only when something is selected and the count equals getItemCount, so an empty
        // adapter never reports all selected.
        return selectList != null && !selectList.isEmpty() && selectList.size() == getItemCount();
    }

    public static class ViewHolder extends BaseViewHolder {
        public ImageView selectImage;

        public ViewHolder(View itemView) {
            super(itemView);
            // selectImage is looked up once here, and every helper below acts on it.
            selectImage = itemView.findViewById(R.id.iv_select);

        }

        public void setSelectImageResource(int resId) {
            selectImage.setImageResource(resId);
        }

        public void setSelectVisible(boolean visible) {
            if (visible) {
                selectImage.setVisibility(View.VISIBLE);
            } else {
                selectImage.setVisibility(View.GONE);
            }
        }


        public void setSelectChecked(boolean checked) {
            if (checked) {
                selectImage.setImageResource(R.mipmap.icon_xuanzhong);
            } else {
                selectImage.setImageResource(R.mipmap.icon_weixuanzhong);
            }
        }
    }
}
