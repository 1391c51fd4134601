/*
 * Opens PicPreviewActivity for an image tapped in PicCompressResultActivity's list. It passes
 * every path held by the PicAdapter plus the tapped position, so the preview can start at that
 * image.
 */
package app.doclist;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PicCompressResultActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PicPreviewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.PicAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * 压缩结果图片列表点击回调，跳转到大图预览页。
 */
public class ImageItemClickListener implements OnItemClickListener {

    private final PicCompressResultActivity activity;
    private final PicAdapter adapter;

    public ImageItemClickListener(PicCompressResultActivity activity, PicAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
        Intent intent = new Intent(activity, PicPreviewActivity.class);
        // The adapter data is cast to ArrayList<String> because putStringArrayListExtra needs that
        // type; a list of another class would throw ClassCastException here.
        intent.putStringArrayListExtra("extra_photos", (ArrayList<String>) adapter.getData());
        // position indexes the same list passed above, e.g. a tap on the third item sends 2.
        intent.putExtra("extra_current_item", position);
        activity.startActivity(intent);
    }
}
