// Stands in for the RxImagePicker library's preview screen: the given images, one per page.
package com.rx.img.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.rx.img.bean.Image;

import java.io.File;
import java.util.ArrayList;

public class PreviewActivity extends Activity {
    static final String EXTRA_PATHS = "paths";

    public static void a(Context context, ArrayList<Image> images) {
        ArrayList<String> paths = new ArrayList<>();
        for (Image image : images) paths.add(image.path);
        context.startActivity(new Intent(context, PreviewActivity.class).putStringArrayListExtra(EXTRA_PATHS, paths));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView page = new ImageView(container.getContext());
                page.setOnClickListener(v -> finish());
                Glide.with(page).load(new File(paths.get(position))).into(page);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
    }
}
