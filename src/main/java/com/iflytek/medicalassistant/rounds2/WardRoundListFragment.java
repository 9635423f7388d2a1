/*
 * Shows a patient's ward-round records in a paged list and opens a playback screen for a tapped
 * record. The patient arrives as JSON in the fragment arguments; onCreateView parses it, builds
 * the list and fetches page 1. Pull-down refresh resets mPageNum to 1 and load-more increments it.
 * The response callback either replaces the list (page 1) or appends to it, and it rolls mPageNum
 * back by one on failure. Callers can put a newly made record at the top, which also starts the
 * upload service. They also report upload progress, which is routed to the matching row by file
 * name.
 */
package com.iflytek.medicalassistant.rounds2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.base.BaseFragment;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.domain.RoundChatInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.rounds2.activity.WardRoundPlayActivity;
import com.iflytek.medicalassistant.rounds2.adapter.WardRoundListAdapter;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.widget.CustomEmptyView;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//обход по палатам: список записей
public class WardRoundListFragment extends BaseFragment {

    private PatientInfo mPatientInfo;

    private RecyclerView mRecyclerView;
    private XRefreshView mXRefreshView;
    private WardRoundListAdapter mAdapter;
    private List<RoundChatInfo> mRoundInfos = new ArrayList<>();
    private CacheInfo mCacheInfo;
    /**
     * Index of the last tapped row, set on click before playback is launched.
     */
    private int mClickPosition = -1;
    /**
     * 1-based page of the most recent request; it is changed before the request is sent and undone
     * in the failure callbacks.
     */
    private int mPageNum = 1;
    /**
     * Row index of the record being uploaded, or -1 while it has not been looked up.
     */
    private int progressPos = -1;

    public static WardRoundListFragment newInstance(String patientInfo) {
        WardRoundListFragment fragment = new WardRoundListFragment();
        Bundle b = new Bundle();
        b.putString("agrs1", patientInfo);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_round_ward, container, false);
        String patientJson = (String) getArguments().get("agrs1");
        // Fetched before the first request, which sends the user id.
        mCacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        Gson gs = new Gson();
        mPatientInfo = gs.fromJson(patientJson, PatientInfo.class);
        // initView must run before getChatInfoList, since the response callbacks use mXRefreshView
        // and mAdapter.
        initView(view);
        getChatInfoList();
        return view;
    }

    private void getChatInfoList() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", mPageNum);
        params.put("pageSize", 10);
        BusinessRetrofitWrapper.getInstance().getService()
                .getChatInfoList(mCacheInfo.getUserId(), mPatientInfo.getHosId(), NetUtil.getRequestParam(getActivity(), params, ""))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Both indicators are stopped because the same callback serves refresh and
                        // load-more.
                        mXRefreshView.stopLoadMore();
                        mXRefreshView.stopRefresh();
                        Gson g = new Gson();
                        List<RoundChatInfo> tempList = g.fromJson(result.getData(),
                                new TypeToken<List<RoundChatInfo>>() {
                                }.getType());
                        // An empty later page leaves the empty view in whatever state it was.
                        if (tempList.size() > 0) {
                            mXRefreshView.enableEmptyView(false);
                        } else if (mPageNum == 1) {
                            mXRefreshView.enableEmptyView(true);
                        }
                        // Page 1 replaces the list and later pages append to it: ten rows plus a
                        // second page of ten gives twenty.
                        if (mPageNum == 1) {
                            mRoundInfos.clear();
                        }
                        mRoundInfos.addAll(tempList);
                        mAdapter.updateList(mRoundInfos);
                    }

                    @Override
                    protected void onNetError(String info) throws Exception {
                        mXRefreshView.stopRefresh();
                        mXRefreshView.stopLoadMore();
                        // Undoes the increment from onLoadMore, so a failed page 2 leaves mPageNum
                        // at 1 and the next load-more asks for page 2 again.
                        mPageNum--;
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // A failed later page keeps the rows already shown; a failed first page
                        // empties the list and shows the empty view.
                        if (mPageNum > 1) {
                            mXRefreshView.stopRefresh();
                            mXRefreshView.stopLoadMore();
                        } else {
                            mRoundInfos.clear();
                            mXRefreshView.enableEmptyView(true);
                            mXRefreshView.stopRefresh();
                            mXRefreshView.stopLoadMore();
                            mAdapter.updateList(mRoundInfos);
                        }
                        mPageNum--;
                    }
                });
    }

    private void initView(View v) {
        mRecyclerView = v.findViewById(R.id.recycler_view_list_ward_round);
        mXRefreshView = v.findViewById(R.id.xrefreshview_order_round_list);
        mXRefreshView.setPullLoadEnable(true);
        mXRefreshView.setPullRefreshEnable(true);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setPinnedTime(200);

        CustomEmptyView emptyView = new CustomEmptyView.Builder(getActivity())
                .setHintText("\u8be5\u60a3\u8005\u5f53\u524d\u6ca1\u6709\u67e5\u623f\u8bb0\u5f55").invalidat();
        mXRefreshView.setEmptyView(emptyView);

        //自定义动效
        CustomGifHeader header = new CustomGifHeader(getActivity());
        mXRefreshView.setCustomHeaderView(header);

        // A fresh list is created and passed to the adapter, and the click handler below reads
        // records from it by adapter position.
        mRoundInfos = new ArrayList<>();
        mAdapter = new WardRoundListAdapter(mRoundInfos);
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Refresh always restarts at page 1 and load-more asks for the next page; both go
                // through getChatInfoList.
                mPageNum = 1;
                getChatInfoList();
            }

            @Override
            public void onLoadMore(boolean isPullDown) {
                mPageNum++;
                getChatInfoList();
            }
        });
        mAdapter.SetMyOnItemClickListener(new WardRoundListAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                mClickPosition = position;
                Intent intent = new Intent(getActivity(), WardRoundPlayActivity.class);
                // The tapped record and the patient are passed as JSON strings, and 1001 is the
                // request code for the returned result.
                String chatInfo = new Gson().toJson(mRoundInfos.get(position));
                intent.putExtra("WARD_ROUND_INFO", chatInfo);
                intent.putExtra("WARD_ROUND_PATIENT_INFO", new Gson().toJson(mPatientInfo));
                startActivityForResult(intent, 1001);
            }
        });
    }

    /**
     * 添加第一个Item
     */
    public void addFirstItem(String chatInfo) {
        // Blank input is ignored before any state changes.
        if (StringUtils.isBlank(chatInfo)) return;
        // A new top row moves every other row down by one, so a cached upload index would point at
        // the wrong row. Clearing it forces a lookup by file name on the next progress report.
        progressPos = -1;
        if (mRoundInfos.size() <= 0) {
            // Hides the empty view when the list had no rows, since one is about to be added.
            mXRefreshView.enableEmptyView(false);
        }
        RoundChatInfo info = new Gson().fromJson(chatInfo, RoundChatInfo.class);
        mAdapter.addHeadItem(info);
        mRecyclerView.smoothScrollToPosition(0);
        //启动上传服务
        Intent service = new Intent(getActivity(), RoundUploadService.class);
        // Starts RoundUploadService once the new row is in place.
        service.putExtra("UPLOAD_FILE_PATH", "");
        getActivity().startService(service);
    }

    /**
     * Обновление списка
     */
    public void refreshList() {
        // Works like a pull-down refresh: back to page 1 and reload.
        mPageNum = 1;
        getChatInfoList();
    }

    /**
     * Обновление прогресса
     */
    public void updateProgress(int progress, String uploadFile) {
        LogUtil.d("uploadMp3", progress + "___updateProgress__" + progressPos);
        // With a cached row the progress is applied; without one, this call only looks the row up,
        // so its own value is not shown. For reports of 5, 40 and 100 for row 0, the index is
        // cached at 5, 40 and 100 are shown, and then the index is cleared.
        if (progressPos != -1) {
            mAdapter.updatePosition(progressPos, progress);
        } else {
            updateProgressPosition(uploadFile);
        }
        // After completion the cache is cleared, so the next upload looks up its row again.
        if (progress == 100) {
            progressPos = -1;
        }
    }

    public void updateProgressPosition(String uploadFile) {
        // Linear scan by file name in which the first match wins; with no match, progressPos keeps
        // its previous value.
        for (int i = 0; i < mRoundInfos.size(); i++) {
            LogUtil.d("uploadMp3", mRoundInfos.get(i).getFileName() + "___" + uploadFile);
            if (StringUtils.isEquals(mRoundInfos.get(i).getFileName(), uploadFile)) {
                progressPos = i;
                return;
            }
        }
        LogUtil.d("uploadMp3", "updateProgressPosition___" + progressPos);
    }


}
