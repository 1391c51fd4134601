/*
 * Builds one preview page per entry in paths. Each page is sized from the screen width and either
 * the activity's shared page size or the image's own aspect ratio, and gets an optional text
 * watermark and a page number placed according to pageIndex. The page image is loaded last, with
 * an "_edit" copy preferred. Non-VIP users also see a mark overlay, and the delete button is wired
 * to clickListener. With signEnabled, pages are dimmed and a tap opens SignActivity through the
 * activity behind signListener. paths must be set before the list measures itself, and the public
 * flags take effect only on the next bind.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.camera.SkinUtils;
import app.camera.ImageUtils;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WaterMarkInfo;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfImageUtils;

import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.List;

import logging.Logs;

public class PdfPreviewAdapter extends RecyclerView.Adapter {
    /**
     * This flag and the VIP check together decide whether the mark overlay is shown and the delete
     * button gets its listener.
     */
    public boolean showWaterMark = true;
    public SignClickListener signListener;
    public boolean signEnabled = false;
    public Context context;
    public List<String> paths;
    public View.OnClickListener clickListener;
    /**
     * Loaded from the "pdf_mark.png" asset on the first non-VIP bind, then reused by every later
     * bind.
     */
    public Bitmap waterMarkBitmap;
    /**
     * Chooses where the page number sits: 0 hides it, 1 aligns it left, 2 centres it, and 3 aligns
     * it right. Any other value adds no alignment and leaves visibility as the holder last had it.
     */
    public int pageIndex;
    /**
     * When this is non-null, each bind renders a new watermark bitmap at the page's computed size.
     */
    public WaterMarkInfo waterMarkInfo;

    public PdfPreviewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PageViewHolder viewHolder = (PageViewHolder) holder;
        View editMaskView = viewHolder.editMaskView;
        ImageView deleteImage = viewHolder.deleteImage;
        // Read up front because the image-bounds branch below decodes this file to get its size.
        String path = paths.get(position);

        // Any page width other than 1 sizes every page from PDFPreviewRecycleActivity.pageSize. A
        // width of exactly 1 falls through to sizing from each image's own bounds.
        if (PDFPreviewRecycleActivity.pageSize.getWidth() != 1) {
            int width = CommonUtils.getScreenWidth(context);
            int height = (int) (width * (PDFPreviewRecycleActivity.pageSize.getHeight() / PDFPreviewRecycleActivity.pageSize.getWidth()));
            if (!UserResultData.isVip()) {
                // For non-VIP users the mask area is 70 dp shorter; PubDevice.dip2px converts that
                // to pixels.
                height = height - PubDevice.dip2px(context, 70);
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            editMaskView.setLayoutParams(params);

            if (waterMarkInfo != null) {
                deleteImage.setImageBitmap(PdfImageUtils.createWatermarkBitmap(width, height, waterMarkInfo.waterTxt, waterMarkInfo.waterColor, waterMarkInfo.waterSize, waterMarkInfo.waterAlpha));
                deleteImage.setVisibility(View.VISIBLE);
            } else {
                deleteImage.setVisibility(View.GONE);
            }
        } else {
            //按图片宽高比计算高度
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds, only the dimensions are read and no pixels are allocated. A
            // file that cannot be decoded reports -1 for both.
            BitmapFactory.decodeFile(path, options);
            int imgWidth = options.outWidth;
            int imgHeight = options.outHeight;

            int width = CommonUtils.getScreenWidth(context);
            float ratio = imgHeight * 1.0f / imgWidth;
            // For example, a 3000 x 4000 photo on a 1080 px wide screen gives a ratio of about
            // 1.333 and a height of 1440.
            int height = (int) (ratio * width);

            // The positive-size check keeps a zero or negative size from reaching
            // createWatermarkBitmap. Without a watermark, the overlay view is hidden.
            if (waterMarkInfo != null && width > 0 && height > 0) {
                deleteImage.setImageBitmap(PdfImageUtils.createWatermarkBitmap(width, height, waterMarkInfo.waterTxt, waterMarkInfo.waterColor, waterMarkInfo.waterSize, waterMarkInfo.waterAlpha));
                deleteImage.setVisibility(View.VISIBLE);
            } else {
                deleteImage.setVisibility(View.GONE);
            }
        }

        TextView numberTextView = viewHolder.pageNumber;
        int pageNumber = position + 1;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) numberTextView.getLayoutParams();
        Logs.debugObject("pageIndexPostion:" + pageIndex);
        //先移除其他规则，再添加规则
        params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.removeRule(RelativeLayout.CENTER_IN_PARENT);
        params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (pageIndex == 0) {
            numberTextView.setVisibility(View.GONE);
        } else if (pageIndex == 1) {
            numberTextView.setVisibility(View.VISIBLE);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (pageIndex == 2) {
            numberTextView.setVisibility(View.VISIBLE);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if (pageIndex == 3) {
            numberTextView.setVisibility(View.VISIBLE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        numberTextView.setLayoutParams(params);
        // Page numbers count from 1, so position 0 shows "1".
        numberTextView.setText("" + pageNumber);


        if (signEnabled) {
            viewHolder.signView.setVisibility(View.VISIBLE);
            // The sign view is tinted with the skin's "color_main_function" colour. The page is
            // drawn at 30% opacity so the sign view stands out.
            viewHolder.signView.setBackgroundTintList(ColorStateList.valueOf(SkinUtils.getSkinColor(viewHolder.signView.getContext(), "color_main_function")));
            viewHolder.pageImage.setAlpha(0.3f);
            if (signListener != null) {
                // The listener captures position at bind time and requires signListener to be a
                // PDFPreviewRecycleActivity.SignClickCallback. It stores the path taken from
                // activity.imageList under "sign_image", not the path from this adapter's paths.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SignClickListener listener = signListener;
                        if (listener != null) {
                            PDFPreviewRecycleActivity activity = ((PDFPreviewRecycleActivity.SignClickCallback) listener).owner;
                            activity.exitSelectMode();
                            MainActivity.getParamMap(activity).put("sign_image", activity.imageList.get(position));
                            activity.startActivity(new Intent(activity, SignActivity.class));
                        }
                    }
                };
                viewHolder.pageImage.setOnClickListener(onClickListener);
                viewHolder.signView.setOnClickListener(onClickListener);
            }
        } else {
            viewHolder.signView.setVisibility(View.GONE);
            viewHolder.pageImage.setAlpha(1f);
        }
        // Starts from the raw entry, which may already be an edited copy.
        String pathOrigin = paths.get(position);
        String fileName = pathOrigin;
        //存在编辑后的图片时优先显示
        if (!fileName.endsWith("_edit")) {
            String tempPath = fileName + "_edit";
            if (new File(tempPath).exists()) {
                fileName = tempPath;
            }
        }
        ImageUtils.loadImageWithModifiedTime(context, fileName, viewHolder.pageImage);

        // The overlay appears only for non-VIP users while showWaterMark is true. clickListener
        // must already be set at bind time to be attached to the delete button.
        if (!UserResultData.isVip() && showWaterMark) {
            viewHolder.pageMarkView.setVisibility(View.VISIBLE);
            viewHolder.pageMarkBackground.setVisibility(View.VISIBLE);
            if (waterMarkBitmap == null) {
                // If the asset fails to load, the field stays null, so the next bind tries again
                // and the watermark image keeps its previous content.
                waterMarkBitmap = FileUtils.loadAssetBitmap(context, "pdf_mark.png");
            }
            if (waterMarkBitmap != null) {
                viewHolder.watermarkImage.setImageBitmap(waterMarkBitmap);
            }
            if (clickListener != null) {
                viewHolder.deleteButton.setOnClickListener(clickListener);
            }
        } else {
            viewHolder.pageMarkView.setVisibility(View.GONE);
            viewHolder.pageMarkBackground.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PageViewHolder pagerHolder = new PageViewHolder(SkinUtils.inflateSkinView(parent.getContext(), R.layout.hz, null));

        return pagerHolder;
    }

    public class PageViewHolder extends RecyclerView.ViewHolder {
        public TextView pageNumber;//页码
        public ImageView pageImage;//图片本身
        public View pageMarkView;//非VIP时显示
        public View pageMarkBackground;//非VIP时显示
        public ImageView watermarkImage;//显示 pdf_mark.png
        public View editMaskView;//按页面尺寸设置大小的区域
        public ImageView deleteImage;//水印显示区域
        public ImageButton deleteButton;//非VIP时设置 clickListener
        public View signView;//签名模式下显示，点击进入签名

        public PageViewHolder(@NonNull View itemView) {
            super(itemView);
            pageImage = (ImageView) itemView.findViewById(R.id.q8);
            watermarkImage = (ImageView) itemView.findViewById(R.id.r6);
            pageMarkView = (View) itemView.findViewById(R.id.ww);
            signView = (View) itemView.findViewById(R.id.lm);
            pageMarkBackground = (View) itemView.findViewById(R.id.ln);
            editMaskView = (View) itemView.findViewById(R.id.r3);
            deleteImage = (ImageView) itemView.findViewById(R.id.ro);
            deleteButton = (ImageButton) itemView.findViewById(R.id.m7);
            pageNumber = itemView.findViewById(R.id.a9x);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives every row its own type. As a result,
        // RecyclerView reuses a holder only for the same position.
        return position;
    }

    public interface SignClickListener {
    }
}
