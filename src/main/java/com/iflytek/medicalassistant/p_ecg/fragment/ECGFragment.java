/*
 * Shows a patient's electrocardiogram records as a paged, pull-to-refresh list and opens the
 * matching report when a row is tapped. initialize reads the cached patient's hospital id, builds
 * the adapter over the shared ecgInfoList and starts a refresh. The refresh listener then drives
 * getECGList with pageIndex and pageSize, and each response either replaces the list for page 1 or
 * adds to the end of it. A tap records the row in currentPt and either opens the row's web link or
 * calls getEcgImgList, whose success handler reads the first returned entry to choose a PDF viewer
 * or an image pager. Both viewer launches go through the same wifi check, which may hold the
 * prepared Intent on WifiDialog until the user answers.
 */
package com.iflytek.medicalassistant.p_ecg.fragment;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_ecg.activity.EcgPdfViewActivity;
import com.iflytek.medicalassistant.p_ecg.adapter.ECGAdapter;
import com.iflytek.medicalassistant.p_ecg.bean.ECGInfo;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.InternetUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.CustomEmptyView;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.iflytek.medicalassistant.widget.WifiDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECGFragment extends MyLazyFragment {
    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;
    //下拉刷新
    private int pageIndex = 1;
    /**
     * Every request asks for 10 rows; nothing changes this value after the fragment is built.
     */
    private int pageSize = 10;
    /**
     * The last tapped row's position. getEcgImgList's asynchronous success handler reads it later
     * to title and key the viewer, so a second tap made before that response arrives changes which
     * row is used.
     */
    private int currentPt = 0;

    private PatientInfo patientInfo;
    /**
     * Read once in initialize from the cached patient and passed to every getECGList call.
     */
    private String hosId;
    private Application application;
    private ECGAdapter ecgAdapter;
    /**
     * The single list shared with ecgAdapter. It is cleared and refilled in place rather than
     * replaced, so the adapter and the click handler work on the same instance.
     */
    private List<ECGInfo> ecgInfoList;
    private ECGAdapter.OnListItemClickMessageListener onListItemClickMessageListener;
    /**
     * Built once in initDialog and reused. Each viewer launch stores its Intent on the dialog
     * before it may show it.
     */
    private WifiDialog wifiDialog;

    @Override
    public void initialize() {
        recyclerView = content.findViewById(R.id.recycler_view);
        xRefreshView = content.findViewById(R.id.xrefreshview);
        application = (Application) getActivity().getApplicationContext();
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        hosId = patientInfo.getHosId();
        initPullToRefreshListView();
        initDialog(getActivity());
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_ecg;
    }

    private void initDialog(Context context) {
        wifiDialog = new WifiDialog(context, "目前非wifi环境下，是否继续浏览", "确定", "取消") {
            @Override
            public void onSingleClick() {

            }

            @Override
            public void onDoubleLeftClick() {
                // This button only closes the dialog; the stored Intent is not started.
                wifiDialog.dismiss();
            }

            @Override
            public void onDoubleRightClick() {
                // Storing "0" turns the wifi tip off, so later launches in getEcgImgList, which
                // check for "1", open the viewer directly. The dialog then starts the Intent saved
                // by the last viewer request.
                CacheUtil.getInstance().setIsWifiTipsOpen("0");
                context.startActivity(wifiDialog.getIntent());
                wifiDialog.dismiss();
            }
        };
    }

    private void initPullToRefreshListView() {
        ecgInfoList = new ArrayList<>();
        onListItemClickMessageListener = new ECGAdapter.OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                currentPt = position;
                if (ecgInfoList != null && position <= ecgInfoList.size()) {
                    // Analytics and voice-log events are sent for every tap that passes the list
                    // check, before either branch runs.
                    IDataUtil.getInstance().onEvent("detail", "detail_0019");
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xdxq", "112");
                    // A blank opAccept means there is no web report link, so the image list is
                    // fetched by appId; otherwise the link opens in the web activity, with the
                    // test name as its title.
                    if (StringUtils.isBlank(ecgInfoList.get(position).getOpAccept())) {
                        getEcgImgList(ecgInfoList.get(position).getAppId());
                    } else {
                        Intent intent = new Intent();
                        // The target activity is named by a string, so renaming or moving that
                        // class is not caught at compile time and shows up only when a row is
                        // tapped.
                        intent.setClassName(getActivity(), "com.iflytek.medicalassistant.web.WebIntentActivity");
                        intent.putExtra("WEBURL_TITLE", ecgInfoList.get(position).getChkParamName());
                        intent.putExtra("URL", ecgInfoList.get(position).getOpAccept());
                        startActivity(intent);
                    }
                }
            }
        };
        // The adapter gets the same list instance that the callbacks clear and fill, and each
        // callback then passes it to update.
        ecgAdapter = new ECGAdapter(getActivity(), ecgInfoList, onListItemClickMessageListener);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(ecgAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        // Load-more stays enabled whatever a page returns; an empty later page simply adds no
        // rows.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(getActivity()));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        //空页面
        CustomEmptyView customEmptyView = new CustomEmptyView.Builder(getActivity())
                .setHintText("暂无数据，请等待更新!")
                .invalidat();
        // The empty view is only registered here; the response callbacks switch it on and off with
        // enableEmptyView.
        xRefreshView.setEmptyView(customEmptyView);
        //网络异常
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xRefreshView.setXRefreshViewListener(new xRefreshViewListener());
        // Starts the first load through onRefresh, so page 1 is fetched without the user pulling
        // down.
        xRefreshView.startRefresh();
    }

    /**
     * 下拉刷新和上啦加载
     */
    private class xRefreshViewListener extends XRefreshView.SimpleXRefreshListener {

        @Override
        public void onRefresh(boolean isPullDown) {
            // Resetting to 1 makes onSuccess clear the list before it adds rows. For example,
            // after pages 1 to 3 are loaded, a pull-down leaves only the fresh 10 rows of page 1.
            pageIndex = 1;
            getECGList(hosId, pageIndex, pageSize);
        }


        @Override
        public void onLoadMore(boolean isSlience) {
            // Incremented before the request; onCodeError or onNetError undoes this if the page
            // fails.
            pageIndex++;
            getECGList(hosId, pageIndex, pageSize);
        }
    }

    /**
     * 获取心电列表
     *
     * @param hospitalId
     * @param pageindex
     * @param pageSize
     */
    public void getECGList(String hospitalId, final int pageindex, int pageSize) {
        // pageindex is captured as a final parameter, so onSuccess compares the page this request
        // asked for, while onCodeError and onNetError read and change the pageIndex field.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageindex));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("hosId", CacheUtil.getInstance().getPatientInfo().getHosId());
        CommUtil.changeJsonByObj(params);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessRetrofitWrapper.getInstance().getService()
                .getECGList(userId, NetUtil.getRequestParam(getActivity(), params, "S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Both spinners are stopped whether this was a refresh or a load-more, and
                        // any network-error view left by an earlier failure is hidden.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(false);
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<ECGInfo>>() {
                        }.getType();
                        // Gson builds the ECGInfo objects from the data string by matching keys to
                        // field names.
                        List<ECGInfo> temp = gson.fromJson(result.getData(), listType);
                        // A non-empty page hides the empty view. An empty first page shows it, and
                        // an empty later page leaves that view in its current state.
                        if (temp.size() > 0) {
                            xRefreshView.enableEmptyView(false);
                        } else if (pageindex == 1) {
                            xRefreshView.enableEmptyView(true);
                        }
                        // Page 1 replaces the rows and later pages add to them. For example, page
                        // 2 with 10 rows after page 1's 10 rows gives 20 rows to update.
                        if (pageindex == 1) {
                            ecgInfoList.clear();
                        }
                        ecgInfoList.addAll(temp);
                        ecgAdapter.update(ecgInfoList);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Error codes 00079 and 00146 replace the empty view with the no-authority
                        // layout, and the branch below then turns that view on for a first page.
                        if (result != null && ("00079".equals(result.getErrorCode())
                                || "00146".equals(result.getErrorCode()))) {
                            xRefreshView.setEmptyView(R.layout.layout_no_authority);
                            xRefreshView.enableEmptyView(true);
                        }
                        // When a later page fails, the counter steps back so the next load-more
                        // asks for the same page again and the rows already shown stay; for
                        // example, a failed page 3 resets pageIndex to 2. When page 1 fails, the
                        // list is emptied and the empty view is shown.
                        if (pageIndex > 1) {
                            pageIndex--;
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                        } else {
                            ecgInfoList.clear();
                            xRefreshView.enableEmptyView(true);
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            ecgAdapter.update(ecgInfoList);
                        }
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                        // Unlike onCodeError, a failed first page keeps the rows it already shows
                        // and turns on the network-error view instead of the empty view.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(true);
                    }
                });
    }

    /**
     * 获取心电图片列表
     */
    private void getEcgImgList(String appId) {
        // Reads the hospital id again from the cache and sends the row's appId as the only body
        // parameter.
        String hosId = CacheUtil.getInstance().getPatientInfo().getHosId();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        BusinessRetrofitWrapper.getInstance().getService()
                .getEcgImgList(hosId, NetUtil.getRequestParam(getActivity(), params, "S006"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Only the first array entry decides which viewer opens. note and imgURL
                        // start empty, so an empty array or missing keys match neither branch and
                        // nothing opens.
                        JsonArray jsonArray = new JsonParser().parse(result.getData()).getAsJsonArray();
                        String note = "";
                        String imgURL = "";
                        if (jsonArray != null && !jsonArray.isJsonNull() && jsonArray.size() > 0) {
                            JsonObject object = jsonArray.get(0).getAsJsonObject();
                            if (object.has("note")) {
                                note = object.get("note").getAsString();
                            }
                            if (object.has("imgURL")) {
                                imgURL = object.get("imgURL").getAsString();
                            }
                        }
                        // The PDF test comes first, so an imgURL that contains both "pdf" and
                        // "jpg" opens the PDF viewer. Only the exact lowercase and uppercase forms
                        // match: a note of "Pdf" matches only if imgURL contains "pdf" or "PDF".
                        if (StringUtils.isEquals(note, "pdf") || imgURL.contains("pdf") ||
                                StringUtils.isEquals(note, "PDF") || imgURL.contains("PDF")) {
                            Intent intent = new Intent(getActivity(), EcgPdfViewActivity.class);
                            intent.putExtra("APP_ID", ecgInfoList.get(currentPt).getAppId());
                            intent.putExtra("ECG_NAME", ecgInfoList.get(currentPt).getChkParamName());
                            // The Intent is stored on the dialog before the check so that the
                            // dialog's right button can start it later.
                            wifiDialog.setIntent(intent);
                            // A tip setting of "1" means wifi is checked: on wifi the viewer opens
                            // at once, otherwise the dialog is shown unless it is already visible.
                            // Any other value opens the viewer directly.
                            if (StringUtils.isEquals(CacheUtil.getInstance().getIsWifiTipsOpen(), "1")) {
                                if (InternetUtil.isWifi(getActivity())) {
                                    startActivity(intent);
                                } else {
                                    if (!wifiDialog.isShowing()) {
                                        wifiDialog.show();
                                    }
                                }
                            } else {
                                startActivity(intent);
                            }
                        } else if (StringUtils.isEquals(note, "jpg") || imgURL.contains("jpg")
                                || StringUtils.isEquals(note, "JPG") || imgURL.contains("JPG")) {
                            Intent intent = new Intent();
                            intent.setClassName(getActivity(), "com.iflytek.medicalassistant.p_check.activity.CheckPicsViewPageActivity");
                            // The image pager gets the whole data array through CacheUtil rather
                            // than the Intent, so the data must be stored before either
                            // startActivity or the dialog's deferred launch.
                            CacheUtil.getInstance().setCheckImageData(result.getData());
                            intent.putExtra("CHECK_TITLE", ecgInfoList.get(currentPt).getChkParamName());
                            intent.putExtra("ECG", "true");
                            wifiDialog.setIntent(intent);
                            if (StringUtils.isEquals(CacheUtil.getInstance().getIsWifiTipsOpen(), "1")) {
                                if (InternetUtil.isWifi(getActivity())) {
                                    startActivity(intent);
                                } else {
                                    if (!wifiDialog.isShowing()) {
                                        wifiDialog.show();
                                    }
                                }
                            } else {
                                startActivity(intent);
                            }
                        }
                    }

                    // Left empty, so a failed image-list request opens no viewer; tapping the row
                    // again sends the request again.
                    @Override
                    protected void onNetError(String message) throws Exception {

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Shows the server's error message, and no viewer is opened.
                        BaseToast.showToastNotRepeat(getActivity(), result.getErrorMessage(), 2000);
                    }
                });
    }
}
