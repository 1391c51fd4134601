/*
 * Shows one scanned or picked image so it can be translated, rotated, compared with its processed
 * version and shared. onCreate reads inputs that other screens left in MainActivity's shared
 * parameter map: a JSON document at open_list_path and optional clip or selection lists. It then
 * picks the image file on disk, decodes it and hands the preview update to ImagePreviewUpdater.
 * Translation and rotation run on worker threads, each given a handler built on this activity, and
 * the public fields are the state those helpers read and write. The translating flag keeps a
 * second job from starting while one is in progress.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.ImagePreviewUpdater;
import app.doclist.ImageTransLangChangeListener;
import app.doclist.ImageTransLangSelectListener;
import app.doclist.ImageTransResultHandler;
import app.doclist.ImageTransRotateThread;
import app.doclist.ShareTransListener;
import app.doclist.TransImageThread;
import app.doclist.TransLanguageSelectListener;
import app.doclist.TransResultHandler;
import app.doclist.VipSwitchListener;

import app.camera.FileOpenUtils;
import app.camera.SkinUtils;

import app.ui.popup.PopupListDialog;

import app.vip.VipConfig;

import logging.DebugLog;

import statusbar.StatusBarUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShareTrans;
import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageTransPreviewActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Compared with openListPath in onCreate: when they match, images are looked up in the temp
	 * image directory instead of the normal image directory.
	 */
	public String cameraFilePath = null;
	public String openListPath;
	/**
	 * Full path of the file that was actually decoded, after the suffix fallback in onCreate.
	 */
	public String imagePath = null;
	public Button fb_start_button;
	/**
	 * Shown by the preview toggle only when non-null; it stays null until another object assigns
	 * it.
	 */
	public Bitmap processedBitmap;
	public PhotoView taskImage;
	public Bitmap originalBitmap;
	/**
	 * When non-empty, this list replaces both the selected images and the JSON "img" array as the
	 * source of the first image.
	 */
	public ArrayList<String> clipImages;
	public List<String> selectImages;
	/**
	 * Copied from the JSON "type" field; 13 and 12 change the start button's label and any other
	 * value leaves it as laid out.
	 */
	public int imageType;
	public JSONObject jsonObject;
	public JSONObject resultJson;
	public LinearLayout loading;
	public Animation rotateAnimation;
	public String textTransData;
	public JSONArray languageList; // 翻译语言列表
	public boolean translating;

	public String originalText;

	/**
	 * Defaults used only when no saved preference exists; onCreate overwrites both from
	 * preferences before loadLanguages runs.
	 */
	public String transLangFrom = "auto";
	public String transLangTo = "zh";

	public TextView trans_orign_text;
			
	public static final int defaultFlag = 0x00000000;

	@Override
	public void initBar() {
		super.initBar();
		StatusBarUtils.setStatusBarColor(this, SkinUtils.getSkinColor(this, "color_toolbar_top"));
		getWindow().setNavigationBarColor(SkinUtils.getSkinColor(this, "color_toolbar_top"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.jiujin.shijuan.cuoti.R.layout.ak);

		taskImage = findViewById(com.jiujin.shijuan.cuoti.R.id.a30);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(com.jiujin.shijuan.cuoti.R.id.fa).setOnClickListener(this);
		findViewById(com.jiujin.shijuan.cuoti.R.id.fv).setOnClickListener(this);
		findViewById(com.jiujin.shijuan.cuoti.R.id.it).setOnClickListener(this);
		findViewById(com.jiujin.shijuan.cuoti.R.id.gi).setOnClickListener(this);
		findViewById(com.jiujin.shijuan.cuoti.R.id.hl).setOnClickListener(this);
		findViewById(com.jiujin.shijuan.cuoti.R.id.jl).setOnClickListener(this);
		findViewById(com.jiujin.shijuan.cuoti.R.id.ix).setOnClickListener(this);
		trans_orign_text = findViewById(com.jiujin.shijuan.cuoti.R.id.adh);
		loading = findViewById(com.jiujin.shijuan.cuoti.R.id.xw);
		findViewById(com.jiujin.shijuan.cuoti.R.id.gv).setOnClickListener(this);

		Switch swh = findViewById(com.jiujin.shijuan.cuoti.R.id.iw);
		swh.setOnCheckedChangeListener(new VipSwitchListener(this, swh));

		// 裁剪图片
		if (MainActivity.getParamMap(this).get("image_clip_list") != null) {
			clipImages = (ArrayList<String>) MainActivity.getParamMap(this).get("image_clip_list");
		} else {
			clipImages = new ArrayList<>();
		}

		fb_start_button = findViewById(com.jiujin.shijuan.cuoti.R.id.it);

		// 拍照的文件名
		cameraFilePath = FileUtils2.getTempImagePath("camera_file");

		openListPath = (String) MainActivity.getParamMap(this).get("open_list_path");
		selectImages = (List<String>) MainActivity.getParamMap(this).get(
				"select_images");

		// 获取json
		String json = FileUtils2.readFileText(openListPath);
		try {
			String imagedir = FileUtils2.getImagePath("");

			// openListPath is not null-checked here, and only JSONException is caught below.
			if(openListPath.equals(cameraFilePath)) {
				imagedir = FileUtils2.getTempImagePath("");
			}

			jsonObject = new JSONObject(json);
			imageType = jsonObject.getInt("type");
			findViewById(com.jiujin.shijuan.cuoti.R.id.w4).setVisibility(View.GONE);

			JSONArray imgArray = jsonObject.getJSONArray("img");
			// Precedence is clip list over selected images over the JSON "img" array, because each
			// later non-empty list replaces imgArray again.
			if (selectImages != null && !selectImages.isEmpty()) {
				imgArray = new JSONArray();
				for (String img : selectImages) {
					imgArray.put(img);
				}
			}
			if (!clipImages.isEmpty()) {
				imgArray = new JSONArray();
				for (String img : clipImages) {
					imgArray.put(img);
				}

			}

			// An empty image array makes getString(0) throw JSONException; the catch below
			// swallows it, so no bitmap is decoded and imagePath stays null.
			String showImagePath = imagedir + "/" + imgArray.getString(0);

			// For example, a camera capture of "a.jpg" first tries dir/a.jpg_crop; if that is
			// missing, the fallback below tries a.jpg_edit, then a.jpg_crop, then a.jpg.
			if(isFromImageList()) {
				showImagePath = showImagePath + "_temp";
			} else if(isFromCamera()) {
				showImagePath = showImagePath + "_crop";
			} else {
				showImagePath = showImagePath + "_edit";
			}

			// 依次尝试 _edit、_crop，都不存在时使用原图
			if (!new File(showImagePath).exists()) {
				showImagePath = imagedir + "/" + imgArray.getString(0);

				showImagePath = showImagePath + "_edit";
				if (!new File(showImagePath).exists()) {
					showImagePath = imagedir + "/" + imgArray.getString(0);

					showImagePath = showImagePath + "_crop";
					if (!new File(showImagePath).exists()) {
						// The last fallback is used even if that file does not exist;
						// BitmapFactory.decodeFile then returns null.
						showImagePath = imagedir + "/" + imgArray.getString(0);
					}
				}
			}

			DebugLog.log("showImagePath: " + showImagePath);

			imagePath = showImagePath;
			System.out.println(showImagePath);

			originalBitmap = BitmapFactory.decodeFile(showImagePath);
			// post queues the update on the view's message queue, so it runs on the UI thread
			// after onCreate returns.
			taskImage.post(new ImagePreviewUpdater(this));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The broad catch also covers jsonObject being null when the JSON could not be parsed
		// above; type 4 hides this view.
		try {
			findViewById(com.jiujin.shijuan.cuoti.R.id.xt).setVisibility(
					jsonObject.getInt("type") == 4 ? View.GONE : View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 显示开始处理还是开始批改按钮
		if (imageType == 13) {
			fb_start_button.setText(getString(R.string.image_to_chect_start));
		} else if (imageType == 12) {
			fb_start_button.setText(getString(R.string.image_to_deal_start));
		}

		FileOpenUtils preferences = FileOpenUtils.getInstance(this);
		transLangFrom = preferences.prefs.getString("_key_trans_lang_from", transLangFrom);
		transLangTo = preferences.prefs.getString("_key_trans_lang_to", transLangTo);

		// Must follow the preference reads so the labels show the saved languages rather than the
		// defaults.
		loadLanguages();
	}

	/**
	 * Gates a translation on VIP status and a daily counter, then starts TransImageThread. When
	 * vipButtonVisible is false everything is allowed. Otherwise non-VIP users are allowed while
	 * the counter under today's "image_trans" key is below 2: values 0 and 1 pass, and 2 shows the
	 * VIP dialog. The showVipPayment branch applies the same threshold. Even when allowed, it also
	 * needs a Google Play build or a logged-in user, or the login dialog is shown instead. The
	 * counter is only read here.
	 */
	public static void startTranslation(final ImageTransPreviewActivity activity) {
		activity.vipType = 21;
		boolean canTrans = false;
		if (VipConfig.vipButtonVisible) {
			canTrans = false;
			if (UserResultData.isVip(activity)) {
				canTrans = true;
			} else {
				String flagKey = BaseActivity.buildDailyKey("image_trans");
				int dayFlag = activity.getSharedPreferences("user_settings", 0).getInt(flagKey, 0);
				if (dayFlag < 2) {
					canTrans = true;
				}
				if (VipConfig.showVipPayment) {
					if (dayFlag >= 2) {
						canTrans = false;
					} else {
						canTrans = true;
					}
				}
			}
			if (!canTrans) {
				activity.showVipDialog("VIP_FROM_IMAGE_TRANS");
			}
		} else {
			canTrans = true;
		}

		if (canTrans) {
			if (VipConfig.isGooglePlay() || UserResultData.isLogin()) {
				// Prevents a second thread from starting while a translation or rotation is
				// running, since both use this flag.
				if (!activity.translating) {
					activity.translating = true;
					activity.setLoadingVisible(true);
					TransResultHandler resultHandler = new TransResultHandler(activity);
					TransImageThread imageThread = new TransImageThread(activity, resultHandler);
					imageThread.start();
				}
			} else {
				activity.showLoginDialog(activity);
			}
		}

	}

	/**
	 * Reads the cached language list, where each entry has a "value" code and display names keyed
	 * by the localized R.string.lang_key. It fills the from label (a8x) and the to label (a9e)
	 * with the names whose codes match transLangFrom and transLangTo. If the file is unreadable as
	 * JSON, the exception is only printed and languageList keeps its previous value.
	 */
	public final void loadLanguages() {
		String json = FileUtils2.readFileText(PubDevice.getPath("text_cache/langlist"));
		try {
			languageList = new JSONArray(json);
			for (int i = 0; i < languageList.length(); i++) {
				JSONObject lang = languageList.getJSONObject(i);
				if (lang.getString("value").equals(transLangFrom)) {
					((TextView) findViewById(com.jiujin.shijuan.cuoti.R.id.a8x)).setText(lang.getString(getString(R.string.lang_key)));
				}
				if (lang.getString("value").equals(transLangTo)) {
					((TextView) findViewById(com.jiujin.shijuan.cuoti.R.id.a9e)).setText(lang.getString(getString(R.string.lang_key)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void setLoadingVisible(final boolean visible) {
		loading.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (visible) {
			// A fresh animation is loaded on each show; the stored one is what hiding cancels.
			rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
			loading.startAnimation(rotateAnimation);
			loading.setVisibility(View.VISIBLE);
		} else {
			if (rotateAnimation != null) {
				rotateAnimation.cancel();
			}
			loading.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// These are independent ifs rather than else-if, but each view id matches at most one
		// branch.
		if (v.getId() == R.id.btn_back) {
			this.finish();
		}

		if (v.getId() == com.jiujin.shijuan.cuoti.R.id.fa) { // 旋转
			if (!translating) {
				// Rotation sets the same busy flag as translation, so the two cannot overlap.
				translating = true;
				showLoading();
				ImageTransResultHandler resultHandler = new ImageTransResultHandler(this);
				ImageTransRotateThread rotateThread = new ImageTransRotateThread(this, -90.0F, resultHandler);
				rotateThread.start();
			}
		}

		if (v.getId() == com.jiujin.shijuan.cuoti.R.id.fv) { // 分享
			final DialogShareTrans dialog = new DialogShareTrans(this);
			dialog.listener = new ShareTransListener(this);
			dialog.show();
		}

		if (v.getId() == com.jiujin.shijuan.cuoti.R.id.gi) { // 前往翻译
			// Does nothing until a translation result has been stored in textTransData.
			if (textTransData == null) {
				return;
			}
			// TextTransActivity gets the original and translated text through the shared parameter
			// map, not through the intent.
			MainActivity.getParamMap(this).put("text_trans_original", originalText);
			MainActivity.getParamMap(this).put("text_trans_data", textTransData);
			Intent intent = new Intent(this, TextTransActivity.class);
			startActivity(intent);
		}

		if (v.getId() == com.jiujin.shijuan.cuoti.R.id.it) { // 重新拍照
			// onBackPressed runs first: it finishes this screen and deletes the document directory
			// at open_list_path before the camera is opened.
			onBackPressed();

			try {
				Intent intent = new Intent(this, CameraActivity.class);
				JSONObject format = new JSONObject();
				format.put("id", 0);
				format.put("type", 21);
				format.put("more", 0);

				MainActivity.getParamMap(this).put("camera_format", format);

				startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


		// Popup rows are in languageList order, and the popup is anchored horizontally at half of
		// w4's width and vertically at w4's middle.
		if (v.getId() == com.jiujin.shijuan.cuoti.R.id.gv) { // 切换语言
			try {
				ArrayList<String> langList = new ArrayList<String>();
				for (int i = 0; i < languageList.length(); i++) {
					JSONObject lang = languageList.getJSONObject(i);
					langList.add(lang.getString(getString(R.string.lang_key)));
				}
				View imageView = findViewById(com.jiujin.shijuan.cuoti.R.id.w4);
				int x = imageView.getWidth() / 2;
				int y = imageView.getTop() + imageView.getHeight() / 2;
				PopupListDialog dialog = new PopupListDialog(this, langList, x, y);
				dialog.listener = new ImageTransLangSelectListener(this);
				dialog.show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (v.getId() == com.jiujin.shijuan.cuoti.R.id.hl) {
			try {
				ArrayList<String> langList = new ArrayList<String>();
				for (int i = 0; i < languageList.length(); i++) {
					JSONObject lang = languageList.getJSONObject(i);
					langList.add(lang.getString(getString(R.string.lang_key)));
				}
				// x is the button's horizontal centre and y is the vertical middle of its parent,
				// both in the parent's coordinates.
				View cancelBtn = findViewById(com.jiujin.shijuan.cuoti.R.id.hl);
				int x = cancelBtn.getLeft() + cancelBtn.getWidth() / 2;
				int y = ((View) cancelBtn.getParent()).getTop() +
						((View) cancelBtn.getParent()).getHeight() / 2;
				PopupListDialog dialog = new PopupListDialog(this, langList, x, y);
				dialog.listener = new ImageTransLangChangeListener(this);
				dialog.show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (v.getId() == com.jiujin.shijuan.cuoti.R.id.jl) { // 列表跳过第一项
			try {
				ArrayList<String> langList = new ArrayList<String>();
				// Starting at 1 shifts positions by one: popup row 0 is languageList entry 1.
				for (int i = 1; i < languageList.length(); i++) {
					JSONObject lang = languageList.getJSONObject(i);
					langList.add(lang.getString(getString(R.string.lang_key)));
				}
				View cancelBtn = findViewById(com.jiujin.shijuan.cuoti.R.id.jl);
				int x = cancelBtn.getLeft() + cancelBtn.getWidth() / 2;
				int y = ((View) cancelBtn.getParent()).getTop() +
						((View) cancelBtn.getParent()).getHeight() / 2;
				PopupListDialog dialog = new PopupListDialog(this, langList, x, y);
				dialog.listener = new TransLanguageSelectListener(this);
				dialog.show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ix) { // 切换预览
			// showingOriginal starts false, so the first tap switches to originalBitmap; switching
			// back needs processedBitmap, otherwise the original stays on screen.
			if (showingOriginal) {
				if (processedBitmap != null) {
					showingOriginal = false;
					taskImage.setImageBitmap(processedBitmap);
					trans_orign_text.setText(getResources().getString(
							R.string.show_sj));
				}
			} else {
				showingOriginal = true;
				trans_orign_text.setText(getResources().getString(
						R.string.show_o));
				taskImage.setImageBitmap(originalBitmap);
			}
		}
	}

	/**
	 * True while originalBitmap is on screen; the preview toggle in onClick flips it.
	 */
	public boolean showingOriginal = false;

	@Override
	public void onBackPressed() {
		// The path is read from the parameter map rather than from openListPath, and the directory
		// is deleted after the screen has already started finishing.
		super.onBackPressed();
		String open_list_path = (String) MainActivity.getParamMap(this).get(
				"open_list_path");
		if (open_list_path != null) {
			FileUtils2.deleteDocumentDir(open_list_path);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
