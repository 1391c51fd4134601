/*
 * Lets the user adjust crop borders on several page images in a pager and then saves them all in
 * one background job. onCreate builds one item per image name, with the clip list taking priority
 * over the selected items, which take priority over the record's "img" array. Each item holds the
 * image path, crop points and accumulated rotation. The adapter creates a ScannerImageLayout per
 * page and tags it with getPageTag, and every button handler uses that tag to find the visible
 * page's view. Before moving to another page or saving, the visible page's points are copied into
 * its item, because the pager removes page views when it destroys them.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.ImageClipResultHandler;
import app.doclist.PageSelectThread;

import app.camera.ImageUtils;
import app.camera.SkinUtils;

import statusbar.StatusBarUtils;

import android.graphics.Bitmap;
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
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;

import com.jiujin.shijuan.cuoti.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageClipMoreActivity extends BaseActivity implements View.OnClickListener{
    public String cameraPath = null;
    public List<ImageClipMoreItem> clipItems;
    public JSONObject imageJson;
    public NormalViewPager viewPager;
    public String openListPath;
    /**
     * True when the crop covers the whole image and false when borders are detected; setClipAll
     * keeps the icon and label in step with it.
     */
    public boolean clipAll = true;
    /**
     * Set on the first save tap so that repeated taps do not start another save.
     */
    public boolean saving;
    /**
     * Toggled on each mirror tap.
     */
    public boolean flipped;
    /**
     * Suffix from the "end_edit" parameter, falling back to _edit when absent.
     */
    public String editSuffix = "_edit";
    /**
     * Tags of pages already loaded; selecting a page whose tag is listed starts no new load.
     */
    public List<String> loadedPaths = new ArrayList<>();
    public ArrayList<String> clipList;


    @Override
    public void initBar() {
        super.initBar();
        StatusBarUtils.setStatusBarColor(this,
                SkinUtils.getSkinColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(
                SkinUtils.getSkinColor(this, "color_toolbar_top"));
    }

    /**
     * Copies the crop points of the visible page's layout into its item so they outlive the page
     * view; the layout for the current index must exist.
     */
    public final void saveCurrentPoints(){
        ScannerImageLayout sl = viewPager.findViewWithTag(getPageTag(viewPager.getCurrentItem()));
        ImageClipMoreItem item = clipItems.get(viewPager.getCurrentItem());
        item.points = sl.getPoints();
    }
    /**
     * Tag shared by instantiateItem and every lookup, linking a page index to its layout.
     */
    public final String getPageTag(int pageIndex){
        return android.support.v4.media.StringJoinNumber.join("clicp", pageIndex);
    }

    /** The filter entry is reset only when the crop replaces the edited image itself. */
    public final boolean shouldSaveFilter(){
        return "_edit".equals(editSuffix);
    }

    public final void setClipAll(boolean value){
        clipAll = value;
        ((ImageView)findViewById(R.id.qy)).setImageResource(clipAll ? com.yalantis.ucrop.R.drawable.ic_bound_out : com.yalantis.ucrop.R.drawable.ic_bound_in);
        ((TextView)findViewById(R.id.a8i)).setText(clipAll ? com.yalantis.ucrop.R.string.image_clip_all : com.yalantis.ucrop.R.string.image_clip_auto);
    }

    /**
     * Rotates the visible page's bitmap on the UI thread and clears its saved points, which no
     * longer match. It also keeps the item's rotation inside (-360, 360): for example 270 + 90 =
     * 360 becomes 0, and -270 - 90 = -360 becomes 0. One correction suffices because the steps are
     * ±90.
     */
    public final void rotateImage(float rot){
        ScannerImageLayout sl = viewPager.findViewWithTag(getPageTag(viewPager.getCurrentItem()));
        Bitmap bitmap = ImageUtils.transformBitmap(sl.getBitmap(), rot, false);
        sl.imageChanged = true;
        sl.setImage(bitmap);

        ImageClipMoreItem item = clipItems.get(viewPager.getCurrentItem());
        item.points = null;
        item.rotation = item.rotation + rot;
        if(Math.abs(item.rotation) >= 360){
            item.rotation = item.rotation + (item.rotation > 0 ? -360 : 360);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.yalantis.ucrop.R.id.btn_back) {
            finish();
        }
        // The visible page's points are copied into its item before the save thread starts.
        if (view.getId() == R.id.eu && !saving) {
            saving = true;
            saveCurrentPoints();
            showLoading();
            ImageClipResultHandler handler = new ImageClipResultHandler(this);
            new ImageSaveThread(this, handler).start();
        }
        // Previous page: does nothing on the first page; otherwise it goes back to full-border
        // mode and stores the points before moving.
        if (view.getId() == R.id.hm) {
            if(viewPager.getCurrentItem() != 0){
                setClipAll(true);
                saveCurrentPoints();
                viewPager.setCurrentItem(viewPager.getCurrentItem() == 0 ? 0 : viewPager.getCurrentItem() - 1, true);
            }
        }
        // Next page: does nothing on the last page; otherwise it goes back to full-border mode and
        // stores the points before moving.
        if (view.getId() == R.id.hn) {
            if(viewPager.getCurrentItem() != clipItems.size() - 1){
                setClipAll(true);
                saveCurrentPoints();
                viewPager.setCurrentItem(viewPager.getCurrentItem() == clipItems.size() - 1 ? clipItems.size() - 1 : viewPager.getCurrentItem() + 1, true);
            }
        }
        if (view.getId() == R.id.gx) {
            rotateImage(-90);
        }
        if (view.getId() == R.id.i9) {
            rotateImage(90);
        }
        // Mirror: flips the bitmap without rotating it and toggles flipped. Unlike rotation, it
        // leaves the saved points in place.
        if (view.getId() == R.id.fy) {
            ScannerImageLayout sl = viewPager.findViewWithTag(getPageTag(viewPager.getCurrentItem()));
            Bitmap bitmap = ImageUtils.transformBitmap(sl.getBitmap(), 0, true);
            flipped = !flipped;
            sl.imageChanged = true;
            sl.setImage(bitmap);
        }
        // Switches between the full-image border and a detected border; ignored while the layout
        // reports isFullPoint.
        if (view.getId() == R.id.ec){
            ScannerImageLayout sl = viewPager.findViewWithTag(getPageTag(viewPager.getCurrentItem()));
            if(sl.isFullPoint){
                return;
            }
            clipAll = !clipAll;
            if(clipAll){
                sl.showFullBorder();
            }else{
                sl.detectBorder();
            }
            setClipAll(clipAll);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a8);
        editSuffix = (String) MainActivity.getParamMap(this).get("end_edit");
        if(editSuffix == null){
            editSuffix = "_edit";
        }
        loadedPaths.clear();
        cameraPath = FileUtils2.getTempImagePath("camera_file");
        openListPath = (String) MainActivity.getParamMap(this).get("open_list_path");
        // image_list_current must be present, because unboxing a missing value to int throws
        // NullPointerException.
        int currentIndex = (int) MainActivity.getParamMap(this).get("image_list_current");
        if (MainActivity.getParamMap(this).get("image_clip_list") != null) {
            clipList = (ArrayList<String>) MainActivity.getParamMap(this).get("image_clip_list");
        } else {
            clipList = new ArrayList<>();
        }
        clipItems = new ArrayList<>();
        String json = FileUtils2.readFileText(openListPath);
        try {
            String tempPath;
            imageJson = new JSONObject(json);
            JSONArray imgNameArray = imageJson.getJSONArray("img");
            if(MainActivity.getParamMap(this).get("image_selected_item") != null) {
                List<String> selectImages = (List<String>) MainActivity.getParamMap(this).get("image_selected_item");

                imgNameArray = new JSONArray();
                for (String name : selectImages) {
                    imgNameArray.put(name);
                }
            }

            // Applied after the selected items, so a nonempty clip list wins.
            if (!clipList.isEmpty()) {
                imgNameArray = new JSONArray();
                for (String name : clipList) {
                    imgNameArray.put(name);
                }

            }
            for (int i = 0; i < imgNameArray.length(); i++){
                String imgName = imgNameArray.getString(i);
                // Paths point into the temp image directory when the record is the camera temp
                // file, and into the regular image directory otherwise.
                if (openListPath.equals(cameraPath)) {
                    tempPath = FileUtils2.getTempImagePath(imgName);
                } else {
                    tempPath = FileUtils2.getImagePath(imgName);
                }
                ImageClipMoreItem item = new ImageClipMoreItem(tempPath);
                clipItems.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        viewPager = findViewById(R.id.aei);
        viewPager.setAdapter(new ImageClipMoreTask());
        viewPager.addOnPageChangeListener(pageListener);
        viewPager.setCurrentItem(currentIndex);
        // Called directly because ViewPager does not report a selection when the index does not
        // change, as for index 0. This makes sure the counter is set and the first load starts.
        pageListener.onPageSelected(currentIndex);
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.eu).setOnClickListener(this);
        findViewById(R.id.hm).setOnClickListener(this);
        findViewById(R.id.hn).setOnClickListener(this);
        findViewById(R.id.gx).setOnClickListener(this);
        findViewById(R.id.i9).setOnClickListener(this);
        findViewById(R.id.fy).setOnClickListener(this);
        findViewById(R.id.ec).setOnClickListener(this);
    }
    
    /**
     * Shows a one-based counter, so position 2 of 5 pages reads "3/5", and starts a load thread
     * for pages not listed in loadedPaths.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        
        @Override
        public void onPageSelected(int position) {
            TextView tv = findViewById(R.id.a8y);
            tv.setText((position + 1) + "/" + clipItems.size());
            if (!loadedPaths.contains(getPageTag(position))) {
                new PageSelectThread(ImageClipMoreActivity.this).start();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
        
    };
    
    /**
     * One full-width page per item; each page's view is the object the adapter returns, so
     * isViewFromObject compares identity.
     */
    public class ImageClipMoreTask extends PagerAdapter {
        @Override
        public int getCount(){
            return clipItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        
        @Override
        public float getPageWidth(int position) {
            return (float) 1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            ImageClipMoreItem item = clipItems.get(position);
            ScannerImageLayout sl = new ScannerImageLayout(container.getContext());
            sl.setTag(getPageTag(position));
            container.addView(sl, -1, -1);
            // Loading is posted so that it runs after the view has been added to the container.
            sl.post(new ScannerLayoutLoader(this, item, sl));
            return sl;
        }
        
    }

    /**
     * Per-page state: image path, crop points (null until stored, and again after a rotation) and
     * accumulated rotation in degrees.
     */
    public class ImageClipMoreItem{
        public String path;
        public float[] points = null;
        public float rotation;
        public ImageClipMoreItem(String path){
            this.path = path;
        }
    }

    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the selection from the shared map so a later launch does not pick it up.
        MainActivity.getParamMap(this).remove("image_selected_item");
    }
}
