/*
 * Screen for editing a department's list of shift entries. On start it builds an adapter over one
 * shared list and asks the business service for the department's entries, appending the reply to
 * that list. Deleting a row calls the server only for entries that already have an id; unsaved
 * rows are dropped locally. Confirm checks that every entry has a name, sends the whole list in
 * one create-or-edit request, and on success fires "SCHEDULE_CLASSES_FRESH" and closes; going back
 * fires the same event.
 */
package com.iflytek.medicalassistant.schedule.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.schedule.adapter.SchedulingArrangementAdapter;
import com.iflytek.medicalassistant.schedule.bean.SchedulingArrangementInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddSchedulingArrangementActivity extends MyBaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * The list shared by the adapter and every request callback: the load appends to it, deletes
     * remove from it, and the save sends it.
     */
    private List<SchedulingArrangementInfo> schedulingArrangementInfoList;

    private SchedulingArrangementAdapter schedulingArrangementAdapter;
    private SchedulingArrangementAdapter.SchedulingOperationListener schedulingOperationListener;
    private CacheInfo cacheInfo;
    /**
     * Index of the row whose delete was last requested, set by the adapter listener before either
     * the server call or the local removal reads it; -1 until then.
     */
    private int deletePosition = -1;
    private boolean isAdd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scheduling_arrangement);
        ButterKnife.bind(this);
        // initData must come first because it creates the adapter that initView attaches to the
        // recycler view.
        initData();
        initView();
    }

    private void initView() {
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(schedulingArrangementAdapter);

        // The adapter is told when a drag starts and when scrolling comes to rest; the settling
        // state falls to the default branch, so the adapter keeps its dragging state until the
        // list is idle.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        schedulingArrangementAdapter.recyclerViewScroll(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:

                        schedulingArrangementAdapter.recyclerViewScroll(true);
                        break;
                    default:
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void initData() {
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        schedulingArrangementInfoList = new ArrayList<>();
        // Called by the adapter with the entry's id and its row position.
        schedulingOperationListener = new SchedulingArrangementAdapter.SchedulingOperationListener() {
            @Override
            public void deleteArrangement(String classInfoId, int position) {
                deletePosition = position;
                // A non-blank id means the entry exists on the server and must be deleted there
                // first; a blank id means a row not yet saved, which is simply removed from the
                // list.
                if (StringUtils.isNotBlank(classInfoId)) {
                    deleteSchedulingArrangement(classInfoId);
                } else {
                    schedulingArrangementInfoList.remove(deletePosition);
                    schedulingArrangementAdapter.updateAll(schedulingArrangementInfoList);
                }

            }
        };
        schedulingArrangementAdapter = new SchedulingArrangementAdapter(this, schedulingArrangementInfoList);
        schedulingArrangementAdapter.setSchedulingOperationListener(schedulingOperationListener);
        // The load is asynchronous, so the adapter starts over an empty list and is refreshed in
        // onSuccess.
        getSchedulingArrangement();
    }

    @OnClick(R.id.scheduling_confirm)
    public void finishAddScheduleClick() {
        // Any entry with a blank name stops the save with a toast and no request; an empty list
        // passes and is sent as is.
        for (SchedulingArrangementInfo arrangementInfo : schedulingArrangementInfoList) {
            if (StringUtils.isBlank(arrangementInfo.getClassName())) {
                BaseToast.showToastNotRepeat(this, "班次名称不能为空", 2000);
                return;
            }
        }
        creatOrEditSchedulingArrangement(schedulingArrangementInfoList);
    }

    @OnClick(R.id.title_back)
    public void drawBack() {
        this.onBackPressed();
    }

    private void deleteSchedulingArrangement(String classInfoId) {
        final Map<String, Object> map = new HashMap<>();
        map.put("classInfoId", classInfoId);
        // The entry is captured by reference before the request, and onSuccess removes it by
        // identity, not by index, so the right row goes even if positions shift while the request
        // is in flight.
        final SchedulingArrangementInfo deletedInfo = schedulingArrangementInfoList.get(deletePosition);
        String url = cacheInfo.getUserId() + "/deleteClassInfo";
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        // Parameters go through NetUtil.getRequestParam with the same "S0004" code used by every
        // request in this class; the user id is passed as a separate argument.
        service.deleteClasses(cacheInfo.getUserId(), NetUtil.getRequestParam(this, map, "S0004"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver<HttpResult>(this) {
                    @Override
                    protected void onSuccess(HttpResult data) throws Exception {
                        schedulingArrangementInfoList.remove(deletedInfo);
                        schedulingArrangementAdapter.updateAll(schedulingArrangementInfoList);

                    }

                    @Override
                    protected void onCodeError(HttpResult data) throws Exception {
                        BaseToast.showToastNotRepeat(AddSchedulingArrangementActivity.this, data.getErrorMessage(), 2000);
                    }

                    // A network failure leaves the list unchanged and shows nothing from this
                    // screen.
                    @Override
                    protected void onNetError(String error) throws Exception {

                    }
                });

    }


    /**
     * Loads the entries for the department code held in the cached user info.
     */
    private void getSchedulingArrangement() {
        final Map<String, Object> map = new HashMap<>();
        map.put("deptCode", cacheInfo.getDptCode());
        String url = cacheInfo.getUserId() + "/getClassInfo";
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.getClassesList(cacheInfo.getUserId(), NetUtil.getRequestParam(this, map, "S0004"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver<HttpResult>(this, true) {
                    @Override
                    protected void onSuccess(HttpResult data) throws Exception {
                        Gson gson = new Gson();
                        // data.getData() is parsed as a JSON array; the TypeToken keeps the
                        // generic element type so Gson builds SchedulingArrangementInfo objects.
                        List<SchedulingArrangementInfo> list = gson.fromJson(data.getData(),
                                new TypeToken<List<SchedulingArrangementInfo>>() {
                                }.getType());
                        // Results are appended to whatever the list already holds, then the
                        // adapter is refreshed with the whole list.
                        schedulingArrangementInfoList.addAll(list);
                        schedulingArrangementAdapter.updateAll(schedulingArrangementInfoList);
                        recyclerView.clearFocus();
                    }

                    @Override
                    protected void onCodeError(HttpResult data) throws Exception {
                        BaseToast.showToastNotRepeat(AddSchedulingArrangementActivity.this, data.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {

                    }
                });
    }

    /**
     * Sends every entry, new and existing, under "classInfoList" in a single request.
     */
    private void creatOrEditSchedulingArrangement(List<SchedulingArrangementInfo> list) {
        final Map<String, Object> map = new HashMap<>();
        map.put("classInfoList", list);

        CommUtil.changeJsonByObj(map);

        String url = cacheInfo.getUserId() + "/createOrEditClassInfo";
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.createOrEditClasses(cacheInfo.getUserId(), NetUtil.getRequestParam(this, map, "S0004"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver<HttpResult>(this, true) {
                    @Override
                    protected void onSuccess(HttpResult data) throws Exception {
                        // Listeners for this event reload their shift data before the screen
                        // closes.
                        EventBus.getInstance().fireEvent("SCHEDULE_CLASSES_FRESH");
                        finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult data) throws Exception {
                        BaseToast.showToastNotRepeat(AddSchedulingArrangementActivity.this, data.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {

                    }
                });
    }
    /**
     * The refresh event is also fired on back, after super, so listeners reload even when nothing
     * was saved.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getInstance().fireEvent("SCHEDULE_CLASSES_FRESH");
    }
}
