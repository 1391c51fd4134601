/*
 * A camera test screen with a bottom strip of nine titled tabs. onCreate wires the tab
 * RecyclerView (snapping, centring layout manager, adapter) and a CameraController, whose state
 * callback, surface-texture listener and layout listener are separate classes. setupCamera does
 * nothing until the TextureView has a surface texture. After that it closes the camera, checks the
 * camera permission, measures the preview area once, chooses a picture-size index per lens and
 * opens the camera. The resolution dialog and the lens switch both change that choice and rerun
 * setupCamera, while horizontal swipes outside the tab strip step tabIndex through the tabs.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.CameraStateCallback;
import app.doclist.PreviewSizeListener;
import app.doclist.TestCameraSurfaceListener;

import app.camera.CameraController;
import app.camera.FileOpenUtils;
import app.camera.Permissions;
import app.camera.PreferenceUtils;
import app.camera.ToastUtils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.core.state.ScreenListeners;
import androidx.constraintlayout.helper.widget.SelectTabRunnable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.BottomTabAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.CenterLayoutManager;
import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.GalleryItemDecoration;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHD;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AutoFitTextureView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImagePointView;

import com.obmeren.channel.activity.LibBaseActivity;
import com.jiujin.shijuan.cuoti.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试摄像机
 */
public class TestCameraActivity extends LibBaseActivity implements View.OnClickListener {
    /**
     * Nine placeholder titles; their count bounds tabIndex in dispatchTouchEvent, and selectTab
     * shows each one as a toast.
     */
    public static final List<String> menuTitles = new ArrayList();
    static {
        for (int i = 0; i < 9; i++) {
            menuTitles.add("菜单" + (i + 1));
        }
    }

    /**
     * X of the last ACTION_DOWN, kept across events so ACTION_UP can measure the swipe distance.
     */
    public float touchDownX;
    /**
     * Starts at 2, the third tab; swipes keep it within 0 to 8.
     */
    public int tabIndex = 2;//表示选择何种tab ，进行切换的过程
    public RelativeLayout previewContainer;//相机预览的容器
    public AutoFitTextureView previewView;//该视图，将通过关键代码，将拍摄的内容投射到该视图
    public RecyclerView tabRecycler;//底部的tab列表
    public BottomTabAdapter tabAdapter;
    // 默认情况下，后置拍摄
    public boolean useFrontCamera;
    // 相机控制类的实例
    public CameraController camera;
    // 预览区域的尺寸
    public int previewWidth;
    public int previewHeight;
    /**
     * Sum of the heights of view xj and the tab strip, passed to initPreview together with the
     * preview size.
     */
    public int controlsHeight;
    public ScannerImagePointView pointView;

    // 候选的拍照尺寸
    public List<Size> previewSizes = null;
    /**
     * Index into the full previewSizes list, set by the first-run choice, the saved preference or
     * the dialog.
     */
    public int selectedSizeIndex = 0;//最佳的尺寸，来源于该基础列表
    /**
     * Zero means not yet computed; setupCamera fills it once and later calls reuse it.
     */
    public int maxHeight = 0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //设置布局文件
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g);

        //2.设置界面的一些基本属性
        previewContainer = (RelativeLayout) findViewById(R.id.a46);
        //选择摄像头的模式
        tabRecycler = (RecyclerView) findViewById(R.id.a4o);

        previewView = (AutoFitTextureView) findViewById(R.id.kp);
        pointView = findViewById(R.id.a2o);
        pointView.setCanEdit(false);

        //LinearSnapHelper 该类的实例，通过attachToRecyclerView方法，将RecyclerView，吸附到屏幕的居中位置上面
        //每次点击事件后，对应的位置就回到了屏幕的居中位置
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(tabRecycler);
        //添加分割线
        tabRecycler.addItemDecoration(new GalleryItemDecoration());
        //CenterLayoutManager  该类是自定义的当前显示在中间位置的类，设置布局管理器
        CenterLayoutManager linearLayoutManager = new CenterLayoutManager(TestCameraActivity.this, LinearLayoutManager.HORIZONTAL, false);
        tabRecycler.setLayoutManager(linearLayoutManager);

        //设置我们的适配器的实例：分别传入我们的两个值，
        tabAdapter = new BottomTabAdapter(getResources().getColor(R.color.ga),menuTitles);
        //延迟执行
        tabRecycler.postDelayed(new SelectTabRunnable(TestCameraActivity.this), 500);
        tabRecycler.setAdapter(tabAdapter);
        tabAdapter.tabClickListener = new ScreenListeners(TestCameraActivity.this);

        //1.点击拍照的按钮,启动入口
        findViewById(R.id.eo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照监听代码
                if (camera != null) {
                    // The null check covers any click that comes before camera is assigned.
                    camera.takePicture();
                }
            }
        });

        //摄像头的控制类
        camera = new CameraController(TestCameraActivity.this, false);
        camera.listener = new CameraStateCallback(TestCameraActivity.this);
        //2.3 设置SurfaceTexture，利用TextureView ,赋值给viewTexture
        //测试摄像机视图的监听
        previewView.setSurfaceTextureListener(new TestCameraSurfaceListener(TestCameraActivity.this));
        //视图布局变化的监听（布局监听的代码）
        previewView.setOnLayoutChangeListener(new PreviewSizeListener(TestCameraActivity.this));
        findViewById(R.id.gm).setOnClickListener(this);

    }

    //4.拍照启动的过程

    public void takeCameraClick(View view) {
        // Only the write-storage permission is checked here, with request code 1 (setupCamera uses
        // 0 for the camera). When it is missing, this click only requests it and takes no picture.
        // A null camera is replaced using the one-argument constructor.
        if (ContextCompat.checkSelfPermission(TestCameraActivity.this, Permissions.writeStoragePermission) != PackageManager.PERMISSION_GRANTED) {
            // 动态请求权限，写入权限
            ActivityCompat.requestPermissions(TestCameraActivity.this, new String[]{Permissions.writeStoragePermission}, 1);
        } else {
            if (camera == null)
                camera = new CameraController(TestCameraActivity.this);
            camera.takePicture();
        }
    }

    public void cameraSwitchClick(View view) {
        // Flips the lens and reruns setupCamera, which closes the current camera, reads the stored
        // size index under the new lens's key and reopens.
        useFrontCamera = !useFrontCamera;
        setupCamera();
    }

    //3.申请相机的权限并打开摄像机

    public final void setupCamera() {
        // Without a surface texture this returns before closing or reopening anything, so it must
        // be called again once the texture exists.
        if (previewView.getSurfaceTexture() == null)// 未准备完成，先退出
            return;
        //关闭摄像机
        camera.closeCamera();
        // 检查CAMERA权限
        if (ContextCompat.checkSelfPermission(TestCameraActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 动态请求权限
            ActivityCompat.requestPermissions(TestCameraActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
        } else {// 已有相机权限

            // Measured only on the first call that gets this far: the width of top_layout, and the
            // height from the bottom of top_layout to the top of the tab strip. Example: a
            // top_layout bottom of 200 and a strip top of 1700 give previewHeight 1500.
            if (previewWidth == 0) {
                // 获取屏幕分辨率，设置预览区域大小
                previewWidth = findViewById(com.yalantis.ucrop.R.id.top_layout).getWidth();
                int buttomY = tabRecycler.getTop() ;
                int topY = findViewById(com.yalantis.ucrop.R.id.top_layout).getBottom();
                previewHeight = buttomY - topY;
                controlsHeight = findViewById(R.id.xj).getHeight() + tabRecycler.getHeight();
            }

            if (maxHeight == 0) {
                // Screen height in pixels minus the heights of top_layout, the tab strip and view
                // xj; the same value caps previewView and becomes camera.threshold.
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                maxHeight = screenHeight - findViewById(com.yalantis.ucrop.R.id.top_layout).getHeight() - tabRecycler.getHeight() - findViewById(R.id.xj).getHeight();
                previewView.setmaxHeight(maxHeight);
                camera.threshold = maxHeight;
            }

            camera.setFrontCamera(useFrontCamera);
            //获取基准的数据值
            previewSizes = camera.getPictureSizes();

            // Each lens keeps its own stored index and first-run flag, so the front and back
            // cameras remember separate sizes.
            String hdKey = useFrontCamera ? "camera_hd_front" : "camera_hd";
            String isfirstKey = useFrontCamera ? "isfirst_initcam_front" : "isfirst_initcam";

            int isfirst = getSharedPreferences("user_settings", MODE_PRIVATE).getInt(isfirstKey, 0);
            // On a lens's first run, FileOpenUtils.findBestSizeIndex chooses the index from the
            // preview's width-to-height ratio among at most the first four sizes, and the index is
            // saved with the flag set to 1. Example: 1080 by 1500 gives ratio 0.72, and with six
            // sizes only indexes 0 to 3 are candidates. Because the sublist starts at 0, its index
            // is also an index into previewSizes.
            if (isfirst == 0) {
                float ratio = 1.0f * previewWidth / previewHeight * 1.0f;
                selectedSizeIndex = FileOpenUtils.findBestSizeIndex(ratio, previewSizes.subList(0, previewSizes.size() <= 4 ? previewSizes.size(): 4));
                PreferenceUtils.putInt2(TestCameraActivity.this, hdKey, selectedSizeIndex);
                PreferenceUtils.putInt2(TestCameraActivity.this, isfirstKey, 1);
            } else {
                selectedSizeIndex = getSharedPreferences("user_settings", MODE_PRIVATE).getInt(hdKey, 0);
            }

            // The stored index is used as is, so it is valid only while getPictureSizes returns at
            // least that many sizes.
            Size size = previewSizes.get(selectedSizeIndex);
            Math.min(size.getWidth(), size.getHeight());

            // initPreview receives the measured area, the controls height and the chosen size
            // before openCamera starts the selected lens.
            camera.initPreview(previewView, previewContainer, previewWidth, previewHeight, controlsHeight, size);
            //打开相机
            camera.openCamera(useFrontCamera);
        }
    }


    //------------------------------------------------------------处理显示选择分辨率的功能-------------------------------------------


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gm) {//点击后就弹窗分辨率
            showResolutionDialog();
        }
    }

    public void hdClick(View v) {
        showResolutionDialog();
    }


    public final void showResolutionDialog() {
        // Until setupCamera has filled previewSizes, no dialog is shown.
        if (previewSizes == null || previewSizes.size() == 0)
            return;

        String[] items = new String[previewSizes.size()];
        for (int i = 0; i < previewSizes.size(); i++) {
            Size size = previewSizes.get(i);
            // Labels count pixels in units of ten thousand (万). Three-digit values are rounded to
            // hundreds using their first two digits, which split("") yields one per string.
            // Example: 1920 by 1080 is 2,073,600 pixels, giving 207, then digits 2 and 0, so 200
            // and the label "200万 (1920X1080)". Values of 100 or less, or 1000 and above, keep
            // their integer value.
            int result = Math.round((size.getWidth() * size.getHeight()) / 10000);

            if (result > 100 && result < 1000) {
                String[] results = (result + "").split("");
                result = Integer.parseInt(results[0]);
                if (Integer.parseInt(results[1]) >= 5) {
                    result++;
                }
                result = Integer.parseInt(result + "" + "00");
            }
            items[i] = result + "万 (" + size.getWidth() + "X" + size.getHeight() + ")";
        }
        // x and y are the centre of the view whose click opens this dialog, and DialogHD receives
        // them as its position.
        int x = Math.round(findViewById(R.id.gm).getX() + findViewById(R.id.gm).getWidth() / 2);
        int y = Math.round(findViewById(R.id.gm).getY() + findViewById(R.id.gm).getHeight() / 2);

        // The preselected row is the index stored for the active lens.
        int camera_hd = getSharedPreferences("user_settings", MODE_PRIVATE).getInt("camera_hd", 0);
        int camera_hd_tem = camera_hd;
        if (useFrontCamera) {
            camera_hd_tem = getSharedPreferences("user_settings", MODE_PRIVATE).getInt("camera_hd_front", 0);
        }
        DialogHD d = new DialogHD(TestCameraActivity.this, items, camera_hd_tem, x, y);
        d.setRotation(0);
        d.selectListener = new DialogHD.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                //这是我们弹窗里面显示的分辨率的数据源，现在我们要选择最佳的，
                if (position < 0)
                    return;

                if (useFrontCamera) {
                    PreferenceUtils.putInt2(TestCameraActivity.this, "camera_hd_front", position);
                    selectedSizeIndex = position;
                } else {
                    PreferenceUtils.putInt2(TestCameraActivity.this, "camera_hd", position);
                    selectedSizeIndex = position;
                }

                Size size = previewSizes.get(position);
                Math.min(size.getWidth(), size.getHeight());

                setupCamera();
            }
        };
        d.show();
    }

    //----------------------------左右滑动切换底部的tab---------------------------

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //0-recycleview的上侧的方位
        int from = tabRecycler.getTop();
        int tol = tabRecycler.getBottom();

        int toL = tabRecycler.getLeft();
        int toR = tabRecycler.getRight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // touchDownX is recorded before the bounds test, so a swipe that starts on the
                // strip and ends outside it is still measured from its start.
                touchDownX = ev.getX();
                float touchDownY = ev.getY();
                //点在底部tab列表上，交给列表处理
                if (touchDownX > toL && touchDownX < toR && touchDownY > from && touchDownY < tol) {
                    return super.dispatchTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                //点在底部tab列表上，交给列表处理
                if (moveX > toL && moveX < toR && moveY > from && moveY < tol) {
                    return super.dispatchTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                float x = ev.getX();
                float y = ev.getY();
                //点在底部tab列表上，交给列表处理
                if (x > toL && x < toR && y > from && y < tol) {
                    return super.dispatchTouchEvent(ev);
                }
                // A move of more than 40 pixels to the right goes back one tab and more than 40 to
                // the left goes forward one, clamped to 0 and the last index. Returning true keeps
                // the UP from reaching child views. Example: down at 500 and up at 420 gives -80,
                // so tabIndex goes from 2 to 3. Smaller movements fall through to normal dispatch.
                float distanceX = x - touchDownX;
                // 向右滑动
                if(distanceX > 40){
                    tabIndex--;
                    if(tabIndex < 0){
                        tabIndex = 0;
                    }
                    selectTab(tabIndex);
                    return true;
                }else if(Math.abs(distanceX) > 40){// 向左滑动
                    tabIndex++;
                    if(tabIndex > menuTitles.size() - 1){
                        tabIndex = menuTitles.size() - 1;
                    }
                    selectTab(tabIndex);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Shows the tab's title as a toast, marks it in the adapter, rebinds all rows and scrolls the
     * strip to it; index must lie within menuTitles.
     */
    public final void selectTab(int index){
        ToastUtils.showShortToast(this, menuTitles.get(index));
        tabAdapter.selectedPosition = index;
        tabAdapter.notifyDataSetChanged();
        tabRecycler.smoothScrollToPosition(index);
    }
}
