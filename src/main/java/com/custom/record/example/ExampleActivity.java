package com.custom.record.example;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.custom.record.R;
import com.custom.record.manager.RecordLinearlayout;

/**
 * 录音按钮示例: long press records, release saves and reports the recording.
 */
public class ExampleActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_example);
        final RecordLinearlayout recorder = findViewById(R.id.record_example_btn);
        recorder.setAudioFinishRecorderListener(new RecordLinearlayout.AudioFinishListener() {
            @Override
            public void onRecordStart() {
            }

            @Override
            public void onRecordFinished(float audioTime, String filePath) {
                ToastUtils.showShort("录音" + Math.round(audioTime) + "秒: " + filePath);
                // The widget sets its own state after this callback, so reset once it is done.
                recorder.post(recorder::reset);
            }
        });
    }
}
