/*
 * Home screen with a top list and a function list, each filled from HomeV3Bean data. Item clicks
 * go to separate listener classes, and two header buttons open the VIP and profile screens.
 * openCamera is the shared entry for starting the camera. It records an analytics event and checks
 * camera and storage permissions. It then stores a JSON parameter object in MainActivity's
 * parameter map under "camera_format" and starts CameraActivity.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.HomeV3ItemClickListener;
import app.doclist.HomeMenuClickListener;
import app.camera.Permissions;
import app.permission.PermissionHelper;
import app.util.AnalyticsEvents;
import app.vip.VipConfig;
import logging.DebugLog;
import statusbar.StatusBarUtils;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeV3FuncAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeV3TopAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV3Bean;

import com.jiujin.shijuan.cuoti.R;
import com.me.maccount.VipActivity;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.UserResultData;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 首页v3
 */
public class HomeV3Activity extends BaseActivity {
    /**
     * Static reference set to the most recently created home screen; nothing here clears it.
     */
    public static HomeV3Activity instance;
    public RecyclerView topList;
    public RecyclerView funcList;
    public HomeV3TopAdapter topAdapter;
    public HomeV3FuncAdapter funcAdapter;
    public ImageView profileButton;
    public ImageView vipButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        StatusBarUtils.setLightMode(getWindow(), true);
        setContentView(R.layout.a1);
        topList = (RecyclerView) findViewById(R.id.a3s);
        funcList = (RecyclerView) findViewById(R.id.a3l);
        profileButton = (ImageView) findViewById(R.id.v5);
        vipButton = (ImageView) findViewById(R.id.vx);
        // Each list gets its own adapter over its own data, and the two click listeners are
        // attached separately below.
        topAdapter = new HomeV3TopAdapter(HomeV3Bean.getTopData());
        funcAdapter = new HomeV3FuncAdapter(HomeV3Bean.getFuncData());
        topList.setAdapter(topAdapter);
        funcList.setAdapter(funcAdapter);
        // 监听
        funcAdapter.setOnItemClickListener(new HomeMenuClickListener(this));
        topAdapter.setOnItemClickListener(new HomeV3ItemClickListener(this));

        // 监听解锁按钮
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugLog.d("LibOtherConfig.isForeLogin:" + VipConfig.forceLogin +
                        "!UserResultData.isLogin(mActivity):" + !UserResultData.isLogin(mActivity));
                // Forced login applies only when VipConfig.forceLogin is on and the user is not
                // logged in or is logged in by UUID; in every other case VipActivity opens.
                if (VipConfig.forceLogin &&
                        (!UserResultData.isLogin() || UserResultData.isLoginByUUID())) {
                    login();
                } else {
                    startActivity(new Intent(mActivity, VipActivity.class));
                }
            }
        });
        // 我
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, MyActivity.class);
                // 显示返回icon
                intent.putExtra("showBack", true);
                startActivity(intent);
            }
        });

        // Runs the pre-verification step with two string resources once the views and listeners
        // are set up.
        mobPreVerify(getString(R.string.mob_app_key), getString(R.string.mob_app_secret));
    }

    // 打开相机功能
    public void openCamera(int type, int format, String title, String event) {
        // 开启相机
        AnalyticsEvents.onEvent(event);
        // Both camera and write-storage permissions are required; missing either one triggers the
        // request instead of the camera.
        String[] perms = {Manifest.permission.CAMERA, Permissions.writeStoragePermission};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // The permission request is made on PubBaseMainActivity.activity, not on this screen,
            // and openCamera does not retry by itself afterwards.
            PermissionHelper.requestCameraAndStorage(PubBaseMainActivity.activity);
        } else {
            try {
                JSONObject parm = new JSONObject();
                // The id and more values are fixed at 0; type, title and format vary by caller,
                // with format stored as app_type. A null title drops that key, because org.json's
                // put removes the mapping for a null value.
                parm.put("id", 0);
                parm.put("type", type);
                parm.put("more", 0);
                parm.put("title", title);
                parm.put("app_type", format);
                // The parameters are stored before CameraActivity starts, so they are already in
                // the map when it opens.
                MainActivity.getParamMap(this).put("camera_format", parm);
                Intent intent = new Intent(this, CameraActivity.class);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
