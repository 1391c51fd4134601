/*
 * Shows the images of one document as swipeable pages so the user can choose a paper size (auto,
 * or A3, A4 or A5 upright or sideways) for each page, then starts a background resize job.
 * onCreate builds the list of PageInfo entries from the "img" array of a JSON list file, or from a
 * clip list passed through the param map. PageAdapter creates one ResizeImageView per page. The
 * paper buttons go through highlightPaperType and setPageSize, which write the choice into the
 * PageInfo of the current page. scaleListener writes zoom changes back into the same list by page
 * index.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.ImageResizeHandler;
import app.doclist.ViewPagerUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.NormalViewPager;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfImageUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ResizeImageView;

import com.jiujin.shijuan.cuoti.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageResizeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One entry per image, in display order, indexed by ViewPager position; every listener and
     * adapter method reads it by position.
     */
    public List<PageInfo> pages;

    public NormalViewPager viewPager;
    /**
     * Set in onCreate and compared with openListPath to tell whether the list came from the
     * camera's temporary area.
     */
    public String cameraFilePath = null;
    public String openListPath;
    public List<String> clipList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ah);

        cameraFilePath = FileUtils2.getTempImagePath("camera_file");

        openListPath = (String)MainActivity.getParamMap(this).get("open_list_path");
        // The cast unboxes, so a missing "image_current" entry throws instead of defaulting to
        // page 0.
        int currentPage = (int)MainActivity.getParamMap(this).get("image_list_current");

        if (MainActivity.getParamMap(this).get("image_clip_list") != null) {
            this.clipList = (List)MainActivity.getParamMap(this).get("image_clip_list");
        } else {
            this.clipList = new ArrayList<>();
        }

        this.pages = new ArrayList<>();

        String text = FileUtils2.readFileText(openListPath);

        JSONArray imgList = null;
        try {
            imgList = new JSONObject(text).getJSONArray("img");
            // A non-empty clip list replaces the JSON image list entirely, though the JSON is
            // still parsed first, so a malformed file skips both.
            if (!this.clipList.isEmpty()) {
                imgList = new JSONArray();

                for (String path : this.clipList) {
                    imgList.put(path);
                }
            }

            for (int i = 0; i < imgList.length(); i++) {
                String path = imgList.getString(i);
                String srcPath;
                // A camera list stores names relative to the temporary image area, and any other
                // list stores names relative to the saved image area, so the same name resolves to
                // different files.
                if (openListPath.equals(this.cameraFilePath)) {
                    srcPath = FileUtils2.getTempImagePath(path);
                } else {
                    srcPath = FileUtils2.getImagePath(path);
                }

                String rootDir = FileUtils2.pdfScannerDir;

                // prefer the edited copy of the image if one exists
                File temp = new File(srcPath + "_temp");
                if (temp.exists())
                    srcPath = srcPath + "_temp";

                PageInfo info = new PageInfo(srcPath);

                this.pages.add(info);
            }
        } catch (JSONException e) {
            // On a parse error, pages keeps whatever entries were added before the failure and may
            // be empty.
            e.printStackTrace();
        }

        this.viewPager = (NormalViewPager)findViewById(R.id.aei);
        this.viewPager.setCanMove(true);
        this.viewPager.setAdapter(new PageAdapter());
        this.viewPager.addOnPageChangeListener(pageChangeListener);

        this.viewPager.setCurrentItem(currentPage);
        // Called directly so the "n/total" counter and paper highlight are set even when
        // setCurrentItem fires no selection event, for example when the page is already 0.
        this.pageChangeListener.onPageSelected(currentPage);

        this.findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);

        this.findViewById(R.id.eu).setOnClickListener(this);

        this.findViewById(R.id.ec).setOnClickListener(this);
        this.findViewById(R.id.ds).setOnClickListener(this);
        this.findViewById(R.id.dt).setOnClickListener(this);
        this.findViewById(R.id.dq).setOnClickListener(this);
        this.findViewById(R.id.dr).setOnClickListener(this);
        this.findViewById(R.id.du).setOnClickListener(this);
        this.findViewById(R.id.dv).setOnClickListener(this);

    }

    /**
     * type is a view id from the paper row, or 0 for a page that was never set, which is treated
     * as auto (R.id.s1). The three arrays are parallel, so entry i of each describes the same
     * paper option.
     */
    public final void highlightPaperType(int type) {
        if (type == 0) {
            type = R.id.s1;
        }

        int[] ids = new int[] { R.id.s1, R.id.rx, R.id.rw, R.id.ru, R.id.rt, R.id.rz, R.id.ry };
        int[] icons = new int[] {com.yalantis.ucrop.R.drawable.page_auto, com.yalantis.ucrop.R.drawable.page_a4_v, com.yalantis.ucrop.R.drawable.page_a4_h, com.yalantis.ucrop.R.drawable.page_a3_v, com.yalantis.ucrop.R.drawable.page_a3_h, com.yalantis.ucrop.R.drawable.page_a5_v, com.yalantis.ucrop.R.drawable.page_a5_h };
        int[] labels = new int[] {R.id.adb, R.id.ad8, R.id.ad7, R.id.ad6, R.id.ad5, R.id.ad_, R.id.ad9 };
        int grayColor = 0xFF5B5B5B;

        for (int i = 0; i < ids.length; ++i) {
            int pageId = ids[i];
            int iconId = icons[i];
            if (type == pageId) {
                Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), iconId);
                ImageView imageView = (ImageView)this.findViewById(pageId);
                // Only the selected icon is decoded and its transparent pixels are recolored with
                // the primary color. The others are reset to their plain resource, which clears
                // any earlier highlight.
                bitmap = PdfImageUtils.replaceColorWith(bitmap, Color.TRANSPARENT, this.getResources().getColor(com.yalantis.ucrop.R.color.colorPrimary));
                imageView.setImageBitmap(bitmap);
                TextView labelView = (TextView) this.findViewById(labels[i]);
                labelView.setTextColor(this.getResources().getColor(com.yalantis.ucrop.R.color.colorPrimary));
            } else {
                // gray
                ImageView imageView = (ImageView)this.findViewById(pageId);
                imageView.setImageResource(iconId);
                TextView labelView = (TextView) this.findViewById(labels[i]);
                labelView.setTextColor(grayColor);
            }
        }

        // Stores the resolved id, so a page first shown with type 0 now keeps R.id.s1.
        this.pages.get(this.viewPager.getCurrentItem()).paperType = type;
    }

    /**
     * Sizes are in millimetres, and 0 by 0 means auto. Choosing a new size resets the page's zoom
     * to 1 in both the PageInfo and the visible view, so the stored and displayed state stay
     * equal.
     */
    public final void setPageSize(int width, int height) {
        PageInfo pageInfo = this.pages.get(this.viewPager.getCurrentItem());
        pageInfo.width = width;
        pageInfo.height = height;
        pageInfo.scale = 1;
        ResizeImageView imageView = (ResizeImageView)ViewPagerUtils.getCurrentPageView(this.viewPager);
        imageView.imageWidth = pageInfo.width;
        imageView.imageHeight = pageInfo.height;
        imageView.scale = pageInfo.scale;
        imageView.updateLayout();

        ((TextView) this.findViewById(R.id.a92)).setText(width + "mm X " + height + "mm");

        // The size label is hidden for auto, since either side being 0 fails the check; A4 upright
        // (210, 297) shows "210mm X 297mm".
        this.findViewById(R.id.a92).setVisibility(width > 0 && height > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Separate if blocks rather than else-if; each id matches at most one block.
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            this.finish();
        }

        if (v.getId() == R.id.eu) {
            showLoading();
            // The resize thread gets this activity and a handler built on it, and the loading
            // indicator is shown before the thread starts.
            ImageResizeHandler handler = new ImageResizeHandler(this);
            new ImageResizeThread(this, handler).start();
        }

        if (v.getId() == R.id.ec) {
            this.highlightPaperType(R.id.s1);
            this.setPageSize(0, 0);
        }

        if (v.getId() == R.id.dt) {
            this.highlightPaperType(R.id.rx);
            this.setPageSize(210, 297);
        }

        if (v.getId() == R.id.ds) {
            this.highlightPaperType(R.id.rw);
            this.setPageSize(297, 210);
        }

        if (v.getId() == R.id.dr) {
            this.highlightPaperType(R.id.ru);
            this.setPageSize(297, 420);
        }

        if (v.getId() == R.id.dq) {
            this.highlightPaperType(R.id.rt);
            this.setPageSize(420, 297);
        }

        if (v.getId() == R.id.dv) {
            this.highlightPaperType(R.id.rz);
            this.setPageSize(148, 210);
        }

        if (v.getId() == R.id.du) {
            this.highlightPaperType(R.id.ry);
            this.setPageSize(210, 148);
        }
    }

    /**
     * width and height stay 0 (auto) until a paper size is chosen, paperType stays 0 until a paper
     * button is used, and scale starts at 1.
     */
    public class PageInfo {
        public int width;
        public int height;
        public int paperType;
        public float scale;
        public String path;

        public PageInfo(String path) {
            this.path = path;
            this.scale = 1;
        }
    }

    public ResizeImageView.ScaleListener scaleListener = new ResizeImageView.ScaleListener() {
        @Override
        public void onScale(Integer position, float scale) {
            // position indexes pages directly, so it must be a valid page index, as set by the tag
            // in instantiateItem.
            pages.get(position).scale = scale;
        }
    };

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            TextView maxIndexTextView = (TextView)findViewById(R.id.a8y);
            maxIndexTextView.setText((position + 1) + "/" + pages.size());

            // Reads the pager's current item rather than position; the two agree when the event
            // follows setCurrentItem.
            PageInfo pageInfo = pages.get(viewPager.getCurrentItem());

            highlightPaperType(pageInfo.paperType);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the view itself as the key, so identity comparison is
            // enough.
            return view == o;
        }

        @Override
        public float getPageWidth(int position) {
            // 1 makes each page fill the full pager width.
            return 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PageInfo pageInfo = pages.get(position);
            ResizeImageView imageView = new ResizeImageView(container.getContext());
            imageView.setTag(position);
            imageView.setScaleListner(scaleListener);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Posting defers loading until after the view has been added to the container; the
            // loader gets the page's stored size and scale.
            imageView.post(new ResizeImageLoader(this, pageInfo, imageView));

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is dropped, but its PageInfo survives, so size and scale are restored when
            // the page is created again.
            container.removeView((View) object);
        }
    }
}
