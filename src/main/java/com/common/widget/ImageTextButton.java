package com.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A menu button: its icon is the drawableTop, its word the text. */
public class ImageTextButton extends AppCompatTextView {

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
