package com.custom.record.manager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 宠物一侧的录音按钮: records like RecordLinearlayout; it is given no record gate.
 */
public class RecordLinearlayoutEx extends RecordLinearlayout {

    public interface AudioFinishListener extends RecordLinearlayout.AudioFinishListener {
    }

    public RecordLinearlayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
