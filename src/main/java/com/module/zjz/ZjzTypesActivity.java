/*
 * Lists every zjz type as a tab, each backed by a page in a ViewPager. onCreate applies the theme,
 * wires up the back and search buttons, and links the tab layout to the pager through a
 * TypesAdapter built over tabTitles. Google Play builds then read an encoded asset cache, parse it
 * with Gson into types and run TypesLoadTask; other builds start ZjzTypesLoadThread instead.
 * populatePages turns types into tab titles and ZjzTypeFragment pages, then refreshes both
 * adapters. The search button flattens the photos of all types into one list for
 * ZjzSearchActivity.
 */
package com.module.zjz;

import statusbar.StatusBarUtils;

import prefs.AppPreferences;

import app.camera.SkinUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils;

import com.google.gson.Gson;
import com.module.zjz.bean.ZjzItemBean;
import com.module.zjz.bean.ZjzResultBean;
import com.module.zjz.bean.ZjzTypeBean;
import com.zhengsr.tablib.view.flow.TabVpFlowLayout;

import java.util.ArrayList;
import java.util.List;

import app.zjz.TypesLoadTask;
import app.zjz.TypesAdapter;
import app.zjz.ZjzTypesLoadThread;

import app.vip.VipConfig;

import com.zhengsr.tablib.view.adapter.TabFlowAdapter;

import ui.tab2.TabConfig;

import app.camera.Base64Codec;

/**
 * 全部证件照类型
 */
public class ZjzTypesActivity extends ZjzBaseActivity implements View.OnClickListener {

    public ViewPager viewPager;
    public TabFlowAdapter tabAdapter;
    /**
     * The same list object is held by TypesAdapter, so titles that populatePages appends here show
     * up as tabs after notifyDataChanged.
     */
    public List<String> tabTitles = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Filled from the asset cache in onCreate; populatePages iterates over it and the search
     * button flattens it.
     */
    public ArrayList<ZjzTypeBean> types;
    public View backButton;

    @Override
    public void initBar() {
        StatusBarUtils.setStatusBarColor(ZjzTypesActivity.this, SkinUtils.getSkinColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(SkinUtils.getSkinColor(this, "color_toolbar_top"));

        StatusBarUtils.setStatusBarColor(ZjzTypesActivity.this, SkinUtils.getSkinColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(SkinUtils.getSkinColor(this, "color_toolbar_top"));
    }


    @Override
    public void onClick(View view) {
        // Search gathers every photo of every type into one list sent as "DATA"; if types is still
        // null, the list is empty.
        if (view.getId() == R.id.btn_back) {
            this.finish();
        } else if (view.getId() == R.id.ll_search) {
            Intent intent = new Intent(this.mActivity, ZjzSearchActivity.class);
            ArrayList<ZjzItemBean> data = new ArrayList<>();
            if (types != null) {
                for (ZjzTypeBean type : types) {
                    data.addAll(type.photos);
                }
            }
            intent.putExtra("DATA", data);
            startActivity(intent);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences sp = AppPreferences.getInstance(this);
        themeColor = sp.getThemeColor();
        CommonUtils.applyTheme(themeColor, ZjzTypesActivity.this);
        setContentView(R.layout.activity_zjz_type_layout);
        ((TextView) findViewById(R.id.text_title)).setText(R.string.zjz_all_type);
        backButton = findViewById(R.id.btn_back);

        LinearLayout llSearch = (LinearLayout) findViewById(R.id.ll_search);
        llSearch.setOnClickListener(ZjzTypesActivity.this);

        backButton.setOnClickListener(ZjzTypesActivity.this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        TabVpFlowLayout tabFlow = (TabVpFlowLayout) findViewById(R.id.tabflow);

        TabConfig.Options tabOption = new TabConfig.Options();
        tabOption.viewPager = viewPager;
        tabOption.textId = R.id.item_text;
        tabOption.color = 0;
        TabConfig tabConfig = new TabConfig(tabOption);

        // tab适配器
        TypesAdapter typesAdapter = new TypesAdapter(ZjzTypesActivity.this, R.layout.item_tab_v2, tabTitles);
        tabAdapter = typesAdapter;

        // The adapter must be attached here, since populatePages calls notifyDataChanged on it to
        // redraw the tabs after titles are added.
        tabFlow.setTabConfig(tabConfig);
        tabFlow.setAdapter(typesAdapter);


        showLoading();
        // The asset text has three fixed marker strings removed before Base64 decoding, and the
        // decoded bytes become a String in the platform default charset.
        if (VipConfig.isGooglePlay()) {
            String cacheString = FileUtils.readAssetText(this, "text_cache/zjztypes_en");
            if (!TextUtils.isEmpty(cacheString)) {
                // 缓存文件需要解码
                String waitDecodex = cacheString.replaceAll("WF4IS", "")
                        .replaceAll("NDYD", "")
                        .replaceAll("I6ICLl88", "");
                byte[] decodex = Base64Codec.decode(waitDecodex);
                cacheString = new String(decodex);
            }
            if (!TextUtils.isEmpty(cacheString)) {
                Gson g = new Gson();
                ZjzResultBean cacheBean = g.fromJson(cacheString, ZjzResultBean.class);
                // Only a cache with a non-empty data list is accepted; runOnUiThread called on the
                // main thread runs TypesLoadTask at once, and the return skips the rest of
                // onCreate.
                if (cacheBean != null && cacheBean.data != null && cacheBean.data.size() > 0) {
                    types = cacheBean.data;
                    runOnUiThread(new TypesLoadTask(ZjzTypesActivity.this));
                    return;
                }
            }
        } else {
            ZjzTypesLoadThread loadThread = new ZjzTypesLoadThread(this);
            loadThread.start();
        }
    }


    /**
     * Must run on the main thread after types is set. For each type it appends one title and one
     * fragment carrying that type as "bean", so tab index i and page index i refer to the same
     * type. A second call would append duplicate tabs and pages.
     */
    public static void populatePages(ZjzTypesActivity activity) {
        for (ZjzTypeBean type : activity.types) {
            activity.tabTitles.add(type.type_name);
            Bundle args = new Bundle();
            args.putSerializable("bean", type);
            Fragment fragment = new ZjzTypeFragment();
            fragment.setArguments(args);
            activity.fragments.add(fragment);
        }
        // A new pager adapter is set only after the fragment list is complete, so its count
        // matches the number of titles.
        activity.viewPager.setAdapter(activity.new FragmentsAdapter(activity.getSupportFragmentManager(), activity.fragments));
        activity.tabAdapter.notifyDataChanged();
    }

    /**
     * Serves pages straight from the list it is given; the count is the list size, and the list is
     * held by reference, not copied.
     */
    public class FragmentsAdapter extends FragmentPagerAdapter {

        public List<Fragment> fragmentList = null;

        public FragmentsAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            fragmentList = list;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }

}
