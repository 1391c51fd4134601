/*
 * Feedback screen where the user picks labels, writes content, adds an optional contact and
 * attaches photos, then submits everything through a FeedbackUploadThread. Photos enter through
 * openAlbum, which first asks for storage permission. The request result is forwarded to
 * EasyPermissions, which calls back onPermissionsGranted or onPermissionsDenied; a grant for
 * request 18 reopens the album. selectedPhotos is the list that the album callback writes and the
 * submit handler reads, and the photo grid's adapter is built over it.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.FeedbackLabelListener;
import app.doclist.FeedbackLabelListener2;
import app.doclist.FeedbackTextWatcher;
import app.doclist.FeedbackPicListener;
import app.doclist.FeedbackUploadThread;
import app.camera.Permissions;
import app.camera.PackageInfoHelper;
import app.permission.PermissionHelper;
import app.vip.VipConfig;
import engine.AlbumSource;
import config.AlbumConfig;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.FeedbackPicAdapter;

import com.donkingliang.labels.LabelsView;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.DebugLog;

import pub.devrel.easypermissions.EasyPermissions;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /** Request code of the storage permission asked before the album opens for a photo. */
    public static final int REQUEST_CODE_ADD_PHOTO = 18;
    public LabelsView labelsView;
    /**
     * Raw list shared by the photo grid, the album callback and the submit handler; album picks
     * are inserted at its front.
     */
    public ArrayList selectedPhotos = new ArrayList();
    public FeedbackPicAdapter picAdapter;
    public TextView submitButton;
    public EditText contentEdit;
    public EditText contactEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.w);
        findViewById(R.id.btn_back).setOnClickListener(this);

        labelsView = (LabelsView) findViewById(com.jiujin.shijuan.cuoti.R.id.w3);

        submitButton = (TextView) findViewById(cn.smssdk.gui.R.id.btn_submit);
        contentEdit = (EditText) findViewById(com.jiujin.shijuan.cuoti.R.id.ot);
        contactEdit = (EditText) findViewById(com.jiujin.shijuan.cuoti.R.id.os);

        RecyclerView answerListView = (RecyclerView) findViewById(com.jiujin.shijuan.cuoti.R.id.a4m);
        // openAlbum later changes selectedPhotos and only calls notifyDataSetChanged here, so the
        // grid is meant to show this same list.
        picAdapter = new FeedbackPicAdapter(this, selectedPhotos, new FeedbackPicListener(this));
        answerListView.setAdapter(picAdapter);

        // Four fixed feedback labels; the user's selection is read back through
        // getSelectLabelDatas when submitting.
        List<String> strings = new ArrayList<>();
        strings.add("滤镜效果差");
        strings.add("文件处理慢");
        strings.add("应用程序崩溃和错误");
        strings.add("其他");
        labelsView.setLabels(strings);
        labelsView.setOnLabelSelectChangeListener(new FeedbackLabelListener(this));
        labelsView.setOnLabelClickListener(new FeedbackLabelListener2(this));

        //监听内容输入框的文本
        contentEdit.addTextChangedListener(new FeedbackTextWatcher(this));


        // 提交反馈内容
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting with empty content is silently ignored; the contact box alone does
                // not count.
                if (!contentEdit.getText().toString().isEmpty()) {
                    // 加载loading
                    showLoading();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("token", UserResultData.getToken());
                    // The contact is optional; when present it is appended as four spaces plus
                    // 联系方式: and the text, for example "    联系方式:abc".
                    String content = contactEdit.getText() != null && !contactEdit.getText().toString().isEmpty() ? "    联系方式:" + contactEdit.getText().toString() : "";
                    // The suggestion text is the app label, channel and version in brackets
                    // separated by two spaces, then the string form of the selected labels, then
                    // the content, then the contact suffix.
                    String str = "[" +
                            PackageInfoHelper.getAppLabel(FeedbackActivity.this)
                            + "]  " +
                            "[渠道：" + VipConfig.channelName + "]  " +
                            "[版本号：" + PackageInfoHelper.getVersionName(FeedbackActivity.this) + "]  " +
                            labelsView.getSelectLabelDatas() + contentEdit.getText().toString() + content;
                    DebugLog.d("msg： " + str);
                    params.put("suggestContent", str);
                    ArrayList<String> picList = new ArrayList<String>();
                    // Only Photo entries contribute their path to the upload list; other objects
                    // are skipped.
                    for (Object object : selectedPhotos) {
                        if (object instanceof Photo) {
                            picList.add(((Photo) object).path);
                        }
                    }
                    // The upload runs on its own thread, so this click handler returns at once.
                    FeedbackUploadThread thread = new FeedbackUploadThread(FeedbackActivity.this, picList, params);
                    thread.start();
                }
            }
        });
    }

    /**
     * Opens the photo picker only once write-storage permission is held; otherwise it asks for it
     * and relies on onPermissionsGranted to call back in.
     */
    public final void openAlbum() {
        String[] perms = {Permissions.writeStoragePermission};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // Request code 18 equals REQUEST_CODE_ADD_PHOTO and is the code onPermissionsGranted
            // matches before reopening the album.
            PermissionHelper.requestStorageWithMessage(this, 18, getString(R.string.p_storage_feedback));
        } else {
            AlbumBuilder builder = EasyPhotos.createAlbum(this, false, false, AlbumSource.getInstance());

            //可以控制隐藏掉底部的历史纪录
            AlbumConfig.showMenuOption = false;
            // Caps the total at nine photos: with 3 already selected, the picker allows 6 more.
            int retainCount = 9 - selectedPhotos.size();
            builder.setCount(retainCount);
            builder.setOriginalMenu(false, true, null);
            builder.start(new SelectCallback() {
                @Override
                public void onPhotosChosen(ArrayList<Photo> photos, boolean isAdjust, int requestCode, boolean isCameraImage) {
                    DebugLog.d("onresult --");
                    if (photos != null && photos.size() > 0) {
                        // New picks go in at index 0, ahead of photos chosen earlier; an empty or
                        // null result leaves the list untouched.
                        selectedPhotos.addAll(0, photos);
                        picAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void release() {
                    DebugLog.d("cancel --");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        hideTipView();
        // Only the album's storage request reopens the album; grants for other request codes just
        // hide the tip view.
        if (requestCode == 18) {
            // Some permissions have been granted
            String[] perms = {Permissions.writeStoragePermission};
            // Rechecks the full permission set, because the granted list may cover only some of
            // the permissions asked for.
            if (EasyPermissions.hasPermissions(mActivity, perms)) {
                openAlbum();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        hideTipView();
        // The settings dialog appears only when a permission is permanently denied; an ordinary
        // denial just hides the tip view.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            PackageInfoHelper.getAppLabel(this);
            PermissionHelper.showAppSettingsDialog(this, "需要存储权限以便从相册中选取照片，请在设置中开启");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
