/*
 * Loads each AlbumModel's image into a rounded image view with Glide, and adds no click or
 * selection handling of its own.
 */
package apache.rio.pets.adapter;

import android.net.Uri;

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
import java.util.List;

public class AlbumListAdapter extends BaseQuickAdapter<AlbumModel, BaseViewHolder> {
    public final int itemTypeOne = 1;
    public final int itemTypeTwo = 2;
    public final int itemTypeThree = 3;
    public int itemType = itemTypeOne;
    public OnItemClickListener onItemClickListener;

    public AlbumListAdapter(List<AlbumModel> data) {
        super(R.layout.adapter_image, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AlbumModel albumModel) {
        //宫 格
        RoundRectImageView imageView = helper.getView(R.id.iv_image);
        // At SDK version 10 or above Glide receives a Uri made from the file, otherwise the plain
        // path, as in the edit-mode album adapter.
        int sdkVersion = DeviceUtils.getSDKVersionCode();
        if (sdkVersion >= 10) {
            Uri uri = UriUtils.file2Uri(new File(albumModel.getPath()));
            Glide.with(mContext).load(uri).into(imageView);
        } else {
            Glide.with(mContext).load(albumModel.getPath()).into(imageView);
        }
    }

}
