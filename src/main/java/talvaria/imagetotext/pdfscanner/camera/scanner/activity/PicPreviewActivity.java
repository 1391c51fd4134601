/*
 * Shows the photo paths passed in the launching intent as a swipeable pager, starting at a given
 * index. The back button and the system back key both just finish the activity.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.PhotoPagerAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ViewPagerFixed;

import com.jiujin.shijuan.cuoti.R;

import java.util.ArrayList;

public class PicPreviewActivity extends BaseActivity implements PhotoPagerAdapter.PhotoPagerListener {
    public ArrayList<String> paths;
    public ViewPagerFixed viewPagerFixed;
    /**
     * Starting page, read from extra_current_item; 0 when the extra is absent.
     */
    public int idx = 0;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.b6);
        this.viewPagerFixed = (ViewPagerFixed) findViewById(R.id.aey);
        findViewById(R.id.uh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PicPreviewActivity.this.finish();
            }
        });
        this.paths = new ArrayList<>();
        // A missing extra leaves paths as an empty list instead of null, so the adapter always
        // receives a list.
        ArrayList<String> stringArrayListExtra = getIntent().getStringArrayListExtra("extra_photos");
        if (stringArrayListExtra != null) {
            this.paths.addAll(stringArrayListExtra);
        }
        this.idx = getIntent().getIntExtra("extra_current_item", 0);
        PhotoPagerAdapter photoPagerAdapter = new PhotoPagerAdapter(this, this.paths);
        photoPagerAdapter.listener = this;
        this.viewPagerFixed.setAdapter(photoPagerAdapter);
        this.viewPagerFixed.setCurrentItem(this.idx);
        // Keeps up to five pages on each side of the current one alive, so nearby photos are not
        // rebuilt when swiping back to them.
        this.viewPagerFixed.setOffscreenPageLimit(5);
        this.viewPagerFixed.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
            }
        });
    }
}
