package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.jiujin.shijuan.cuoti.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of a document's pages, opened from the page grid. "delete_names" is a file
 * holding the page names as a JSON array; "current" is the page shown first. Each page shows its
 * "_edit" file, else "_crop", else the original; pages of the camera's temp list live in the temp
 * image folder.
 */
public class ImagePreview2Activity extends BaseActivity {

    public List<String> imagePaths = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_preview2);
        boolean inTemp = FileUtils2.getTempImagePath("camera_file").equals(getIntent().getStringExtra("open_list_path"));
        try {
            JSONArray names = new JSONArray(FileUtils2.readFileText(getIntent().getStringExtra("delete_names")));
            for (int i = 0; i < names.length(); i++) {
                String path = inTemp ? FileUtils2.getTempImagePath(names.getString(i)) : FileUtils2.getImagePath(names.getString(i));
                if (new File(path + "_edit").exists()) {
                    path += "_edit";
                } else if (new File(path + "_crop").exists()) {
                    path += "_crop";
                }
                imagePaths.add(path);
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        final TextView title = findViewById(R.id.preview2_title);
        ViewPager pager = findViewById(R.id.preview2_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imagePaths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                photoView.setImageBitmap(FileUtils2.decodeBitmapLimited(imagePaths.get(position)));
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                title.setText((position + 1) + "/" + imagePaths.size());
            }
        });
        int current = Math.max(0, Math.min(getIntent().getIntExtra("current", 0), imagePaths.size() - 1));
        pager.setCurrentItem(current, false);
        title.setText(imagePaths.isEmpty() ? "" : (current + 1) + "/" + imagePaths.size());
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
