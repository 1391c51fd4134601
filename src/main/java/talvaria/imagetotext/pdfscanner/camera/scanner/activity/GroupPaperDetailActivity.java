/*
 * Screen showing a list of paper image paths, received as the "data" extra, with a default title
 * built from a resource string and the current time. Its buttons rename the title through an input
 * dialog or start background work. Two buttons run BitmapSaveThread2 with a GroupPaperHandler, and
 * two run GroupThumbnailThread with a GroupSaveHandler; each pair passes different numeric modes.
 * Loading is shown before each thread starts. captureScreenshot is a static helper that renders
 * the whole list into one bitmap for that background code.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.BitmapSaveThread2;
import app.doclist.GroupPaperHandler;
import app.doclist.GroupPaperTitleListener;
import app.doclist.GroupPaperDetailBase;
import app.doclist.GroupSaveHandler;
import app.doclist.GroupThumbnailThread;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.GroupPaperAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import app.vip.VipConfig;

import com.obmeren.publicklib.PubBaseApplication;
import com.yalantis.ucrop.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupPaperDetailActivity extends BaseActivity implements View.OnClickListener {
    public GroupPaperAdapter adapter;
    public RecyclerView recyclerView;
    public CheckBox selectAllBox;
    /**
     * Replaced in onCreate by the "data" extra; that extra is absent-safe only if the adapter
     * accepts null.
     */
    public List<String> selectedPaths4 = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.y);

        // The interstitial load is attempted only when VipConfig.isGooglePlay() is true.
        if (VipConfig.isGooglePlay()) {
            loadAdmobInt(this, "", new GroupPaperDetailBase(this));
        }

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.hq).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.k0).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ih).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ib).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ek).setOnClickListener(this);

        selectAllBox = (CheckBox) findViewById(com.jiujin.shijuan.cuoti.R.id.kz);
        recyclerView = (RecyclerView) findViewById(com.jiujin.shijuan.cuoti.R.id.a3f);
        adapter = new GroupPaperAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);

        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check box does not select items; it toggles the adapter's showIndex flag and
                // redraws the whole list.
                adapter.showIndex = selectAllBox.isChecked();
                adapter.notifyDataSetChanged();
            }
        });

        String defName = PubBaseApplication.instance.getString(R.string.group_paper_new_file);
        // The time is formatted down to seconds, so two files created within the same second get
        // the same default name.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        String dateTime = df.format(new Date());// new Date()为获取当前系统时间
        // 设置默认名
        String name = defName + " " + dateTime;
        ((TextView)(findViewById(R.id.text_title))).setText(name);

        selectedPaths4 = getIntent().getStringArrayListExtra("data");
        adapter.setNewInstance(selectedPaths4);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // 将列表绘制为位图
    public static Bitmap captureScreenshot(GroupPaperDetailActivity activity) {
        activity.recyclerView.setDrawingCacheEnabled(true);
        // Keeps the current width but leaves the height unspecified, so the measured height is
        // what the list asks for rather than its on-screen height.
        activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(activity.recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Bitmap b = Bitmap.createBitmap(activity.recyclerView.getMeasuredWidth(),
                activity.recyclerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Fills the bitmap white first, so transparent parts of the list come out white instead of
        // clear.
        c.drawColor(Color.WHITE);
        // Lays the list out at the measured size so that draw paints every measured row into the
        // canvas.
        activity.recyclerView.layout(0, 0, activity.recyclerView.getMeasuredWidth(), activity.recyclerView.getMeasuredHeight());
        activity.recyclerView.draw(c);
        activity.recyclerView.draw(c);
        // Detaches the canvas from the bitmap before the bitmap is returned.
        c.setBitmap(null);
        activity.recyclerView.setLayerType(View.LAYER_TYPE_NONE, null);
        return b;
    }

    /**
     * The checks are separate ifs, but a view has one id, so at most one branch runs per click.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {// 返回
            onBackPressed();
        }
        // 重命名
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.hq) {
            final DialogInputMore dialog = new DialogInputMore(this);
            dialog.title = getString(R.string.text_rename);
            dialog.addItem(getString(R.string.input_hint_new_folder), "", 0);
            dialog.listener = new GroupPaperTitleListener(this);
            dialog.show();
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ih) {
            // Mode 2 through BitmapSaveThread2; the ek button uses the same path with mode 4.
            GroupPaperHandler groupPaperHandler = new GroupPaperHandler(this, 2);
            showLoading();
            BitmapSaveThread2 thread = new BitmapSaveThread2(this, groupPaperHandler);
            thread.start();
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.k0) {
            // Mode 1 through GroupThumbnailThread; the ib button uses the same path with mode 3.
            GroupSaveHandler groupPaperHandler = new GroupSaveHandler(this, 1);
            showLoading();
            GroupThumbnailThread thread = new GroupThumbnailThread(this, groupPaperHandler);
            thread.start();
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ib) {
            GroupSaveHandler groupPaperHandler = new GroupSaveHandler(this, 3);
            showLoading();
            GroupThumbnailThread thread = new GroupThumbnailThread(this, groupPaperHandler);
            thread.start();
        }

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ek) {
            GroupPaperHandler groupPaperHandler = new GroupPaperHandler(this, 4);
            showLoading();
            BitmapSaveThread2 thread = new BitmapSaveThread2(this, groupPaperHandler);
            thread.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
