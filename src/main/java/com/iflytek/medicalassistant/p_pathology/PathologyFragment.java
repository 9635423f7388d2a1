/*
 * Shows a paginated list of pathology reports for the cached current patient and opens each one
 * either as a PDF or as a detail screen. initialize finds the views, reads the patient, builds the
 * Wi-Fi prompt and wires the list, and its final startRefresh triggers the first request.
 * Pull-down and load-more both call getPathologyList with the shared pageIndex field, whose
 * response callbacks clear or append to the one pathologyInfoList that the adapter also holds. A
 * failed load-more steps pageIndex back, so the next attempt asks for the same page again.
 */
package com.iflytek.medicalassistant.p_pathology;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.util.InternetUtil;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.CustomEmptyView;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.iflytek.medicalassistant.widget.WifiDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PathologyFragment extends MyLazyFragment
{

    /**
     * One-based page counter shared by the refresh listener and the response callbacks; onRefresh
     * resets it to 1, onLoadMore advances it before the request, and error callbacks step it back.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per request, sent as the pageSize parameter.
     */
    private int pageSize = 10;
    /**
     * Read from the cached patient in initialize and passed to every getPathologyList call.
     */
    private String hosId;
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;

    private PathologyAdapter pathologyAdapter;
    /**
     * The same list instance is handed to the adapter, so clear and addAll here change what the
     * adapter shows once update is called.
     */
    private List<PathologyInfo> pathologyInfoList;

    private PathologyAdapter.OnListItemClickMessageListener onListItemClickMessageListener;
    private PatientInfo patientInfo;
    /**
     * Holds the PDF intent for a pending open while the user answers the non-Wi-Fi prompt.
     */
    private WifiDialog wifiDialog;

    @Override
    public void initialize()
    {
        // Views must be found before initPullToRefreshListView, which configures both of them.
        recyclerView = (RecyclerView) content.findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) content.findViewById(R.id.xrefreshview);

        // The cached patient is needed here; hosId and the patient name in the PDF title come from
        // it.
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        hosId = patientInfo.getHosId();
        // The dialog must exist before any item click, since the PDF branch calls setIntent on it.
        initDialog(getActivity());
        initPullToRefreshListView();
    }

    @Override
    public int setContentView()
    {
        return R.layout.fragment_pathology;
    }

    private void initDialog(final Context context)
    {
        wifiDialog = new WifiDialog(context, "目前非wifi环境下，是否继续浏览", "确定", "取消")
        {
            @Override
            public void onDoubleRightClick()
            {
                // Setting the flag to "0" makes later PDF clicks skip the Wi-Fi check, because the
                // click handler shows the prompt only when the flag equals "1".
                CacheUtil.getInstance().setIsWifiTipsOpen("0");
                context.startActivity(wifiDialog.getIntent());
                wifiDialog.dismiss();
            }

            @Override
            public void onDoubleLeftClick()
            {
                wifiDialog.dismiss();
            }

            @Override
            public void onSingleClick() {

            }
        };
    }

    /**
     * @Description: 初始化界面
     */
    private void initPullToRefreshListView()
    {
        pathologyInfoList = new ArrayList<>();
        onListItemClickMessageListener = new PathologyAdapter.OnListItemClickMessageListener()
        {
            @Override
            public void onItemClicked(int position)
            {
                // Guards against a click on a position the list no longer holds, such as after a
                // refresh cleared it.
                if (pathologyInfoList == null || position >= pathologyInfoList.size())
                {
                    return;
                }
                IDataUtil.getInstance().onEvent("detail", "detail_0020");
                //语音日志
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "blxq", "113");
            /*
             *   ｛note：pdf  rptContent：pdf地址｝
             */
                if (StringUtils.isEquals(pathologyInfoList.get(position).getNote(), "pdf"))
                {
                    // Reports whose note equals "pdf" open the PDF viewer, with rptContent passed
                    // as the imgURL extra and a title built from bed number and patient name.
                    Intent intent = new Intent(getActivity(), PathologyPdfViewActivity.class);
                    intent.putExtra("imgURL", pathologyInfoList.get(position).getRptContent());
                    intent.putExtra("PATH_NAME", CacheUtil.getInstance().getPatientInfo().getHosBedNum() + "床 " + patientInfo.getPatName() + "(病理)");
                    // The intent is stored on the dialog first so its right button can start it if
                    // the prompt is shown.
                    wifiDialog.setIntent(intent);
                    // With the tips flag "1", the PDF opens at once on Wi-Fi, and otherwise the
                    // prompt is shown unless it is already showing; with any other flag value it
                    // opens without a check.
                    if (com.iflytek.android.framework.util.StringUtils.isEquals(CacheUtil.getInstance().getIsWifiTipsOpen(), "1"))
                    {
                        if (InternetUtil.isWifi(getActivity()))
                        {
                            getActivity().startActivity(intent);
                        } else
                        {
                            if (!wifiDialog.isShowing())
                            {
                                wifiDialog.show();
                            }
                        }
                    } else
                    {
                        startActivity(intent);
                    }
                } else
                {
                    // Any other report is serialized whole to JSON under "PATHOLOGY" for the
                    // detail screen to read.
                    Intent intent = new Intent(getActivity(), PathologyDetailActivity.class);
                    String pathologyStr = new Gson().toJson(pathologyInfoList.get(position));
                    intent.putExtra("PATHOLOGY", pathologyStr);
                    getActivity().startActivity(intent);
                }
            }
        };

        // The adapter shares pathologyInfoList and reports clicks through the listener built
        // above.
        pathologyAdapter = new PathologyAdapter(getActivity(), pathologyInfoList, onListItemClickMessageListener);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(pathologyAdapter);
        // The cast assumes the RecyclerView's default item animator, which is a
        // SimpleItemAnimator.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(true);
        //---------------下拉刷新
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(getActivity()));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        CustomEmptyView customEmptyView = new CustomEmptyView.Builder(getActivity()).setHintText("暂无数据，请等待更新!").invalidat();
        xRefreshView.setEmptyView(customEmptyView);
        // The error layout's button is registered so the refresh view can show it when
        // enableNetWorkErrorView(true) is called from onNetError.
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        //----------------上拉加载
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener()
        {
            @Override
            public void onRefresh(boolean isPullDown)
            {
                // A refresh always restarts at page 1, so its success replaces the list instead of
                // appending.
                pageIndex = 1;
                getPathologyList(hosId, pageIndex, pageSize);
            }

            @Override
            public void onLoadMore(boolean isSilence)
            {
                // Example: after pages 1 and 2 have loaded, this asks for page 3; if that fails,
                // the error callbacks set it back to 2.
                pageIndex++;
                getPathologyList(hosId, pageIndex, pageSize);
            }
        });
        // Starts the first load by calling onRefresh, so nothing is requested before the list and
        // listeners are set up.
        xRefreshView.startRefresh();
    }

    /**
     * @Description: 请求后台pathology数据
     * *@param hosId
     */
    public void getPathologyList(String hosId, final int pageIndex, int pageSize)
    {
        // Paging values are sent as strings, together with the hosId of the patient cached at
        // request time.
        Map<String, Object> bizMap = new HashMap<String, Object>();
        bizMap.put("pageNum", String.valueOf(pageIndex));
        bizMap.put("pageSize", String.valueOf(pageSize));
        bizMap.put("hosId", CacheUtil.getInstance().getPatientInfo().getHosId());

        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String currentPath = userId + "/getPathologylist";

        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        // The request goes out under the "S0015" code with the user id, and setThread decides the
        // threads for the call and its callbacks.
        service.getPathologyList(userId, NetUtil.getRequestParam(getActivity(), bizMap, "S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity())
                {
                    @Override
                    protected void onSuccess(HttpResult response) throws Exception
                    {
                        // Both indicators are stopped on success since the same callback serves
                        // refresh and load-more.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(false);

                        Gson gson = new Gson();
                        // The data payload is parsed as a JSON array of PathologyInfo, matched by
                        // field name.
                        List<PathologyInfo> pathologyInfos = gson.fromJson(response.getData(), new TypeToken<List<PathologyInfo>>()
                        {
                        }.getType());

                        // A page with rows hides the empty view; an empty page shows it when the
                        // list stays empty.
                        if (pathologyInfos.size() > 0)
                        {
                            xRefreshView.enableEmptyView(false);
                        }
                        else if (PathologyFragment.this.pageIndex == 1 || pathologyInfoList.isEmpty())
                        {
                            xRefreshView.enableEmptyView(true);
                        }
                        // The pageIndex field is checked, not the parameter: page 1 replaces the
                        // list, later pages append, so with a page size of 10, three pages give 30
                        // rows.
                        if (PathologyFragment.this.pageIndex == 1)
                        {
                            pathologyInfoList.clear();
                        }
                        pathologyInfoList.addAll(pathologyInfos);
                        pathologyAdapter.update(pathologyInfoList);
                    }

                    @Override
                    protected void onCodeError(HttpResult response) throws Exception
                    {
                        // For either of these two error codes the no-authority layout replaces the
                        // empty view and is shown.
                        if (response != null && ("00080".equals(response.getErrorCode()) || "00146".equals(response.getErrorCode())))
                        {
                            xRefreshView.setEmptyView(R.layout.layout_no_authority);
                            xRefreshView.enableEmptyView(true);
                        }
                        // A failed later page keeps the rows already loaded and rolls the counter
                        // back so load-more retries it; a failed first page empties the list and
                        // shows the empty view.
                        if (PathologyFragment.this.pageIndex > 1)
                        {
                            PathologyFragment.this.pageIndex--;
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                        } else
                        {
                            pathologyInfoList.clear();
                            xRefreshView.enableEmptyView(true);
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            pathologyAdapter.update(pathologyInfoList);
                        }
                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception
                    {
                        // Network failure keeps the current list, steps a later page back by one
                        // and shows the network error view.
                        if (PathologyFragment.this.pageIndex > 1)
                        {
                            PathologyFragment.this.pageIndex--;
                        }
                        // Both indicators are stopped whichever request failed, so neither spinner
                        // is left running.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(true);
                    }
                });

    }
}
