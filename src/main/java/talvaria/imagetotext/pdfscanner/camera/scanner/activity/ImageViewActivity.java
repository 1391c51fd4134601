/*
 * Full-screen, swipeable viewer for a list of image files. The list comes from the "image_path"
 * intent extra, or else from the parameter map's "image_view_list", with "image_view_current"
 * choosing the starting page, and the screen closes if neither gives any path. The "show_function"
 * extra switches between a title plus menu button and an alternative layout. The menu opens a
 * positioned list whose choices ImageViewMenuListener handles.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.ImageViewMenuListener;

import app.camera.Permissions;
import app.permission.PermissionHelper;
import app.ui.popup.PositionedListDialog;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.NormalViewPager;

import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ImageViewActivity extends BaseActivity implements View.OnClickListener{
	public static final int DEFAULT_INDEX = 0;
	public NormalViewPager viewPager;
	public String currentImagePath;
	public ImagePagerAdapter pagerAdapter;
	public List<String> imagePaths;
	public boolean showFunctions = true;
	
	/**
	 * Shows the current page's file name as the title, and only when the title is visible.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int index) {
			if (showFunctions) {
				TextView titleView = (TextView) findViewById(R.id.text_title);
				String path = pagerAdapter.imagePaths.get(index);
				String title = FileUtils2.getLastPathSegment(path);
				titleView.setText(title);
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imagePaths = (ArrayList<String>) getIntent().getStringArrayListExtra("image_path");
		showFunctions = getIntent().getBooleanExtra("show_function", true);
		// FLAG_SECURE blocks screenshots and screen recording of this window; it is set only for
		// the reduced layout when the user is not VIP.
		if (!showFunctions && !UserResultData.isVip()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		setContentView(com.jiujin.shijuan.cuoti.R.layout.am);
		if (showFunctions) {
			findViewById(R.id.text_title).setVisibility(View.VISIBLE);
			findViewById(com.jiujin.shijuan.cuoti.R.id.h6).setVisibility(View.VISIBLE);
			findViewById(com.jiujin.shijuan.cuoti.R.id.nc).setVisibility(View.GONE);
		} else {
			findViewById(R.id.text_title).setVisibility(View.GONE);
			findViewById(com.jiujin.shijuan.cuoti.R.id.h6).setVisibility(View.GONE);
			findViewById(com.jiujin.shijuan.cuoti.R.id.nc).setVisibility(View.VISIBLE);
		}
		int index = DEFAULT_INDEX;
		if (imagePaths == null || imagePaths.size() == 0) {
			imagePaths = (List<String>) MainActivity.getParamMap(this).get("image_view_list");
			currentImagePath = (String) MainActivity.getParamMap(this).get("image_view_current");
			// If the current path is null or not found, index stays 0; for example a list [a, b,
			// c] with current "b" starts at page 1.
			for (int i = 0; imagePaths != null && i < imagePaths.size(); i++) {
				if (currentImagePath != null && currentImagePath.equals(imagePaths.get(i))) {
					index = i;
					break;
				}
			}
		}
		if (imagePaths == null || imagePaths.size() == 0) {
			finish();
		} else {
			viewPager = (NormalViewPager) findViewById(com.jiujin.shijuan.cuoti.R.id.aei);
			viewPager.setCanMove(true);
			pagerAdapter = new ImagePagerAdapter(imagePaths);
			viewPager.setAdapter(pagerAdapter);
			viewPager.addOnPageChangeListener(pageChangeListener);
			viewPager.setCurrentItem(index);
			// setCurrentItem(0) on a fresh pager does not change the item, so no onPageSelected
			// callback fires and the title would stay empty without this call.
			pageChangeListener.onPageSelected(index); // 手动刷新当前页标题
			findViewById(R.id.btn_back).setOnClickListener(this);
			if (showFunctions) {
				findViewById(com.jiujin.shijuan.cuoti.R.id.h6).setOnClickListener(this);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			this.finish();
		}
		if (v.getId() == com.jiujin.shijuan.cuoti.R.id.h6) {
			ArrayList<String> list = new ArrayList<String>();
			list.add(getString(R.string.image_list_share));
			list.add(getString(R.string.text_save_photo));
			list.add(getString(R.string.text_rename));
			list.add(getString(R.string.btn_remove));
			Point center = FileUtils2.getViewCenter(findViewById(com.jiujin.shijuan.cuoti.R.id.h6));
			PositionedListDialog dialog = new PositionedListDialog(this, list, -1, center.x, center.y);
			dialog.listener = new ImageViewMenuListener(this);
			dialog.show();
		}
	}
	
	// True when the gallery can be written; otherwise asks for the storage permission.
	public boolean checkPermission() {
		if (EasyPermissions.hasPermissions(this, Permissions.writeStoragePermission)) {
			return true;
		}
		PermissionHelper.requestStorageFileWithCode(this, 8);
		return false;
	}
	
	/**
	 * Builds one PhotoView per page on demand; bitmaps are not cached, so a page is decoded again
	 * each time the pager instantiates it.
	 */
	public class ImagePagerAdapter extends PagerAdapter {
		public List<String> imagePaths;
		
		public ImagePagerAdapter(List<String> paths) {
			this.imagePaths = paths;
		}
		
		@Override
		public int getCount() {
			return this.imagePaths.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view itself is the key object returned by instantiateItem, so an identity
			// check is enough.
			return view == object;
		}
		
		@Override
		public float getPageWidth(int index) {
			return 1f;
		}
		
		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			view.removeView((View)object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup parent, int index) {
			PhotoView photoView = new PhotoView(parent.getContext());
			// The tag records the page index on the view.
			photoView.setTag(index);
			String path = this.imagePaths.get(index); 
			Bitmap bitmap = FileUtils2.decodeBitmapLimited(path);
			photoView.setImageBitmap(bitmap);
			// Both -1 values are MATCH_PARENT, so each page fills the pager.
			parent.addView(photoView, -1, -1);
			return photoView;
		}
	}
}
