/*
 * Shows the photo items of one ZjzTypeBean in a vertical list. onCreateView inflates and skins the
 * layout, then gives the list a layout manager and an empty adapter. onActivityCreated, which runs
 * later, reads the "bean" argument and swaps in an adapter whose items are that bean's photos. The
 * arguments must be set before the fragment is attached, as ZjzTypesActivity.populatePages does.
 */
package com.module.zjz;

import app.camera.SkinUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.module.zjz.bean.ZjzTypeBean;

public class ZjzTypeFragment extends Fragment {

    public RecyclerView recyclerView;

    public static final int DEFAULT_INDEX = 0;

    public ZjzTypeBean typeBean;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The "bean" key must match the one used in populatePages; if getArguments() returns null,
        // this line throws.
        typeBean = (ZjzTypeBean) getArguments().getSerializable("bean");
        if (typeBean != null) {
            ZjzItemAdapter adapter = new ZjzItemAdapter(getActivity());
            adapter.items = typeBean.photos;
            recyclerView.setAdapter(adapter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zjz_fragment_recycle_layout, container, false);
        SkinUtils.applySkin(getContext(), view);
        recyclerView = (RecyclerView) view.findViewById(R.id.zjz_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // 给recycleView设置布局管理器
        recyclerView.setLayoutManager(linearLayoutManager);
        // 给RecycleView 设置适配器
        ZjzItemAdapter itemAdapter = new ZjzItemAdapter(getActivity());
        // Gives the list an adapter straight away; onActivityCreated replaces it once the bean is
        // read.
        recyclerView.setAdapter(itemAdapter);
        return view;
    }
}
