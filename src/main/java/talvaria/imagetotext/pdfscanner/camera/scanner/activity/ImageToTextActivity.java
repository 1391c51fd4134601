/*
 * Shows a document's images as a grid of tiles, runs text recognition on them one at a time, and
 * opens the recognized text or a translation screen. The document is a JSON object read from
 * openListPath into scanData, with an "img" array of image names and a "text" object keyed by
 * image name. A non-empty clipList replaces "img" everywhere the list is built, and a non-null
 * selectedImages hides the names it lacks. onResume rebuilds the grid through loadItems, which
 * ends with updateStartButton. scanImage starts a background request whose result goes to a
 * Handler that updates tile states, may chain to the next index and, when gotoTrans is set, ends
 * in startAutoTranslate.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.cloudsync.SyncManager;
import app.doclist.ImageToTextHelper;
import app.doclist.ImageToTextSelectListener;
import app.doclist.VipSwitchListener;
import app.keys.ChannelKeys;
import app.ui.popup.PopupListDialog;
import statusbar.StatusBarUtils;
import app.vip.VipConfig;

import config2.ScanQualityConfig;

import model.DefaultMarker;

import app.camera.ApiEndpoints;
import app.camera.OcrResultParser;
import app.camera.SkinUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.BaiduOcrUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ImageListItem;

import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.model.PubDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import logging.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageToTextActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Path of the document JSON file, read from the "open_list_path" param. When it equals
	 * cameraFilePath, image files are looked up in the temp image directory instead of the image
	 * directory.
	 */
	public String openListPath;
	/**
	 * Computed in onCreate before any comparison with openListPath.
	 */
	public String cameraFilePath = null;

	/**
	 * True while a recognition request is in flight; scanImage returns early while it is set.
	 */
	public boolean scanning;
	/**
	 * Set in onResume from the "goto_trans" param. When true, the last step of a scan run calls
	 * startAutoTranslate.
	 */
	public boolean gotoTrans;
	/**
	 * While true, a back press leaves selection mode instead of leaving the activity.
	 */
	public boolean selectMode;
	/**
	 * Entries from the cached language file. Each has a "value" compared with
	 * ChannelKeys.channelCode and a label stored under the key named by the lang_key string.
	 */
	public JSONArray languageList;
	/**
	 * Toggled by each ig click and never reset here, so the next click flips it from its last
	 * value.
	 */
	public boolean selectAll;

	public RelativeLayout imageContainer;
	/**
	 * Null means every image is shown and counted. Otherwise only names in this list get tiles,
	 * are counted for the start button and are sent for recognition.
	 */
	public List<String> selectedImages;
	/**
	 * When true the OCR endpoint is used, possibly replaced by the document's "api_url", with a
	 * language parameter added. When false the PubApi.HOST handwriting path is used unchanged.
	 */
	public boolean useApiUrl = true;
	/**
	 * Loaded once, in the first loadItems. Recognition and deletion change it in memory and write
	 * it back with updateDocumentImages.
	 */
	public JSONObject scanData;
	/**
	 * Never null after onCreate, which is what lets every isEmpty check run without a null test.
	 */
	public List<String> clipList;

	public static final int zeroIndex = 0;

    @Override
    public void initBar() {
        super.initBar();
		StatusBarUtils.setStatusBarColor(this, SkinUtils.getSkinColor(this,"color_toolbar_top") );
        getWindow().setNavigationBarColor(SkinUtils.getSkinColor(this,"color_toolbar_top") );
    }

    /**
     * Leaves selection mode by putting each tile back into its lastState and swapping the
     * visibility of fn and i5. It then recomputes the start button label, which reads scanData.
     */
    public final void exitSelectMode() {
		selectMode = false;
		findViewById(R.id.a_f).setVisibility(View.INVISIBLE);
		findViewById(com.yalantis.ucrop.R.id.top_layout).setVisibility(View.VISIBLE);
		for (int i = 0; i < imageContainer.getChildCount(); i++) {
			View view = imageContainer.getChildAt(i);
			// The grid also holds plain separator views from loadItems, so only ImageListItem
			// children are touched.
			if (view.getClass() == ImageListItem.class) {
				ImageListItem pageItem = (ImageListItem) view;
				pageItem.setItemState(pageItem.lastState);
			}
		}
		findViewById(R.id.fn).setVisibility(View.VISIBLE);
		findViewById(R.id.i5).setVisibility(View.GONE);
		updateStartButton();
	}

	@Override
	public void onBackPressed() {
		// Removing "select_images" on the way out means the next open of this screen shows every
		// image again.
		if(selectMode) {
			exitSelectMode();
		} else {
			MainActivity.getParamMap(ImageToTextActivity.this).remove("select_images");
			super.onBackPressed();
		}
	}
	
	/**
	 * Tile clicks work in one of two ways, chosen by whether a_f is visible. In selection mode a
	 * click toggles between CHECK and CHECK_SE. Otherwise a failed tile is rescanned on its own,
	 * and a completed tile opens TextViewActivity with a one-image copy of the document. Tiles in
	 * any other state ignore the click.
	 */
	public View.OnClickListener itemClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			ImageListItem pageItem = (ImageListItem) view;
			if(findViewById(R.id.a_f).getVisibility() == View.VISIBLE) {
				pageItem.setItemState(pageItem.getItemState()==ImageListItem.ImageListItemState.CHECK ? ImageListItem.ImageListItemState.CHECK_SE : ImageListItem.ImageListItemState.CHECK);
				updateSelectionCount();
			} else {
				if(pageItem.getItemState() == ImageListItem.ImageListItemState.SCAN_FAILED) {
					// The tile id is its index in the full image array, so scanImage resolves the
					// same name. With autoContinue false only this image is scanned.
					scanImage(pageItem.getId(), false);
				} else if(pageItem.getItemState() == ImageListItem.ImageListItemState.SCAN_COMPLITE) {
					try {
						// The text is taken from the file on disk, not from scanData. If the file
						// has no text for this name, getString throws, the exception is caught and
						// nothing opens.
						String jsonString = FileUtils2.readFileText(openListPath);
						JSONObject newScanData = new JSONObject(jsonString);
						JSONArray imageArray = new JSONArray();
						JSONObject textData = new JSONObject();
						// pageItem.itemName is the image name set in loadItems. Only this one image and
						// its text are written to the temp file for TextViewActivity.
						String imgname = pageItem.itemName;
						imageArray.put(imgname);
						textData.put(imgname, newScanData.getJSONObject("text").getString(imgname));
						newScanData.put("img", imageArray);
						newScanData.put("text", textData);
						// The path is published under "text_view_path" in the shared param map
						// before the file is written.
						String textPath = FileUtils2.getTempImagePath("temp_text");
						MainActivity.getParamMap(ImageToTextActivity.this).put("text_view_path", textPath);
						FileUtils2.writeTextFile(textPath, newScanData.toString());
						Intent startIntent = new Intent(ImageToTextActivity.this, TextViewActivity.class);
						// If an interstitial is loaded it is shown instead of starting
						// TextViewActivity here.
						if(isAdmobIntersLoaded()) {
							showAdmobIntersAd(ImageToTextActivity.this);
						} else {
							startActivity(startIntent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The grid is not built here. onResume does that, so it is rebuilt on every return to this
		// screen.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aj);
		if(VipConfig.isGooglePlay()) {
			loadAdmobInt(this, "", new ImageToTextHelper(this));
		}
		cameraFilePath = FileUtils2.getTempImagePath("camera_file");
		openListPath = (String) MainActivity.getParamMap(ImageToTextActivity.this).get("open_list_path");
		selectedImages = (List<String>) MainActivity.getParamMap(ImageToTextActivity.this).get("select_images");
		// A missing "image_clip_list" becomes an empty list, meaning the document's own "img"
		// order is used.
		if(MainActivity.getParamMap(ImageToTextActivity.this).get("image_clip_list") != null) {
			clipList = (ArrayList<String>) MainActivity.getParamMap(ImageToTextActivity.this).get("image_clip_list");
		} else {
			clipList = new ArrayList<>();
		}
		DebugLog.debug("addImageList: " + clipList);
		ScrollView scrollView = (ScrollView) findViewById(R.id.r5);
		imageContainer = (RelativeLayout) findViewById(R.id.a5g);
		findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.i4).setOnClickListener(this);
		findViewById(R.id.fn).setOnClickListener(this);
		findViewById(R.id.i5).setOnClickListener(this);
		findViewById(com.yalantis.ucrop.R.id.btn_cancle).setOnClickListener(this);
		findViewById(R.id.iw).setOnClickListener(this);
		findViewById(R.id.ig).setOnClickListener(this);
		findViewById(R.id.gv).setOnClickListener(this);
		// Must run after setContentView because it writes the matched language label into a9d.
		loadLanguageList();

		Switch switchButton = findViewById(R.id.iw);
		// iw also gets the activity as its click listener, but onClick has no branch for iw, so
		// only this check-change listener acts on it.
		switchButton.setOnCheckedChangeListener(new VipSwitchListener(ImageToTextActivity.this,switchButton));

	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Clearing "goto_trans" here keeps a later open of the screen from starting an automatic
		// scan-and-translate run.
		MainActivity.getParamMap(ImageToTextActivity.this).remove("goto_trans");
		DebugLog.debug("onDestroy");
	}

	/**
	 * Labels fn "view result" only when every listed image has non-empty text. For example, 3
	 * listed with 2 scanned gives the start label, and 3 of 3 gives view result. With nothing
	 * listed, 0 == 0 also gives view result.
	 */
	public final void updateStartButton() {
		try {
			JSONArray imageArray = scanData.getJSONArray("img");
			if(!clipList.isEmpty()) {
				imageArray = new JSONArray();
				for(String imagename : clipList) {
					imageArray.put(imagename);
				}
			}
			JSONObject textData = new JSONObject();
			if(scanData.has("text")) {
				textData = scanData.getJSONObject("text");
			}
			int scanedItem = 0;
			int listed = 0;
			for(int i = 0; i < imageArray.length(); i++) {
				String imgname = imageArray.getString(i);
				// Only images in selectedImages are counted, both scanned and listed.
				if((selectedImages != null && !selectedImages.contains(imgname))){
					continue;
				}
				listed++;
				// An empty string counts as not scanned, matching how loadItems and the handler
				// judge completion.
				if(textData.has(imageArray.getString(i)) && !textData.getString(imageArray.getString(i)).equals("")) {
					scanedItem++;
				}
			}
			Button startButton = (Button) findViewById(R.id.fn);
			startButton.setText(scanedItem == listed ? com.yalantis.ucrop.R.string.view_result : com.yalantis.ucrop.R.string.image_to_text_start);
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Counts tiles in CHECK_SE and writes the number into the select string in place of its %t
	 * marker.
	 */
	public final void updateSelectionCount() {
		int selections = 0;
		for (int i = 0; i < imageContainer.getChildCount(); i++) {
			View view = imageContainer.getChildAt(i);
			if (view.getClass() == ImageListItem.class) {
				ImageListItem pageItem = (ImageListItem) view;
				if(pageItem.getItemState() == ImageListItem.ImageListItemState.CHECK_SE) {
					selections++;
				}
			}
		}
		String replace = getString(com.yalantis.ucrop.R.string.image_to_text_select).replace("%t", "" + selections);
		((TextView) findViewById(R.id.a91)).setText(replace);
		// Only the alpha changes. Pressing i5 with nothing selected still leaves the file alone,
		// because removed stays 0.
		findViewById(R.id.i5).setAlpha(selections == 0 ? 0.24f: 1);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The grid is rebuilt before any automatic scan starts, so the handler can find the tiles
		// by name.
		loadItems();
		if(MainActivity.getParamMap(ImageToTextActivity.this).get("goto_trans") != null) {
			gotoTrans = true;
			// Starts a chained run from index 0. Already scanned or unselected images are skipped
			// without a request.
			scanImage(0, true);
		} else {
			gotoTrans = false;
		}
	}

	/**
	 * Lays tiles out by hand, three per row, with absolute margins in a RelativeLayout. Tiles are
	 * named by the image, titled by index, and start as complete when text exists.
	 */
	public void loadItems() {
				try {
					imageContainer.removeAllViews();
					int yOffset = PubDevice.dip2px(this, 10);
					try {
						// Later resumes reuse the in-memory scanData, including any text
						// recognized since it was loaded.
						if(scanData == null) {
							String jsonStr = FileUtils2.readFileText(openListPath);
							scanData = new JSONObject(jsonStr);
						}
						JSONArray imageArray = scanData.getJSONArray("img");
						if(!clipList.isEmpty()) {
							imageArray = new JSONArray();
							for(String imagename : clipList) {
								imageArray.put(imagename);
							}
						}
						JSONObject textData = new JSONObject();
						if(scanData.has("text")) {
							textData = scanData.getJSONObject("text");
						}
						int screenWidth = PubDevice.width(this);
						int marginHor = PubDevice.dip2px(this, 10);
                        // Example with a 1080 px screen at density 3: marginHor is 30, so
                        // itemWidth is (1080 - 120) / 3 = 320 and itemHeight is 384.
                        int itemWidth = (screenWidth - marginHor * 4) / 3;
                        int itemHeight = (int) (itemWidth * 1.2f);
						String imagePathTemp = FileUtils2.getImagePath("");
						if(openListPath.equals(cameraFilePath)) {
							imagePathTemp = FileUtils2.getTempImagePath("");
						}
						int xOffset = marginHor;
						for(int i = 0; i < imageArray.length(); i++) {
							String imagePath = imageArray.getString(i);
							if((selectedImages != null && !selectedImages.contains(imagePath))){
								continue;
							}
							// With the example numbers rowEnd is 1040. The x offsets run 30, 380
							// and 730, then 1080 reaches rowEnd and the row wraps, giving three
							// tiles per row.
							int rowEnd = screenWidth - marginHor - 10;
							if(xOffset >= rowEnd) {
								yOffset += (itemHeight + marginHor);
								xOffset = marginHor;
							}
							RelativeLayout.LayoutParams itemLayout = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
							itemLayout.leftMargin = xOffset;
							itemLayout.topMargin = yOffset;
							String imagePathTemp2 = imagePathTemp+"/"+imagePath;
							String preferredPath;
							// The preferred suffix depends on where the images came from: _temp
							// from the image list, _crop from the camera, _edit otherwise.
							if(isFromImageList()) {
								preferredPath = imagePathTemp2 + "_temp";
							} else if (isFromCamera()) {
								preferredPath = imagePathTemp2 + "_crop";
							} else {
								preferredPath = imagePathTemp2 + "_edit";
							}
							// fall back to the edited, then the cropped image when the preferred one is missing
							if(new File(preferredPath).exists()) {
								imagePathTemp2 = preferredPath;
							} else {
								String fallbackPath = imagePathTemp2 + "_edit";
								if(!new File(fallbackPath).exists()) {
									fallbackPath = imagePathTemp2 + "_crop";
									if(new File(fallbackPath).exists()) {
										imagePathTemp2 = fallbackPath;
									}
								} else {
									imagePathTemp2 = fallbackPath;
								}
							}
							// If no suffixed file exists, the bare name path is decoded as is.
							DebugLog.debug("reloadData: "+imagePathTemp2);
							ImageListItem pageItem = new ImageListItem(this);
							pageItem.setLayoutParams(itemLayout);
							pageItem.itemName = imagePath;
							// The id is the index in the full array even when images are filtered
							// out, which is the index scanImage expects.
							pageItem.setId(i);
							pageItem.statusIcon.setImageBitmap(FileUtils2.decodeSampledBitmap(imagePathTemp2, 300));
							// Titles use the full-array index, so a filtered grid can show 1, 3
							// with 2 missing.
							pageItem.titleText.setText("" + (i + 1));
							pageItem.setOnClickListener(itemClickListener);
							// A tile without text keeps ImageListItem's starting state.
							if(textData.has(imageArray.getString(i)) && !textData.getString(imageArray.getString(i)).equals("")) {
								pageItem.setItemState(ImageListItem.ImageListItemState.SCAN_COMPLITE);
							}
							imageContainer.addView(pageItem);
							xOffset += itemWidth + marginHor;
							if(xOffset >= rowEnd) {
								yOffset += itemHeight + marginHor;
								xOffset = marginHor;
							}
							// One 20 dp spacer is added after every tile, at the current y offset.
							// All spacers share the line id, and the ImageListItem class checks
							// elsewhere skip them.
							final View lineView = new View(this);
							lineView.setId(R.id.line);
							RelativeLayout.LayoutParams line = new RelativeLayout.LayoutParams(-1, PubDevice.dip2px(this, 20));
							line.topMargin = yOffset;
							lineView.setLayoutParams(line);
							imageContainer.addView((View) lineView);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					updateStartButton();
				} catch (Throwable throwable) {
					// layout failures are ignored
				}
	}

	public final void loadLanguageList() {
		// The file is a JSON array of language entries. A parse failure is only printed and leaves
		// languageList as it was.
		String jsonText = FileUtils2.readFileText(PubDevice.getPath("text_cache/langlist_shibie"));
		try {
			languageList = new JSONArray(jsonText);
			for (int i = 0; i < languageList.length(); i++) {
				JSONObject language = languageList.getJSONObject(i);
				// If several entries match channelCode, the last one's label remains in a9d.
				if(language.getString("value").equals(ChannelKeys.channelCode)) {
					((TextView) findViewById(R.id.a9d)).setText(language.getString(getString(com.yalantis.ucrop.R.string.lang_key)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		// The checks are independent ifs, and each compares against a different id, so one click
		// runs at most one branch.
		if (view.getId() == com.yalantis.ucrop.R.id.btn_back) {
			onBackPressed();
		}
		if (view.getId() == R.id.i4) {
			// Entering selection mode sets every tile to CHECK. exitSelectMode later restores each
			// tile from its lastState.
			selectMode = true;
			findViewById(com.yalantis.ucrop.R.id.top_layout).setVisibility(View.INVISIBLE);
			findViewById(R.id.a_f).setVisibility(View.VISIBLE);
			for (int i = 0; i < imageContainer.getChildCount(); i++) {
				View childAt = imageContainer.getChildAt(i);
				if (childAt.getClass() == ImageListItem.class) {
					final ImageListItem childPageItem = (ImageListItem) childAt;
					childPageItem.setItemState(ImageListItem.ImageListItemState.CHECK);
				}
			}
			findViewById(R.id.fn).setVisibility(View.GONE);
			findViewById(R.id.i5).setVisibility(View.VISIBLE);
			updateSelectionCount();
		}
		if (view.getId() == com.yalantis.ucrop.R.id.btn_cancle) {
			exitSelectMode();
		}
		if (view.getId() == R.id.ig) {
			selectAll = !selectAll;
			((ImageView) findViewById(R.id.r9)).setImageResource(selectAll ? com.yalantis.ucrop.R.drawable.draw_check_radio_func_selected : com.yalantis.ucrop.R.drawable.draw_check_radio_func_unselected);
			for (int i = 0; i < imageContainer.getChildCount(); i++) {
				View childAt = imageContainer.getChildAt(i);
				if (childAt.getClass() == ImageListItem.class) {
					final ImageListItem childPageItem = (ImageListItem) childAt;
					childPageItem.setItemState(selectAll ? ImageListItem.ImageListItemState.CHECK_SE : ImageListItem.ImageListItemState.CHECK);
				}
			}
			updateSelectionCount();
		}
		// Opens the result only when every listed image has text. Otherwise it starts a chained
		// scan from index 0, which skips images that are done. For example, 2 of 3 listed images
		// scanned gives imageArray2 length 2 against listed 3, so scanning resumes.
		if(view.getId() == R.id.fn) {
			try {
				String jsonString = FileUtils2.readFileText(openListPath);
				JSONObject newScanData = new JSONObject(jsonString);
				JSONArray imageArray = scanData.getJSONArray("img");
				if(!clipList.isEmpty()) {
					imageArray = new JSONArray();
					for(String imagename : clipList) {
						imageArray.put(imagename);
					}
				}
				JSONObject textData = new JSONObject();
				if(scanData.has("text")) {
					textData = scanData.getJSONObject("text");
				}
				JSONArray imageArray2 = new JSONArray();
				JSONObject textData2 = new JSONObject();
				int listed = 0;
				for(int i = 0; i < imageArray.length(); i++) {
					String imgname = imageArray.getString(i);
					if((selectedImages != null && !selectedImages.contains(imgname))){
						continue;
					}
					listed++;
					if(textData.has(imageArray.getString(i)) && !textData.getString(imageArray.getString(i)).equals("")) {
						imageArray2.put(imgname);
						// Copied text comes from the file on disk, so it must already have been
						// persisted by the recognition callback.
						textData2.put(imgname, newScanData.getJSONObject("text").getString(imgname));
					}
				}
				if(imageArray2.length() == listed) {
					newScanData.put("img", imageArray2);
					newScanData.put("text", textData2);
					String textPath = FileUtils2.getTempImagePath("temp_text");
					MainActivity.getParamMap(ImageToTextActivity.this).put("text_view_path", textPath);
					FileUtils2.writeTextFile(textPath, newScanData.toString());
					Intent startIntent = new Intent(this, TextViewActivity.class);
					if(isAdmobIntersLoaded()) {
						showAdmobIntersAd(this);
					} else {
						startActivity(startIntent);
					}
					// Clearing "select_images" means the full image set shows if this screen is
					// opened again.
					MainActivity.getParamMap(ImageToTextActivity.this).remove("select_images");
				} else {
					scanImage(0, true);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(view.getId() == R.id.i5) {
			try {
				JSONArray imageData = new JSONArray();
				int removed = 0;
				List<String> removedNames = new ArrayList<>();
				for(int i = 0; i < imageContainer.getChildCount(); i++) {
					View childAt = imageContainer.getChildAt(i);
					if(childAt.getClass() == ImageListItem.class) {
						ImageListItem pageItem = (ImageListItem) childAt;
						if(pageItem.getItemState() == ImageListItem.ImageListItemState.CHECK_SE) {
							// Each checked image is removed through SyncManager, with a path built
							// from the temp or the image directory by the same camera-file test
							// used elsewhere.
							SyncManager.synRemove(ImageToTextActivity.this, openListPath.equals(cameraFilePath) ? FileUtils2.getTempDirPath(pageItem.itemName) : FileUtils2.getImagePath(pageItem.itemName));
							removedNames.add(pageItem.itemName);
							removed++;
						}
					}
				}
				// The kept names are the document's own, in its order, less the removed ones, so
				// images the grid does not show stay. The file is rewritten and the grid rebuilt
				// only when something was actually removed.
				JSONArray images = scanData.getJSONArray("img");
				for(int i = 0; i < images.length(); i++) {
					if(!removedNames.contains(images.getString(i))) {
						imageData.put(images.getString(i));
					}
				}
				scanData.put("img", imageData);
				if(removed > 0) {
					FileUtils2.updateDocumentImages(scanData, openListPath);
					exitSelectMode();
					loadItems();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Opens a popup of language labels, with the choice handled by ImageToTextSelectListener.
		if(view.getId() == R.id.gv) {
			try {
				ArrayList<String> languageItems = new ArrayList<>();
				for (int i = 0; i < languageList.length(); i++) {
					languageItems.add(languageList.getJSONObject(i).getString(getString(com.yalantis.ucrop.R.string.lang_key)));
				}
				View anchor = findViewById(R.id.w4);
				// The popup is placed horizontally at half of w4's width and vertically at w4's
				// centre.
				int xpos = anchor.getWidth() / 2;
				int ypos = anchor.getTop() + anchor.getHeight() / 2;
				PopupListDialog popup = new PopupListDialog(this, languageItems, xpos, ypos);
				popup.listener = new ImageToTextSelectListener(this);
				popup.show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public final void scanImage(int index, boolean autoContinue) {
		// At most one recognition runs at a time. The flag is cleared by the handler, by the skip
		// path or on a JSON error below, so any new early return after this point must also reset it.
		if(!canUseText()) return;
		if(scanning) return;
		scanning = true;
		final int scanIndex = index;
		// Built on the calling thread without a Looper argument, so it runs on that thread's
		// Looper. scanImage is called from UI events and from this handler, so messages come back
		// to the main thread.
		Handler androidHandler1 = new Handler() {
			@Override
			public void handleMessage(@NonNull Message msg) {
				// Message -1 means an empty response. Every tile is then marked failed, not only
				// the scanned one, and the chain stops.
				if (msg.what == -1) {
					for(int i = 0; i < imageContainer.getChildCount(); i++) {
						View view = imageContainer.getChildAt(i);
						if(view.getClass() == ImageListItem.class) {
							ImageListItem childPageItem = (ImageListItem) view;
							childPageItem.setItemState(ImageListItem.ImageListItemState.SCAN_FAILED);
						}
					}
					scanning = false;
					return;
				}
				// Cleared before any recursion below, or the next scanImage call would return at
				// the scanning check.
				scanning = false;
				try {
					JSONArray imageArray = scanData.getJSONArray("img");
					if(!clipList.isEmpty()) {
						imageArray = new JSONArray();
						for(String imagename : clipList) {
							imageArray.put(imagename);
						}
					}
					String imgname = imageArray.getString(scanIndex);
					JSONObject textData = new JSONObject();
					if(scanData.has("text")) {
						textData = scanData.getJSONObject("text");
					}
					// Read after the background callback wrote scanData. A parse that produced
					// empty text marks the tile failed.
					boolean hasText = textData.has(imageArray.getString(scanIndex)) && !textData.getString(imageArray.getString(scanIndex)).equals("");
					for (int i = 0; i < imageContainer.getChildCount(); i++) {
						View childAt2 = imageContainer.getChildAt(i);
						if(childAt2.getClass() == ImageListItem.class) {
							ImageListItem childPageItem = (ImageListItem) childAt2;
							if(childPageItem.itemName.equals(imgname)) {
								childPageItem.setItemState(hasText ? ImageListItem.ImageListItemState.SCAN_COMPLITE : ImageListItem.ImageListItemState.SCAN_FAILED);
							}
						}
					}
					// Example with 3 images and autoContinue: index 0 chains to 1, and 1 to 2. At
					// index 2, 2 < 2 fails, so the run ends and startAutoTranslate runs if
					// gotoTrans is set.
					if(scanIndex < imageArray.length() - 1 && autoContinue) {
						scanImage(scanIndex + 1, autoContinue);
					} else {
						if(gotoTrans) {
							startAutoTranslate(ImageToTextActivity.this);
						}
					}
					updateStartButton();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A DefaultMarker event is posted after every handled non-failure message.
				DefaultMarker defaultMarker = new DefaultMarker();
				CommonUtils.postEvent(defaultMarker);
			};
		};
		String imagePathTemp = FileUtils2.getImagePath("");
		if(openListPath.equals(cameraFilePath)) {
			imagePathTemp = FileUtils2.getTempImagePath("");
		}
		try {
			JSONArray imageArray = scanData.getJSONArray("img");
			// The index refers to this array, as the item ids and the handler do. clipList
			// overrides the document's "img" list; images left out of selectedImages are skipped.
			if(!clipList.isEmpty()) {
				imageArray = new JSONArray();
				for(String imagename : clipList) {
					imageArray.put(imagename);
				}
			}
			String imageName = imageArray.getString(index);
			String imagePath = imagePathTemp+"/"+imageName;
			String imagePathStandard = imagePath + "_temp";
			String imageEdited = imagePath + "_edit";
			String imageCrop = imagePath + "_crop";
			// The lookup order here is _edit, _temp, then _crop, which differs from loadItems'
			// origin-based choice. The bare path is used if none exists.
			if(new File(imageEdited).exists()) {
				imagePath = imageEdited;
			} else if(new File(imagePathStandard).exists()) {
				imagePath = imagePathStandard;
			} else if(new File(imageCrop).exists()) {
				imagePath = imageCrop;
			}
			JSONObject textData = new JSONObject();
			if(scanData.has("text")) {
				textData = scanData.getJSONObject("text");
			}
			// An image that already has text, or is not selected, is skipped without a request. With
			// autoContinue it moves straight to the next index, recursing once for each such image.
			if((selectedImages != null && !selectedImages.contains(imageName)) || (textData.has(imageName) && !textData.getString(imageName).equals(""))) {
				String architValue = textData.optString(imageName);
				if(index < imageArray.length() - 1 && autoContinue) {
					scanning = false;
                    scanImage(index + 1, autoContinue);
                } else {
					scanning = false;
				}
				return;
			}
			// The chosen file is decoded and overwritten at quality 60 before upload, so the
			// stored file itself is recompressed.
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
			int previewQuality = ScanQualityConfig.previewQuality;
			FileUtils2.compressBitmapToFile(bitmap, imagePath, 60);
			for (int i = 0; i < imageContainer.getChildCount(); i++) {
				View childAt = imageContainer.getChildAt(i);
				if(childAt.getClass() == ImageListItem.class) {
					ImageListItem childPageItem = (ImageListItem) childAt;
					if(childPageItem.itemName.equals(imageName)) {
						// The matched tile shows SCANING until the handler replaces its state.
						childPageItem.setItemState(ImageListItem.ImageListItemState.SCANING);
					}
				}
			}
			String apiUrl = useApiUrl ? ApiEndpoints.OCR_URL : com.obmeren.publicklib.model.PubApi.HOST + "/rest/2.0/ocr/v1/handwriting";
			if(useApiUrl) {
				if(scanData.has("api_url")) {
					apiUrl = scanData.getString("api_url");
				}
				// The language parameter is inserted before "access_token=". A URL without that
				// text is sent unchanged.
				apiUrl = apiUrl.replace("access_token=", "language_type="+ChannelKeys.channelCode+"&access_token=");
			}
			final String apiUrlFinal = apiUrl;
			final String imagePathTempFinal = imagePath;
			// The request runs off the main thread, and the callback updates scanData and persists
			// it before posting message 0. The handler's read of scanData depends on this order.
			Thread thread = new Thread() {
					@Override
					public void run() {
						BaiduOcrUtils.recognizeImage(ImageToTextActivity.this, apiUrlFinal, imagePathTempFinal, new HttpUtils.ResponseCallback() {
							@Override
							public void onResponse(String response, Throwable error) {
								try {
									if(TextUtils.isEmpty(response)) {
										// Returning here skips the message 0 below, so exactly one
										// message is sent for an empty response.
										androidHandler1.sendEmptyMessage(-1);
										return;
									} else {
										String text = BaiduOcrUtils.parseOcrResult(new JSONObject(response));
										JSONObject textData = new JSONObject();
										if(scanData.has("text")) {
											textData = scanData.getJSONObject("text");
										}
										textData.put(imageName, text);
										scanData.put("text", textData);

										FileUtils2.updateDocumentImages(scanData, openListPath);
									}
								} catch (JSONException e) {
									// After a JSON error, message 0 is still sent. The handler
									// then finds no text for the image and marks it failed.
									e.printStackTrace();
								}
								androidHandler1.sendEmptyMessage(0);
							}
						});
					};
			};
			thread.start();
		} catch (JSONException e) {
			e.printStackTrace();
			scanning = false;
		}
	}

	/**
	 * Joins the text of every image in the clip or document order, not filtered by selectedImages,
	 * passing each through OcrResultParser. For example, text for a and c with b empty gives
	 * "A\nC". A non-empty result goes to TextTransActivity with auto set. Either way the activity
	 * finishes.
	 */
	public static void startAutoTranslate(ImageToTextActivity activity) {
		try {
			JSONArray imageArray = activity.scanData.getJSONArray("img");
			if(!activity.clipList.isEmpty()) {
				imageArray = new JSONArray();
				for(String imagename : activity.clipList) {
					imageArray.put(imagename);
				}
			}
			JSONObject textData = new JSONObject();
			if (activity.scanData.has("text")) {
				textData = activity.scanData.getJSONObject("text");
			}
			String originalText = "";
			for (int i = 0; i < imageArray.length(); i++) {
				if (textData.has(imageArray.getString(i)) && !textData.getString(imageArray.getString(i)).equals("")) {
					// A newline is added only before the second and later pieces, so there is no
					// leading separator.
					originalText += originalText.equals("") ? "" : "\n";
					originalText += OcrResultParser.parseOcrText(textData.getString(imageArray.getString(i)));
				}
			}
			if(!TextUtils.isEmpty(originalText)) {
				MainActivity.getParamMap(activity).put("text_trans_original", originalText);
				// "goto_trans" is removed so that returning to this screen does not start the run
				// again.
				MainActivity.getParamMap(activity).remove("goto_trans");
				Intent startIntent = new Intent(activity, TextTransActivity.class);
				startIntent.putExtra("auto", true);
				if(activity.isAdmobIntersLoaded()) {
					activity.showAdmobIntersAd(activity);
				} else {
					activity.startActivity(startIntent);
				}
				activity.finish();
			} else {
				// No image produced text, so the failure toast is shown and the screen closes
				// without translating.
				Toast.makeText(activity, com.yalantis.ucrop.R.string.image_item_failed, Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
