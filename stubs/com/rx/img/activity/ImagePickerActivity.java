// Stands in for the RxImagePicker library's picker screen: a grid of the images in the device's
// Pictures folder; tap to select (up to EXTRA_MAX), "完成" hands them to the subscriber.
package com.rx.img.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.rx.img.bean.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.ObservableEmitter;

/**
 * Lists the Pictures folder's image files newest first and caps picks at max, which is 1 when the
 * intent carries no EXTRA_MAX. Files load at once if reading storage is already granted; otherwise
 * they load only after a granted permission answer. deliver clears emitter after onNext and
 * onComplete, so the subscriber is answered at most once. The empty list that onDestroy sends on
 * finishing therefore reaches it only when the screen was left without 完成.
 */
public class ImagePickerActivity extends Activity {
    public static final String EXTRA_MAX = "max";
    /** The subscriber of the open pick; set by the builder before this screen starts. */
    public static ObservableEmitter<List<Image>> emitter;

    final List<Image> images = new ArrayList<>();
    final List<Image> picked = new ArrayList<>();
    GridView grid;
    Button done;
    int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra(EXTRA_MAX, 1);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        done = new Button(this);
        done.setOnClickListener(v -> deliver(picked));
        root.addView(done, new LinearLayout.LayoutParams(-1, -2));
        grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new Cells());
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(images.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        updateDone();
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            load();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) load();
    }

    void load() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles(
                f -> f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)"));
        if (files == null) return;
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File f : files) {
            Image image = new Image();
            image.id = f.getAbsolutePath().hashCode(); // no media-store row here: the path's hash
            image.addTime = f.lastModified();
            image.name = f.getName();
            image.path = f.getAbsolutePath();
            images.add(image);
        }
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
    }

    void toggle(Image image) {
        if (!picked.remove(image)) {
            if (picked.size() >= max) return;
            picked.add(image);
        }
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        updateDone();
    }

    void updateDone() {
        done.setText("完成(" + picked.size() + "/" + max + ")");
    }

    void deliver(List<Image> result) {
        if (emitter != null) {
            emitter.onNext(new ArrayList<>(result));
            emitter.onComplete();
            emitter = null;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) deliver(new ArrayList<>()); // left without 完成
    }

    class Cells extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView cell = convertView != null ? (ImageView) convertView : new ImageView(ImagePickerActivity.this);
            cell.setLayoutParams(new AbsListView.LayoutParams(-1, 300));
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int pad = picked.contains(images.get(position)) ? 12 : 2; // picked: a wide orange frame
            cell.setPadding(pad, pad, pad, pad);
            cell.setBackgroundColor(pad > 2 ? 0xFFFF8A00 : Color.WHITE);
            Glide.with(cell).load(new File(images.get(position).path)).into(cell);
            return cell;
        }
    }
}
