/*
 * Lays the processed photo out repeatedly in a ZjzGridViewBak over a one- or two-color background
 * chosen by a color id, with each cell sized from the item's pixel string. onCreate reads the
 * arguments "item", "color" and "path". onCreateView decodes the source bitmap, gives the grid a
 * rotated copy and sets its colors and cell size. getPreviewBitmap saves the rendered grid to the
 * gallery, and clearCache writes it as a JPEG and opens sharing. The source bitmap is recycled in
 * onDestroy.
 */
package com.module.zjz;

import app.permission.LogBuilder;

import app.camera.ToastUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils;

import com.module.zjz.bean.ZjzItemBean;

import java.util.ArrayList;

import app.zjz.NoOpHolder;
import app.zjz.ZjzImageUtils;

import logging.Logs;

import app.vip.VipConfig;

import oaid.fetch.AlipaySdkUtils;

public class ZjzNineFragment extends BaseFragment {

    public ZjzItemBean itemBean;
    public Bitmap bitmap;
    public ZjzGridViewBak gridView;
    public String colorId;
    public String path;


    @Override
    public void clearCache() {
        // Renders the grid into a new bitmap, writes it as a quality-100 JPEG and shares it.
        Bitmap w = gridView.getImage();


        Context context = getContext();
        String fileName = ".scannerz_" + System.currentTimeMillis();
        // The name is p_name followed directly by the current milliseconds, then "." and p_format.
        // The extension follows p_format even though the data is always written as JPEG.
        String filePath = itemBean.p_name+System.currentTimeMillis()+"." + itemBean.p_format;
        filePath = FileUtils.getScannerFilePath(context, filePath);

        FileUtils.saveBitmapAsJpeg(w, filePath, 100);
        ArrayList<String> imagePaths = new ArrayList<>();
        imagePaths.add(filePath);
        AlipaySdkUtils.shareImages(getActivity(), imagePaths, VipConfig.isGooglePlay());
        // Recycled after sharing starts, so the Bitmap object is not kept.
        w.recycle();
    }

    @Override
    public Bitmap getPreviewBitmap(boolean save) {


        // Records the path argument and posts a NoOpHolder(1) event before the grid is saved.
        ZjzImageUtils.saveCertificatePhoto(getActivity(), path);
        CommonUtils.postEvent(new NoOpHolder(1));

        Bitmap w = gridView.getImage();


        Context context = getContext();

        // Unlike clearCache, this name puts "_" between p_name and the timestamp, and the bitmap
        // is saved in p_format through ZjzImageUtils.
        String filePath = itemBean.p_name + "_" + System.currentTimeMillis() + "." + itemBean.p_format;
        String savedFilePath = ZjzImageUtils.saveBitmapToGallery(context, filePath, w, itemBean.p_format);

        // An empty returned path counts as a failed save.
        if (!TextUtils.isEmpty(savedFilePath)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomAlertDialog);
            builder.setTitle(getString(R.string.save_success)).setMessage(getString(R.string.zjz_save_success)).setPositiveButton(getString(R.string.sure), null).create().show();
        } else {
            ToastUtils.showShortToast(getContext(), getString(R.string.save_fail));
        }


        // The grid bitmap is returned without being recycled, so the caller owns it.
        return w;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            itemBean = (ZjzItemBean) getArguments().getSerializable("item");
            // These keys differ from ZjzOneFragment's "temp_path" and "color_id".
            colorId = getArguments().getString("color");
            path = getArguments().getString("path");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zjz_nine, container, false);

        gridView = view.findViewById(R.id.zjz_view);

        // The image comes from the static ZjzItemDetailActivity.sharedImagePath, decoded as
        // base64, not from the path argument.
        bitmap = ZjzImageUtils.decodeBase64Bitmap(ZjzItemDetailActivity.sharedImagePath);
        int[] colors;
        // Each pair is the gradient start and end color. Ids 1 to 3 are solid colors, ids 4 and 6
        // fade to white, and any other id, including "5" or null, falls back to plain white.
        if ("1".equals(colorId)) {
            colors = new int[]{R.color.zjz_white, R.color.zjz_white};
        } else if ("2".equals(colorId)) {
            colors = new int[]{R.color.zjz_blue, R.color.zjz_blue};
        } else if ("3".equals(colorId)) {
            colors = new int[]{R.color.zjz_red, R.color.zjz_red};
        } else if ("4".equals(colorId)) {
            colors = new int[]{R.color.zjz_bf, R.color.zjz_white};
        } else if ("6".equals(colorId)) {
            colors = new int[]{R.color.zjz_color6_1, R.color.zjz_white};
        } else {
            colors = new int[]{R.color.zjz_white, R.color.zjz_white};
        }

        String pix = itemBean.p_pix;
        // the grid draws the photo rotated by -90 degrees
        Matrix matrix = new Matrix();
        matrix.postRotate(-90.0F);
        // The grid draws this rotated copy, which is separate from bitmap, so recycling bitmap
        // later does not touch it.
        gridView.gridIcon = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Logs.debugObject("setImage w: " + bitmap.getWidth());
        Logs.debugObject("setImage h: " + bitmap.getHeight());
        gridView.gradientStart = gridView.getContext().getResources().getColor(colors[0]);
        gridView.gradientEnd = gridView.getContext().getResources().getColor(colors[1]);
        // The default cell size is the unrotated bitmap's width and height. It is kept when p_pix
        // has no "x".
        gridView.cellWidth = bitmap.getWidth();
        gridView.cellHeight = bitmap.getHeight();
        // The first number becomes cellHeight and the second cellWidth, truncated: "295.5x413"
        // gives height 295 and width 413. Without an "x", the unrotated bitmap's size is used.
        if (pix.contains("x")) {
            String[] parts = pix.split("x");
            gridView.cellHeight = (int) Double.parseDouble(parts[0]);
            gridView.cellWidth = (int) Double.parseDouble(parts[1]);
            Logs.debugObject("itemWidth: " + gridView.cellWidth);
            LogBuilder.appendAndLog(new StringBuilder().append("itemHeight: "), gridView.cellHeight);
        }
        // The fields are assigned directly, so a redraw is requested for them to take effect.
        gridView.invalidate();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the decoded source once the fragment is gone. The grid keeps its own rotated copy.
        bitmap.recycle();
    }
}
