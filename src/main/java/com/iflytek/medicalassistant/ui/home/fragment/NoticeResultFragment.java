/*
 * Shows one day's notices of a single type, or that day's reminders when the type code is
 * "backLog", in a paged pull-to-refresh list. The day and type code come in through
 * startMyRefresh, setTime and setIndexCode. A refresh resets the page to 1, clears the active list
 * and calls getRemindListByDay or getNoticeListByDayAndType, whose callbacks replace or extend
 * that list and hand it back to the adapter. Clicking a notice parses its JSON content and either
 * caches it for a detail dialog or fetches more data before opening another screen. The fields
 * pageIndex, time and indexCode are shared by the listeners, the request methods and their
 * callbacks.
 */
package com.iflytek.medicalassistant.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.base.BaseFragment;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.domain.NoticePushCount;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.note.activity.BacklogEditActivity;
import com.iflytek.medicalassistant.note.bean.RemindDeleteInfo;
import com.iflytek.medicalassistant.p_summary.widget.SwipeItemLayout;
import com.iflytek.medicalassistant.ui.home.adapter.NoticeListAdapter;
import com.iflytek.medicalassistant.ui.home.bean.NoticeListBean;
import com.iflytek.medicalassistant.ui.home.bean.RemindListBean;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.CustomEmptyView;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeResultFragment extends BaseFragment {
    /**
     * Page size sent with both notice and reminder requests; it never changes.
     */
    private int pageSize = 9;
    /**
     * One-based number of the last page requested. Refresh and startMyRefresh reset it to 1,
     * load-more raises it, and a code error on a later page lowers it again. The response
     * callbacks read this field, not their method argument, to choose between replacing and
     * appending.
     */
    private int pageIndex = 1;
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private NoticeListAdapter noticeListAdapter;
    /**
     * Backing lists for the two modes. The adapter receives these same instances, and every update
     * passes the mutated instance back to it.
     */
    private List<NoticeListBean> noticeListBeanList;
    private List<RemindListBean> remindListBeanList;
    /**
     * Sent as the "type" request parameter. The value "backLog" switches the fragment to reminder
     * mode and shows the create button.
     */
    private String indexCode = "chk_test_danger";
    /**
     * Selected day, sent as "date" for notices and as "remindTime" for reminders. While it is
     * blank, the notice request returns without calling the server.
     */
    private String time = "";
    /**
     * Captured once in init. Its user id is the path parameter for the list, delete and push-count
     * requests, while the detail requests read UserCacheInfoManager again.
     */
    private CacheInfo cacheInfo;
    private LinearLayout ll_create_backlog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. All view setup happens in init before the view is returned.
        View view = inflater.inflate(R.layout.fragment_notice_result, null);
        init(view);
        return view;
    }

    /**
     * Order matters here: the lists exist before the adapter is built, and the refresh listener is
     * attached before the final startRefresh, so the first load runs through onRefresh.
     */
    private void init(View view) {
        noticeListBeanList = new ArrayList<>();
        remindListBeanList = new ArrayList<>();
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefresh_view);
        ll_create_backlog = view.findViewById(R.id.ll_create_backlog);
        // Visibility is set from the type code at creation time. Later changes go through
        // setIndexCode.
        if (indexCode.equals("backLog"))
            ll_create_backlog.setVisibility(View.VISIBLE);
        else
            ll_create_backlog.setVisibility(View.GONE);
        ll_create_backlog.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(getContext(), BacklogEditActivity.class);
                // The selected day plus the current clock time, for example the day string, a
                // space, then "HH:mm:ss". If no day has been set yet, the extra starts with the
                // space.
                intent.putExtra("SELECT_TIME", time + " " + DateUtils.getDate("HH:mm:ss"));
                // The flag is passed as the string "true", not as a boolean extra.
                intent.putExtra("NEW_BACKLOG_ALARM", "true");
                startActivity(intent);
            }
        });

        // The adapter shares these list instances, so the updateNotice and updateRemind calls
        // below only tell it to redraw.
        noticeListAdapter = new NoticeListAdapter(getActivity(), noticeListBeanList, remindListBeanList, indexCode);
        noticeListAdapter.setItemClickListener(new NoticeListAdapter.ItemClickListener() {
            //检查
            @Override
            public void checkClick(int postion) {
                // Every click handler except delete logs analytics event "notice_0002", with the
                // notice category in "notice_type", before acting.
                Map<String, String> map = IDataUtil.getInstance().getMap();
                map.put("notice_type", "检查");
                IDataUtil.getInstance().onEvent("notice", "notice_0002", map);
                // anContent holds the notice's JSON body. Gson returns null for null input, and
                // the guard then drops the click without opening anything.
                NoticeContentInfo noticeContentInfo = new Gson().fromJson(noticeListBeanList.get(postion).getAnContent(), NoticeContentInfo.class);
                if (noticeContentInfo == null) {
                    return;
                }
                // The notice message replaces the title, and the content is re-serialized into
                // CacheUtil. The dialog gets only the position through setIndex, not the content
                // itself.
                noticeContentInfo.setTitle(noticeListBeanList.get(postion).getMessage());
                String extralContent = new Gson().toJson(noticeContentInfo);
                CacheUtil.getInstance().setDetailExtralContent(extralContent);
                // The dialog is shown on the activity's fragment manager, tagged with its class's
                // simple name.
                CheckDetailFragment checkDetailFragment = CheckDetailFragment.getInstance(getActivity());
                checkDetailFragment.setIndex(postion);
                checkDetailFragment.show(getActivity().getSupportFragmentManager(), CheckDetailFragment.class.getSimpleName());
            }

            //检验
            @Override
            public void testClick(int postion) {
                Map<String, String> map = IDataUtil.getInstance().getMap();
                map.put("notice_type", "检验");
                IDataUtil.getInstance().onEvent("notice", "notice_0002", map);
                NoticeContentInfo noticeContentInfo = new Gson().fromJson(noticeListBeanList.get(postion).getAnContent(), NoticeContentInfo.class);
                if (noticeContentInfo == null) {
                    return;
                }
                noticeContentInfo.setTitle(noticeListBeanList.get(postion).getMessage());
                String extralContent = new Gson().toJson(noticeContentInfo);
                CacheUtil.getInstance().setDetailExtralContent(extralContent);
                TestDetailFragment testDetailFragment = TestDetailFragment.getInstance(getActivity());
                testDetailFragment.setIndex(postion);
                testDetailFragment.show(getActivity().getSupportFragmentManager(), TestDetailFragment.class.getSimpleName());
            }

            //危急值
            @Override
            public void dangerClick(int postion) {
                Map<String, String> map = IDataUtil.getInstance().getMap();
                map.put("notice_type", "危急值");
                IDataUtil.getInstance().onEvent("notice", "notice_0002", map);
                NoticeContentInfo noticeContentInfo = new Gson().fromJson(noticeListBeanList.get(postion).getAnContent(), NoticeContentInfo.class);
                if (noticeContentInfo == null) {
                    return;
                }
                noticeContentInfo.setTitle(noticeListBeanList.get(postion).getMessage());
                String extralContent = new Gson().toJson(noticeContentInfo);
                CacheUtil.getInstance().setDetailExtralContent(extralContent);
                // Unlike the check and test handlers, this dialog is shown without setIndex.
                DangerDetailFragment
                        .getInstance(getActivity())
                        .show(getActivity().getSupportFragmentManager(), TestDetailFragment.class.getSimpleName());
            }

            //手术
            @Override
            public void operaClick(int postion) {
                Map<String, String> map = IDataUtil.getInstance().getMap();
                map.put("notice_type", "手术");
                IDataUtil.getInstance().onEvent("notice", "notice_0002", map);
                NoticeContentInfo noticeContentInfo = new Gson().fromJson(noticeListBeanList.get(postion).getAnContent(), NoticeContentInfo.class);
                if (noticeContentInfo == null) {
                    return;
                }
                noticeContentInfo.setTitle(noticeListBeanList.get(postion).getMessage());
                String extralContent = new Gson().toJson(noticeContentInfo);
                CacheUtil.getInstance().setDetailExtralContent(extralContent);
                // The hosId from the notice content selects the patient to load. The patient
                // screen opens only after getPatientInfoById succeeds.
                getPatientInfoById(noticeContentInfo.getHosId());

            }

            //备忘
            @Override
            public void backlogClick(int postion) {
                Map<String, String> map = IDataUtil.getInstance().getMap();
                map.put("notice_type", "备忘");
                IDataUtil.getInstance().onEvent("notice", "notice_0002", map);
                Intent intent = new Intent(getActivity(), BacklogEditActivity.class);
                // Reminder rows index into the reminder list, not the notice list. The whole bean
                // goes to the editor as JSON.
                intent.putExtra("SCHEDULE_INFO", new Gson().toJson(remindListBeanList.get(postion)));
                startActivity(intent);
            }

            @Override
            public void backlogDelete(int postion) {
                // Logged as "notice_0003", with no extra parameters.
                IDataUtil.getInstance().onEvent("notice", "notice_0003");
                List<RemindDeleteInfo> list = new ArrayList<>();
                // The delete request carries a one-element list built from the row's id, remind
                // time and content.
                list.add(new RemindDeleteInfo(remindListBeanList.get(postion).getId(), remindListBeanList.get(postion).getRemindTime(), remindListBeanList.get(postion).getContent()));
                deleteRemindList(list);
                // The row leaves the local list right after the delete request is issued. A failed
                // delete refreshes the list so the row comes back.
                remindListBeanList.remove(postion);
                // Passing the shortened list redraws the adapter at once, without waiting for the
                // server.
                noticeListAdapter.updateRemind(remindListBeanList);
            }

            //会诊
            @Override
            public void consultationClick(int postion) {
                Map<String, String> map = IDataUtil.getInstance().getMap();
                map.put("notice_type", "会诊");
                IDataUtil.getInstance().onEvent("notice", "notice_0002", map);

                // Consultation clicks neither retitle nor cache the content. Its identity field
                // serves as the consultation id for both detail requests.
                NoticeContentInfo noticeContentInfo = new Gson().fromJson(noticeListBeanList.get(postion).getAnContent(), NoticeContentInfo.class);
                if (noticeContentInfo == null) {
                    return;
                }

                // CommUtil.isConsulPro, given the cached hospital code, selects which consultation
                // detail endpoint and screen to use.
                if (CommUtil.isConsulPro(getActivity(), UserCacheInfoManager.getInstance().getCacheInfo().getHosCode())) {
                    getProConsulDetail(noticeContentInfo.getIdentity());
                } else {
                    getConDetail(noticeContentInfo.getIdentity(), postion);
                }
            }
        });

        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(noticeListAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        // Load-more is on, and the custom GIF header replaces the default pull header.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(getActivity()));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        // Shown when enableEmptyView(true) is called, which happens only when the first page
        // returns a code error.
        CustomEmptyView emptyView = new CustomEmptyView.Builder(getActivity()).setHintText("暂无数据,请等待更新!").invalidat();
        xRefreshView.setEmptyView(emptyView);

        // The network error layout and its reload button id; onNetError in the list requests turns
        // this view on.
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Sets the adapter's scrolling flag at the start of a refresh. The scroll listener
                // below clears it once the list settles to idle.
                noticeListAdapter.listvewScrol(true);
                pageIndex = 1;
                // The active list is cleared and pushed to the adapter before the request, so old
                // rows vanish at once instead of lingering until the response.
                if (StringUtils.isEquals(indexCode, "backLog")) {
                    remindListBeanList.clear();
                    noticeListAdapter.updateRemind(remindListBeanList);
                    getRemindListByDay(pageIndex, pageSize, time);
                } else {
                    noticeListBeanList.clear();
                    noticeListAdapter.updateNotice(noticeListBeanList);
                    getNoticeListByDayAndType(time, pageSize, pageIndex, indexCode);
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page advances before the request. On a code error the request callback steps
                // it back.
                pageIndex = pageIndex + 1;
                // Same mode split as onRefresh, but with the advanced page number, so the
                // callbacks append.
                if (StringUtils.isEquals(indexCode, "backLog")) {
                    getRemindListByDay(pageIndex, pageSize, time);
                } else {
                    getNoticeListByDayAndType(time, pageSize, pageIndex, indexCode);
                }
            }

        });

        // Mirrors scroll state into the adapter: idle clears the flag and dragging sets it. The
        // settling state leaves the flag as it is.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //没有滚动
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        noticeListAdapter.listvewScrol(false);

                        break;
                    //正在滚动
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        noticeListAdapter.listvewScrol(true);

                        break;
                }

                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Requests today's push count with an empty lastTime.
        getNewPushCount(DateUtils.getDate("yyyy-MM-dd"), "");
        // Triggers onRefresh, which loads page 1 with whatever day and type code have been set so
        // far.
        xRefreshView.startRefresh();
    }

    /**
     * Reloads page 1 directly, without the pull animation. If the view has not been created yet
     * (adapter null), only the fields are stored, and the startRefresh at the end of init later
     * loads with them.
     */
    public void startMyRefresh(String time, String indexCode) {
        pageIndex = 1;
        this.indexCode = indexCode;
        this.time = time;
        if (noticeListAdapter != null) {
            noticeListAdapter.setIndexCode(indexCode);
            if (StringUtils.isEquals(indexCode, "backLog")) {
                remindListBeanList.clear();
                noticeListAdapter.updateRemind(remindListBeanList);
                getRemindListByDay(pageIndex, pageSize, time);
            } else {
                noticeListBeanList.clear();
                noticeListAdapter.updateNotice(noticeListBeanList);
                getNoticeListByDayAndType(time, pageSize, pageIndex, indexCode);
            }

        }
    }

    /**
     * Only stores the day. Nothing reloads until a refresh or startMyRefresh.
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Stores the type code and, once the view exists, updates the create button. It neither
     * reloads nor updates the adapter's code; startMyRefresh does both.
     */
    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
        if (ll_create_backlog != null) {
            if (indexCode.equals("backLog"))
                ll_create_backlog.setVisibility(View.VISIBLE);
            else
                ll_create_backlog.setVisibility(View.GONE);
        }

    }


    /**
     * The request is not awaited. A failed delete reports the error and refreshes the list.
     */
    public void deleteRemindList(List<RemindDeleteInfo> list) {
        // The RemindDeleteInfo list goes under "remindIdList" and is wrapped by
        // NetUtil.getRequestParam with request code "S0004".
        final Map<String, Object> param = new HashMap<String, Object>();
        param.put("remindIdList", list);
        final String userId = cacheInfo.getUserId();
        final String url = userId + "/batchremoveremind";
        ((BusinessService) BusinessRetrofitWrapper.getInstance()
                .getService())
                .deleteRemindList(userId, NetUtil.getRequestParam(getActivity(), param, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    // Nothing to do on success, because the row was already removed locally before
                    // the request.
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        BaseToast.showToastNotRepeat(getActivity(), httpResult.getErrorMessage(), 2000);
                        // A code error shows the server message, then reloads page 1 so the list
                        // matches the server again.
                        xRefreshView.startRefresh();
                    }

                    @Override
                    protected void onNetError(String e) throws Exception {
                        xRefreshView.startRefresh();
                    }
                });
    }

    /**
     * Confirms that the consultation detail request succeeds before opening the
     * invited-consultation screen, which receives bcId and an IS_FROM_NOTICE flag.
     */
    private void getConDetail(String bcId, int postion) {
        final Map<String, Object> param = new HashMap<String, Object>();
        param.put("bcId", bcId);
        ((BusinessService) BusinessRetrofitWrapper.getInstance()
                .getService())
                .getConDetail(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), NetUtil.getRequestParam(getActivity(), param, "S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), true) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // The response body is not used. Only the requested bcId is forwarded to
                        // the next screen.

                        Intent intent = new Intent();
                        // The target activity is named by string, so it is resolved only at run
                        // time.
                        intent.setClassName(getActivity(),
                                "com.iflytek.medicalassistant.consultation.activity.BeInvitedConsultationActivity");
                        intent.putExtra("IS_FROM_NOTICE", "true");
                        intent.putExtra("BE_INVITED_BCID", bcId);

                        startActivity(intent);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        BaseToast.showToastNotRepeat(getActivity(), httpResult.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String e) throws Exception {

                    }
                });
    }

    /**
     * Fetches the consultation detail from the alternate endpoint and opens the edit screen with
     * the raw response data and type "1".
     */
    private void getProConsulDetail(String bcId) {
        final Map<String, Object> param = new HashMap<String, Object>();
        param.put("bcId", bcId);
        ((BusinessService) BusinessRetrofitWrapper.getInstance()
                .getService())
                .getConDetailByBcIdSlyy(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), NetUtil.getRequestParam(getActivity(), param, "S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), true) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        Intent intent = new Intent();
                        intent.setClassName(getActivity(),
                                "com.iflytek.medicalassistant.activity.ConsulEditActivity");
                        // The response's data string is forwarded unparsed, for the next screen to
                        // read.
                        intent.putExtra("CONSUL_DETAIL_INFO", httpResult.getData());
                        intent.putExtra("CONSUL_TYPE_INFO", "1");
                        startActivity(intent);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        BaseToast.showToastNotRepeat(getActivity(), httpResult.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String e) throws Exception {

                    }
                });
    }


    /**
     * Requests the push count for a date and last time, built with a null request code.
     */
    public void getNewPushCount(String date, String lastTime) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("date", date);
        map.put("lastTime", lastTime);
        String itemId = cacheInfo.getUserId();
        ((BusinessService) BusinessRetrofitWrapper.getInstance()
                .getService())
                .getNewPushCount(itemId, NetUtil.getRequestParam(getActivity(), map, null))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        NoticePushCount notiCount = new Gson().fromJson(httpResult.getData(), NoticePushCount.class);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {

                    }

                    @Override
                    protected void onNetError(String e) throws Exception {

                    }
                });
    }


    /**
     * Loads one page of notices for a day and type. A blank day returns before any request, so the
     * refresh state is left to the caller.
     */
    public void getNoticeListByDayAndType(String time, int pageSize, int pageIndex, String indexCode) {
        if (StringUtils.isBlank(time)) {
            return;
        }

        final Map<String, Object> param = new HashMap<String, Object>();
        param.put("date", time);
        // Page size and page number are sent as strings, not numbers.
        param.put("pageSize", String.valueOf(pageSize));
        param.put("pageNum", String.valueOf(pageIndex));
        param.put("type", indexCode);

        String itemId = cacheInfo.getUserId();
        ((BusinessService) BusinessRetrofitWrapper.getInstance()
                .getService())
                .selectPushByDocIdDateAndType(itemId, NetUtil.getRequestParam(getActivity(), param, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(false);
                        // The data string is parsed into a typed list through a TypeToken, because
                        // the generic element type cannot be read from the class alone.
                        List<NoticeListBean> list = new Gson().fromJson(httpResult.getData(), new TypeToken<List<NoticeListBean>>() {
                        }.getType());
                        // Reads the field, not the parameter. A page-1 response replaces the list,
                        // and any later page is appended, for example page 2 adds up to nine more
                        // rows.
                        if (NoticeResultFragment.this.pageIndex == 1)
                            noticeListBeanList.clear();
                        // An empty page does not re-enable the empty view. It stays in whatever
                        // state it was in.
                        if (list.size() > 0) {
                            //假如当前请求的数据分页中有数据则代表当前有数据。隐藏空界面
                            xRefreshView.enableEmptyView(false);
                        }
                        noticeListBeanList.addAll(list);
                        noticeListAdapter.updateNotice(noticeListBeanList);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        // Stepping back keeps later loads in sequence. For example, if load-more
                        // raised the page to 3 and it failed, the field returns to 2, so the next
                        // load-more asks for 3 again, while the rows already shown stay.
                        if (NoticeResultFragment.this.pageIndex > 1) {
                            NoticeResultFragment.this.pageIndex--;
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                        } else {
                            noticeListBeanList.clear();
                            xRefreshView.enableEmptyView(true);
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            noticeListAdapter.updateNotice(noticeListBeanList);
                        }
                    }

                    @Override
                    protected void onNetError(String e) throws Exception {
                        // The rows already loaded are kept, and the network error view replaces
                        // the empty view.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableEmptyView(false);
                        xRefreshView.enableNetWorkErrorView(true);
                    }
                });
    }


    /**
     * Clears the discharge date on the cached patient, if there is one, then loads the patient's
     * full record by hosId. On success it stores the patient in CacheUtil, saves a one-element
     * "patientList" and the value "2" under "PatientInfosFragmentNew" in Hawk, and opens the
     * patient home screen with ORDER_FLAG "patInfo".
     */
    private void getPatientInfoById(String documentID) {
        final String itemId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        final String url = itemId + "/getpatientallinfo/" + documentID;
        if (CacheUtil.getInstance().getPatientInfo() != null) {
            CacheUtil.getInstance().getPatientInfo().setPatHosDateOut("");
        }

        ((BusinessService) BusinessRetrofitWrapper.getInstance()
                .getService())
                .getpatientallinfobyhosId(itemId, documentID, NetUtil.getRequestParam(getActivity(), null, "S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // Any exception while parsing or starting the activity is logged with its
                        // message and otherwise swallowed, so the click simply does nothing.
                        try {

                            PatientInfo patientInfo = new Gson().fromJson(httpResult.getData(), PatientInfo.class);

                            CacheUtil.getInstance().setPatientInfo(patientInfo);

                            Intent intent = new Intent();
                            List<PatientInfo> patientInfoList = new ArrayList<PatientInfo>();
                            patientInfoList.add(patientInfo);
                            Hawk.put("patientList", patientInfoList);
                            intent.setClassName(getActivity(), "com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity");
                            intent.putExtra("ORDER_FLAG", "patInfo");
                            Hawk.put("PatientInfosFragmentNew", String.valueOf(2));
                            startActivity(intent);

                        } catch (Exception e) {
                            LogUtil.d(getClass().getName(), e.getMessage());
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        BaseToast.showToastNotRepeat(getActivity(), httpResult.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String e) throws Exception {

                    }
                });
    }

    /**
     * Note the argument order, page then size then day, which differs from
     * getNoticeListByDayAndType. There is no blank-day check here, so a request is sent even
     * before a day is set.
     */
    public void getRemindListByDay(int pageIndex, int pageSize, String remindTime) {
        final Map<String, Object> param = new HashMap<String, Object>();
        param.put("pageNum", String.valueOf(pageIndex));
        param.put("pageSize", String.valueOf(pageSize));
        param.put("remindTime", remindTime);
        final String userId = cacheInfo.getUserId();

        ((BusinessService) BusinessRetrofitWrapper.getInstance()
                .getService())
                .getRemindListByDate(userId, NetUtil.getRequestParam(getActivity(), param, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(false);
                        List<RemindListBean> list = new Gson().fromJson(httpResult.getData(), new TypeToken<List<RemindListBean>>() {
                        }.getType());
                        // A page-1 response replaces the list, and any later page is appended.
                        if (NoticeResultFragment.this.pageIndex == 1)
                            remindListBeanList.clear();
                        remindListBeanList.addAll(list);
                        // As with notices, only a non-empty page hides the empty view.
                        if (list.size() > 0) {
                            //有数据时隐藏空界面
                            xRefreshView.enableEmptyView(false);
                        }
                        noticeListAdapter.updateRemind(remindListBeanList);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        // Same step-back rule as for notices: a failed later page lowers the field
                        // so the next load-more retries it.
                        if (NoticeResultFragment.this.pageIndex > 1) {
                            NoticeResultFragment.this.pageIndex--;
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                        } else {
                            remindListBeanList.clear();
                            xRefreshView.enableEmptyView(true);
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            noticeListAdapter.updateRemind(remindListBeanList);
                        }
                    }

                    @Override
                    protected void onNetError(String e) throws Exception {
                        // Loaded reminders stay, and the network error view is shown in place of
                        // the empty view.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableEmptyView(false);
                        xRefreshView.enableNetWorkErrorView(true);
                    }
                });
    }
}
