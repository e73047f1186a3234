/*
 * Holds the adapter, the clip's bean and its list position, all fixed at construction, and resets
 * them when playback completes.
 */
package app.core.pets.adapter;

import android.media.MediaPlayer;

import apache.rio.pets.adapter.CDListAdapter;
import apache.rio.pets.bean.VoiceBean;

/**
 * When a clip of the list ends, its item stops showing as playing.
 */
public class PlaybackCallback implements MediaPlayer.OnCompletionListener {
    public final CDListAdapter adapter;
    public final VoiceBean voiceBean;
    public final int position;

    public PlaybackCallback(CDListAdapter adapter, VoiceBean voiceBean, int position) {
        this.adapter = adapter;
        this.voiceBean = voiceBean;
        this.position = position;
    }

    /**
     * Clears both the bean's flag and the adapter's state for this position, then redraws only
     * that row.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        voiceBean.setPlaying(false);
        adapter.playingStates.put(position, false);
        adapter.notifyItemChanged(position);
    }
}
