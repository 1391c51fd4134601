/*
 * Search screen for ID photo specs, with three lists: tags for past picks, tags for popular
 * searches, and search results. The hot tags come from an asset JSON parsed with Gson. The history
 * tags come from ZjzImageUtils.loadSearchHistory when the screen is created. Typing goes to
 * ZjzSearchTextWatcher, which receives this activity and so has access to searchAdapter and
 * dataList.
 */
package com.module.zjz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.module.zjz.bean.ZjzDataBean;
import com.module.zjz.bean.ZjzItemBean;

import java.util.ArrayList;
import java.util.List;

import app.zjz.ZjzImageUtils;
import app.zjz.ZjzSearchTextWatcher;

public class ZjzSearchActivity extends ZjzBaseActivity {
    public RecyclerView historyRecycler;//历史
    public RecyclerView hotRecycler;//热门
    public RecyclerView searchRecycler;//搜索结果
    public EditText searchInput; //搜索输入
    public TextView cancelText;//取消
    public NestedScrollView scrollView;//滚动区域

    public ZjzSearchAdapter searchAdapter;//搜索结果适配器
    public ZjzHotHistoryAdapter historyAdapter;//历史适配器
    /**
     * The full spec list from the "DATA" extra, which must be an ArrayList of ZjzItemBean for this
     * cast to succeed.
     */
    public ArrayList<ZjzItemBean> dataList; //数据数组

    public final static int defaultState = 0x00000000;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zjz_search);
        historyRecycler = findViewById(R.id.rec_history);
        hotRecycler = findViewById(R.id.rec_hot);
        searchRecycler = findViewById(R.id.rec_search);
        scrollView = findViewById(R.id.ns);
        searchInput = findViewById(R.id.et_search);
        cancelText = findViewById(R.id.tv_cancel);
        dataList = (ArrayList<ZjzItemBean>) getIntent().getSerializableExtra("DATA");
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel works in two steps: first it clears any typed text, and on an empty field
                // it goes back.
                if (TextUtils.isEmpty(searchInput.getText())) {
                    onBackPressed();
                } else {
                    searchInput.getText().clear();
                }
            }
        });
        searchInput.addTextChangedListener(new ZjzSearchTextWatcher(this));

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The results adapter is created empty and uses the inherited mActivity as its host for
        // launching details.
        searchAdapter = new ZjzSearchAdapter(mActivity);
        searchRecycler.setAdapter(searchAdapter);//设置搜索适配器


        //热门
        String data = FileUtils.readAssetText(this, "zjz_hot_search.json");
        Gson gson = new Gson();
        //设置热门信息
        ZjzDataBean dataBean = gson.fromJson(data, ZjzDataBean.class);
        ZjzHotHistoryAdapter hotAdapter = new ZjzHotHistoryAdapter(this);
        hotAdapter.items = dataBean.data;
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        // Flex direction 0 is FlexDirection.ROW, so tags are laid out side by side as chips.
        manager.setFlexDirection(0);
        hotRecycler.setLayoutManager(manager);
        hotRecycler.setAdapter(hotAdapter);

        //历史浏览  适配器
        historyAdapter = new ZjzHotHistoryAdapter(this);
        FlexboxLayoutManager manager1 = new FlexboxLayoutManager(this);
        manager1.setFlexDirection(0);
        historyRecycler.setLayoutManager(manager1);
        historyRecycler.setAdapter(historyAdapter);
        // History is read once here, so picks recorded while this screen is open show up when it
        // is next created. A null result leaves the history list empty.
        List<ZjzItemBean> list = ZjzImageUtils.loadSearchHistory(mActivity);
        if (list != null) {
            historyAdapter.items = list;
            historyAdapter.notifyDataSetChanged();
        }
    }
}
