// Stands in for EasyPhotos' album screen (com.huantansheng.easyphotos): a grid of the device's images to choose from.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.models.album.AlbumModel;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EasyPhotosActivity extends Activity {

    public final ArrayList<Photo> photos = new ArrayList<>();
    public final ArrayList<Photo> selected = new ArrayList<>();
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private AlbumBuilder builder;
    private BaseAdapter adapter;
    private TextView title;
    private CheckBox originalBox;
    private CheckBox cropBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        builder = AlbumBuilder.current;
        if (builder == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        title = new TextView(this);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        originalBox = new CheckBox(this);
        originalBox.setText("Original");
        originalBox.setChecked(builder.originalChecked);
        originalBox.setOnClickListener(v -> {
            if (!builder.originalUsable) {
                originalBox.setChecked(false);
                if (builder.originalUnusableHint != null) {
                    Toast.makeText(this, builder.originalUnusableHint, Toast.LENGTH_SHORT).show();
                }
            }
        });
        bar.addView(originalBox);
        cropBox = new CheckBox(this);
        cropBox.setText("Crop");
        bar.addView(cropBox);
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> choose());
        bar.addView(done);
        root.addView(bar);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(photos.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateTitle();
        new Thread(() -> {
            ArrayList<Photo> all = AlbumModel.load(this);
            runOnUiThread(() -> {
                for (Photo photo : all) {
                    String where = (photo.path + "/" + photo.name).toLowerCase(Locale.ROOT);
                    if (!builder.screenshotsOnly || where.contains("screenshot")) photos.add(photo);
                }
                adapter.notifyDataSetChanged();
            });
        }).start();
    }

    /** Ticks or unticks a photo, up to the builder's count. */
    public void toggle(Photo photo) {
        if (!selected.remove(photo)) {
            if (selected.size() >= builder.count) {
                Toast.makeText(this, "Max " + builder.count, Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(photo);
        }
        updateTitle();
        adapter.notifyDataSetChanged();
    }

    /** Hands the ticked photos, in the order ticked, to the callback. */
    public void choose() {
        if (selected.isEmpty()) return;
        AlbumBuilder.current = null;
        finish();
        if (builder.callback != null) {
            builder.callback.onPhotosChosen(new ArrayList<>(selected), originalBox.isChecked(), 0, cropBox.isChecked());
        }
    }

    @Override
    public void onBackPressed() {
        AlbumBuilder.current = null;
        finish();
        if (builder.callback != null) builder.callback.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        decoder.shutdownNow();
    }

    private void updateTitle() {
        title.setText(selected.size() + "/" + builder.count);
    }

    private void loadThumbnail(Photo photo, ImageView view) {
        if (builder.imageEngine != null) {
            builder.imageEngine.loadPhoto(this, photo.uri, view);
            return;
        }
        view.setImageDrawable(null);
        decoder.execute(() -> {
            Bitmap bitmap = null;
            try {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                try (InputStream in = getContentResolver().openInputStream(photo.uri)) {
                    BitmapFactory.decodeStream(in, null, o);
                }
                o.inSampleSize = Math.max(1, Math.max(o.outWidth, o.outHeight) / 256);
                o.inJustDecodeBounds = false;
                try (InputStream in = getContentResolver().openInputStream(photo.uri)) {
                    bitmap = BitmapFactory.decodeStream(in, null, o);
                }
            } catch (Exception e) {
                // unreadable image: the cell stays empty
            }
            Bitmap result = bitmap;
            runOnUiThread(() -> {
                if (view.getTag() == photo) view.setImageBitmap(result);
            });
        });
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(EasyPhotosActivity.this);
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 240;
            view.setLayoutParams(new GridView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Photo photo = photos.get(position);
            boolean ticked = selected.contains(photo);
            view.setPadding(ticked ? 8 : 0, ticked ? 8 : 0, ticked ? 8 : 0, ticked ? 8 : 0);
            view.setBackgroundColor(ticked ? Color.rgb(0x21, 0x96, 0xF3) : Color.TRANSPARENT);
            if (view.getTag() != photo) {
                view.setTag(photo);
                loadThumbnail(photo, view);
            }
            return view;
        }
    }
}
