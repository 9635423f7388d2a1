/*
 * Shows one test item's detail in a list. newInstance stores the item's JSON in the arguments, and
 * initView parses it into a TestItem that TestDetailAdapter shows in a RecyclerView.
 */
package com.iflytek.medicalassistant.ui.summary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.iflytek.medicalassistant.adapter.TestDetailAdapter;
import com.iflytek.medicalassistant.common_base.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

/**
 * 检验单详情
 */
public class PatientTestDetailFragment extends Fragment {
    private TestItem mTestItem;
    private String mHistoryFlag = "0";
    private PatientInfo mPatientInfo;

    //以检验单JSON创建详情页
    public static PatientTestDetailFragment newInstance(String item) {

        PatientTestDetailFragment fragment = new PatientTestDetailFragment();
        Bundle args = new Bundle();
        // The key must match the one read in initView; the JSON travels in the arguments bundle.
        args.putString("agrs1",item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_detail_sumamry,container,false);
        initView(view);
        // Read from the cache after the view is built; nothing else in this class uses it.
        mPatientInfo = CacheUtil.getInstance().getPatientInfo();
        return view;
    }


    private void initView(View view){
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_test_detail);
        Bundle bundle = getArguments();
        String item = (String) bundle.get("agrs1");
        // Parses the JSON stored by newInstance, so the fragment must be created through
        // newInstance or get an equivalent argument.
        mTestItem = new Gson().fromJson(item,TestItem.class);
        TestDetailAdapter adapter = new TestDetailAdapter(getActivity(), mTestItem, "");
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

}
