/*
 * Shows reviews in a RecyclerView laid out by CommentLayoutManager and filled by
 * VipCommentAdapter. The inflated root view is cached on the fragment and reused when the view is
 * recreated. Each onCreateView builds a new empty adapter, so data must be supplied through the
 * adapter field after the view exists.
 */
package com.me.maccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import alipay.CommentLayoutManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class VipCommentFragment extends Fragment {

    public View rootView;
    public RecyclerView recyclerView;
    public VipCommentAdapter adapter;

    public VipCommentFragment() {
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
        // rootView is kept across view recreation, so inflation and lookup happen once per
        // fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_vip_comment, container, false);
            recyclerView = rootView.findViewById(R.id.rec_comment);
        }

        // A fresh, empty adapter replaces any earlier one on each view creation, so earlier rows
        // are not kept.
        adapter = new VipCommentAdapter(new ArrayList<SettingsBean.ReviewDescBean>());
        // The layout manager receives the fragment as well as the context.
        CommentLayoutManager manager = new CommentLayoutManager(this, getContext());
        manager.setSmoothScrollbarEnabled(false);
        recyclerView.setLayoutManager(manager);
        // Keeps the list out of nested scrolling with any enclosing scrolling container.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        return rootView;
    }
}
