/*
 * A DialogFragment base whose public fields hold its look and whose setters return the concrete
 * subclass T, so calls chain. The theme is applied in onCreate. The layout is inflated and passed
 * to convertView in onCreateView. Size, dim and cancel rules are applied to the window in onStart.
 */
package com.common.nicedialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import apache.rio.pets.R;

import com.blankj.utilcode.util.SizeUtils;

import dialogs.DialogViewHolder;

/**
 * A centred dialog built from a layout. Width and height are in dp (0 wraps the content); with
 * setOutCancel(false) neither a tap outside nor Back closes it. The setters chain and show() returns
 * the dialog.
 */
public abstract class BaseNiceDialog<T extends BaseNiceDialog<T>> extends DialogFragment {
    public int layoutId;
    public int width;
    public int height;
    public float dimAmount = 0.5f;
    public boolean outCancel = true;
    public int theme = R.style.NiceDialogStyle;

    public abstract void convertView(DialogViewHolder holder, BaseNiceDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is read here, so setStyle(int) takes effect only if it is called before the
        // fragment is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        // The subclass fills the views before the view is returned to the fragment.
        convertView(new DialogViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = dimAmount;
        lp.gravity = Gravity.CENTER;
        // Sizes in dp become pixels: a width of 300 on a density of 3.0 is 900 px. Zero or below
        // wraps the content.
        lp.width = width > 0 ? SizeUtils.dp2px(width) : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = height > 0 ? SizeUtils.dp2px(height) : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // DialogFragment's setCancelable covers both Back and a tap outside.
        setCancelable(outCancel);
    }

    @SuppressWarnings("unchecked")
    public T setWidth(int width) {
        this.width = width;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setHeight(int height) {
        this.height = height;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setStyle(int theme) {
        this.theme = theme;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T show(FragmentManager manager) {
        // Using the current time as the tag gives each show a distinct tag.
        show(manager, String.valueOf(System.currentTimeMillis()));
        return (T) this;
    }
}
