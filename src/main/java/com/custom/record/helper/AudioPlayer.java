/*
 * Each play releases the current player before making a new one, so at most one MediaPlayer lives
 * in the static field; stop halts it and release frees it.
 */
package com.custom.record.helper;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The one audio player: a single MediaPlayer shared by the chat pages, the sound lists and the alarm.
 */
public class AudioPlayer {

    public static MediaPlayer mediaPlayer;

    //播放assets里的片段
    public static void play(AssetFileDescriptor afd, MediaPlayer.OnCompletionListener listener) throws IOException {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(listener);
        try {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.prepare();
        } finally {
            // Closed whether or not setDataSource or prepare throws; the IOException then reaches
            // the caller.
            afd.close();
        }
        mediaPlayer.start();
    }

    //播放raw资源
    public static void play(Context context, int rawRes) {
        release();
        // create returns null when the resource can't be prepared, and then nothing plays.
        mediaPlayer = MediaPlayer.create(context, rawRes);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public static void stop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulled so a second release and any later stop call do nothing.
            mediaPlayer = null;
        }
    }
}
