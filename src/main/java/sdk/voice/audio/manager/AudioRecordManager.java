/*
 * One shared recorder writes each take to its own file. prepareAudio ends any earlier take, starts
 * the microphone into a new file and then notifies the listener. While it records, getVoiceLevel
 * can be polled. release stops it and keeps the file and its path. cancel stops it and deletes the
 * file.
 */
package sdk.voice.audio.manager;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * Records the microphone into an AMR file in the given directory.
 */
public class AudioRecordManager {

    public interface AudioStateListener {
        void wellPrepared();
    }

    public static AudioRecordManager instance;

    public final String dir;
    public MediaRecorder mediaRecorder;
    public String currentFilePath;
    public AudioStateListener listener;

    private AudioRecordManager(String dir) {
        this.dir = dir;
    }

    /**
     * Only the first call's dir is used; later calls return that same instance whatever dir they
     * pass.
     */
    public static synchronized AudioRecordManager getInstance(String dir) {
        if (instance == null) {
            instance = new AudioRecordManager(dir);
        }
        return instance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        this.listener = listener;
    }

    public void prepareAudio() {
        // Ends a take still running, so calling prepare twice never leaves an open recorder.
        release();
        // Random UUID name, so each take gets its own file.
        File file = new File(dir, UUID.randomUUID() + ".amr");
        file.getParentFile().mkdirs();
        currentFilePath = file.getAbsolutePath();
        mediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(currentFilePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            // No microphone or no RECORD_AUDIO permission: nothing is prepared.
            e.printStackTrace();
            release();
            return;
        }
        // Reached only when start succeeded.
        if (listener != null) {
            listener.wellPrepared();
        }
    }

    // 1..max from the loudness since the last call
    public int getVoiceLevel(int max) {
        if (mediaRecorder != null) {
            try {
                // With max 7, an amplitude of 16384 gives 7*16384/32768+1 = 4, 32767 gives 7 and
                // silence gives 1.
                return max * mediaRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception ignored) {
            }
        }
        // Without a recorder, before prepare or after release, the level is the lowest.
        return 1;
    }

    public void release() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException ignored) {
                // stop right after start throws when nothing was recorded
            }
            // Runs even when stop threw, so the recorder is always freed.
            mediaRecorder.release();
            // Nulled so a second release, or cancel after release, does nothing.
            mediaRecorder = null;
        }
    }

    public void cancel() {
        release();
        // Deletes the file of the latest prepare; release alone keeps it for getCurrentFilePath.
        if (currentFilePath != null) {
            new File(currentFilePath).delete();
            currentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        // Still set after release; cleared only by cancel and replaced by the next prepare.
        return currentFilePath;
    }
}
