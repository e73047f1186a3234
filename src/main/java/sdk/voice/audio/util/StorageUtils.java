/*
 * Gives the audio directory in app storage, creating it on first use.
 */
package sdk.voice.audio.util;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    // 录音文件目录 (app-private, needs no storage permission)
    public static File getAudioDir(Context context) {
        File dir = new File(context.getFilesDir(), "audio");
        // Returns false when the directory already exists; the File is returned either way.
        dir.mkdirs();
        return dir;
    }
}
