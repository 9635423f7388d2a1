/*
 * Shows consultation records as two linked expandable lists: one of locations and one of records
 * grouped by date. Both are filled from a single server response, a nested JSON object keyed by
 * group location, then child location, then date, with an array of records at the bottom.
 * onCreateView builds both lists and sends the first request. On success the response is parsed
 * twice: Gson turns it into dataMap, which supplies the keys, and a JSONObject in oriData supplies
 * the record arrays. The first child location is preselected, and tapping another one rebuilds the
 * date list from the cached data without a new request. A tapped record opens ConsulEditActivity,
 * and its edited result is written back in place; refreshList and getListByFilter send the request
 * again.
 */
package com.iflytek.medicalassistant.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.medicalassistant.activity.ConsulEditActivity;
import com.iflytek.medicalassistant.adapter.ConsulDateAdapter;
import com.iflytek.medicalassistant.adapter.ConsulLocationAdapter;
import com.iflytek.medicalassistant.bean.ConsulLocationInfo;
import com.iflytek.medicalassistant.bean.ProConsulPatInfo;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.provinceconsultation.R;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 邀请中
 */
public class ConsulSendListFragment extends MyBaseFragment {

    /**
     * Read back from the arguments set in newInstance and sent unchanged as "param" in every list
     * request.
     */
    private String mParam;
    private RecyclerView locationRecyclerView;
    private RecyclerView dateRecyclerView;
    private NestedScrollView empty_view;

    private RecyclerViewExpandableItemManager locationManager;
    private RecyclerViewExpandableItemManager dateManager;

    private ConsulLocationAdapter locationAdapter;         //地区列表adapter
    private ConsulDateAdapter dateAdapter;                //日期列表adapter

    /**
     * Only refreshList writes this, resetting it to 1, so every request in this class asks for
     * page 1.
     */
    private int pageIndex = 1;
    private int pageSize = 3;
    //筛选字段
    private List<DicInfo> sureFlag = new ArrayList<>();
    /**
     * Keyed as group location, then child location, then date, with record maps at the bottom. It
     * is rebuilt on each successful response, and the "list" keys are removed at the top two
     * levels so that only location names remain as keys there.
     */
    private LinkedTreeMap<String, LinkedTreeMap<String, LinkedTreeMap<String, List<LinkedTreeMap<String, Object>>>>> dataMap = new LinkedTreeMap<>();
    /**
     * One entry per group key of dataMap, each holding its child keys, so adapter positions map
     * straight to dataMap keys.
     */
    private List<ConsulLocationInfo> consulLocationInfoList = new ArrayList<>();
    /**
     * The dates of the selected child location with their records. This list is handed to
     * dateAdapter's constructor and is then cleared and refilled in place.
     */
    private List<ProConsulPatInfo> consulDateInfoList = new ArrayList<>();
    /**
     * The same response as dataMap, kept as a JSONObject so each date's array can be turned back
     * into JSON text and mapped to ConListBean by Gson. It is null before the first success and
     * after an error.
     */
    private JSONObject oriData;

    public ConsulSendListFragment() {
        // Required empty public constructor
    }

    /**
     * onCreate reads the parameter from the arguments. A fragment made with only the empty
     * constructor would get null from getArguments() there.
     */
    public static ConsulSendListFragment newInstance(String param) {
        ConsulSendListFragment fragment = new ConsulSendListFragment();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mParam = getArguments().getString("param");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consul_pro, null);

        initListView(view);

        // The first request goes out as soon as the views exist: page 1, size 3, and an empty
        // filter list.
        getInviteList(pageIndex, pageSize, sureFlag);

        return view;
    }

    /**
     * These three fields record which record was sent to ConsulEditActivity, so that
     * onActivityResult can put the edited copy back in the same slot.
     */
    private int mGroupPosition;                 //位置信息使用
    private int mChildPosition;
    private ProConsulPatInfo.ConListBean mEditConsul;

    private void initListView(View view) {
        locationRecyclerView = view.findViewById(R.id.recycler_view_location);
        dateRecyclerView = view.findViewById(R.id.recycler_view_date);
        empty_view = view.findViewById(R.id.empty_view);

        //显示展开
        locationManager = new RecyclerViewExpandableItemManager(null);
        // With no saved state given to the manager, every group starts expanded.
        locationManager.setDefaultGroupsExpandedState(true);

        dateManager = new RecyclerViewExpandableItemManager(null);
        dateManager.setDefaultGroupsExpandedState(true);

        // Both lists get the same setup: the adapter is wrapped by its expandable manager, and the
        // manager is then attached to the RecyclerView.
        dateAdapter = new ConsulDateAdapter(getActivity(), consulDateInfoList, 1);
        locationAdapter = new ConsulLocationAdapter(getActivity());    //地区列表适配器

        dateRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        dateRecyclerView.setAdapter(dateManager.createWrappedAdapter(dateAdapter));
        dateRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) dateRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        dateManager.attachRecyclerView(dateRecyclerView);

        locationRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        locationRecyclerView.setAdapter(locationManager.createWrappedAdapter(locationAdapter));
        locationRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) locationRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        locationManager.attachRecyclerView(locationRecyclerView);

        locationAdapter.setListener(new ConsulLocationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int groupPosition, int childPosition) {
                // The list is cleared first, so if dataMap or oriData is missing the date list is
                // shown empty.
                consulDateInfoList.clear();
                if (dataMap != null && oriData != null) {
                    String childName = consulLocationInfoList.get(groupPosition).getChildLocation().get(childPosition).getName();
                    // The dates come from dataMap's key order, and each date's records are then
                    // read from oriData under the same group, child and date keys.
                    ArrayList<String> consulDate = new ArrayList<>(dataMap.get(consulLocationInfoList.get(groupPosition).getGroupLocation()).get(childName).keySet());
                    for (int i = 0; i < consulDate.size(); i++) {
                        // A JSONException skips only that one date; the remaining dates are still
                        // added.
                        try {
                            JSONArray conList = oriData.getJSONObject(consulLocationInfoList.get(groupPosition).getGroupLocation()).getJSONObject(childName).
                                    getJSONArray(consulDate.get(i));
                            List<ProConsulPatInfo.ConListBean> conListBeanList = new Gson().fromJson(conList.toString(), new TypeToken<List<ProConsulPatInfo.ConListBean>>() {
                            }.getType());

                            ProConsulPatInfo consulPatInfo = new ProConsulPatInfo(consulDate.get(i), conListBeanList);
                            consulDateInfoList.add(consulPatInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                locationAdapter.update(consulLocationInfoList);
                dateAdapter.update(consulDateInfoList);
            }
        });

        dateAdapter.setListener(new ConsulDateAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int groupPosition, int childPositon) {
                // The analytics event fires on every tap, even when the list is empty and nothing
                // opens.
                IDataUtil.getInstance().onEvent("consultation", "consultation_0002");
                if (consulDateInfoList != null && consulDateInfoList.size() > 0) {
                    // Saved so onActivityResult can write the edited record back into the same
                    // slot, and only while that record is still there.
                    mGroupPosition = groupPosition;
                    mChildPosition = childPositon;
                    mEditConsul = consulDateInfoList.get(groupPosition).getConList().get(childPositon);

                    Intent intent = new Intent();
                    intent.setClass(getContext(), ConsulEditActivity.class);
                    // The tapped record is sent as Gson JSON, and request code 1002 is matched in
                    // onActivityResult.
                    intent.putExtra("CONSUL_DETAIL_INFO_LIST", new Gson().toJson(consulDateInfoList.get(groupPosition).getConList().get(childPositon)));
                    intent.putExtra("CONSUL_TYPE_INFO", "0");
                    startActivityForResult(intent, 1002);
                }
            }
        });
    }

    /**
     * 处理详情页返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            // This assumes a non-null Intent whenever the result is RESULT_OK. A missing extra
            // makes Gson return null, and the check below then drops it.
            String backJson = data.getStringExtra("CONSUL_BACK_DATE_DETAIL");
            ProConsulPatInfo.ConListBean backConsul = new Gson().fromJson(backJson, ProConsulPatInfo.ConListBean.class);
            // The bounds checks are needed because a reload or a location tap may have rebuilt
            // consulDateInfoList while the editor was open.
            if (backConsul != null && consulDateInfoList != null && mGroupPosition < consulDateInfoList.size()) {
                List<ProConsulPatInfo.ConListBean> conList = consulDateInfoList.get(mGroupPosition).getConList();
                // This is a reference comparison. If the list was rebuilt, its new objects fail
                // the test, and the result is dropped instead of being written over a different
                // record.
                if (mChildPosition < conList.size() && conList.get(mChildPosition) == mEditConsul) {
                    conList.set(mChildPosition, backConsul);
                    dateAdapter.update(consulDateInfoList);
                }
            }
        }
    }

    public void refreshList() {
        // The current filter is reused, and the page size goes back to 3.
        pageIndex = 1;
        getInviteList(pageIndex, pageSize, sureFlag);
    }

    /**
     * 获取邀请方会诊列表
     */
    private void getInviteList(int pageindex, int supportNum, List<DicInfo> sureFlag) {
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("param", mParam);
        // The request body carries the parameter, the fixed flag "0", the chosen filter items, and
        // the page number and size.
        requestData.put("inviteredFlag", "0");
        requestData.put("filters", sureFlag);
        requestData.put("pageNum", pageindex);
        requestData.put("pageSize", supportNum);
        ((BusinessService) BusinessRetrofitWrapper.getInstance()
                .getService())
                .getConsultationListSlyyLocation(
                        UserCacheInfoManager.getInstance().getCacheInfo().getUserId(),
                        NetUtil.getRequestParam(getActivity(), requestData, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getContext(), false) {

                    @Override
                    protected void onSuccess(HttpResult data) throws Exception {
                        // The lists are made visible before parsing, and handlerError hides them
                        // again if no location is found.
                        dateRecyclerView.setVisibility(View.VISIBLE);
                        locationRecyclerView.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);

                        //数据清空
                        dataMap.clear();
                        oriData = null;
                        consulLocationInfoList.clear();
                        consulDateInfoList.clear();

                        // The response is read twice: oriData keeps the raw JSON for the record
                        // arrays, and dataMap gives the key structure.
                        oriData = new JSONObject(data.getData());

                        // dataMap.getClass() is the raw LinkedTreeMap class, so Gson builds nested
                        // LinkedTreeMaps. The generic type on the field is not checked at runtime.
                        dataMap = new Gson().fromJson(data.getData(), dataMap.getClass());
                        // The top-level "list" entry is removed so that every remaining key is
                        // treated as a group location.
                        dataMap.keySet().remove("list");
                        //地区信息
                        ArrayList<String> location = new ArrayList<>(dataMap.keySet());
                        for (int i = 0; i < location.size(); i++) {

                            //移除列表数据
                            dataMap.get(location.get(i)).remove("list");

                            // After "list" is removed, each remaining key of a group becomes a
                            // child location, in the order it appears in the response.
                            ArrayList<String> keys = new ArrayList<>(dataMap.get(location.get(i)).keySet());
                            List<ConsulLocationInfo.ChildLocationInfo> childLocationInfoList = new ArrayList<>();
                            for (int j = 0; j < keys.size(); j++) {
                                childLocationInfoList.add(new ConsulLocationInfo.ChildLocationInfo(keys.get(j)));
                            }
                            ConsulLocationInfo locationInfo = new ConsulLocationInfo(location.get(i), childLocationInfoList);
                            consulLocationInfoList.add(locationInfo);
                        }
                        // The success path gives up and shows the empty state if there are no
                        // groups or the first group has no children. Only the first group is
                        // checked.
                        if (consulLocationInfoList.isEmpty() || consulLocationInfoList.get(0).getChildLocation().isEmpty()) {
                            handlerError(data);
                            return;
                        }
                        // The first child of the first group is marked selected, and its dates
                        // fill the date list below.
                        consulLocationInfoList.get(0).getChildLocation().get(0).setSelect(true);

                        locationAdapter.update(consulLocationInfoList);

                        String childName = consulLocationInfoList.get(0).getChildLocation().get(0).getName();
                        // Example: {"G":{"list":[…],"C":{"d1":[…],"d2":[…]}}} gives group G with
                        // child C. The date list then gets two entries, d1 and d2, each holding
                        // the records read from oriData under G, C and that date.
                        ArrayList<String> consulDate = new ArrayList<>(dataMap.get(consulLocationInfoList.get(0).getGroupLocation()).get(childName).keySet());
                        for (int i = 0; i < consulDate.size(); i++) {
                            // This block has no try, unlike the click handler, so a JSONException
                            // here leaves onSuccess through its throws clause.
                            JSONArray conList = oriData.getJSONObject(consulLocationInfoList.get(0).getGroupLocation()).getJSONObject(childName).
                                    getJSONArray(consulDate.get(i));
                            List<ProConsulPatInfo.ConListBean> conListBeanList = new Gson().fromJson(conList.toString(), new TypeToken<List<ProConsulPatInfo.ConListBean>>() {
                            }.getType());

                            ProConsulPatInfo consulPatInfo = new ProConsulPatInfo(consulDate.get(i), conListBeanList);
                            consulDateInfoList.add(consulPatInfo);
                        }

                        dateAdapter.update(consulDateInfoList);
                    }

                    @Override
                    protected void onCodeError(HttpResult data) throws Exception {
                        // A server error code leads to the same empty state as a response with no
                        // locations.
                        handlerError(data);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                    }
                });
    }

    /**
     * 获取列表错误处理
     */
    private void handlerError(HttpResult result) {
        // The result argument is not used. Every caller ends up with both lists hidden, all cached
        // data cleared, and both adapters notified.
        dateRecyclerView.setVisibility(View.GONE);
        locationRecyclerView.setVisibility(View.GONE);
        empty_view.setVisibility(View.VISIBLE);

        //数据清空
        dataMap.clear();
        oriData = null;
        consulLocationInfoList.clear();
        consulDateInfoList.clear();

        dateAdapter.notifyDataSetChanged();
        locationAdapter.notifyDataSetChanged();
    }


    /**
     * 筛选条件返回
     */
    public void getListByFilter(String s) {
        // Each inner list skips its element at index 0, and only checked items from index 1 on are
        // kept. For example, [[h, a✓, b], [h2, c✓]] gives [a, c].
        List<List<DicInfo>> checkList = new Gson().fromJson(s, new TypeToken<List<List<DicInfo>>>() {
        }.getType());
        List<DicInfo> sureList = new ArrayList<>();
        if (checkList != null) {
            for (int i = 0; i < checkList.size(); i++) {
                for (int j = 0; j < checkList.get(i).size(); j++) {
                    if (j != 0) {
                        if (checkList.get(i).get(j).isChecked()) {
                            DicInfo info = checkList.get(i).get(j);
                            sureList.add(info);
                        }
                    }
                }
            }
        }
        // The new filter replaces the old one outright, and later calls to refreshList reuse it.
        sureFlag = sureList;
        // The page size sent here is the number of date groups now shown, but never less than
        // pageSize. With five groups on screen, for example, pageSize 5 is requested.
        getInviteList(pageIndex, Math.max(pageSize, consulDateInfoList.size()), sureFlag);
    }

    /**
     * Nothing is reloaded on resume; the list changes only through refreshList, getListByFilter or
     * a location tap.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
