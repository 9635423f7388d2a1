/*
 * Shows a paged list of search results that supports pull-to-refresh and load-more, using the
 * search word and source read from the hosting `MedicalSearchActivity`. Each fetch takes two
 * requests. The first returns a string from which the search host, an access token and a
 * URL-encoded search path are cut out. The second calls that path and parses the JSON into result
 * beans. The `pageIndex` field is shared by the refresh listener, `startRefresh` and the response
 * handler. A refresh resets it to 1 and a load-more raises it. An empty page undoes that step so
 * the same page is requested next time.
 */
package com.iflytek.medicalassistant.search.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.iflytek.medicalassistant.aiDiagnosisModules.R;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.aiserver.AiRetrofitWrapper;
import com.iflytek.medicalassistant.net.aiserver.SearchRetrofitWrapper;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.GuideRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.search.activitiy.MedicalSearchActivity;
import com.iflytek.medicalassistant.search.adapter.SearchListAdapter;
import com.iflytek.medicalassistant.search.bean.SearchResultListBean;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultListFragment extends MyBaseFragment {
    private RecyclerView recyclerView;
    private SearchListAdapter searchListAdapter;
    private XRefreshView xRefreshView;
    /**
     * The number of results asked for per page; it is sent as the `pageSize` parameter.
     */
    private int pageSize=9;
    /**
     * This is the 1-based page number. After an empty first page it can drop to 0, and the next
     * load-more brings it back to 1.
     */
    private int pageIndex=1;
    /**
     * The adapter is given the current list through `update`; this reference is replaced on a
     * first-page load.
     */
    private List<SearchResultListBean.ResultBean.DataBean> dataBeanList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_search_result,null);
        init(view);
        return view;
    }
    private void init (View view){
        dataBeanList=new ArrayList<>();
        recyclerView=view.findViewById(R.id.recycler_view);
        xRefreshView=view.findViewById(R.id.xrefresh_view);
        searchListAdapter=new SearchListAdapter(getActivity(),dataBeanList);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(searchListAdapter);

        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(true);

        // Load-more is on from the start, so scrolling to the end triggers `onLoadMore` without
        // any check for a last page.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView( new CustomGifHeader(getActivity()));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);

        // 设置空布局
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);

        xRefreshView.disDispatchTouchEvent(false);
        xRefreshView.setMoveHeadWhenDisablePullRefresh(false);
        xRefreshView.setMoveFootWhenDisablePullLoadMore(false);
        xRefreshView.setIsDisablePullRefreshWhenScrolling(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Resetting the page, clearing the list and pushing the empty list to the adapter
                // happen before the request, so the old rows vanish at once instead of mixing with
                // new ones.
                pageIndex=1;
                dataBeanList.clear();
                searchListAdapter.update(dataBeanList);
                // The host activity must be `MedicalSearchActivity`, or this cast throws; `true`
                // gives the query text and `false` the source value.
                getResultList(((MedicalSearchActivity)getActivity()).getSearchWordOrIndex(true),
                        ((MedicalSearchActivity)getActivity()).getSearchWordOrIndex(false),
                        String.valueOf(pageSize),String.valueOf(pageIndex));
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is raised before the request. If that page comes back empty, the
                // response handler lowers it again.
                pageIndex++;
                getResultList(((MedicalSearchActivity)getActivity()).getSearchWordOrIndex(true),
                        ((MedicalSearchActivity)getActivity()).getSearchWordOrIndex(false),
                        String.valueOf(pageSize),String.valueOf(pageIndex));
            }
        });
    }
    /**
     * The parameter `pageIndex` is a String and shadows the int field, so the callbacks below
     * reach the field through `ResultListFragment.this`.
     */
    private void getResultList(String searchWord,String searchIndex,String pageSize,String pageIndex){
        Map<String,Object> paramMap=new HashMap<>();
        paramMap.put("queryString",searchWord);
        paramMap.put("source",searchIndex);
        paramMap.put("pageSize",pageSize);
        paramMap.put("pageNum",pageIndex);
        AiRetrofitWrapper.getInstance().getService()
                .getClassificationSearchUrl(UserCacheInfoManager.getInstance().
                        getCacheInfo().getUserId(), NetUtil.getRequestParam(getActivity(),paramMap, "S0004"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(),false) {
                    @Override
                    protected void onSuccess(final HttpResult result) throws Exception {
                        // This keeps the text from the first "h" up to, but not including, the
                        // first "search" and stores it as the search host. Both markers must be
                        // present, with the "h" earlier; otherwise `indexOf` returns -1 and
                        // `substring` throws.
                        String search = result.getData().substring(result.getData().indexOf("h"),result.getData().indexOf("search"));
                        IPConfigManager.getInstance().setSearchIp(search);

                        // The text runs from "access_token" up to the first "&", and
                        // `substring(13)` then skips the 12-letter key plus the one character
                        // after it. For "access_token=abc&x", the result is "abc". An "&" must
                        // follow the key.
                        String token=result.getData().substring(result.getData().indexOf("access_token"),result.getData().indexOf("&")).substring(13);
                        searchListAdapter.setAccess_token(token);

                        // This keeps the text from the first "search" up to the last two
                        // characters, dropped, and URL-decodes it. The result is the relative path
                        // passed to the search service below.
                        search=URLDecoder.decode(result.getData().substring(result.getData().indexOf("search"),result.getData().length()-2));
                        SearchRetrofitWrapper.getInstance().getService()
                                .getResultFromAutomaticUrl(search)
                                .compose(NetUtil.<String>setThread())
                                .subscribe(new GuideRetrofitObserver(getActivity(),false) {
                                    @Override
                                    protected void onSuccess(String result) {
                                        // Both spinners are stopped on every successful response,
                                        // since the same handler serves refresh and load-more.
                                        xRefreshView.stopRefresh();
                                        xRefreshView.stopLoadMore();
                                        xRefreshView.enableNetWorkErrorView(false);
                                        SearchResultListBean searchResultListBean=new Gson().fromJson(result,SearchResultListBean.class);
                                        // A page with one or more items hides the empty view. Page
                                        // 1 replaces the list with the parsed one, and later pages
                                        // append to the current list.
                                        if (searchResultListBean.getResult().getData().size()>0) {
                                            xRefreshView.enableEmptyView(false);
                                            if (ResultListFragment.this.pageIndex==1) {
                                                dataBeanList=searchResultListBean.getResult().getData();
                                            }else{
                                                dataBeanList.addAll(searchResultListBean.getResult().getData());
                                            }
                                            searchListAdapter.update(dataBeanList);
                                        }else{
                                            // An empty later page only stops the spinners and
                                            // keeps the rows already shown. An empty first page
                                            // clears the list and shows the empty view.
                                            if (ResultListFragment.this.pageIndex>1) {
                                                xRefreshView.stopRefresh();
                                                xRefreshView.stopLoadMore();
                                            }else{
                                                dataBeanList.clear();
                                                searchListAdapter.update(dataBeanList);
                                                xRefreshView.enableEmptyView(true);
                                                xRefreshView.stopRefresh();
                                                xRefreshView.stopLoadMore();
                                                xRefreshView.setPullLoadEnable(true);
                                            }
                                            // This runs for both empty cases. For example, if page
                                            // 3 comes back empty, `pageIndex` goes from 3 back to
                                            // 2, so the next load-more asks for page 3 again.
                                            ResultListFragment.this.pageIndex--;
                                        }
                                    }
                                    @Override
                                    protected void onNetError(String errorMsg) {
                                        xRefreshView.stopRefresh();
                                        xRefreshView.stopLoadMore();
                                    }
                                });

                    }
                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // The network-error view is shown only when the first request fails; a
                        // failed second request just stops the spinners.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(true);
                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(true);
                    }

                });
    }

    /**
     * This lets the activity start a new search. It follows the same steps as pull-down refresh,
     * without the pull gesture.
     */
    public void startRefresh (){
        pageIndex=1;
        dataBeanList.clear();
        searchListAdapter.update(dataBeanList);

        getResultList(((MedicalSearchActivity)getActivity()).getSearchWordOrIndex(true),
                ((MedicalSearchActivity)getActivity()).getSearchWordOrIndex(false),
                String.valueOf(pageSize),String.valueOf(pageIndex));
    }
    /**
     * This returns `null` before `onCreateView` has run, because the field is only assigned in
     * `init`.
     */
    public XRefreshView getxRefreshView() {
        if(xRefreshView != null) {
            return xRefreshView;
        }else{
            return null;
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only logs the visibility change; loading is not tied to visibility.
        LogUtil.d("Fragment_Visible",isVisibleToUser+"");
    }
}
