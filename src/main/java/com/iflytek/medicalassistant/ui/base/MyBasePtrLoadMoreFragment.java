/*
 * Base for paged pull-to-refresh list screens. Creating the view builds the request helper, wires
 * the list and refresh widget, and immediately starts a refresh. A refresh resets to page 1,
 * clears the shared list and asks the subclass to fetch; loading more advances the page and
 * fetches again. Each successful reply is parsed as a list of the subclass's item type, appended
 * to the shared list and passed to handlerResult. Failures step the page back and settle the empty
 * view.
 */
package com.iflytek.medicalassistant.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public abstract class MyBasePtrLoadMoreFragment<T> extends MyBaseFragment {
    // 列表
    private RecyclerView mRecyclerView;
    /**
     * Supplied by getAdapter. In this class it is handed the shared list only in onRefresh, right
     * after the list is cleared.
     */
    private BasePtrLoadMoreAdapter mAdapter;
    // List数据
    private List<T> mList = new ArrayList<>();
    // 请求参数
    protected int pageIndex = 1;
    protected int pageSize = 10;
    // 组件
    private XRefreshView xRefreshView;
    // 对象
    protected VolleyTool volleyTool;
    private MedicalApplication application;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MedicalApplication) getActivity().getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, null);
        // Created before the list is wired, since wiring ends by starting a refresh whose listener
        // calls getListData.
        initVolley();
        initListView(view);
        return view;
    }


    private void initListView(View view) {
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview_consul_beinvited);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_consul_beinvited);

        mAdapter = getAdapter();
        mAdapter.setOnItemClickListener(new BasePtrLoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Clearing before the fetch drops stale rows, so page 1 is appended onto an empty
                // list rather than after old items.
                pageIndex = 1;
                mList.clear();
                mAdapter.update(mList);
                getListData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // For example, after page 1 a load-more requests page 2. If that fails,
                // onNetUnConnected or onErrorRequest steps back to 1, so the next load-more asks
                // for 2 again.
                pageIndex++;
                getListData();
            }
        });

        xRefreshView.startRefresh();
    }

    private void initVolley() {
        volleyTool = new VolleyTool(getActivity()) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // Both indicators are stopped whichever one started the request, since this
                // callback cannot tell a refresh from a load-more.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();

                // T comes from the subclass declaration through resolveItemType, so a fragment
                // declared with Item parses data into a List<Item>. Gson returns null for null or
                // empty data, and the next check turns that into an empty list.
                List<T> tempList = new Gson().fromJson(result.getData(),
                        TypeToken.getParameterized(List.class, resolveItemType()).getType());
                if (tempList == null) {
                    tempList = new ArrayList<>();
                }
                // The empty view is switched off only when a page brings items; an empty page
                // leaves its state unchanged.
                if (tempList.size() > 0) {
                    xRefreshView.enableEmptyView(false);
                }
                // Items are appended before handlerResult runs, so the subclass sees the list
                // already grown by this page.
                mList.addAll(tempList);
                handlerResult(msgWhat, result);
            }

            @Override
            public void onNetUnConnected() {
                pageIndex--;
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                pageIndex--;
                // With rows already on screen the empty view is left alone. It is switched on only
                // when nothing has loaded, as after a failed refresh that cleared the list.
                if (mList.size() > 0) {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                } else {
                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                }
            }
        };
    }


    /** The subclass's T, as MyBasePtrLoadMoreFragment<Item> names it; Object when it names none. */
    private Type resolveItemType() {
        Class<?> c = getClass();
        // Climbing from the runtime class lets a subclass of a subclass still find the declaration
        // that names T.
        while (c.getSuperclass() != MyBasePtrLoadMoreFragment.class) {
            c = c.getSuperclass();
        }
        Type s = c.getGenericSuperclass();
        return s instanceof ParameterizedType
                ? ((ParameterizedType) s).getActualTypeArguments()[0] : Object.class;
    }

    /**
     * 获取列表的适配器
     *
     * @return
     */
    protected abstract BasePtrLoadMoreAdapter getAdapter();

    /**
     * 获取列表数据
     */
    protected abstract void getListData();

    /**
     * 请求返回的结果处理
     *
     * @param msgWhat
     * @param result
     */
    protected abstract void handlerResult(int msgWhat, SoapResult result);

}
