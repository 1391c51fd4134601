/*
 * Shows one processed photo, read from "temp_path", in an ImageView sized to the item's aspect
 * ratio. When saving, it renders that file over the background color "color_id" at the item's
 * size, and also at three times that size when asked. clearCache shares the file unchanged, and
 * previewClick opens it in any activity that handles the image preview action.
 */
package com.module.zjz;

import app.camera.ToastUtils;
import app.camera.ImageUtils;

import oaid.fetch.AlipaySdkUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;

import com.module.zjz.bean.ZjzItemBean;

import java.util.ArrayList;

import app.zjz.NoOpHolder;
import app.zjz.ZjzImageUtils;

import logging.Logs;

import app.vip.VipConfig;

public class ZjzOneFragment extends BaseFragment {

    /**
     * File path of the processed photo. It is used for display, sharing, saving and preview.
     */
    public String tempPath;
    public ZjzItemBean itemBean;

    public ImageView imageView;

    @Override
    public void clearCache() {
        ArrayList<String> arrayList = new ArrayList<>();
        // The file at tempPath is shared as it is, with no background rendering.
        arrayList.add(tempPath);
        AlipaySdkUtils.shareImages(getActivity(), arrayList, VipConfig.isGooglePlay());
    }

    @Override
    public Bitmap getPreviewBitmap(boolean save) {

        // The same steps ZjzNineFragment takes before saving: record the path and post a
        // NoOpHolder(1) event.
        ZjzImageUtils.saveCertificatePhoto(getActivity(),tempPath);
        CommonUtils.postEvent(new NoOpHolder(1));

        // BitmapFactory.decodeFile returns null if the file cannot be decoded, and that null is
        // passed on to the render calls.
        Bitmap bitmap = BitmapFactory.decodeFile(tempPath);

        Context context = getContext();
        //普清
        String filePath = ZjzImageUtils.renderPhotoWithBackground(context, bitmap, itemBean, colorId, itemBean.getWith(), itemBean.getHeight(), itemBean.p_name);
        // With save set, a second copy is rendered at three times both dimensions with "高清_" (high
        // definition) prefixed to the name. For example, 295x413 becomes 885x1239. Only the first
        // render's path decides whether success or failure is shown.
        if (save) {
            //高清
            ZjzImageUtils.renderPhotoWithBackground(context, bitmap, itemBean, colorId, itemBean.getWith() * 3, itemBean.getHeight() * 3, "高清_" + itemBean.p_name);
        }

        if (!TextUtils.isEmpty(filePath)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomAlertDialog);
            builder.setTitle(getString(R.string.save_success))
                    .setMessage(getString(R.string.zjz_save_success))
                    .setPositiveButton(getString(R.string.sure), null)
                    .create().show();
        } else {
            ToastUtils.showShortToast(getContext(), getString(R.string.save_fail));
        }
        // The decoded source bitmap is returned, not either rendered one.
        return bitmap;
    }

    /**
     * Set from the "color_id" argument and passed to both renders as the background choice.
     */
    public String colorId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tempPath = getArguments().getString("temp_path");
            itemBean = (ZjzItemBean) getArguments().getSerializable("item");
            colorId = getArguments().getString("color_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zjz_one, container, false);

        imageView = (ImageView) view.findViewById(R.id.iv_person);

        ImageUtils.loadImageWithModifiedTime(getContext(), tempPath, imageView);

        TextView tvTitle = (TextView) view.findViewById(R.id.textview_size);

        tvTitle.setText(itemBean.p_name + ": " + itemBean.p_pix);

        // On a landscape screen the image takes a quarter of the width. On a portrait screen it
        // takes half the width minus twice 5 dp; for example, 1080 px with 5 dp = 15 px gives 540
        // - 30 = 510.
        int w = 0;
        if (CommonUtils.getScreenWidth(getContext()) > CommonUtils.getScreenHeight(getContext())) {
            w = CommonUtils.getScreenWidth(getContext()) / 4;
        } else {
            w = CommonUtils.getScreenWidth(getContext()) / 2 - (CommonUtils.dpToPx(getContext(), 5.0F) * 2);
        }

        // Keeps the item's height-to-width ratio, using float math so the division is not
        // truncated early. For example, a 295x413 item with w 510 gives 413/295 × 510 = 714.
        int h = (int) (1f * itemBean.getHeight() / itemBean.getWith() * 1f * w);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
        Logs.debugObject("w:" + w + ", h:" + h);
        imageView.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Does nothing if there is no path, or if no activity handles "com.view.image_preview".
     * Otherwise it sends a one-item path list with show_function set to false.
     */
    public void previewClick(View v) {

        if (TextUtils.isEmpty(tempPath)) {
            return;
        }
        // 定义隐式Intent
        Intent intent = new Intent();
        intent.setAction("com.view.image_preview");
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add(tempPath);

        intent.putStringArrayListExtra("image_path", stringArrayList);
        intent.putExtra("show_function", false);
        // 验证隐式Intent是否解析到Activity
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            // 成功
            Logs.error("match success");
            startActivity(intent);


        } else {
            Logs.error("match failure");
        }

    }
}
