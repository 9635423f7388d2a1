/*
 * Shows the consultations the user is invited to, as a list of areas and hospitals beside a list
 * of dates with their consultations. getInviteList sends the paging values, a fixed invited flag
 * and the chosen filters. It turns the response JSON (area, then hospital, then date, then a
 * consultation array) into location groups, preselects the first hospital and fills the date list
 * from it. Tapping a hospital rebuilds the date list from the stored raw JSON. Tapping a
 * consultation opens ConsulEditActivity; an OK result, the PRO_ACCEPT_LIST_REFRESH event or a new
 * filter reloads the list. handlerError clears the shared response state and shows the empty view.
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
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.toast.BaseToast;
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

public class ConsulAcceptListFragment extends MyBaseFragment {

    private static final String ARG_PARAM = "param";

    /**
     * Sent as pageNum. It stays 1 within this class, so every request asks for the first page.
     */
    private int pageIndex = 1;
    private int pageSize = 3;
    /**
     * Checked filter entries sent as filters; getListByFilter replaces this list with a new one.
     */
    private List<DicInfo> sureFlag = new ArrayList<>();

    private RecyclerView locationRecyclerView;
    private RecyclerView dateRecyclerView;
    private RecyclerViewExpandableItemManager locationManager;
    private RecyclerViewExpandableItemManager dateManager;
    private ConsulLocationAdapter locationAdapter;
    private ConsulDateAdapter dateAdapter;
    private NestedScrollView empty_view;

    /**
     * Raw last response, kept so a hospital tap can pull each date's JSON array and parse it into
     * beans.
     */
    private JSONObject oriData;
    /**
     * The same response parsed into nested maps. Only its keys are used: area, then hospital, then
     * date. The consultation values are read from oriData.
     */
    private LinkedTreeMap<String, LinkedTreeMap<String, LinkedTreeMap<String, List<LinkedTreeMap<String, Object>>>>> dataMap = new LinkedTreeMap<>();

    private String mParam;

    private int mGroupPosition;
    private int mChildPostition;
    /**
     * One group per area, in dataMap key order; both click listeners index into it with adapter
     * positions.
     */
    private List<ConsulLocationInfo> consulLocationInfoList = new ArrayList<>();
    /**
     * One entry per date of the selected hospital; it is cleared and refilled in place on each
     * load or tap.
     */
    private List<ProConsulPatInfo> consulDateInfoList = new ArrayList<>();


    public ConsulAcceptListFragment() {
        // Required empty public constructor
    }

    /**
     * onCreate reads param back from the arguments, so instances must be made here; otherwise
     * getArguments returns nothing to read.
     */
    public static ConsulAcceptListFragment newInstance(String param) {
        ConsulAcceptListFragment fragment = new ConsulAcceptListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParam = getArguments().getString(ARG_PARAM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_consul_pro, null);

        initListView(rootView);

        // The first load starts as soon as the views exist; its callbacks touch the recycler
        // views, so initListView must run before it.
        getInviteList(pageIndex, pageSize, sureFlag);

        return rootView;
    }

    private void initListView(View viewRoot) {

        locationRecyclerView = (RecyclerView) viewRoot.findViewById(R.id.recycler_view_location);
        dateRecyclerView = (RecyclerView) viewRoot.findViewById(R.id.recycler_view_date);
        empty_view = (NestedScrollView) viewRoot.findViewById(R.id.empty_view);

        locationManager = new RecyclerViewExpandableItemManager(null);
        // Groups start expanded, so the hospitals and consultations show without a tap on their
        // headers.
        locationManager.setDefaultGroupsExpandedState(true);
        dateManager = new RecyclerViewExpandableItemManager(null);
        dateManager.setDefaultGroupsExpandedState(true);

        dateAdapter = new ConsulDateAdapter(getActivity(), consulDateInfoList, 0);
        locationAdapter = new ConsulLocationAdapter(getActivity());
        dateRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        // The expandable manager wraps the adapter, and it is attached to the same RecyclerView
        // once that wrapped adapter is set.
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
                // Cleared before the lookup, so when no response is loaded, the date list ends up
                // empty.
                consulDateInfoList.clear();
                if (dataMap != null && oriData != null) {

/**
 * 地区 医院 日期列表
 * dataMap(1) -- key 地区
 * dataMap(2) -- key 医院
 * dataMap(3) -- key 日期
 */
                    String name = consulLocationInfoList.get(groupPosition).getChildLocation().get(childPosition).getName();
                    // Date keys of the tapped hospital. For example, a tap on child 1 of group 0
                    // reads the keys of dataMap[area of group 0][name of that child].
                    ArrayList<String> strings = new ArrayList<>(dataMap.get(consulLocationInfoList.get(groupPosition).getGroupLocation()).get(name).keySet());
                    //获取所有的日期下会诊数据
                    for (int i = 0; i < strings.size(); i++) {
                        JSONArray jsonArray = null;
                        try {
                            // Reads the area, hospital and date path in the raw JSON. A bad entry
                            // for one date is logged and skipped, and the other dates still load.
                            jsonArray = oriData.getJSONObject(consulLocationInfoList.get(groupPosition).getGroupLocation()).getJSONObject(name).getJSONArray(strings.get(i));
                            Gson gson = new Gson();
                            List<ProConsulPatInfo.ConListBean> conListBeans = gson.fromJson(jsonArray.toString(), new TypeToken<List<ProConsulPatInfo.ConListBean>>() {
                            }.getType());
                            ProConsulPatInfo info = new ProConsulPatInfo(strings.get(i), conListBeans);
                            consulDateInfoList.add(info);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }
                // Both adapters are refreshed even when nothing was loaded, which leaves the date
                // list empty.
                locationAdapter.update(consulLocationInfoList);
                dateAdapter.update(consulDateInfoList);
            }
        });
        dateAdapter.setListener(new ConsulDateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int groupPosition, int childPosition) {
                // onEvent runs on every tap, even when there is no consultation to open.
                IDataUtil.getInstance().onEvent("consultation", "consultation_0002");
                if (consulDateInfoList != null && consulDateInfoList.size() > 0) {
                    mGroupPosition = groupPosition;
                    mChildPostition = childPosition;
                    Intent intent = new Intent();
                    intent.setClass(getContext(), ConsulEditActivity.class);
                    // The tapped consultation goes to the editor as JSON under
                    // CONSUL_DETAIL_INFO_LIST, with CONSUL_TYPE_INFO set to 1.
                    ProConsulPatInfo.ConListBean conListBean = consulDateInfoList.get(groupPosition).getConList().get(childPosition);
                    Gson gson = new Gson();
                    String conListBeanStr = gson.toJson(conListBean);
                    intent.putExtra("CONSUL_DETAIL_INFO_LIST", conListBeanStr);
                    intent.putExtra("CONSUL_TYPE_INFO", "1");
                    // open the edit page and reload the list when it returns a result
                    startActivityForResult(intent, 1002);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1002 matches the editor started from the date list; any other result is
        // ignored.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            String conListBeanStr = data.getStringExtra("CONSUL_BACK_DATE_DETAIL");
            Gson gson = new Gson();
            ProConsulPatInfo.ConListBean aBean = gson.fromJson(conListBeanStr, ProConsulPatInfo.ConListBean.class);
            // Reloads only when the editor returned a bean that parses and a date list is on
            // screen. The returned bean itself is not merged in; the whole list is fetched again.
            if (aBean != null && consulDateInfoList != null && consulDateInfoList.size() > 0) {
                //重新获取list数据
                getInviteList(pageIndex, pageSize, sureFlag);
            }
        }
    }

    // reloads the list when the PRO_ACCEPT_LIST_REFRESH event is posted
    @OnEvent(name = "PRO_ACCEPT_LIST_REFRESH", onBefore = true, ui = true)
    private void refreshListBySubmit() {
        // Resets paging before the reload.
        pageIndex = 1;
        // Reloads from page 1 with the standard page size.
        getInviteList(pageIndex, pageSize, sureFlag);
    }

    /**
     * Sends one request for the invited list, using request code S0004. On success it replaces all
     * list state. The parameters shadow the fields, so the caller decides the page, page size and
     * filters sent.
     */
    private void getInviteList(final int pageIndex, final int pageSize, List<DicInfo> sureFlag) {
        Map<String, Object> map = new HashMap<>();
        map.put("param", mParam);
        // The invited flag is always 1 for this list.
        map.put("inviteredFlag", "1");
        map.put("filters", sureFlag);
        map.put("pageNum", pageIndex);
        map.put("pageSize", pageSize);

        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();

        businessService.getConsultationListSlyyLocation(userId, NetUtil.getRequestParam(getContext(), map, "S0004"))
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(getContext(), false) {
            @Override
            protected void onSuccess(HttpResult data) throws Exception {
                // The lists are shown at once; handlerError hides them again below if the response
                // holds no hospital.
                dateRecyclerView.setVisibility(View.VISIBLE);
                locationRecyclerView.setVisibility(View.VISIBLE);
                empty_view.setVisibility(View.GONE);

                // Old state is dropped before parsing, so a parse failure further on leaves empty
                // lists, not stale ones.
                dataMap.clear();
                oriData = null;
                consulLocationInfoList.clear();
                consulDateInfoList.clear();
                // Both parses read the same data string: oriData keeps the JSON tree and dataMap
                // its key structure.
                oriData = new JSONObject(data.getData());
                // dataMap.getClass() is the raw LinkedTreeMap class, so Gson builds nested maps
                // from JSON objects and lists from arrays.
                dataMap = new Gson().fromJson(data.getData(), dataMap.getClass());
                // the "list" key is not a location, drop it
                dataMap.keySet().remove("list");
                ArrayList<String> groupLoactions = new ArrayList<>(dataMap.keySet());
                //获取所有地区的数据列表
                for (int i = 0; i < groupLoactions.size(); i++) {
                    // A list key inside each area is dropped in the same way, so only hospital
                    // keys remain as children.
                    dataMap.get(groupLoactions.get(i)).remove("list");
                    ArrayList<String> strings = new ArrayList<>(dataMap.get(groupLoactions.get(i)).keySet());

                    List<ConsulLocationInfo.ChildLocationInfo> childLocationInfos = new ArrayList<>();
                    for (int j = 0; j < strings.size(); j++) {
                        // Each hospital key becomes one child entry, unselected until the first
                        // one is marked below.
                        ConsulLocationInfo.ChildLocationInfo childLocationInfo = new ConsulLocationInfo.ChildLocationInfo(strings.get(j));
                        childLocationInfos.add(childLocationInfo);
                    }
                    ConsulLocationInfo info = new ConsulLocationInfo(groupLoactions.get(i), childLocationInfos);
                    consulLocationInfoList.add(info);
                }


                // Without at least one area with one hospital the empty view is shown; otherwise
                // the first hospital is preselected and its dates are loaded below.
                if (consulLocationInfoList.isEmpty() || consulLocationInfoList.get(0).getChildLocation().isEmpty()) {
                    handlerError(data);
                    return;
                }
                // Marks the first hospital selected, to match the date list that is loaded from it
                // next.
                consulLocationInfoList.get(0).getChildLocation().get(0).setSelect(true);
                locationAdapter.update(consulLocationInfoList);

                String name = consulLocationInfoList.get(0).getChildLocation().get(0).getName();
                //dateList为日期列表
                ArrayList<String> dateList = new ArrayList<>(dataMap.get(consulLocationInfoList.get(0).getGroupLocation()).get(name).keySet());
                //获取所有的日期下会诊数据
                for (int i = 0; i < dateList.size(); i++) {
                    // Unlike the tap handler, this does not catch JSONException; it propagates out
                    // of onSuccess, which declares throws Exception.
                    JSONArray jsonArray = oriData.getJSONObject(consulLocationInfoList.get(0).getGroupLocation()).getJSONObject(name).getJSONArray(dateList.get(i));
                    Gson gson = new Gson();
                    List<ProConsulPatInfo.ConListBean> conListBeans = gson.fromJson(jsonArray.toString(), new TypeToken<List<ProConsulPatInfo.ConListBean>>() {
                    }.getType());
                    ProConsulPatInfo info = new ProConsulPatInfo(dateList.get(i), conListBeans);
                    consulDateInfoList.add(info);
                }

                dateAdapter.update(consulDateInfoList);

            }

            @Override
            protected void onCodeError(HttpResult data) throws Exception {
                //empty view 出现(代表请求后请求数据异常)
                handlerError(data);
            }

            @Override
            protected void onNetError(String error) throws Exception {
            }
        });
    }

    /**
     * Brings the data state in line with the empty screen. dataMap is cleared in place, so this
     * works on whatever map the last success stored.
     */
    private void handlerError(HttpResult data) {
        // hide the lists and show the empty view
        dateRecyclerView.setVisibility(View.GONE);
        locationRecyclerView.setVisibility(View.GONE);
        empty_view.setVisibility(View.VISIBLE);

        dataMap.clear();
        oriData = null;
        consulLocationInfoList.clear();
        consulDateInfoList.clear();

        // Only notifies the adapters, since the lists were already cleared above; no new list is
        // handed to them.
        dateAdapter.notifyDataSetChanged();
        locationAdapter.notifyDataSetChanged();
    }

    //刷新列表
    public void getListByFilter(String json) {
        // Starts a fresh filter list, so filters chosen earlier are not kept.
        sureFlag = new ArrayList<>();

        Gson gson = new Gson();
        List<List<DicInfo>> infos = gson.fromJson(json, new TypeToken<List<List<DicInfo>>>() {
        }.getType());
        StringBuilder sb = new StringBuilder();
        // The JSON is a list of groups of DicInfo. In each group, index 0 is skipped and only
        // checked entries are kept. Example: [[all, a checked, b], [all, c checked]] gives
        // sureFlag [a, c] and the text "a c ".
        if (infos != null && infos.size() > 0) {
            for (int i = 0; i < infos.size(); i++) {
                for (int j = 0; j < infos.get(i).size(); j++) {
                    if (j != 0 && infos.get(i).get(j).isChecked()) {
                        sureFlag.add(infos.get(i).get(j));
                        sb.append(infos.get(i).get(j).getDictName());
                        sb.append(" ");
                    }
                }
            }
        }

        // The reload keeps the current page and asks for the standard page size.
        getInviteList(pageIndex, pageSize, sureFlag);
        // The chosen names, separated by spaces with a trailing space, go with the event as
        // filter_content.
        Map<String, String> map = IDataUtil.getInstance().getMap();
        map.put("filter_content", sb.toString());
        IDataUtil.getInstance().onEvent("consultation", "consultation_0001", map);
    }

    /**
     * 获取会诊详细信息
     */
    private void getProConsulDetail(int bcId, final int pageIndex, final int pageSize) {
        Map<String, Object> map = new HashMap<>();
        // Asks for one consultation's details, sending bcId as a string with request code S0015.
        map.put("bcId", "" + bcId);

        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();

        businessService.getConDetailByBcIdSlyy(userId, NetUtil.getRequestParam(getActivity(), map, "S0015"))
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(getActivity(), true) {
            @Override
            protected void onSuccess(HttpResult data) throws Exception {
                Gson gson = new Gson();
                // Parses the detail response into a list of consultation beans.
                List<ProConsulPatInfo.ConListBean> consulListDetail = gson.fromJson(data.getData(), new TypeToken<List<ProConsulPatInfo.ConListBean>>() {
                }.getType());
            }

            @Override
            protected void onCodeError(HttpResult data) throws Exception {
                // Server-side errors are shown as a toast here, whereas the list request switches
                // to the empty view instead.
                BaseToast.showToastNotRepeat(getActivity(), data.getErrorMessage(), 2000);
            }

            @Override
            protected void onNetError(String error) throws Exception {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
