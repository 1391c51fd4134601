/*
 * Shows the VIP comparison table in a RecyclerView laid out by DetailLayoutManager and filled by
 * VipDetailAdapter. The inflated root view is cached and reused when the view is recreated. Each
 * onCreateView creates a new empty adapter, so rows must be supplied through the adapter field
 * after the view exists.
 */
package com.me.maccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import alipay.DetailLayoutManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class VipDetailFragment extends Fragment {

    public View rootView;
    public RecyclerView recyclerView;
    public VipDetailAdapter adapter;

    public VipDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView persists on the fragment, so inflation and view lookup run only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_vip_detail, container, false);
            recyclerView = rootView.findViewById(R.id.rec_detail);
        }

        // Any earlier adapter and its rows are replaced by an empty one on each view creation.
        adapter = new VipDetailAdapter(new ArrayList<SettingsBean.VipDescBean>());
        DetailLayoutManager manager = new DetailLayoutManager(this, getContext());
        recyclerView.setLayoutManager(manager);
        // Keeps the list out of nested scrolling with any enclosing scrolling container.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        return rootView;
    }
}
