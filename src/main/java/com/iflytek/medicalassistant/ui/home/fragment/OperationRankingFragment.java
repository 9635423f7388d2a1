/*
 * Displays the surgery ranking screen by inflating its layout and attaching a DoctorRankingAdapter
 * to the ranking RecyclerView. No data is loaded here; the adapter is created empty and shown as
 * it is.
 */
package com.iflytek.medicalassistant.ui.home.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.ui.home.adapter.DoctorRankingAdapter;
import com.kelin.scrollablepanel.library.NoBugRecyclerViewManager;

public class OperationRankingFragment extends MyBaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ranking_operation,container,false);
        initRecyclerView(v);
        return v;
    }

    /**
     * The layout manager is set before the adapter, using NoBugRecyclerViewManager from the
     * scrollable-panel library instead of a stock manager.
     */
    private void initRecyclerView(View v) {
        RecyclerView recyclerView = v.findViewById(R.id.recycler_view_operation_ranking);
        DoctorRankingAdapter doctorRankingAdapter = new DoctorRankingAdapter();
        NoBugRecyclerViewManager manager = new NoBugRecyclerViewManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(doctorRankingAdapter);
    }
}
