/*
 * Shows tools in a four-column grid built from two sources: recent tools from RecentToolLoader
 * under a header entry, and the tools list. The tools list starts empty, a list request is sent
 * asynchronously in onCreate, and the grid is rebuilt through loadTools on each onResume. The
 * activity is registered as an event subscriber from onCreate until onDestroy, so a FlagOption
 * event can relaunch the tool kept in pendingTool.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.RecentToolLoader;
import app.camera.ToolLauncher;
import app.doclist.AppItemClickListener;
import app.doclist.AppListResponseCallback;
import app.doclist.AppsSpanSizeLookup;
import app.doclist.LoginDialogCallback2;
import app.vip.VipConfig;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ToolAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import java.util.ArrayList;
import java.util.List;

import model.FlagOption;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页app工具界面
 */
public class AppsV2Activity extends BaseActivity {
    public RecyclerView recyclerView;
    public List<ToolBean> tools = new ArrayList<>();
    public ToolAdapter adapter;
    public ToolBean pendingTool;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        CommonUtils.registerSubscriber(this);

        setContentView(R.layout.d);
        reInit(PubBaseMainActivity.activity);
        recyclerView = findViewById(R.id.a3r);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 4);
        adapter = new ToolAdapter(new ArrayList<>());
        // The span size for each position comes from AppsSpanSizeLookup, which is given this
        // activity.
        layoutManager.setSpanSizeLookup(new AppsSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AppItemClickListener(this));
        HttpUtils.getAsync(VipConfig.reviewAppListUrl, new AppListResponseCallback(this));
    }

    public final void loadTools(){
        List<ToolBean> list = new ArrayList<>();
        List<ToolBean> recentTools = RecentToolLoader.loadRecentTools(this);
        if (recentTools != null) {
            ToolBean recentA = new ToolBean();
            // A ToolBean with only a title is added as a header ahead of the recent tools; no
            // header is added when the loader returns null.
            recentA.title = "最近使用";
            list.add(recentA);
            list.addAll(recentTools);
        }
        // When tools is empty the method returns before setList, so the adapter keeps its previous
        // list even if recent tools were found.
        if (this.tools.isEmpty()) {
            return;
        }
        list.addAll(this.tools);
        adapter.setList(list);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTools();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonUtils.removeSubscriber(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermission(FlagOption event) {
        // Runs on the main thread. Nothing happens unless a tool is pending, and pendingTool is
        // not cleared here, so a later event relaunches the same tool.
        if (pendingTool != null) {
            ToolLauncher.launchTool(pendingTool, PubBaseMainActivity.activity, new LoginDialogCallback2(this));
        }
    }
}
