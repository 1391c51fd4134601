/*
 * Hosts a grid of tool entries, and most of their clicks go through one onClick that logs an
 * analytics event and starts a tool in one of three ways. startCameraWithFormat handles
 * camera-based tools, startPdfSelect handles file-based tools, and startToolWithLogin puts a login
 * check in front of startPdfSelect. Each path first checks storage permission, and the camera path
 * also checks camera permission. When a permission is missing, the request goes through
 * PubBaseMainActivity.activity and the chosen tool is kept in the pending fields. Results come
 * back through onRequestPermissionsResult into EasyPermissions, whose callbacks either resume
 * picture compression or show a denial toast.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.camera.Permissions;
import app.camera.ToastUtils;
import app.permission.IntLogger;
import app.permission.PermissionHelper;
import app.util.AnalyticsEvents;
import app.zjz.ZjzImageUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.ScannerApplication;

import com.jiujin.shijuan.cuoti.R;
import com.module.zjz.ZjzItemDetailActivity;
import com.module.zjz.ZjzTypesActivity;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.UserResultData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 首页app工具界面
 */
public class AppsActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Set to each newly created instance in onCreate, so it holds the most recently created one.
     */
    public static AppsActivity instance;
    /**
     * These three fields hold the camera type, tool type and title of a launch held back for
     * missing permissions; -1 and the empty string mean nothing is pending. startPdfSelect sets
     * only pendingAppType and pendingTitle.
     */
    public int pendingType = -1;
    public int pendingAppType = -1;
    public String pendingTitle = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setContentView(R.layout.c);
        instance = this;
        reInit(PubBaseMainActivity.activity);

        // Every view registered here routes to onClick below; an id left out of this list never
        // reaches its branch there.
        findViewById(R.id.cp).setOnClickListener(this);
        findViewById(R.id.cq).setOnClickListener(this);
        findViewById(R.id.ct).setOnClickListener(this);
        findViewById(R.id.cu).setOnClickListener(this);
        findViewById(R.id.cw).setOnClickListener(this);
        findViewById(R.id.cv).setOnClickListener(this);
        findViewById(R.id.cx).setOnClickListener(this);
        findViewById(R.id.cz).setOnClickListener(this);
        findViewById(R.id.d1).setOnClickListener(this);
        findViewById(R.id.d3).setOnClickListener(this);
        findViewById(R.id.d5).setOnClickListener(this);
        findViewById(R.id.d7).setOnClickListener(this);
        findViewById(R.id.d8).setOnClickListener(this);


        findViewById(R.id.cy).setOnClickListener(this);
        findViewById(R.id.d0).setOnClickListener(this);

        findViewById(R.id.d2).setOnClickListener(this);
        findViewById(R.id.d4).setOnClickListener(this);
        findViewById(R.id.cr).setOnClickListener(this);
        findViewById(R.id.d6).setOnClickListener(this);
        findViewById(R.id.d_).setOnClickListener(this);
        findViewById(R.id.da).setOnClickListener(this);
        findViewById(R.id.dd).setOnClickListener(this);
        findViewById(R.id.de).setOnClickListener(this);

        findViewById(R.id.df).setOnClickListener(this);
        findViewById(R.id.dg).setOnClickListener(this);
        findViewById(R.id.dh).setOnClickListener(this);
        findViewById(R.id.di).setOnClickListener(this);
        findViewById(R.id.dj).setOnClickListener(this);
        findViewById(R.id.dk).setOnClickListener(this);
        findViewById(R.id.db).setOnClickListener(this);
        findViewById(R.id.dc).setOnClickListener(this);



        // These three entries, which launch the login-gated tools 3, 4 and 5, are made visible in
        // code whatever the layout declares.
        findViewById(R.id.df).setVisibility(View.VISIBLE);
        findViewById(R.id.dg).setVisibility(View.VISIBLE);
        findViewById(R.id.dh).setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        // The back bar is shown only when the launching intent sets showBack to true; without the
        // extra it stays as the layout declares it.
        boolean showBack = intent.getBooleanExtra("showBack", false);
        if (showBack){
            findViewById(com.yalantis.ucrop.R.id.top_layout).setVisibility(View.VISIBLE);
            findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

    }

    /**
     * Starts a camera-based tool described by camera_type, app_type and title. app_type 24 is
     * handled apart: it needs storage permission only and asks with request code 88, so
     * onPermissionsGranted can resume it. It then opens PicCompressActivity and ignores
     * camera_type and title; for example, the d7 entry passes (2, 24, title) and ends in
     * PicCompressActivity.
     */
    public void startCameraWithFormat(int camera_type, int app_type, String title){
        if (app_type == 24) {
            if (!EasyPermissions.hasPermissions(this, Permissions.writeStoragePermission)) {
                PermissionHelper.requestStorageWithCode(PubBaseMainActivity.activity, 88);
            } else {
                startPicCompress();
            }
        } else {
            // Every other app_type needs both camera and storage permission. When either is
            // missing, the request is made and the arguments are stored in the pending fields
            // before returning, so nothing is launched on this call.
            if (!EasyPermissions.hasPermissions(this, "android.permission.CAMERA", Permissions.writeStoragePermission)) {
                PermissionHelper.requestCameraAndStorage(PubBaseMainActivity.activity);
                pendingType = camera_type;
                pendingAppType = app_type;
                pendingTitle = title;
                return;
            }
            try {
                // The tool description is put into MainActivity's shared param map under
                // camera_format before CameraActivity is started; id and more are always 0 here.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", 0);
                jsonObject.put("type", camera_type);
                jsonObject.put("more", 0);
                jsonObject.put("title", title);
                jsonObject.put("app_type", app_type);
                MainActivity.getParamMap(this).put("camera_format", jsonObject);

                startActivity(new Intent(this, CameraActivity.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens PdfSelectInterfaceActivity with toType and title as extras once storage permission is
     * held. Without it, the request goes out, toType and title are kept in pendingAppType and
     * pendingTitle, and nothing starts.
     */
    public void startPdfSelect(int toType, String title){
        if (!EasyPermissions.hasPermissions(this, Permissions.writeStoragePermission)) {
            PermissionHelper.requestStorageFile(PubBaseMainActivity.activity);
            pendingAppType = toType;
            pendingTitle = title;
            return;
        }
        Intent intent = new Intent(AppsActivity.this, PdfSelectInterfaceActivity.class);
        intent.putExtra("app_type", toType);
        intent.putExtra("title", title);
        startActivity(intent);
        // The tool type is also written to the static ScannerApplication.app_type, alongside the
        // intent extra, and only on the path that actually starts the screen.
        ScannerApplication.app_type = toType;

    }

    /**
     * The analytics event tongji is logged before the login check, so it is counted even when the
     * user gets the login dialog instead. With needLogin false the login state is not consulted,
     * but every call in onClick passes true.
     */
    public void startToolWithLogin(int toType, String title, String tongji, boolean needLogin){
        AnalyticsEvents.onEvent(tongji);
        if (!needLogin || UserResultData.isLogin()) {
            // Passing the login check does not skip the storage check inside startPdfSelect.
            startPdfSelect(toType, title);
        } else {
            showLoginDialog(PubBaseMainActivity.activity);
        }
    }

    /**
     * Reached either directly from startCameraWithFormat or after request code 88 is granted.
     */
    public void startPicCompress() {
        startActivity(new Intent(this, PicCompressActivity.class));
    }

    /**
     * Compares the clicked view id with each entry in turn; the first match wins and an unmatched
     * id does nothing. Most branches log an event and then pass a camera type, tool type and title
     * to startCameraWithFormat, or a tool type and title to startPdfSelect or startToolWithLogin.
     * Some entries share a target: cp and ct both call startCameraWithFormat(1, 0, ...), and cu
     * and d_ both pass (2, 11, ...), differing only in title.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cp) {
            String title = getString(com.yalantis.ucrop.R.string.app_title_0_0);
            AnalyticsEvents.onEvent("HOME_App_txt");
            startCameraWithFormat(1, 0, title);
        } else if (view.getId() == R.id.cq) {
            String title = getString(com.yalantis.ucrop.R.string.app_title_0_1);
            AnalyticsEvents.onEvent("HOME_App_trans");
            startCameraWithFormat(1, 40, title);
        } else if (view.getId() == R.id.ct) {
            String title = getString(com.yalantis.ucrop.R.string.app_title_1_0);
            AnalyticsEvents.onEvent("HOME_App_pic2txt");
            startCameraWithFormat(1, 0, title);
        } else if (view.getId() == R.id.cu) {
            String title = getString(com.yalantis.ucrop.R.string.app_title_1_1);
            AnalyticsEvents.onEvent("HOME_App_pic2pdf");
            startCameraWithFormat(2, 11, title);
        } else if (view.getId() == R.id.cw) {
            String title = getString(com.yalantis.ucrop.R.string.app_title_1_2);
            AnalyticsEvents.onEvent("HOME_App_pic2excel");
            startCameraWithFormat(4, 12, title);
        } else if (view.getId() == R.id.cv) {
            String title = getString(com.yalantis.ucrop.R.string.doc_img_word);
            AnalyticsEvents.onEvent("HOME_App_pic2word");
            startCameraWithFormat(11, 19, title);
        } else if (view.getId() == R.id.cx) {
            String title = getString(com.yalantis.ucrop.R.string.app_title_1_3);
            AnalyticsEvents.onEvent("HOME_App_pintu");
            startCameraWithFormat(2, 13, title);
        } else if (view.getId() == R.id.d1) {
            String title = getString(com.yalantis.ucrop.R.string.camera_type_55);
            AnalyticsEvents.onEvent("HOME_App_paper");
            startCameraWithFormat(8, 20, title);
        } else if (view.getId() == R.id.d3) {
            String title = getString(com.yalantis.ucrop.R.string.camera_type_66);
            AnalyticsEvents.onEvent("HOME_App_check_work");
            startCameraWithFormat(13, 21, title);
        } else if (view.getId() == R.id.d5) {
            String title = getString(com.yalantis.ucrop.R.string.camera_type_77);
            AnalyticsEvents.onEvent("HOME_App_watermark_removal");
            startCameraWithFormat(12, 22, title);
        } else if (view.getId() == R.id.d7) {
            String title = getString(com.yalantis.ucrop.R.string.camera_type_88);
            AnalyticsEvents.onEvent("HOME_App_compress");
            startCameraWithFormat(2, 24, title);
        } else if (view.getId() == R.id.d8) {
            // Opens ImageDpiActivity directly, with no event logged and no permission check.
            startActivity(new Intent(this, ImageDpiActivity.class));
        } else if (view.getId() == R.id.cz) {
            String title = getString(com.yalantis.ucrop.R.string.camera_type_5);
            AnalyticsEvents.onEvent("HOME_App_paper");
            // Logs the same event as the d1 entry but passes tool type 23 instead of 20; both use
            // camera type 8.
            startCameraWithFormat(8, 23, title);


        } else if (view.getId() == R.id.cy) {
            String title = getString(com.yalantis.ucrop.R.string.app_title_1_4);
            AnalyticsEvents.onEvent("HOME_App_changtu");
            startCameraWithFormat(2, 14, title);
        } else if (view.getId() == R.id.d0) {
            String title = getString(com.yalantis.ucrop.R.string.app_title_1_5);
            AnalyticsEvents.onEvent("HOME_App_shuiyin");
            startCameraWithFormat(2, 15, title);
        } else if (view.getId() == R.id.d2) {
            String title = getString(com.yalantis.ucrop.R.string.app_title_1_6);
            AnalyticsEvents.onEvent("HOME_App_addtxt");
            startCameraWithFormat(2, 16, title);
        } else if (view.getId() == R.id.d4) {
            String title = getString(com.yalantis.ucrop.R.string.app_title_1_7);
            AnalyticsEvents.onEvent("HOME_App_picedit");
            startCameraWithFormat(2, 17, title);
        } else if (view.getId() == R.id.d6) {
            String title = getString(com.yalantis.ucrop.R.string.app_title_1_8);
            AnalyticsEvents.onEvent("HOME_App_addsign");
            startCameraWithFormat(2, 18, title);
        } else if (view.getId() == R.id.d_) {
            String title = getString(com.yalantis.ucrop.R.string.app_title_2_0);
            AnalyticsEvents.onEvent("HOME_App_pic2pdf");
            startCameraWithFormat(2, 11, title);
        } else if (view.getId() == R.id.da) {
            String title = getString(com.yalantis.ucrop.R.string.app_title_2_1);
            AnalyticsEvents.onEvent("HOME_App_pdf2pic");
            // PDF tools 0, 1 and 2 need no login and go straight to the storage-checked
            // startPdfSelect.
            startPdfSelect(0, title);
        } else if (view.getId() == R.id.dd) {
            String title = getString(com.yalantis.ucrop.R.string.app_title_2_2);
            AnalyticsEvents.onEvent("HOME_App_pdf2word");
            startPdfSelect(1, title);
        } else if (view.getId() == R.id.de) {
            String title = getString(com.yalantis.ucrop.R.string.app_title_2_3);
            AnalyticsEvents.onEvent("HOME_App_pdfaddwater");
            startPdfSelect(2, title);
        } else if (view.getId() == R.id.df) {
            // Tools 3 to 8, 10 and 11 go through startToolWithLogin with login required, so a
            // logged-out user gets the login dialog instead.
            startToolWithLogin(3, getString(com.yalantis.ucrop.R.string.app_title_2_4), "HOME_App_pdfaddwater", true);
        } else if (view.getId() == R.id.dg) {
            startToolWithLogin(4, getString(com.yalantis.ucrop.R.string.app_title_2_5), "HOME_App_pdfaddwater", true);
        } else if (view.getId() == R.id.dh) {
            startToolWithLogin(5, getString(com.yalantis.ucrop.R.string.app_title_2_6), "HOME_App_pdfaddwater", true);
        } else if (view.getId() == R.id.di) {
            startToolWithLogin(6, getString(com.yalantis.ucrop.R.string.app_title_2_7), "HOME_App_pdfaddwater", true);
        } else if (view.getId() == R.id.dj) {
            startToolWithLogin(7, getString(com.yalantis.ucrop.R.string.app_title_2_8), "HOME_App_pdfaddwater", true);
        } else if (view.getId() == R.id.dk) {
            startToolWithLogin(8, getString(com.yalantis.ucrop.R.string.app_title_2_9), "HOME_App_pdfaddwater", true);
        }  else if (view.getId() == R.id.db) {
            startToolWithLogin(10, getString(com.yalantis.ucrop.R.string.app_title_2_10), "HOME_App_pdfmerge", true);
        } else if (view.getId() == R.id.dc) {
            startToolWithLogin(11, getString(com.yalantis.ucrop.R.string.app_title_2_11), "HOME_App_pdfsplit", true);
        } else if (view.getId() == 2131296443 || view.getId() == R.id.dp) {
            startActivity(new Intent(this, ZjzTypesActivity.class));
        }else if (view.getId() == R.id.dm) {
            // The dm and dn entries open ZjzItemDetailActivity with a preset item from
            // ZjzImageUtils under the itembean extra.
            Intent intent = new Intent(this, ZjzItemDetailActivity.class);
            intent.putExtra("itembean", ZjzImageUtils.defaultVisaItem());
            startActivity(intent);
        } else if (view.getId() == R.id.dn) {
            Intent intent = new Intent(this, ZjzItemDetailActivity.class);
            intent.putExtra("itembean", ZjzImageUtils.defaultPassportItem());
            startActivity(intent);
        } else if (view.getId() == R.id.cr) {
            // Before TextTransActivity starts, text_trans_original is reset to an empty string,
            // goto_trans is removed from the shared param map, and auto is passed as false.
            MainActivity.getParamMap(this).put("text_trans_original", "");
            MainActivity.getParamMap(this).remove("goto_trans");
            Intent intent = new Intent(this, TextTransActivity.class);
            intent.putExtra("auto", false);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request code 88, used by the compress path, resumes its launch; grants for other
        // codes leave the pending fields untouched here.
        if (requestCode == 88) {
            startPicCompress();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        IntLogger.logWithNumber("requestCode = ", requestCode);

        // A null or empty list shows nothing. Otherwise the first camera or storage permission
        // found in list order picks the toast and the loop stops there, so at most one toast
        // appears.
        if (perms != null && perms.size() > 0) {
            for (String perm : perms) {
                if ("android.permission.CAMERA".equals(perm)) {
                    ToastUtils.showShortToast(this, "相机权限被拒绝，应用将无法拍照");
                    break;
                } else if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(perm)) {
                    ToastUtils.showShortToast(this, "存储权限被拒绝");
                    break;
                }
            }
        }
    }
}
