/*
 * Shows the PDF tools as a four-column grid and launches the chosen tool once the permissions it
 * needs are held. onCreate flattens ToolJsonBean.getPdfList() into a single list in which each
 * group adds a title-only ToolBean and then one ToolBean per tool, and hands that list to the
 * ToolAdapter. Permission results reach onPermissionsGranted through EasyPermissions, which calls
 * requireLogin only when mToolBean is set. requireLogin passes mToolBean to ToolLauncher and shows
 * the login dialog if the launcher reports that a login is needed.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.camera.Permissions;
import app.camera.ToastUtils;
import app.camera.ToolLauncher;
import app.doclist.PdfSpanSizeLookup;
import app.doclist.PdfV2ItemClickListener;
import app.permission.IntLogger;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ToolAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolJsonBean;

import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PdfV2Activity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy;
     * onPermissionsGranted passes it as the context to EasyPermissions.hasPermissions.
     */
    public static PdfV2Activity instance;
    public RecyclerView recyclerView;
    public ToolAdapter mToolAdapter;
    /**
     * Tool to launch: requireLogin reads it, and onPermissionsGranted does nothing while it is
     * null.
     */
    public ToolBean mToolBean;

    /* Opens the selected tool; shows the login dialog when the tool asks for it. */
    public final void requireLogin() {
        // The anonymous callback reaches the activity through PdfV2Activity.this; any exception
        // thrown while showing the login dialog is printed and not rethrown, so a failed dialog
        // does not crash the launch.
        ToolLauncher.launchTool(this.mToolBean, this, new ToolLauncher.LoginRequiredCallback() {
            @Override
            public void onLoginRequired() {
                try {
                    PdfV2Activity pdfV2Activity = PdfV2Activity.this;
                    pdfV2Activity.showLoginDialog(pdfV2Activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setBackgroundDrawableResource(17170445);
        setContentView(R.layout.d);
        instance = this;
        reInit(PubBaseMainActivity.activity);
        this.recyclerView = (RecyclerView) findViewById(R.id.a3r);
        // Grid of four spans; how many spans each item takes is decided by PdfSpanSizeLookup,
        // built with this activity.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.mActivity, 4);
        // The adapter starts empty and is filled by setNewInstance once the flat list below has
        // been built.
        this.mToolAdapter = new ToolAdapter(new ArrayList());
        gridLayoutManager.setSpanSizeLookup(new PdfSpanSizeLookup(this));
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setAdapter(this.mToolAdapter);
        this.mToolAdapter.setOnItemClickListener(new PdfV2ItemClickListener(this));
        List<ToolJsonBean> pdfList = ToolJsonBean.getPdfList();
        ArrayList arrayList = new ArrayList();
        // Each group adds one header bean that carries only typeName as its title, then one bean
        // per entry of its toolList; a group with three tools adds four items, so two such groups
        // give eight.
        for (ToolJsonBean next : pdfList) {
            ToolBean toolBean = new ToolBean();
            toolBean.title = next.typeName;
            arrayList.add(toolBean);
            for (ToolJsonBean.ToolItemBean next2 : next.toolList) {
                arrayList.add(new ToolBean(next2.title, next2.id, next2.iconRes, next2.iconColor, next2.iconRadius));
            }
        }
        this.mToolAdapter.setNewInstance(arrayList);
        // The top bar and its back button are shown only when the launching intent sets showBack
        // to true; otherwise the bar keeps the visibility set in its layout.
        if (getIntent().getBooleanExtra("showBack", false)) {
            findViewById(com.yalantis.ucrop.R.id.top_layout).setVisibility(0);
            findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PdfV2Activity.this.onBackPressed();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The static reference is cleared only if it still points at this activity, so destroying
        // an older instance does not wipe out a newer one created since.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        // Only the first denied permission that is camera or storage gets a toast, and the method
        // returns right after it; a null or empty list, or a list with neither, shows nothing.
        IntLogger.logWithNumber("requestCode = ", i);
        if (list != null && list.size() > 0) {
            for (String next : list) {
                if ("android.permission.CAMERA".equals(next)) {
                    ToastUtils.showShortToast(this, "相机权限被拒绝，应用将无法拍照");
                    return;
                } else if (Permissions.writeStoragePermission.equals(next)) {
                    ToastUtils.showShortToast(this, "存储权限被拒绝");
                    return;
                }
            }
        }
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        String[] strArr;
        // Codes 2 and 4 need both storage and camera, codes 3, 5, 8 and 13 need storage only; the
        // tool launches only if every listed permission is held and mToolBean is set, and any
        // other code does nothing. Code 8 is not logged.
        if (i == 2) {
            IntLogger.logWithNumber("requestCode = ", i);
            strArr = new String[]{Permissions.writeStoragePermission, "android.permission.CAMERA"};
            if (EasyPermissions.hasPermissions(instance, strArr) && this.mToolBean != null) {
                requireLogin();
            }
        } else if (i == 3) {
            IntLogger.logWithNumber("requestCode = ", i);
            strArr = new String[]{Permissions.writeStoragePermission};
            if (EasyPermissions.hasPermissions(instance, strArr) && this.mToolBean != null) {
                requireLogin();
            }
        } else if (i == 13) {
            IntLogger.logWithNumber("requestCode = ", i);
            strArr = new String[]{Permissions.writeStoragePermission};
            if (EasyPermissions.hasPermissions(instance, strArr) && this.mToolBean != null) {
                requireLogin();
            }
        } else if (i == 4) {
            IntLogger.logWithNumber("requestCode = ", i);
            strArr = new String[]{Permissions.writeStoragePermission, "android.permission.CAMERA"};
            if (EasyPermissions.hasPermissions(instance, strArr) && this.mToolBean != null) {
                requireLogin();
            }
        } else if (i == 5) {
            IntLogger.logWithNumber("requestCode = ", i);
            strArr = new String[]{Permissions.writeStoragePermission};
            if (EasyPermissions.hasPermissions(instance, strArr) && this.mToolBean != null) {
                requireLogin();
            }
        } else if (i == 8) {
            strArr = new String[]{Permissions.writeStoragePermission};
            if (EasyPermissions.hasPermissions(instance, strArr) && this.mToolBean != null) {
                requireLogin();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(i, strArr, iArr, this);
    }
}
