/*
 * The first guide page is built in code without a layout: one ImageView shows image_default1 with
 * CENTER_CROP, so it fills the page and crops whichever side overflows.
 */
package apache.rio.pets.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import apache.rio.pets.R;

/** Guide page 1: a full-screen picture. */
public class GuideOne extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(inflater.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.mipmap.image_default1);
        return image;
    }
}
