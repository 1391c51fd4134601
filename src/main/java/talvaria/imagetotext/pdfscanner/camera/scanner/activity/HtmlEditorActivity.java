/*
 * Runs a rich-text document editor in which every formatting action is sent to the RichEditor as a
 * JavaScript `RE.*` call through `runScript`. On creation it either starts a blank, editable
 * document or loads a saved JSON file (title plus HTML content) in view-only mode until the `fp`
 * view is clicked. `onClick` routes every bound toolbar view to formatting scripts, panel toggles,
 * undo/redo, save, or camera and album pickers. The picker paths first check permissions and come
 * back through `onPermissionsGranted`. Images left in the shared param map under `html_image` are
 * inserted on the next `onResume`. A layout listener infers whether the soft keyboard is showing
 * and closes the image and font panels when it is.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.ImagePickCallback;
import app.doclist.LinkInsertListener;
import app.doclist.StringAppender;
import app.doclist.StringPrinter;
import app.doclist.ViewClickBinder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.permission.IntLogger;
import app.permission.PermissionHelper;
import app.permission.PermissionRetryListener;
import app.permission.PermissionRetryOnClickListener;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfImageUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.RichEditor;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.EasyPhotos;
import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.PubBaseApplication;

import java.util.ArrayList;
import java.util.List;

import logging.Logs;

import config.AlbumConfig;
import engine.AlbumSource;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import app.camera.Permissions;

/**
 * Acts as its own click listener for the toolbar and its own EasyPermissions callback target.
 * Request codes 6 and 7 tie permission results back to `openCamera` and `openAlbum`.
 */
public class HtmlEditorActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    public RichEditor editor;
    /**
     * Written by the root layout listener on each layout pass, so it holds the last inferred
     * keyboard state rather than a value tracked per action.
     */
    public boolean keyboardVisible = true;
    /**
     * `imageSelected` and `fontMenuOpen` record which bottom panel is open. Each panel toggle
     * clears the other flag, so at most one of them is true after a toggle.
     */
    public boolean imageSelected;
    public boolean fontMenuOpen;
    /**
     * Root layout bottom from the first layout pass; later, smaller bottoms are taken to mean the
     * keyboard is taking up space.
     */
    public int fullBottom;

    /**
     * Null means the document has never been saved. The first save fills it, and later saves
     * overwrite the same file.
     */
    public String htmlPath;
    public EditText titleEditText;
    public static final int INITIAL_INDEX = 0;

    /**
     * Undo/redo position: index 0 with the single seed entry means nothing to undo or redo. The
     * index is only moved by the undo and redo clicks.
     */
    public List<String> historyList;
    public int historyIndex;

    /**
     * Arrow icons tinted once in `onCreate` and reused to mark undo or redo as available.
     */
    public Bitmap leftArrowBitmap;
    public Bitmap rightArrowBitmap;

    public boolean historyChanged;

    /**
     * Passed to `setOnTextChangeListener` in `onCreate`; it keeps a reference back to this
     * activity.
     */
    public static class HtmlEditorTextListener implements RichEditor.OnTextChangeListener {
        public final HtmlEditorActivity activity;

        public HtmlEditorTextListener(HtmlEditorActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Toggle states for the checkbox, code-view and highlight buttons, flipped on each click of
     * the matching view.
     */
    public boolean checkBoxMode;
    public boolean codeMode;
    public boolean highlightMode;

    /**
     * Focuses the editor, then runs `prepareInsert` before `insertImage` in that order. The
     * JavaScript side is thus ready at the caret before the image is added. `onResume` calls this
     * once per queued image path.
     */
    public final void insertImage(final String url) {
        editor.requestFocus();
        editor.runScript("javascript:RE.focus();");

        Logs.debugObject("insertImage: " + url);
        editor.runScript("javascript:RE.prepareInsert();");
        // Escape the path so it cannot break out of the JavaScript string literal
        String escapedUrl = url == null ? null : url.replace("\\", "\\\\").replace("'", "\\'");
        // For example, a path `O'Neil.jpg` is sent as `O\'Neil.jpg`, and the call is closed with
        // an empty second argument and `');`.
        StringBuilder builder = new StringBuilder();
        StringAppender.appendAll(builder, "javascript:RE.insertImage('", escapedUrl, "', '", "");
        builder.append("');");
        editor.runScript(builder.toString());
    }

    /**
     * Reads the colour from the clicked swatch's ColorDrawable background, so each swatch view
     * must have a plain colour background or the cast fails. Highlight mode applies it as the text
     * background, otherwise as the text colour.
     */
    public final void applyColorFromView(View view) {
        ColorDrawable drawable = (ColorDrawable) view.getBackground();
        if (highlightMode) {
            editor.setTextBackgroundColor(drawable.getColor());
        } else {
            editor.setTextColor(drawable.getColor());
        }
    }

    /**
     * Flips the keyboard according to `keyboardVisible` from the layout listener. Hiding is
     * requested on both the editor's and the title field's window tokens, since either may hold
     * focus.
     */
    public final void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (keyboardVisible) {
                imm.hideSoftInputFromWindow(editor.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(titleEditText.getWindowToken(), 0);
            } else {
                editor.requestFocus();
                imm.showSoftInput(editor, 0);
            }
        }
    }

    /**
     * Undo is shown as available when the index is above 0, redo when entries exist after it. For
     * example, with 3 entries and index 1, both arrows use the tinted bitmaps; at index 2 only
     * undo does.
     */
    public final void updateUndoRedoIcons() {
        System.out.println(historyIndex + "," + historyList.size());
        boolean canRedo = historyIndex < historyList.size() - 1;
        boolean canUndo = historyIndex > 0;

        if (canUndo) {
            ((ImageView) findViewById(R.id.gj)).setImageBitmap(leftArrowBitmap);
        } else {
            ((ImageView) findViewById(R.id.gj))
                    .setImageResource(com.yalantis.ucrop.R.drawable.ic_gleft);
        }

        if (canRedo) {
            ((ImageView) findViewById(R.id.gl)).setImageBitmap(rightArrowBitmap);
        } else {
            ((ImageView) findViewById(R.id.gl))
                    .setImageResource(com.yalantis.ucrop.R.drawable.ic_gright);
        }
    }

    /**
     * Opens CameraActivity for a single picture once camera and storage permissions are held.
     * Otherwise it builds a tip naming each missing permission and asks the user before
     * requesting.
     */
    public final void openCamera() {
        if (!EasyPermissions.hasPermissions(this, "android.permission.CAMERA", Permissions.writeStoragePermission)) { // 判断权限
            String[] permissions = {
                    android.Manifest.permission.CAMERA,
                    Permissions.writeStoragePermission
            };
            String sTips = PubBaseApplication.instance.getString(com.yalantis.ucrop.R.string.permission_tips);
            if (!EasyPermissions.hasPermissions(this, Permissions.writeStoragePermission)) {
                sTips += PubBaseApplication.instance.getString(com.yalantis.ucrop.R.string.p_storage);
            }
            if (!EasyPermissions.hasPermissions(this, "android.permission.CAMERA")) {
                sTips += PubBaseApplication.instance.getString(com.yalantis.ucrop.R.string.p_camera);
            }

            // The positive button's listener receives the same permission array, so a retry asks
            // for camera and storage together.
            if (!EasyPermissions.hasPermissions(this, permissions)) {
                new AlertDialog.Builder(this, com.yalantis.ucrop.R.style.CustomAlertDialog)
                        .setTitle(com.yalantis.ucrop.R.string.tips).setMessage(sTips)
                        .setPositiveButton(com.yalantis.ucrop.R.string.sure, new PermissionRetryListener(this, permissions))
                        .setNegativeButton(getString(com.yalantis.ucrop.R.string.btn_cancle), null).show();
            } else {
                PermissionHelper.requestPermissions(this, null, 6, permissions);
            }
        } else {
            try {
                // Settings for the camera screen are passed through the shared param map under
                // `camera_format`, not through Intent extras. `is_html` marks the request as
                // coming from this editor.
                JSONObject jobj = new JSONObject();
                jobj.put("id", 0);
                jobj.put("type", 2);
                jobj.put("more", 0);
                jobj.put("title", getString(com.yalantis.ucrop.R.string.picture_sing));
                jobj.put("is_html", "1");
                MainActivity.getParamMap(this).put("camera_format", jobj);
                this.startActivity(new Intent(this, CameraActivity.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same permission flow as `openCamera`, but it only needs storage and uses request code 7.
     */
    public final void openAlbum() {
        if (!EasyPermissions.hasPermissions(this, Permissions.writeStoragePermission)) { // 判断权限
            String[] permissions = {
                    Permissions.writeStoragePermission
            };
            String sTips = PubBaseApplication.instance.getString(com.yalantis.ucrop.R.string.permission_tips);
            if (!EasyPermissions.hasPermissions(this, Permissions.writeStoragePermission)) {
                sTips += PubBaseApplication.instance.getString(com.yalantis.ucrop.R.string.p_storage_file);
            }

            if (!EasyPermissions.hasPermissions(this, permissions)) {
                new AlertDialog.Builder(this, com.yalantis.ucrop.R.style.CustomAlertDialog)
                        .setTitle(com.yalantis.ucrop.R.string.tips).setMessage(sTips)
                        .setPositiveButton(com.yalantis.ucrop.R.string.sure, new PermissionRetryOnClickListener(this, permissions))
                        .setNegativeButton(getString(com.yalantis.ucrop.R.string.btn_cancle), null).show();
            } else {
                PermissionHelper.requestPermissions(this, null, 7, permissions);
            }
        } else {
            // The album is limited to one pick with the in-album camera turned off.
            // `ImagePickCallback` receives the chosen image.
            AlbumBuilder albumBuilder = EasyPhotos.createAlbum(this, false, false, AlbumSource.getInstance());
            AlbumConfig.showCamera = false;
            albumBuilder.setCount(1);
            albumBuilder.setOriginalMenu(false, true, null);
            albumBuilder.start(new ImagePickCallback(this));
        }
    }

    /**
     * True shows the undo, redo, save and `c4` views, hides the `fp` view, and enables typing in
     * both title and body. False reverses all of it for read-only viewing.
     */
    public final void setEditingMode(boolean edit) {
        findViewById(R.id.fp).setVisibility(edit ? View.GONE : View.VISIBLE);
        findViewById(R.id.gj).setVisibility(edit ? View.VISIBLE : View.GONE);
        findViewById(R.id.gl).setVisibility(edit ? View.VISIBLE : View.GONE);
        findViewById(R.id.eu).setVisibility(edit ? View.VISIBLE : View.GONE);
        findViewById(R.id.c4).setVisibility(edit ? View.VISIBLE : View.GONE);

        titleEditText.setEnabled(edit);
        editor.setInputEnabled(edit);
    }

    /**
     * Resets both panels and their icons first, then flips only the image flag. Opening it thus
     * always closes the font panel. When opening, it tints the icon and hides the keyboard if it
     * is up, so the panel is not covered.
     */
    public final void toggleImagePanel() {
        findViewById(R.id.qv).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.gn))
                .setImageResource(com.yalantis.ucrop.R.drawable.ic_editor_img);

        findViewById(R.id.pi).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.fz))
                .setImageResource(com.yalantis.ucrop.R.drawable.ic_editor_font);

        fontMenuOpen = false;

        imageSelected = !imageSelected;
        if (imageSelected) {
            findViewById(R.id.qv).setVisibility(View.VISIBLE);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.ic_editor_img);
            Bitmap bitmap1 = PdfImageUtils.replaceColorWith(bitmap, 0,
                    getResources().getColor(com.yalantis.ucrop.R.color.colorPrimary));
            ((ImageView) findViewById(R.id.gn))
                    .setImageBitmap(bitmap1);
            if (keyboardVisible) {
                toggleKeyboard();
            }
        }
    }

    /**
     * Mirror of `toggleImagePanel` for the font panel `pi`: both panels are reset, the image flag
     * is cleared and the font flag flips.
     */
    public final void toggleFontPanel() {
        findViewById(R.id.qv).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.gn))
                .setImageResource(com.yalantis.ucrop.R.drawable.ic_editor_img);

        findViewById(R.id.pi).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.fz))
                .setImageResource(com.yalantis.ucrop.R.drawable.ic_editor_font);

        imageSelected = false;

        fontMenuOpen = !fontMenuOpen;
        if (fontMenuOpen) {
            findViewById(R.id.pi).setVisibility(View.VISIBLE);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.ic_editor_font);
            Bitmap bitmap1 = PdfImageUtils.replaceColorWith(bitmap, 0,
                    getResources().getColor(com.yalantis.ucrop.R.color.colorPrimary));
            ((ImageView) findViewById(R.id.fz))
                    .setImageBitmap(bitmap1);
            if (keyboardVisible) {
                toggleKeyboard();
            }
        }
    }

    /**
     * Picks an HTML font size by view id, defaulting to 3 (used for `ga`). For example, clicking
     * `gc` sends 6 and `ge` sends 4. The editor text colour is also set to the clicked label's own
     * text colour.
     */
    public final void setFontSizeFromView(View view) {
        TextView textView = (TextView) view;
        int fontSize = 3;
        if (view.getId() == R.id.gb) {
            fontSize = 2;
        }
        if (view.getId() == R.id.gc) {
            fontSize = 6;
        }
        if (view.getId() == R.id.gd) {
            fontSize = 5;
        }
        if (view.getId() == R.id.ge) {
            fontSize = 4;
        }
        editor.setTextColor(textView.getCurrentTextColor());
        editor.setFontSize(fontSize);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }
        // Undo only moves the index when one step back exists. The index, the JavaScript undo and
        // the arrow icons change together so they stay in step.
        if (view.getId() == R.id.gj) {
            if (historyIndex >= 1) {
                historyIndex--;
                historyChanged = true;
                editor.runScript("javascript:RE.undo();");
                updateUndoRedoIcons();
            }
        }
        if (view.getId() == R.id.gl) {
            // Redo mirrors undo: it requires an entry after the current index, e.g. index 0 in a
            // list of size 2.
            if (historyIndex + 1 <= historyList.size() - 1) {
                historyIndex++;
                historyChanged = true;
                editor.runScript("javascript:RE.redo();");
                updateUndoRedoIcons();
            }
        }
        if (view.getId() == R.id.eu) {
            // Saving is refused with a toast when the title or the editor HTML is an empty string;
            // nothing is written in that case.
            if (titleEditText.getText().toString().equals("")) {
                Toast.makeText(this, com.yalantis.ucrop.R.string.hint_title, Toast.LENGTH_SHORT).show();
                return;
            }
            if (editor.getHtml().equals("")) {
                Toast.makeText(this, com.yalantis.ucrop.R.string.hint_content, Toast.LENGTH_SHORT).show();
                return;
            }

            // A new document gets a fresh file path from a random id on first save. Later saves
            // keep writing to it, so one document maps to one file.
            if (htmlPath == null) {
                htmlPath = FileUtils2.getHtmlDataPath(FileUtils2.generateRandomId());
            }

            try {
                JSONObject jobj = new JSONObject();
                jobj.put("title", titleEditText.getText().toString());
                jobj.put("content", editor.getHtml());
                // Stored as `{"title": ..., "content": ...}`, the same keys `onCreate` reads back
                // when reopening the file.
                FileUtils2.writeTextFile(htmlPath, jobj.toString());
                Toast.makeText(this, com.yalantis.ucrop.R.string.alert_succ, Toast.LENGTH_SHORT).show();
                // After a successful write the screen drops back to view-only mode. A
                // JSONException skips both the toast and the mode change.
                setEditingMode(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (view.getId() == R.id.gu) {
            toggleKeyboard();
        }
        if (view.getId() == R.id.gn) {
            toggleImagePanel();
        }
        if (view.getId() == R.id.fz) {
            toggleFontPanel();
        }
        if (view.getId() == R.id.gz) {
            editor.runScript("javascript:RE.setBullets();");
        }
        if (view.getId() == R.id.h0) {
            editor.runScript("javascript:RE.setNumbers();");
        }
        // Flips the checkbox flag and its tinted icon, then runs `showCheckBox` on every click,
        // whether turning on or off.
        if (view.getId() == R.id.em) {
            checkBoxMode = !checkBoxMode;
            if (checkBoxMode) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.ic_editor_check);
                Bitmap bitmap1 = PdfImageUtils.replaceColorWith(bitmap, 0,
                        getResources().getColor(com.yalantis.ucrop.R.color.colorPrimary));
                ((ImageView) findViewById(R.id.em))
                        .setImageBitmap(bitmap1);
            } else {
                ((ImageView) findViewById(R.id.em)).setImageResource(com.yalantis.ucrop.R.drawable.ic_editor_check);
            }
            editor.runScript("javascript:RE.showCheckBox();");
        }
        if (view.getId() == R.id.k7) {
            editor.runScript("javascript:RE.setBlockquote();");
        }
        // Code mode greys out and disables every child of the `c3` menu. The code button is then
        // re-enabled, because the loop also disables it and it must stay usable to leave code
        // mode.
        if (view.getId() == R.id.ez) {
            codeMode = !codeMode;
            LinearLayout menuLl = (LinearLayout) findViewById(R.id.c3);
            if (codeMode) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.ic_editor_code);
                Bitmap bitmap1 = PdfImageUtils.replaceColorWith(bitmap, 0,
                        getResources().getColor(com.yalantis.ucrop.R.color.colorPrimary));
                ((ImageView) findViewById(R.id.ez))
                        .setImageBitmap(bitmap1);
                for (int i = 0; i < menuLl.getChildCount(); i++) {
                    View child = menuLl.getChildAt(i);
                    child.setEnabled(false);
                    child.setAlpha(0.3f);
                }
                findViewById(R.id.ez).setEnabled(true);
                findViewById(R.id.ez).setAlpha(1f);
            } else {
                ((ImageView) findViewById(R.id.ez)).setImageResource(com.yalantis.ucrop.R.drawable.ic_editor_code);
                for (int i = 0; i < menuLl.getChildCount(); i++) {
                    View child = menuLl.getChildAt(i);
                    child.setEnabled(true);
                    child.setAlpha(1f);
                }
            }
            editor.runScript("javascript:RE.setShowCodeAuto();");
        }
        if (view.getId() == R.id.eh) {
            editor.runScript("javascript:RE.setIndent();");
        }
        if (view.getId() == R.id.en) {
            editor.runScript("javascript:RE.setOutdent();");
        }
        if (view.getId() == R.id.e4) {
            editor.runScript("javascript:RE.setJustifyLeft();");
        }
        if (view.getId() == R.id.dx) {
            editor.runScript("javascript:RE.setJustifyCenter();");
        }
        if (view.getId() == R.id.eb) {
            editor.runScript("javascript:RE.setJustifyRight();");
        }
        if (view.getId() == R.id.gy) {
            DialogInputMore dialog = new DialogInputMore(this);
            dialog.title = getString(com.yalantis.ucrop.R.string.text_link);
            dialog.addItem(getString(com.yalantis.ucrop.R.string.text_link_hint), "", 0);
            dialog.listener = new LinkInsertListener(this, dialog);
            dialog.show();
        }
        if (view.getId() == R.id.g0) {
            editor.runScript("javascript:RE.setBold();");
        }
        if (view.getId() == R.id.g1) {
            editor.runScript("javascript:RE.setItalic();");
        }
        if (view.getId() == R.id.gf) {
            editor.runScript("javascript:RE.setUnderline();");
        }
        if (view.getId() == R.id.g_) {
            editor.runScript("javascript:RE.setStrikeThrough();");
        }
        if (view.getId() == R.id.g2) {
            // Each click flips highlight mode and resets the icon. When turning on, it opens the
            // `pi` panel, tints the icon and starts with a fixed background colour. While on,
            // swatch clicks set the background instead of the text colour.
            highlightMode = !highlightMode;
            ((ImageView) findViewById(R.id.g2)).setImageResource(com.yalantis.ucrop.R.drawable.ic_editor_pan);
            if (highlightMode) {
                findViewById(R.id.pi).setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.ic_editor_pan);
                Bitmap bitmap1 = PdfImageUtils.replaceColorWith(bitmap, 0,
                        getResources().getColor(com.yalantis.ucrop.R.color.colorPrimary));
                ((ImageView) findViewById(R.id.g2))
                        .setImageBitmap(bitmap1);
                editor.setTextBackgroundColor(0xFF2B7AEA);
            }
        }
        if (view.getId() == R.id.ga) {
            setFontSizeFromView(view);
        }
        if (view.getId() == R.id.gb) {
            setFontSizeFromView(view);
        }
        if (view.getId() == R.id.gc) {
            setFontSizeFromView(view);
        }
        if (view.getId() == R.id.gd) {
            setFontSizeFromView(view);
        }
        if (view.getId() == R.id.ge) {
            setFontSizeFromView(view);
        }
        // The `g3` to `g9` views map directly to font sizes 1 through 7 in order.
        if (view.getId() == R.id.g3) {
            editor.setFontSize(1);
        }
        if (view.getId() == R.id.g4) {
            editor.setFontSize(2);
        }
        if (view.getId() == R.id.g5) {
            editor.setFontSize(3);
        }
        if (view.getId() == R.id.g6) {
            editor.setFontSize(4);
        }
        if (view.getId() == R.id.g7) {
            editor.setFontSize(5);
        }
        if (view.getId() == R.id.g8) {
            editor.setFontSize(6);
        }
        if (view.getId() == R.id.g9) {
            editor.setFontSize(7);
        }
        if (view.getId() == R.id.me) {
            applyColorFromView(view);
        }
        if (view.getId() == R.id.md) {
            applyColorFromView(view);
        }
        if (view.getId() == R.id.mf) {
            applyColorFromView(view);
        }
        if (view.getId() == R.id.mg) {
            applyColorFromView(view);
        }
        if (view.getId() == R.id.mh) {
            applyColorFromView(view);
        }
        if (view.getId() == R.id.mi) {
            applyColorFromView(view);
        }
        if (view.getId() == R.id.mj) {
            applyColorFromView(view);
        }
        // Camera and album both go through permission checks first; the picked or taken images
        // come back to the editor via `onResume`.
        if (view.getId() == R.id.eo) {
            openCamera();
        }
        if (view.getId() == R.id.hx) {
            openAlbum();
        }
        if (view.getId() == R.id.fp) {
            setEditingMode(true);
        }
    }

    /**
     * Setup order matters: bitmaps, views and the history list must all exist before the click
     * bindings and `setEditingMode` can use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a3);

        // A path from the shared param map means an existing document is being opened; null means
        // a new one.
        htmlPath = (String) MainActivity.getParamMap(this).get("html_path");

        // Tinted copies of the arrow icons are made once here, so `updateUndoRedoIcons` can swap
        // bitmaps without decoding each time.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.ic_gleft);
        leftArrowBitmap = PdfImageUtils.replaceColorWith(bitmap, 0,
                getResources().getColor(com.yalantis.ucrop.R.color.colorPrimary));

        bitmap = BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.ic_gright);
        rightArrowBitmap = PdfImageUtils.replaceColorWith(bitmap, 0,
                getResources().getColor(com.yalantis.ucrop.R.color.colorPrimary));

        titleEditText = findViewById(R.id.tk);
        // Tapping the title closes whichever bottom panel is open, so it does not stay up beside
        // the keyboard.
        titleEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageSelected) {
                    toggleImagePanel();
                }
                if (fontMenuOpen) {
                    toggleFontPanel();
                }
            }
        });

        editor = findViewById(R.id.a42);
        editor.setEditorFontSize(15);
        editor.setEditorFontColor(0xFF272727);
        editor.setPadding(16, 16, 16, 16);
        editor.setPlaceholder(getString(com.yalantis.ucrop.R.string.hint_content));

        editor.setOnTextChangeListener(new HtmlEditorTextListener(this));

        // Runs 100 ms after each layout change. If the keyboard is then judged visible, it closes
        // any open panel, which keeps the keyboard and panels from showing together.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (keyboardVisible) {
                    if (imageSelected) {
                        toggleImagePanel();
                    }
                    if (fontMenuOpen) {
                        toggleFontPanel();
                    }
                }
            }
        };
        final RelativeLayout layout = findViewById(R.id.a2_);
        layout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The root layout is shorter than its first measured height while the soft keyboard is shown
                if (oldBottom == 0) {
                    fullBottom = bottom;
                }
                // For example, with a first height bottom of 1800, a later bottom of 1100 sets
                // `keyboardVisible` true, and a return to 1800 sets it false.
                if (bottom < fullBottom) {
                    keyboardVisible = true;
                } else {
                    keyboardVisible = false;
                }
                StringPrinter.appendAndPrint(new StringBuilder().append("keyboard_show:").append(keyboardVisible)
                                .append("; bottom:").append(bottom)
                                .append("; oldBottom:"),
                        oldBottom, System.out);
                handler.sendEmptyMessageDelayed(0, 100);
            }
        });

        // Seeds history with one empty entry at index 0, so the undo and redo checks start with
        // nothing available.
        historyList = new ArrayList<>();
        historyList.add("");
        historyIndex = INITIAL_INDEX;

        // Each call binds two view ids to this activity's `onClick`; every id handled there must
        // appear in these pairs to respond.
        ViewClickBinder.setClickListeners(this, com.yalantis.ucrop.R.id.btn_back, this, R.id.gj, this);
        ViewClickBinder.setClickListeners(this, R.id.gl, this, R.id.eu, this);
        ViewClickBinder.setClickListeners(this, R.id.gu, this, R.id.gn, this);
        ViewClickBinder.setClickListeners(this, R.id.fz, this, R.id.gz, this);
        ViewClickBinder.setClickListeners(this, R.id.h0, this, R.id.em, this);
        ViewClickBinder.setClickListeners(this, R.id.k7, this, R.id.ez, this);
        ViewClickBinder.setClickListeners(this, R.id.eh, this, R.id.en, this);
        ViewClickBinder.setClickListeners(this, R.id.e4, this, R.id.dx, this);
        ViewClickBinder.setClickListeners(this, R.id.eb, this, R.id.gy, this);
        ViewClickBinder.setClickListeners(this, R.id.eo, this, R.id.hx, this);
        ViewClickBinder.setClickListeners(this, R.id.ie, this, R.id.g0, this);
        ViewClickBinder.setClickListeners(this, R.id.g1, this, R.id.gf, this);
        ViewClickBinder.setClickListeners(this, R.id.g_, this, R.id.g2, this);
        ViewClickBinder.setClickListeners(this, R.id.ga, this, R.id.gb, this);
        ViewClickBinder.setClickListeners(this, R.id.gc, this, R.id.gd, this);
        ViewClickBinder.setClickListeners(this, R.id.ge, this, R.id.g3, this);
        ViewClickBinder.setClickListeners(this, R.id.g4, this, R.id.g5, this);
        ViewClickBinder.setClickListeners(this, R.id.g6, this, R.id.g7, this);
        ViewClickBinder.setClickListeners(this, R.id.g8, this, R.id.g9, this);
        ViewClickBinder.setClickListeners(this, R.id.me, this, R.id.md, this);
        ViewClickBinder.setClickListeners(this, R.id.mf, this, R.id.mg, this);
        ViewClickBinder.setClickListeners(this, R.id.mh, this, R.id.mi, this);
        ViewClickBinder.setClickListeners(this, R.id.mj, this, R.id.fp, this);

        // Loads the saved JSON back into the title and editor using the same keys the save writes.
        // A malformed file leaves both fields as they were.
        if (htmlPath != null) {
            String json = FileUtils2.readFileText(htmlPath);
            try {
                JSONObject jobj = new JSONObject(json);
                titleEditText.setText(jobj.getString("title"));
                editor.setHtml(jobj.getString("content"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // New documents open ready to edit; saved ones open read-only until the `fp` view is
        // clicked.
        setEditingMode(htmlPath == null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls `onPermissionsGranted` or
        // `onPermissionsDenied` on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // After a grant, the full permission set is checked again and the original action is
        // retried. A partial grant, such as camera without storage, does not reopen the camera.
        if (requestCode == 6) { // 拍照权限检查
            if (EasyPermissions.hasPermissions(this, Permissions.writeStoragePermission, "android.permission.CAMERA")) {
                openCamera();
            }
            return;
        } else if (requestCode == 7) { // 相册权限检查
            if (EasyPermissions.hasPermissions(this, Permissions.writeStoragePermission)) {
                openAlbum();
            }
            return;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        // Logs the request code of the denied request.
        IntLogger.logWithNumber("requestCode = ", requestCode);
        if (null != list && list.size() > 0) {
            for (String wPermission : list) {
                if ("android.permission.CAMERA".equals(wPermission)
                        || Permissions.writeStoragePermission.equals(wPermission)) { // deny
                    return;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Images left under `html_image` in the shared map are inserted in list order. The key is
        // then removed so a later resume does not insert them again.
        if (MainActivity.getParamMap(this).get("html_image") != null) {
            List<String> images = (List<String>) MainActivity.getParamMap(this).get("html_image");
            for (String url : images) {
                insertImage(url);
            }
            MainActivity.getParamMap(this).remove("html_image");
        }
    }
}
