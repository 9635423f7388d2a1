/*
 * Shows the operating-room schedule for one date as an expandable list and filters it through a
 * search box. initialize builds the views, attaches the search watcher, then loads today's rooms;
 * the response refills mList, the list the adapter was built on. Typing filters mList by name into
 * mResultList, and item clicks read from whichever of the two lists the adapter is showing, chosen
 * by whether the search box has text. Pull-to-refresh reloads the same date without reapplying the
 * search, while startRefresh reloads a new date and applies the current search text again.
 */
package com.iflytek.medicalassistant.operation.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.operation.adapter.OperaRoomAdapter;
import com.iflytek.medicalassistant.operation.bean.OperaChildInfo;
import com.iflytek.medicalassistant.operation.bean.OperaRoomInfo;
import com.iflytek.medicalassistant.operation.widget.OperaRoomSelectFragment;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class OperaRoomFragment extends MyLazyFragment {
    private RecyclerView mRecyclerView;
    private XRefreshView mXRefreshView;
    private OperaRoomAdapter mRoomAdapter;
    /**
     * Holds the full server result; the same instance is given to the adapter in initView and is
     * cleared and refilled in place, never reassigned.
     */
    List<OperaRoomInfo> mList;
    /**
     * Rebuilt as a new list by every search; it only matches what the adapter shows while the
     * search box has text.
     */
    List<OperaRoomInfo> mResultList = new ArrayList<>();
    private EditText mSearchEditText;

    private RecyclerViewExpandableItemManager expMgr1;
    private LinearLayout mSearchLayout;
    private LinearLayout mDeleteBtn;

    private String mTime;


    @Override
    public int setContentView() {
        return R.layout.fragment_room_opera;
    }

    @Override
    public void initialize() {
        // initView must run first because initSearch attaches listeners to views that initView
        // looks up.
        initView();
        initSearch();
        mTime = DateUtils.getFormatDateString("yyyy-MM-dd", DateUtils.getDate());
        getOperationInfoByOperaRoom(mTime, false);
    }

    private void initSearch() {
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pull-to-refresh is off while a search word is present, so a refresh only happens
                // on the unfiltered list; clearing the text turns it back on.
                if (s.toString().length() > 0) {
                    mDeleteBtn.setVisibility(View.VISIBLE);
                    mXRefreshView.setPullRefreshEnable(false);
                } else {
                    mDeleteBtn.setVisibility(View.GONE);
                    mXRefreshView.setPullRefreshEnable(true);
                }
                // Every edit runs the filter again, including the setText calls made by the delete
                // button and after a search refresh.
                searchWithWord(s.toString());
            }
        });
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text goes through afterTextChanged, which hides this button, turns
                // refresh back on and shows all rooms.
                mSearchEditText.setText("");
            }
        });
    }

    private void getOperationInfoByOperaRoom(String time, boolean isSearch) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", 100);
        map.put("pageSize", 1);
        map.put("operaDate", time);

        // The user id is passed as a call argument; the department code and note travel in the
        // parameter map, and a blank note is sent as "".
        String code = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String deptCode = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        String deptName = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
        if (StringUtils.isBlank(deptName)) {
            deptName = "";
        }
        map.put("deptCode", deptCode);
        map.put("deptNote", deptName);
        BusinessRetrofitWrapper.getInstance().getService()
                .getOperationInfoByOperaRoom(code, NetUtil.getRequestParam(getActivity(), map, "S0004"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver<HttpResult>(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // The refresh header is stopped on success, on a code error and on a network error.
                        mXRefreshView.stopRefresh();
                        List<OperaRoomInfo> operaRoomInfoList = new Gson().fromJson(httpResult.getData(), new TypeToken<List<OperaRoomInfo>>() {
                        }.getType());
                        // The list is cleared and refilled in place; updateList then shows all
                        // rooms unfiltered, even if a search word is typed.
                        mList.clear();
                        mList.addAll(operaRoomInfoList);
                        // The search box is hidden when the date has no rooms.
                        if (mList.size() > 0) {
                            mSearchLayout.setVisibility(View.VISIBLE);
                        } else {
                            mSearchLayout.setVisibility(View.GONE);
                        }
                        mRoomAdapter.updateList(mList);
                        // When isSearch is true, the unfiltered list just shown is narrowed again
                        // at once; for example, with "3" typed, only rooms whose names contain "3"
                        // remain.
                        if (isSearch) {
                            // 重新设置搜索词以触发筛选
                            mSearchEditText.setText(mSearchEditText.getText().toString());
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        mXRefreshView.stopRefresh();
                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {
                        mXRefreshView.stopRefresh();
                    }
                });
    }

    /**
     * An empty word matches every room, because String.contains("") is always true, so clearing
     * the search shows the full list.
     */
    private void searchWithWord(String word) {
        mResultList = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getName().contains(word)) {
                mResultList.add(mList.get(i));
            }
        }
        // The empty view is shown only when no room name contains the word.
        if (mResultList.size() > 0) {
            mXRefreshView.enableEmptyView(false);
        } else {
            mXRefreshView.enableEmptyView(true);
        }
        mRoomAdapter.updateList(mResultList);
    }

    private void initView() {
        mList = new ArrayList<>();
        mRecyclerView = content.findViewById(R.id.recycler_view);
        mXRefreshView = content.findViewById(R.id.refresh_view);
        mSearchEditText = content.findViewById(R.id.et_search);
        mSearchLayout = content.findViewById(R.id.ll_opera_room_search);
        mDeleteBtn = content.findViewById(R.id.ll_delete);

        mRoomAdapter = new OperaRoomAdapter(mList, getActivity());
        mRoomAdapter.setOnItemClickListener(new OperaRoomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int groupPosition, int childPosition, String title) {
                List<OperaChildInfo> operaChildInfos;
                // groupPosition refers to the list the adapter is currently showing: mResultList
                // when the search box has text, otherwise mList.
                if (mSearchEditText.getText().length() > 0) {
                    operaChildInfos = mResultList.get(groupPosition).getRoomList().get(childPosition).getPatOpera();
                } else {
                    operaChildInfos = mList.get(groupPosition).getRoomList().get(childPosition).getPatOpera();
                }
                // The selected room's operations are passed to the dialog as a JSON string,
                // together with the title.
                OperaRoomSelectFragment.getInstance(getActivity(), new Gson().toJson(operaChildInfos), title).show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), OperaRoomSelectFragment.class.getSimpleName());
            }
        });
        // Passing null restores no saved expansion state; all groups then start expanded.
        expMgr1 = new RecyclerViewExpandableItemManager(null);

        expMgr1.setDefaultGroupsExpandedState(true);

        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        // The RecyclerView holds the manager's wrapped adapter rather than mRoomAdapter itself,
        // and the manager is attached to the view only after this.
        mRecyclerView.setAdapter(expMgr1.createWrappedAdapter(mRoomAdapter));  // wrap for expanding
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        expMgr1.attachRecyclerView(mRecyclerView);

        // Only pull-down refresh is used; onLoadMore below is left empty.
        mXRefreshView.setPullLoadEnable(false);
        mXRefreshView.setPullRefreshEnable(true);
        mXRefreshView.setCustomHeaderView(new CustomGifHeader(getActivity()));
        mXRefreshView.setPinnedTime(200);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setEmptyView(R.layout.layout_emptyview);
        mXRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Reloads with isSearch false; refresh is turned off while a word is typed, so the
                // list being refreshed here is always the unfiltered one.
                getOperationInfoByOperaRoom(mTime, false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }
        });
    }

    /**
     * Only stores the date for the next pull-to-refresh; no request is made.
     */
    public void setTime(String time) {
        mTime = time;
    }

    /**
     * Reloads for the new date with isSearch true, so any typed word is applied again to the new
     * result.
     */
    public void startRefresh(String time) {
        mTime = time;
        getOperationInfoByOperaRoom(mTime, true);
    }
}
