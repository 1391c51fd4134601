/*
 * Shows one scanned document as a swipeable pager, reading a JSON list file whose path comes from
 * the shared parameter map under "open_list_path". The list has an "img" array of image names and
 * an optional "text" object that maps names to recognized text. The pager holds twice as many
 * pages as images: the first half shows each image and the second half shows that image's text.
 * onResume, and each TextValue event, call loadImageList, which rebuilds the adapter and re-runs
 * onPageSelected so the counter and toolbar match the current page. Most click actions turn the
 * pager item back into an image index by subtracting half, then open dialogs, start other
 * activities or start background threads.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.FileRenameListener;
import app.doclist.FilterResetCallback;
import app.doclist.ImageListHandler;
import app.doclist.ImageListMenuListener;
import app.doclist.ImageListRefreshHandler;
import app.doclist.SaveTextThread;
import app.doclist.ShareTextHandler;
import app.doclist.ViewPagerUtils;

import app.permission.IntLogger;
import app.permission.PermissionHelper;
import app.permission.ShareOptionListener;

import app.ui.popup.PositionedListDialog;

import logging.DebugLog;

import model.TextValue;

import app.camera.OcrResultParser;
import app.camera.Permissions;
import app.camera.SkinUtils;
import app.camera.ToastUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShare;
import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.NormalViewPager;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.TextLayout;

import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class ImageListTwo extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    public static final int INITIAL_PAGE = 0;

    public NormalViewPager viewPager;
    /**
     * Last selected pager item in the full doubled range. With 3 images, 4 is the text page of the
     * second image. It is seeded from "open_list_current" and reused on every reload, so the user
     * stays on the same page.
     */
    public int currentPosition;

    /**
     * Toggled by tapping an image page; onPageSelected reads it so the bars stay hidden while
     * swiping in full screen.
     */
    public boolean isFullScreen;

    /**
     * Replaced by a fresh adapter on every loadImageList call.
     */
    public SamplePagerAdapter pagerAdapter;

    /**
     * Re-read from the parameter map on every load; if it is empty or the file is gone, the screen
     * finishes.
     */
    public String listPath;
    /**
     * Temporary list file. When listPath equals it, image names resolve through getTempImagePath
     * instead of getImagePath, and the title becomes a date-based name.
     */
    public String cameraFilePath = null;

    /**
     * Parsed in loadImageList, which finishes the screen unless "img" is non-empty. The adapter
     * keeps its own parse of the same file.
     */
    public JSONObject listJson;

    /**
     * Set from the "to_text" extra and cleared on first use, so only the first load jumps to the
     * text half.
     */
    public boolean openToText;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.al);
        // Computed before onResume runs loadImageList, which compares listPath against it.
        cameraFilePath = FileUtils2.getTempImagePath("camera_file");

        // Restores the starting page; the cast expects an Integer stored under this key.
        if (MainActivity.getParamMap(this).get("open_list_current") != null) {
            currentPosition = (int) MainActivity.getParamMap(this).get("open_list_current");
        }
        viewPager = (NormalViewPager) findViewById(R.id.aei);
        viewPager.setCanMove(true);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Only neighbouring pages are kept, so a text page may not be attached yet when it is
        // selected; pageHandler covers that case.
        viewPager.setOffscreenPageLimit(1);

        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.hq).setOnClickListener(this);
        findViewById(R.id.h6).setOnClickListener(this);
        findViewById(R.id.iz).setOnClickListener(this);
        findViewById(R.id.k0).setOnClickListener(this);
        findViewById(R.id.j0).setOnClickListener(this);
        findViewById(R.id.fs).setOnClickListener(this);
        findViewById(R.id.i_).setOnClickListener(this);
        findViewById(R.id.ir).setOnClickListener(this);
        findViewById(R.id.fp).setOnClickListener(this);
        findViewById(R.id.ih).setOnClickListener(this);
        findViewById(R.id.f7).setOnClickListener(this);
        findViewById(R.id.jl).setOnClickListener(this);
        findViewById(R.id.fv).setOnClickListener(this);
        findViewById(R.id.k5).setOnClickListener(this);
        findViewById(R.id.ib).setOnClickListener(this);
        findViewById(R.id.jg).setOnClickListener(this);
        findViewById(R.id.e7).setOnClickListener(this);
        findViewById(R.id.e8).setOnClickListener(this);
        findViewById(R.id.e9).setOnClickListener(this);

        // Read here but acted on in loadImageList, after the adapter exists.
        openToText = getIntent().getBooleanExtra("to_text", false);
        // Registers for events such as TextValue; removed again in onDestroy.
        CommonUtils.registerSubscriber(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending page retries so the handler does not touch views after the activity is
        // gone.
        pageHandler.removeCallbacksAndMessages(null);
        CommonUtils.removeSubscriber(this);
    }

    /**
     * Retries onPageSelected for a page whose view was not attached yet. msg.what carries the page
     * index, and a retry is ignored if the user has since moved to another page.
     */
    public Handler pageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == viewPager.getCurrentItem()) {
                pageChangeListener.onPageSelected(msg.what);
            }
        }
    };

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // half equals the image count. Example: 3 images give 6 pages and half 3; position 4
            // becomes 1 and the counter shows "2/3".
            int half = pagerAdapter.getCount()/2;
            // Stored before the reduction, so currentPosition keeps the unreduced pager item.
            currentPosition = position;
            if (position >= half) {
                position -= half;
            }
            TextView textView1 = (TextView) findViewById(R.id.a8y);
            textView1.setText(position + 1 + "/" + pagerAdapter.getCount()/2);

            // c4 and x2 are hidden on text pages, and on image pages while in full screen.
            if (currentPosition >= half) {
                findViewById(R.id.c4).setVisibility(View.GONE);
                findViewById(R.id.x2).setVisibility(View.GONE);
            } else {
                if (isFullScreen) {
                    findViewById(R.id.c4).setVisibility(View.GONE);
                    findViewById(R.id.x2).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.c4).setVisibility(View.VISIBLE);
                    findViewById(R.id.x2).setVisibility(View.VISIBLE);
                }
            }

            if (currentPosition >= half) {
                // Finds the page by the Integer tag that instantiateItem set. If it is not
                // attached yet, the lookup is retried in 100 ms through pageHandler.
                TextLayout textLayout = (TextLayout) viewPager.findViewWithTag(currentPosition);
                if (textLayout == null) {
                    pageHandler.sendEmptyMessageDelayed(currentPosition, 100);
                } else {
                    // c5 follows innerView, which instantiateItem shows only when the page has
                    // recognized text.
                    findViewById(R.id.c5).setVisibility(textLayout.innerView.getVisibility());
                    // Reads the same scrollView visibility that the k5 toggle flips, so the icon
                    // and label colours match the page state.
                    boolean isOpen = textLayout.scrollView.getVisibility() == View.VISIBLE;
                    ((ImageView)findViewById(R.id.rm)).setImageResource(isOpen ? com.yalantis.ucrop.R.drawable.ic_xiaodui_se : com.yalantis.ucrop.R.drawable.ic_xiaodui);
                    ((ImageView)findViewById(R.id.rm)).setColorFilter(isOpen ? SkinUtils.getSkinColor(ImageListTwo.this, "color_main_function") : SkinUtils.getSkinColor(ImageListTwo.this, "color_main_text"));
                    ((TextView)findViewById(R.id.a9n)).setTextColor(isOpen ? SkinUtils.getSkinColor(ImageListTwo.this, "color_main_function") : SkinUtils.getSkinColor(ImageListTwo.this, "color_main_text"));

                    ((TextView)findViewById(R.id.a97)).setTextColor(SkinUtils.getSkinColor(ImageListTwo.this, "color_second_text"));
                    ((TextView)findViewById(R.id.a98)).setTextColor(SkinUtils.getSkinColor(ImageListTwo.this, "color_main_function"));

                    // The aek and ael indicators swap highlight colours between text pages here
                    // and image pages below.
                    findViewById(R.id.aek).setBackgroundColor(SkinUtils.getSkinColor(ImageListTwo.this, "color_second_background"));
                    findViewById(R.id.ael).setBackgroundColor(SkinUtils.getSkinColor(ImageListTwo.this, "color_main_function"));
                }
            } else {
                // Image pages never show c5.
                findViewById(R.id.c5).setVisibility(View.GONE);

                ((TextView)findViewById(R.id.a98)).setTextColor(SkinUtils.getSkinColor(ImageListTwo.this, "color_second_text"));
                ((TextView)findViewById(R.id.a97)).setTextColor(SkinUtils.getSkinColor(ImageListTwo.this, "color_main_function"));

                findViewById(R.id.ael).setBackgroundColor(SkinUtils.getSkinColor(ImageListTwo.this, "color_second_background"));
                findViewById(R.id.aek).setBackgroundColor(SkinUtils.getSkinColor(ImageListTwo.this, "color_main_function"));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen comes back, so changes made by the activities started from
        // here show up.
        loadImageList();
        // The mere presence of "sign_image" in the parameter map opens SignActivity.
        if (MainActivity.getParamMap(this).get("sign_image") != null) {
            startActivity(new Intent(this, SignActivity.class));
        }
    }

    /**
     * Moves from an image page to its text page. Example: 3 images, item 1 becomes 4. It does
     * nothing on a text page, and it requires pagerAdapter to be set.
     */
    public final void jumpToSecondHalf() {
        int half = pagerAdapter.getCount()/2;
        if (viewPager.getCurrentItem() >= half) {
            return;
        }
        int nextIndex = viewPager.getCurrentItem() + half;
        viewPager.setCurrentItem(nextIndex, false);
    }

    public final void loadImageList() {
        listPath = (String) MainActivity.getParamMap(this).get("open_list_path");
        // Closes the screen when there is nothing to show, rather than showing an empty pager.
        if (TextUtils.isEmpty(listPath) || !new File(listPath).exists()) {
            finish();
            return;
        }

        // Default title for the temporary camera list; saved lists use the last path segment of
        // their file instead.
        String title = CommonUtils.formatDateFileName();
        if (!listPath.equals(cameraFilePath)) {
            title = FileUtils2.getLastPathSegment(listPath);
        }
        TextView textView = (TextView) findViewById(com.yalantis.ucrop.R.id.text_title);
        textView.setText(title);

        String data = FileUtils2.readFileText(listPath);
        try {
            listJson = new JSONObject(data);
            // An empty "img" array, or a parse failure, closes the screen because the pager would
            // have no pages.
            if (listJson.getJSONArray("img").length() == 0) {
                finish();
                return;
            }
        } catch (JSONException e) {
            finish();
            e.printStackTrace();
            return;
        }

        // The adapter reads and parses the file again itself, so getCount and the pages reflect
        // the file on disk.
        pagerAdapter = new SamplePagerAdapter(listPath);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
        // Called directly because the listener may not fire when the selected item does not
        // change, for example on a reload that keeps the same page.
        pageChangeListener.onPageSelected(currentPosition);

        if (openToText) {
            // Cleared before jumping so later reloads from onResume or events keep the user's
            // page.
            openToText = false;
            jumpToSecondHalf();
        }
    }

    /**
     * Dispatches on view id with separate checks; each branch runs only for its own id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }
        if (v.getId() == R.id.hq) {
            // Rename dialog: the hint depends on whether the path is a folder, the current title
            // is prefilled, and FileRenameListener handles the entered name.
            final String path = listPath;
            File path1 = new File(path);
            DialogInputMore dialogInputMore = new DialogInputMore(this);
            dialogInputMore.title = getString(com.yalantis.ucrop.R.string.text_rename);
            dialogInputMore.addItem(getString(path1.isDirectory() ? com.yalantis.ucrop.R.string.input_hint_new_folder : com.yalantis.ucrop.R.string.input_hint_file_name, true), ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).getText().toString(), 0);
            dialogInputMore.listener = new FileRenameListener(this, path, path1, dialogInputMore);
            dialogInputMore.show();
        }
        if (v.getId() == R.id.h6) {
            // Five-entry popup, anchored at the centre of the h6 view; ImageListMenuListener
            // receives the choice.
            List<String> menuData = new ArrayList();
            menuData.add(getString(com.yalantis.ucrop.R.string.text_repic));
            menuData.add(getString(com.yalantis.ucrop.R.string.image_list_remove));
            menuData.add(getString(com.yalantis.ucrop.R.string.image_list_share));
            menuData.add(getString(com.yalantis.ucrop.R.string.image_list_save));
            menuData.add(getString(com.yalantis.ucrop.R.string.image_list_order));

            Point center = FileUtils2.getViewCenter(findViewById(R.id.h6));
            final int x = center.x;
            final int y = center.y;
            PositionedListDialog dialog = new PositionedListDialog(this, menuData, -1, x, y);
            dialog.listener = new ImageListMenuListener(this);
            dialog.show();
        }
        if (v.getId() == R.id.k0) {
            // Stores the current image name under "image_clip_list" before the next activity
            // opens.
            saveCurrentImageToClipList();
            startActivity(new Intent(this, ImageWordOneActivity.class));
        }
        if (v.getId() == R.id.iz) {
            // Moves from a text page back to its image page; does nothing on an image page.
            int half = pagerAdapter.getCount()/2;
            if (viewPager.getCurrentItem() >= half) {
                int nextIndex = viewPager.getCurrentItem() - half;
                viewPager.setCurrentItem(nextIndex, false);
            }
        }
        if (v.getId() == R.id.j0) {
            jumpToSecondHalf();
        }
        if (v.getId() == R.id.fs) {
            Intent intent = new Intent(this, ImageClipBlackActivity.class);
            intent.putExtra("type", 4);
            startActivity(intent);
        }
        if (v.getId() == R.id.i_) {
            showLoading();
            // The loading indicator is shown here; the thread reports back through
            // ImageListRefreshHandler.
            new SaveEditedImageThread(this, new ImageListRefreshHandler(this)).start();
        }
        // Builds each image's most processed file: the "_edit" file, else the "_crop" file, else
        // the original. If parsing fails partway, the list holds only the paths collected so far.
        if (v.getId() == R.id.ir) {
            Intent intent = new Intent(this, SignPageActivity.class);
            List<String> dataPaths = new ArrayList();
            try {
                JSONArray imgArray = listJson.getJSONArray("img");
                for (int x=0; x<imgArray.length(); x++) {
                    String name = imgArray.getString(x);
                    String path;
                    if (listPath.equals(cameraFilePath)) {
                        path = FileUtils2.getTempImagePath(name);
                    } else {
                        path = FileUtils2.getImagePath(name);
                    }
                    if (new File(path + "_edit").exists()) {
                        dataPaths.add(path + "_edit");
                    } else if (new File(path + "_crop").exists()) {
                        dataPaths.add(path + "_crop");
                    } else {
                        dataPaths.add(path);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intent.putExtra("data", dataPaths.toArray(new String[]{}));
            intent.putExtra("current", currentPosition);
            // currentPosition is passed as is, so on a text page it is the image index plus half.
            startActivityForResult(intent, 2222);
        }
        if (v.getId() == R.id.fp) {
            DialogCheck dialogCheck = new DialogCheck(this);
            dialogCheck.setTitle(getString(com.yalantis.ucrop.R.string.pop_clear_pic_data));
            dialogCheck.setOkText(getString(com.yalantis.ucrop.R.string.pop_clear_pic_data_button));
            dialogCheck.setContent(getString(com.yalantis.ucrop.R.string.pop_clear_pic_data_sure));
            // FilterResetCallback runs the reset only after the user confirms.
            dialogCheck.listener = new FilterResetCallback(this);
            dialogCheck.show();
        }
        if (v.getId() == R.id.ih) {
            shareImages();
        }
        if (v.getId() == R.id.f7) {
            // Expects the current page to be a text page, since it casts the page view to
            // TextLayout.
            TextLayout textLayout = (TextLayout) ViewPagerUtils.getCurrentPageView(viewPager);
            ClipboardManager cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", textLayout.editText.getText());
            cm.setPrimaryClip(clipData);
            Toast.makeText(this, com.yalantis.ucrop.R.string.alert_succ, Toast.LENGTH_SHORT).show();
        }
        if (v.getId() == R.id.jl) {
            int half = pagerAdapter.getCount()/2;
            // Maps a text page to its image index. Example: 3 images, item 5 gives index 2.
            int index = viewPager.getCurrentItem() >= half ? viewPager.getCurrentItem() - half : viewPager.getCurrentItem();
            try {
                // Works on a copy of the adapter's JSON, so the put calls below leave the
                // adapter's data unchanged.
                JSONObject jsonObject = new JSONObject(pagerAdapter.listJson.toString());
                JSONObject textObject;
                if (jsonObject.has("text")) {
                    textObject = jsonObject.getJSONObject("text");
                } else {
                    textObject = new JSONObject();
                }
                String name = jsonObject.getJSONArray("img").getString(index);
                // throws a JSONException when the page has no recognized text
                new JSONObject().put(name, textObject.getString(name));
                jsonObject.put("text", textObject);
                // The temporary text file name differs for the camera list. The path is published
                // under "text_view_path" before the file is written and TextViewActivity starts.
                String textPath = FileUtils2.getTempImagePath(listPath.equals(cameraFilePath) ? "temp_text_create" : "temp_text");
                MainActivity.getParamMap(this).put("text_view_path", textPath);
                FileUtils2.writeTextFile(textPath, jsonObject.toString());
                startActivity(new Intent(this, TextViewActivity.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (v.getId() == R.id.ji && canUseText()) {
            showLoading();
            // Starts the OCR thread only when canUseText allows it; ImageListHandler receives the
            // result.
            new OcrRequestThread(this, new ImageListHandler(this)).start();
        }
        if (v.getId() == R.id.jg) {
            try {
                // Any exception from saving the name or starting the activity is logged, and the
                // user stays on this screen.
                saveCurrentImageToClipList();
                startActivity(new Intent(this, ImageToTextActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (v.getId() == R.id.fv) {
            showLoading();
            TextLayout textLayout = (TextLayout) ViewPagerUtils.getCurrentPageView(viewPager);
            // Concatenating with "" turns the editable text into a String, giving "null" if
            // getText returned null.
            String content = "" + textLayout.editText.getText();
            String path = FileUtils2.getTempDirPath("scanner.txt");
            // The text is written to "scanner.txt" in the temp directory off the main thread;
            // ShareTextHandler receives the path and content afterwards.
            new SaveTextThread(this, content, path, new ShareTextHandler(this, path, content)).start();
        }
        if (v.getId() == R.id.k5) {
            TextLayout textLayout = (TextLayout) ViewPagerUtils.getCurrentPageView(viewPager);
            // Flips the text page's scroll view and updates the icon and label the same way
            // onPageSelected does.
            boolean show = textLayout.scrollView.getVisibility() != View.VISIBLE;

            ((ImageView)findViewById(R.id.rm)).setImageResource(show ? com.yalantis.ucrop.R.drawable.ic_xiaodui_se : com.yalantis.ucrop.R.drawable.ic_xiaodui);
            ((ImageView)findViewById(R.id.rm)).setColorFilter(show ? SkinUtils.getSkinColor(this, "color_main_function") : SkinUtils.getSkinColor(this, "color_main_text"));
            ((TextView)findViewById(R.id.a9n)).setTextColor(show ? SkinUtils.getSkinColor(this, "color_main_function") : SkinUtils.getSkinColor(this, "color_main_text"));

            textLayout.scrollView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (v.getId() == R.id.ib) {
            TextLayout textLayout = (TextLayout) ViewPagerUtils.getCurrentPageView(viewPager);
            String content = "" + textLayout.editText.getText();
            // Saves the text as a new JSON record with a date-based title and a random id as its
            // file name; it does not change the list file.
            String title = CommonUtils.formatDateFileName();
            String filePath = FileUtils2.getHtmlDataPath(FileUtils2.generateRandomId());
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("title", title);
                jsonObject.put("content", content);
                FileUtils2.writeTextFile(filePath, jsonObject.toString());
                Toast.makeText(this, com.yalantis.ucrop.R.string.alert_succ, Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (v.getId() == R.id.e7 || v.getId() == R.id.e8 || v.getId() == R.id.e9) {
            // Clears the clip list and passes the unreduced pager item. show_tumo is true only for
            // e7, and the result comes back under request code 444.
            MainActivity.getParamMap(this).put("image_clip_list", new ArrayList());
            MainActivity.getParamMap(this).put("image_list_current", viewPager.getCurrentItem());
            Intent intent = new Intent(this, ImageAnnotActivity.class);
            intent.putExtra("show_tumo", v.getId() == R.id.e7);
            startActivityForResult(intent, 444);
        }
    }

    /**
     * Delivered on the main thread by EventBus, so loadImageList can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskChange(TextValue event) {
        DebugLog.log("onTaskChange: " + event.text);
        loadImageList();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Uses the pager item directly as the "img" index. If getString throws, the exception is
     * logged and ImageClipOneActivity still starts with whatever list was stored before.
     */
    public static void startImageClip(ImageListTwo imageListTwo) {
        try {
            List savePath = new ArrayList();
            JSONArray jSONArray = imageListTwo.listJson.getJSONArray("img");
            savePath.add(jSONArray.getString(imageListTwo.viewPager.getCurrentItem()));
            MainActivity.getParamMap(imageListTwo).put("image_clip_list", savePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(imageListTwo, ImageClipOneActivity.class);
        intent.putExtra("go_image_list", true);
        intent.putExtra("is_from_edit", true);
        imageListTwo.startActivity(intent);
    }

    /**
     * Shows a network error toast and hides the loading indicator. It is static so handlers
     * holding the activity can call it; any exception is logged.
     */
    public static void showNetError(ImageListTwo imageListTwo) {
        try {
            ToastUtils.showShortToast(imageListTwo, com.yalantis.ucrop.R.string.net_error);
            imageListTwo.hiddenLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void saveCurrentImageToClipList() {
        List savePath = new ArrayList();
        int currentItem = this.viewPager.getCurrentItem();
        int half = this.pagerAdapter.getCount() / 2;
        // Maps a text page to its image index. Example: 3 images, item 4 gives index 1.
        if (currentItem >= half) {
            currentItem -= half;
        }
        try {
            // Re-reads the list file instead of using listJson, and maps a text page back to its
            // image index. If parsing fails, the screen closes.
            savePath.add(new JSONObject(FileUtils2.readFileText(this.listPath)).getJSONArray("img").getString(currentItem));
            // The "k0" and "jg" actions depend on this entry being in place before their
            // activities start.
            MainActivity.getParamMap(this).put("image_clip_list", savePath);
        } catch (JSONException streamLoader) {
            finish();
            streamLoader.printStackTrace();
        }
    }

    /**
     * Returns a list with the current image name, or an empty list if the adapter's JSON has no
     * such entry.
     */
    public final List<String> getCurrentImagePaths() {
        List savePath = new ArrayList();
        try {
            int half = this.pagerAdapter.getCount() / 2;
            int currentItem = this.viewPager.getCurrentItem();

            savePath.add(this.pagerAdapter.listJson.getJSONArray("img").getString(currentItem >= half ? currentItem - half : currentItem));
        } catch (JSONException streamLoader) {
            streamLoader.printStackTrace();
        }
        return savePath;
    }


    public final void retakeCurrentImage() {
        // Needs both camera and storage access; request code 12 is matched in
        // onPermissionsGranted, which calls this method again.
        if (!EasyPermissions.hasPermissions(this, "android.permission.CAMERA", Permissions.writeStoragePermission)) {
            PermissionHelper.requestCameraAndStorageWithCode(this.mActivity, 12);
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            // Settings for CameraActivity, read from the parameter map under "camera_format".
            jSONObject.put("id", 0);
            jSONObject.put("type", 2);
            jSONObject.put("more", 0);
            jSONObject.put("title", getString(com.yalantis.ucrop.R.string.text_repic));
            getCurrentImagePaths();
            List<String> cameraPath = getCurrentImagePaths();
            // An empty list means the name could not be read, so the camera is not opened.
            if (cameraPath.isEmpty()) {
                return;
            }
            // Unlike the pager, this prefers only the "_edit" file and skips "_crop". The
            // resulting path is sent as "is_replace".
            String temp = listPath.equals(cameraFilePath) ? FileUtils2.getTempImagePath((String) cameraPath.get(0)) : FileUtils2.getImagePath((String) cameraPath.get(0));
            if (new File(temp + "_edit").exists()) {
                temp = temp + "_edit";
            }
            jSONObject.put("is_replace", temp);
            MainActivity.getParamMap(this).put("camera_format", jSONObject);
            startActivity(new Intent(this, CameraActivity.class));
        } catch (JSONException streamLoader) {
            streamLoader.printStackTrace();
        }
    }

    /**
     * True when storage may be written; otherwise asks for it and returns false.
     */
    public boolean checkStoragePermission() {
        if (EasyPermissions.hasPermissions(this, Permissions.writeStoragePermission)) {
            return true;
        }
        PermissionHelper.requestStorage(this);
        return false;
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        // Re-checks both permissions because the grant may cover only one of them.
        if (i == 12) {
            IntLogger.logWithNumber("requestCode = ", i);
            String[] strArr = new String[]{Permissions.writeStoragePermission, "android.permission.CAMERA"};
            if (EasyPermissions.hasPermissions(this.mActivity, strArr)) {
                retakeCurrentImage();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        IntLogger.logWithNumber("requestCode = ", i);
        // The loop stops at the first camera or storage entry, so at most one toast is shown.
        if (list != null && list.size() > 0) {
            for (String str : list) {
                if ("android.permission.CAMERA".equals(str)) {
                    ToastUtils.showShortToast(this, "相机权限被拒绝，应用将无法拍照");
                    break;
                } else if (Permissions.writeStoragePermission.equals(str)) {
                    ToastUtils.showShortToast(this, "存储权限被拒绝");
                    return;
                }
            }
        }
    }

    public final void shareImages() {
        List<String> list = new ArrayList();
        try {
            // Copies the adapter's JSON and collects every image name in list order.
            JSONArray jSONArray = new JSONObject(this.pagerAdapter.listJson.toString()).getJSONArray("img");
            for (int i = 0; i < jSONArray.length(); i++) {
                list.add(jSONArray.getString(i));
            }
        } catch (JSONException streamLoader) {
            streamLoader.printStackTrace();
        }
        List<String> arrayList = new ArrayList();
        for (String str : list) {
            String imagePath;
            if (this.listPath.equals(this.cameraFilePath)) {
                imagePath = FileUtils2.getTempImagePath(str);
            } else {
                imagePath = FileUtils2.getImagePath(str);
            }
            // Share paths prefer the "_edit" file, else the original; "_crop" files are not used
            // here.
            if (new File(imagePath + "_edit").exists()) {
                imagePath = imagePath + "_edit";
            }
            arrayList.add(imagePath);
        }
        List<String> selectList = new ArrayList();
        int currentItem = this.viewPager.getCurrentItem();
        try {
            // Re-reads the list file and uses the pager item directly as the "img" index; a parse
            // failure finishes the screen.
            String optString = new JSONObject(FileUtils2.readFileText(this.listPath)).getJSONArray("img").getString(currentItem);
            String imagePath2;
            if (this.listPath.equals(this.cameraFilePath)) {
                imagePath2 = FileUtils2.getTempImagePath(optString);
            } else {
                imagePath2 = FileUtils2.getImagePath(optString);
            }
            if (new File(imagePath2 + "_edit").exists()) {
                imagePath2 = imagePath2 + "_edit";
            }
            selectList.add(imagePath2);
        } catch (JSONException streamLoader2) {
            finish();
            streamLoader2.printStackTrace();
        }
        int listPosition = this.viewPager.getCurrentItem();
        String title = ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).getText().toString();
        String listPath = this.listPath;
        // selectedPaths is the same list object handed to ShareOptionListener below.
        this.selectedPaths = arrayList;
        DialogShare dialogShare = new DialogShare(this.mActivity);
        dialogShare.items = new ArrayList<>();
        for (String shareItem :arrayList) {
            // An item is preselected when its path equals the current image's path.
            dialogShare.items.add(new DialogShare.ShareItem(shareItem, selectList.contains(shareItem)));
        }
        // selectedIndex receives the unreduced pager item.
        dialogShare.selectedIndex = listPosition;
        DebugLog.log("selectList current: " + listPosition);
        dialogShare.listener = new ShareOptionListener(this, this.selectedPaths, dialogShare, title, listPath);
        dialogShare.show();
    }

    /**
     * Pager adapter with its own parse of the list file. Positions below the image count show a
     * PhotoView of the image; the rest show a TextLayout with that image's text.
     */
    public class SamplePagerAdapter extends PagerAdapter {
        /**
         * Same temporary path as cameraFilePath, computed again so the adapter can resolve names
         * on its own.
         */
        public String cameraFile = null;
        public String filePath;
        public JSONObject listJson;

        // The first half of the pages shows the images, the second half their recognized text.
        @Override
        public int getCount() {
            try {
                // If "img" is missing, the JSONException is logged and the pager shows zero pages.
                return listJson.getJSONArray("img").length()*2;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public float getPageWidth(int position) {
            // Each page fills the whole pager width.
            return 1f;
        }

        public SamplePagerAdapter(String filePath) {
            cameraFile = FileUtils2.getTempImagePath("camera_file");
            this.filePath = filePath;
            String data = FileUtils2.readFileText(filePath);
            try {
                // On a parse failure listJson stays null.
                listJson = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.e("pdfscanner", "two instantiateItem = " + position);

            View view = null;
            try {
                JSONArray imgArray = listJson.getJSONArray("img");
                JSONObject textObject = new JSONObject();
                if (listJson.has("text")) {
                    textObject = listJson.getJSONObject("text");
                }
                // Text page. Example: 3 images, position 5 gives index 2.
                if (position >= imgArray.length()) {
                    int index = position - imgArray.length();
                    String name = imgArray.getString(index);

                    String path;
                    if (filePath.equals(cameraFile)) {
                        path = FileUtils2.getTempImagePath(name);
                    } else {
                        path = FileUtils2.getImagePath(name);
                    }
                    // The "_edit" file wins over "_crop", and either one over the original.
                    if (new File(path + "_edit").exists()) {
                        path = path + "_edit";
                    } else if (new File(path + "_crop").exists()) {
                        path = path + "_crop";
                    }

                    String filename = imgArray.getString(index);

                    view = new TextLayout(container.getContext());
                    TextLayout textLayout = (TextLayout) view;
                    textLayout.button.setOnClickListener(ImageListTwo.this);
                    // A missing or empty text shows the button and hides innerView. The bitmap is
                    // decoded only when there is text to show.
                    if (!textObject.has(filename) || textObject.getString(filename).equals("")) {
                        textLayout.button.setVisibility(View.VISIBLE);
                        textLayout.innerView.setVisibility(View.GONE);
                    } else {
                        Bitmap bitmap = FileUtils2.decodeBitmapLimited(path);
                        ((TextLayout) view).imageView.setImageBitmap(bitmap);
                        ((TextLayout) view).editText.setText(OcrResultParser.parseOcrText(textObject.getString(filename)));

                        textLayout.button.setVisibility(View.GONE);
                        textLayout.innerView.setVisibility(View.VISIBLE);
                    }
                    // The Integer tag lets onPageSelected find this page with findViewWithTag.
                    view.setTag(position);
                    container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, 100);
                } else {
                    view = new PhotoView(container.getContext());
                    String name = imgArray.getString(position);
                    String path;
                    if (filePath.equals(cameraFile)) {
                        path = FileUtils2.getTempImagePath(name);
                    } else {
                        path = FileUtils2.getImagePath(name);
                    }
                    if (new File(path + "_edit").exists()) {
                        path = path + "_edit";
                    } else if (new File(path + "_crop").exists()) {
                        path = path + "_crop";
                    }

                    PhotoView imageView = (PhotoView) view;
                    imageView.setImageBitmap(FileUtils2.decodeSampledBitmap(path, 2448));
                    imageView.setTag(position);
                    // Leaves 10 dp of space below the image.
                    imageView.setPadding(0, PubDevice.dip2px(ImageListTwo.this, 0), 0, PubDevice.dip2px(ImageListTwo.this, 10));
                    container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping an image toggles full screen: c4, a_8 and x2 are hidden, the
                            // pager turns black and the status bar is hidden. Tapping again
                            // restores them with a light status bar.
                            isFullScreen = !isFullScreen;
                            View topView = findViewById(R.id.c4);
                            View bottomView = findViewById(R.id.a_8);
                            View sideView = findViewById(R.id.x2);

                            if (isFullScreen) {
                                topView.setVisibility(View.GONE);
                                bottomView.setVisibility(View.GONE);
                                sideView.setVisibility(View.GONE);
                                viewPager.setBackgroundColor(getResources().getColor(com.yalantis.ucrop.R.color.black));
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                            } else {
                                topView.setVisibility(View.VISIBLE);
                                bottomView.setVisibility(View.VISIBLE);
                                sideView.setVisibility(View.VISIBLE);
                                viewPager.setBackgroundColor(getResources().getColor(com.yalantis.ucrop.R.color.translucent));
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pairs with instantiateItem, which added the returned view to the container.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page key is the view itself, so identity comparison is enough.
            return arg0 == arg1;
        }
    }
}
