/*
 * Holds the marked-deprecated V4 home screen, which shows three lists and two image buttons and
 * can open the camera. onCreate wires the views to adapters built from HomeV4Bean data and hands
 * item clicks to listener objects that receive this activity. openCamera is public so those
 * listeners can call it; it checks permissions, then passes its camera settings through the map
 * returned by MainActivity.getParamMap rather than through Intent extras. The VIP and "my" image
 * buttons each open their own activity.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.HomeItemClickListener;
import app.doclist.HomeV4ItemClickListener;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.Permissions;
import app.permission.PermissionHelper;
import app.util.AnalyticsEvents;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeV4FuncAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeV4ListAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeV4TopAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV4Bean;

import com.jiujin.shijuan.cuoti.R;
import com.me.maccount.VipActivity;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import statusbar.StatusBarUtils;

import pub.devrel.easypermissions.EasyPermissions;

@Deprecated
public class HomeV4Activity extends BaseActivity {
    public RecyclerView topRecyclerView;
    public RecyclerView funcRecyclerView;
    public RecyclerView listRecyclerView;
    public ImageView myImage;
    public ImageView vipImage;

    public HomeV4TopAdapter topAdapter;
    public HomeV4FuncAdapter funcAdapter;

    /**
     * Logs bookEnTitle as an analytics event before any check, so the event is recorded even when
     * permissions are missing. When both camera and storage-write permissions are held, it opens
     * CameraActivity with a settings object that always has id 0 and more 0.
     */
    public void openCamera(int type, int appType, String from, String bookEnTitle) {
        AnalyticsEvents.onEvent(bookEnTitle);
        boolean grantedAll = EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Permissions.writeStoragePermission);
        // If either permission is missing, the request goes through the static
        // PubBaseMainActivity.activity rather than this, and the method returns without opening
        // the camera, so the user must tap again after granting.
        if (!grantedAll) {
            PermissionHelper.requestCameraAndStorage(PubBaseMainActivity.activity);
            return;
        }

        try {
            JSONObject formatDate = new JSONObject();
            formatDate.put("id", 0);
            formatDate.put("type", type);
            formatDate.put("more", 0);
            formatDate.put("title", from);
            formatDate.put("app_type", appType);
            // The settings are stored under "camera_format" before startActivity, so the shared
            // map already holds them when CameraActivity starts.
            MainActivity.getParamMap(this).put("camera_format", formatDate);
            startActivity(new Intent(this, CameraActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setLightMode(getWindow(), true);
        setContentView(R.layout.a2);

        listRecyclerView = (RecyclerView) findViewById(R.id.a3o);
        topRecyclerView = (RecyclerView) findViewById(R.id.a3s);
        funcRecyclerView = (RecyclerView) findViewById(R.id.a3l);
        myImage = (ImageView) findViewById(R.id.v5);
        vipImage = (ImageView) findViewById(R.id.vx);

        // Both funcRecyclerView and listRecyclerView are filled from getFuncData, each from its
        // own call; only the top and func adapters get click listeners here.
        topRecyclerView.setAdapter(topAdapter = new HomeV4TopAdapter(HomeV4Bean.getTopData()));
        funcRecyclerView.setAdapter(funcAdapter = new HomeV4FuncAdapter(HomeV4Bean.getFuncData()));
        listRecyclerView.setAdapter(new HomeV4ListAdapter(HomeV4Bean.getFuncData()));

        funcAdapter.setOnItemClickListener(new HomeV4ItemClickListener(this));
        topAdapter.setOnItemClickListener(new HomeItemClickListener(this));

        vipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, VipActivity.class));
            }
        });
        myImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, MyActivity.class);
                // The "showBack" extra set to true is passed to MyActivity when it is opened from
                // this screen.
                intent.putExtra("showBack", true);
                startActivity(intent);
            }
        });
        // Called last, with the app key and secret read from string resources.
        mobPreVerify(getString(R.string.mob_app_key), getString(R.string.mob_app_secret));
    }
}
