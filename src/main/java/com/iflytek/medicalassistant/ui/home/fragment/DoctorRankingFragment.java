/*
 * Shows a doctor ranking list: it inflates the layout and attaches a DoctorRankingAdapter, created
 * without any data from this fragment, to the layout's RecyclerView using a
 * NoBugRecyclerViewManager layout manager.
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

public class DoctorRankingFragment extends MyBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ranking_doctor,container,false);
        initRecyclerView(view);
        return view;
    }

    private void initRecyclerView(View view){
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_ranking_doctor);
        DoctorRankingAdapter adapter = new DoctorRankingAdapter();
        // The layout manager takes the activity as its context, so this runs only while the
        // fragment is attached.
        recyclerView.setLayoutManager(new NoBugRecyclerViewManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }
}
