/*
 * RecyclerView adapter for a grid of cat and dog sounds that plays a sound from the app's assets
 * when its item is tapped, keeping at most one item marked as playing. The click handler in
 * onCreateViewHolder stops AudioPlayer, updates VoiceBean playing flags and playingStates, and
 * refreshes the affected rows. onBindViewHolder redraws those rows from each bean's flags and
 * class type. Items flagged as ads are not played; their taps go to adClickListener instead.
 */
package apache.rio.pets.adapter;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import apache.rio.pets.R;
import apache.rio.pets.bean.VoiceBean;

import app.core.pets.adapter.PlaybackCallback;

import com.custom.record.helper.AudioPlayer;
import core.listener.OnItemClickListener;

import java.io.IOException;
import java.util.List;

public class CDListAdapter  extends RecyclerView.Adapter<CDListAdapter.CDViewHolder> {
    public final int itemTypeOne = 1;
    public final int itemTypeTwo = 2;
    public final int itemTypeThree = 3;
    /**
     * getItemViewType returns this for every position, and onCreateViewHolder inflates the same
     * layout whatever the type.
     */
    public int itemType = itemTypeOne;
    public OnItemClickListener<VoiceBean> adClickListener;
    /**
     * Class types are compared with these prefixes ignoring case, and the class type also serves
     * as the folder prefix of the asset path.
     */
    public static String CAT_SOUND_DIR = "catSound/";
    public static String DOG_SOUND_DIR = "dogSound/";

    public CDListAdapter(Context context, List<VoiceBean> list, OnItemClickListener<VoiceBean> adClickListener) {
        // The list is kept by reference, not copied, and playingStates starts empty.
        this.context = context;
        this.voiceList = list;
        this.adClickListener = adClickListener;
        playingStates = new SparseBooleanArray(0);
    }

    public final Context context;
    public List<VoiceBean> voiceList;


    @Override
    public int getItemCount() {
        return voiceList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemType;
    }
    public void setVoiceList(List<VoiceBean> voiceList) {
        this.voiceList = voiceList;
        // Clearing here stops a position from the old list being reset against the new one.
        playingStates.clear();
    }

    /**
     * Holds at most one entry: each play clears the map before putting, and a stop overwrites the
     * entry at the position that was playing.
     */
    public SparseBooleanArray playingStates;

    @NonNull
    @Override
    public CDViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_bean, parent, false);
        CDViewHolder holder = new CDViewHolder(view);
        holder.mainLayout.setOnClickListener(view1 -> {
            // The position is read at click time rather than bind time, so it matches the row's
            // current place in the list.
            int position = holder.getAdapterPosition();
            VoiceBean voiceBean = voiceList.get(position);
            //暂停正在播放的音频
            AudioPlayer.stop(); // 停止当前播放
            // 如果点击的是正在播放的项, 则停止播放
            if (voiceBean.isPlaying()) {
                //停止当前播放
                voiceBean.setPlaying(false);
                playingStates.put(position, false);
                notifyItemChanged(position);
            } else {
                if (voiceBean.isAdFlag()) {
                    if (adClickListener != null) {
                        adClickListener.onItemClick(position, voiceBean);
                    }
                    return;
                }
                // 更新新项为播放状态，同时开始播放
                voiceBean.setPlaying(true);
                // 恢复前一个播放项的状态
                if (playingStates.size() > 0 && playingStates.valueAt(0)) {
                    int previousPosition = playingStates.keyAt(0);
                    voiceList.get(previousPosition).setPlaying(false);
                    notifyItemChanged(previousPosition);
                }
                playingStates.clear();
                playingStates.put(position, true);
                notifyItemChanged(position);
                try {
                    // Class type "catSound/", resource "meow" and type "mp3" open
                    // "catSound/meow.mp3". If openFd throws, the row has already been marked as
                    // playing.
                    String soundAssetPath = voiceBean.getClassType() + voiceBean.getSoundResource() + "." + voiceBean.getSoundType();
                    AssetFileDescriptor afd = context.getResources().getAssets().openFd(soundAssetPath);
                    AudioPlayer.play(afd, new PlaybackCallback(this, voiceBean, position));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CDViewHolder holder, int position) {
        VoiceBean voiceBean = voiceList.get(position);
        // The background drawable comes from the bean's getSoundRes id.
        Drawable bgDrawable = context.getResources().getDrawable(voiceBean.getSoundRes());
        holder.bgImageView.setBackground(bgDrawable);
        String soundName = voiceBean.getSoundName();
        holder.textView.setVisibility(TextUtils.isEmpty(soundName)?View.GONE:View.VISIBLE);
        holder.textView.setText(soundName);
        // An ad item whose class type matches neither folder gets no lock icon set here.
        if (voiceBean.isAdFlag()) {
            //猫叫声与狗叫声显示不同的锁图标
            if (CAT_SOUND_DIR.equalsIgnoreCase(voiceBean.getClassType()) ) {
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_suo));
            } else if (DOG_SOUND_DIR.equalsIgnoreCase(voiceBean.getClassType()) ) {
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_suo_dog));
            }
        } else {
            // 根据播放状态设置图片
            int imageId = 0;
            if(CAT_SOUND_DIR.equalsIgnoreCase(voiceBean.getClassType())) {
                imageId = voiceBean.isPlaying() ? R.mipmap.icon_bofang : R.mipmap.icon_laba;
            }else if(DOG_SOUND_DIR.equalsIgnoreCase(voiceBean.getClassType())){
                imageId = voiceBean.isPlaying() ? R.mipmap.icon_bofang_dog : R.mipmap.icon_laba_dog;
            }else{
                imageId = voiceBean.isPlaying() ? R.mipmap.icon_bofang : R.mipmap.icon_laba;
            }
            holder.imageView.setImageDrawable(context.getResources().getDrawable(imageId));
        }
        //如果是狗叫的话，文字颜色也要改变
        if(DOG_SOUND_DIR.equalsIgnoreCase(voiceBean.getClassType())){
            holder.textView.setTextColor(context.getResources().getColor(R.color.dog_voice_normal));
        } else {
            holder.textView.setTextColor(context.getResources().getColor(R.color.cat_voice_normal));
        }
    }

    public void setAdClickListener(OnItemClickListener<VoiceBean> adListener) {
        this.adClickListener = adListener;
    }

    public void stopPlaying() {
        // 恢复前一个播放项的状态
        if (playingStates.size() > 0 && playingStates.valueAt(0)) {
            int previousPosition = playingStates.keyAt(0);
            voiceList.get(previousPosition).setPlaying(false);
            notifyItemChanged(previousPosition);
        }
    }
    public class CDViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView bgImageView;
        public TextView textView;
        public LinearLayout mainLayout;


        private void bindViews(@NonNull View itemView) {
            mainLayout = itemView.findViewById(R.id.mainLinearLayout);
            imageView = itemView.findViewById(R.id.item_img);
            bgImageView = itemView.findViewById(R.id.item_img_bg);
            textView = itemView.findViewById(R.id.item_txt);
        }

        public CDViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }
    }
}
