/*
 * Shows the finished ID photo in two tabs and manages the steps for paying for it and saving it.
 * The photo spec, background colour id and temporary image path arrive as Intent extras and are
 * passed to a single-photo fragment and a print-layout fragment inside a ViewPager2. Non-VIP users
 * see the pay layout, and VIP users see the save layout. A payment result is kept in shared
 * preferences under "zjz_pay_result" so that onResume can act on it and then reset it. Saving
 * writes one bitmap per fragment and a JSON record that lists their file names.
 */
package com.module.zjz;

import app.permission.LogBuilder;

import statusbar.StatusBarUtils;

import app.camera.FileOpenUtils;
import app.camera.ToastUtils;
import app.camera.SkinUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.module.zjz.bean.ZjzItemBean;
import com.obmeren.channel.activity.LibBaseActivity;
import com.obmeren.publicklib.model.PubBaseActivity;
import com.obmeren.publicklib.model.UserResultData;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.zjz.SaveTabListener;
import app.zjz.ZjzSaveTabBounce;
import app.zjz.FileUtils;

import logging.Logs;

import app.util.AnalyticsEvents;

import app.vip.VipConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZjzSaveActivity extends LibBaseActivity {
    /**
     * Index of the tab the user is viewing, kept in step by pageListener; shareClick uses it to
     * pick the fragment.
     */
    public int currentPage;
    public List<String> tabTitles = new ArrayList<>();
    public TabLayoutMediator tabLayoutMediator;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public List<Fragment> fragments;
    public Button saveOneButton;        //单独支付的按钮
    public View payLayout;              //支付控件的最外层布局
    public View saveLayout;             //完成的图片展示
    //Intent数据srting
    public String selectColorId;     //选中的背景色
    public ZjzItemBean itemBean;     //证件照的item信息
    /**
     * Path of the generated photo from the "tempPath" extra; both fragments receive it, and
     * previewClick opens it.
     */
    public String tempPath;
    //弹出的支付框dialog
    public ZjzPayDialog payDialog;      //支付弹框

    public CheckBox hdCheckBox;     //高清选项

    //设置当前的支付结果为0结果
    public static final int defaultPayResult = 0;

    //0默认状态，1支付成功，2支付失败
    public final void savePayResult(int result) {
        // Maps 0 to the default constant, so 0 always clears the stored outcome. Any other value
        // is stored unchanged.
        FileOpenUtils.getInstance(this).prefs.edit().putInt("zjz_pay_result", result == 0 ? defaultPayResult : result).apply();
    }

    /**
     * Records the selected page so that currentPage matches the visible tab.
     */
    public ViewPager2.OnPageChangeCallback pageListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //非vip的话 禁止截图
        if (!UserResultData.isVip()) {
            // Non-VIP users get FLAG_SECURE, so the unpaid photo cannot be captured in screenshots
            // or screen recordings.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_zjz_save);

        itemBean = (ZjzItemBean) getIntent().getSerializableExtra("itembean");
        selectColorId = getIntent().getStringExtra("select_color_id");
        tempPath = getIntent().getStringExtra("tempPath");
        // Both the shared image path from the detail screen and the Intent's item bean must be
        // present before the views are set up.
        String path = ZjzItemDetailActivity.sharedImagePath;
        if (itemBean != null && !TextUtils.isEmpty(path)) {
            hdCheckBox = findViewById(R.id.checkbox_hd);
            payLayout = findViewById(R.id.pay_layout);
            saveLayout = findViewById(R.id.save_layout);

            saveOneButton = findViewById(R.id.btn_save_one);

            // The single-purchase button shows the price from VipConfig and is hidden on Google
            // Play builds.
            saveOneButton.setText(getString(R.string.zjz_save_one, VipConfig.priceOne));
            if (VipConfig.isGooglePlay()) {
                saveOneButton.setVisibility(View.GONE);
            }

            // Preview width is a quarter of the screen in landscape. In portrait it is half the
            // screen minus two 5 dp margins, so with widthPixels 1080 and dpToPx giving 15, w =
            // 540 - 30 = 510.
            int w = 0;
            if (getResources().getDisplayMetrics().widthPixels > getResources().getDisplayMetrics().heightPixels) {
                w = getResources().getDisplayMetrics().widthPixels / 4;
            } else
                w = getResources().getDisplayMetrics().widthPixels / 2 - CommonUtils.dpToPx(this, 5.0F) * 2;

            // Height keeps the spec's aspect ratio; for example, height 531, width 413 and w 510
            // give (int)(1.2857 * 510) = 655.
            int h = (int) (1.0f * itemBean.getHeight() / itemBean.getWith() * w);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);

            LogBuilder.appendAndLog(new StringBuilder().append("w:").append(w).append(", h:"), h);

            findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // Without an item or image path the screen closes and shows a load-error toast.
            finish();
            ToastUtils.showShortToast(this, R.string.load_error);
        }

        viewPager = findViewById(R.id.vp_tab);
        tabLayout = findViewById(R.id.tab_type);
        //设置预加载的页面个数
        viewPager.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        // Fragment order sets tab order: index 0 is the single photo and index 1 is the print
        // layout. saveClick and shareClick cast both entries to BaseFragment.
        fragments = new ArrayList<>();
        Fragment oneFragment = new ZjzOneFragment();
        Bundle oneArgs = new Bundle();
        oneArgs.putString("temp_path", tempPath);
        oneArgs.putString("color_id", selectColorId);
        oneArgs.putSerializable("item", itemBean);
        oneFragment.setArguments(oneArgs);
        fragments.add(oneFragment);
        Fragment nineFragment = new ZjzNineFragment();
        Bundle nineArgs = new Bundle();
        nineArgs.putSerializable("item", itemBean);
        // The layout fragment reads its arguments under different keys ("color", "path") from the
        // single-photo fragment ("color_id", "temp_path").
        nineArgs.putSerializable("color", selectColorId);
        nineArgs.putSerializable("path", tempPath);
        nineFragment.setArguments(nineArgs);
        fragments.add(nineFragment);

        // The adapter serves the fragments list to ViewPager2 and uses the activity's lifecycle.
        PicManagerAdapter viewAdapter = new PicManagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        viewPager.setAdapter(viewAdapter);
        //给tablayout设置tvsource
        tabTitles.add("\u6d4f\u89c8\u56fe");
        tabTitles.add("\u6392\u7248\u7167");

        // 将TabLayout和ViewPager2关联起来。
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new SaveTabListener(this));
        // attach() makes the mediator create one tab per adapter page, with SaveTabListener
        // setting each tab's title and view.
        tabLayoutMediator.attach();

        // Moves the tab indicator to the pager's current page so the two agree before any swipe.
        tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0.0f, true, true);

        viewPager.registerOnPageChangeCallback(pageListener);

        // The tab bounce runnable is posted once on the main thread, 1000 ms after the first page
        // is selected.
        Handler handler = new Handler(Looper.getMainLooper());
        ZjzSaveTabBounce runnable = new ZjzSaveTabBounce(this, handler);
        viewPager.setCurrentItem(0);
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void initBar() {
        super.initBar();
        // The status bar and navigation bar take the skin's "color_toolbar_top" colour.
        StatusBarUtils.setStatusBarColor(this, SkinUtils.getSkinColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(SkinUtils.getSkinColor(this, "color_toolbar_top"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //关闭正在付款的flag
        PubBaseActivity.isPaying = false;
        // 解除TabLayout和ViewPager2的关联
        tabLayoutMediator.detach();
        // Pairs with the registration in onCreate, so the destroyed activity is no longer held by
        // the pager.
        viewPager.unregisterOnPageChangeCallback(pageListener);
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Vip 升级按钮
     *
     * @param view
     */
    public void VipSaveClick(View view) {
        AnalyticsEvents.onEvent("VIP_FROM_ZJZ", true);
        Intent intent = new Intent();
        // Chooses which VIP page action to launch; the second variant is used when vipPageType is
        // 2.
        intent.setAction(VipConfig.vipPageType == 2 ? "com.obmeren.vipActivity2" : "com.obmeren.vipActivity");
        // Launches only when some activity handles the action, which avoids
        // ActivityNotFoundException.
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            Logs.error("match success");
            startActivity(intent);
        } else {
            Logs.error("match failure");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // VIP status is checked on every resume, so a user who upgrades and returns sees the save
        // layout without reopening the screen.
        boolean isVipInfo = UserResultData.isVip();
        if (isVipInfo) {
            saveLayout.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.GONE);
        } else {
            saveLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.VISIBLE);
        }
        // Acts on a pay outcome saved while this screen was in the background: 1 opens the save
        // flow and 2 shows the failure toast.
        int payResult = FileOpenUtils.getInstance(this).prefs.getInt("zjz_pay_result", defaultPayResult);
        if (payResult == 1) {
            showSaveAfterPay();
        } else if (payResult == 2) {
            ToastUtils.showShortToast(this, R.string.zjz_pay_fail);
        }
        // Resets the outcome to 0, so each stored result is handled by one resume at most.
        savePayResult(0);
    }

    @Override
    public void aliPaySuccess() {
        super.aliPaySuccess();
        ToastUtils.showShortToast(this, R.string.pay_ok);
        // Stores 1 before switching layouts, so a later resume also sees the success.
        savePayResult(1);
        showSaveAfterPay();
    }

    @Override
    public void aliPayFail(String msg) {
        // Stores 2 so the failure toast is shown again when the screen resumes.
        savePayResult(2);
        Logs.debugObject("pay result info:" + msg);
        ToastUtils.showShortToast(this, R.string.zjz_pay_fail);
    }

    /**
     * 支付成功  保存
     */
    public final void showSaveAfterPay() {
        // Closes the pay dialog if it is still open before the save layout replaces the pay
        // layout.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        saveLayout.setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.GONE);

        //支付成功后，接着执行保存逻辑
        saveClick(null);
    }

    //预览
    public void previewClick(View view) {
        // Without a temporary image there is nothing to preview.
        if (TextUtils.isEmpty(tempPath)) return;
        Intent intent = new Intent();
        intent.setAction("com.view.image_preview");
        ArrayList<String> files = new ArrayList<>();
        files.add(tempPath);
        intent.putStringArrayListExtra("image_path", files);
        // Opens the preview as view-only, with its extra functions turned off.
        intent.putExtra("show_function", false);
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            Logs.error("match success");
            startActivity(intent);
        } else {
            Logs.error("match failure");
        }
    }

    //支付
    public void priceOneClick(View view) {
        // A new dialog is created on each tap. The chosen pay type goes into the inherited
        // curPayType before zjzStartPay runs, and the result returns through aliPaySuccess or
        // aliPayFail.
        payDialog = new ZjzPayDialog(this);
        payDialog.listener = new ZjzPayDialog.PayListener() {
            @Override
            public void payClick(int type) {
                curPayType = type;
                zjzStartPay();
            }
        };
        payDialog.show();
    }

    //保存
    //保存图片
    public void saveClick(View view) {
        JSONObject obj = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            // Saves one bitmap per fragment, in HD if the checkbox is ticked, so two tabs give two
            // images with unique generated names.
            for (int i = 0; i < fragments.size(); i++) {
                Bitmap bitmap = ((BaseFragment) fragments.get(i)).getPreviewBitmap(hdCheckBox.isChecked());
                String imgName = FileUtils.createUniqueId();
                // The bitmap is saved at quality 100 under the image path built from its generated
                // name.
                FileUtils.saveBitmap(bitmap, FileUtils.getImagePath(imgName), 100);
                array.put(imgName);
            }
            // The record written to disk has the form {"type":0,"img":[name1,name2]}.
            obj.put("type", 0);
            obj.put("img", array);
            SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The data file name is a fixed prefix plus the current time to the second.
            String db = "全能扫描王 " + fm.format(new Date());
            String p = FileUtils.getDataPath(db);
            // try-with-resources closes the stream even if the write fails, and the failure is
            // only printed.
            try (FileOutputStream stream = new FileOutputStream(p)) {
                stream.write(obj.toString().getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //分享
    public void shareClick(View view) {
        // Acts on the fragment for the tab that is showing, as tracked by currentPage.
        BaseFragment fragment = (BaseFragment) fragments.get(currentPage);
        fragment.clearCache();
    }
}
