/*
 * Loads the user's collected check images from the server page by page and shows them in a list
 * grouped by the date part of each operation time. A pull-down refresh goes back to page 1 and
 * empties both the flat checkItemList and the grouped picsGroupList that the adapter holds. Each
 * response is appended to the flat list, and the groups are then rebuilt from all items. Tapping
 * an image opens PicCollectDetailActivity with the whole flat list and the tapped index. That
 * screen's COLLECT_FLAG_CHANGE event hands the list back here to be regrouped.
 */
package com.iflytek.medicalassistant.collect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.collect.adapter.PictureCollectAdapter;
import com.iflytek.medicalassistant.collect.adapter.PictureRecyclerAdapter;
import com.iflytek.medicalassistant.collect.domain.CollectPic;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PictureCollectActivity extends MyBaseActivity implements PictureRecyclerAdapter.CollectPicDetailListener {

    @BindView(R.id.picture_collect_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.collect_pics_refresh)
    XRefreshView picCollectRefreshView;
    /**
     * Every loaded image in server order; the detail screen's indices refer to this list.
     */
    private List<CollectPic> checkItemList = new ArrayList<>();
    /**
     * The same images split into runs that share a date. The adapter holds this exact list object,
     * so it is cleared and refilled, never replaced.
     */
    private List<List<CollectPic>> picsGroupList = new ArrayList<>();
    private PictureCollectAdapter pictureCollectAdapter;
    /**
     * pageIndex is the last page requested, and failed requests step it back.
     */
    private int pageIndex = 1, pageSize = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_collect);
        ButterKnife.bind(this);
        pictureCollectAdapter = new PictureCollectAdapter(PictureCollectActivity.this, picsGroupList);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(PictureCollectActivity.this));
        recyclerView.setAdapter(pictureCollectAdapter);
        initRefreshView();
    }

    private void initRefreshView() {
        picCollectRefreshView.setPullLoadEnable(true);
        picCollectRefreshView.setCustomHeaderView(new CustomGifHeader(PictureCollectActivity.this));
        picCollectRefreshView.setPinnedTime(200);
        picCollectRefreshView.setMoveForHorizontal(true);
        picCollectRefreshView.setEmptyView(R.layout.layout_emptyview);
        picCollectRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        picCollectRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Clearing before the request keeps a refresh from appending page 1 to the old
                // data.
                pageIndex = 1;
                checkItemList.clear();
                picsGroupList.clear();
                pictureCollectAdapter.notifyDataSetChanged();
                getCollectPics(pageIndex, pageSize);
            }

            @Override
            public void onLoadMore(boolean isPullDown) {
                // Incremented before the request; both error paths step it back so the next
                // load-more asks for the same page again.
                pageIndex++;
                getCollectPics(pageIndex, pageSize);
            }
        });
        // Triggers onRefresh, so the first page loads as soon as the screen opens.
        picCollectRefreshView.startRefresh();
    }

    private void getCollectPics(final int pageIndex, int pageSize) {
        final String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();

        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageIndex);
        map.put("pageSize", pageSize);

        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.getCollectPics(userId, NetUtil.getRequestParam(this, map, "S0014"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        picCollectRefreshView.stopRefresh();
                        picCollectRefreshView.stopLoadMore();
                        picCollectRefreshView.enableNetWorkErrorView(false);
                        // The response data is a JSON array of images. It is appended, and then
                        // all items are regrouped from scratch.
                        List<CollectPic> collectPics = new Gson().fromJson(result.getData(), new TypeToken<List<CollectPic>>() {
                        }.getType());
                        checkItemList.addAll(collectPics);
                        // The empty view appears only when nothing has loaded at all, not when a
                        // later page comes back empty.
                        if (checkItemList.size() > 0) {
                            groupByDate(checkItemList);
                            picCollectRefreshView.enableEmptyView(false);
                        } else {
                            picCollectRefreshView.enableEmptyView(true);
                        }
                        pictureCollectAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        errorRequestDispose(result);
                    }

                    @Override
                    protected void onNetError(String ex) throws Exception {
                        // The parameter shadows the field, so the field is reached through the
                        // activity instance to step it back.
                        PictureCollectActivity.this.pageIndex--;
                        picCollectRefreshView.stopRefresh();
                        picCollectRefreshView.stopLoadMore();
                        picCollectRefreshView.enableNetWorkErrorView(true);
                    }
                });
    }

    private void errorRequestDispose(HttpResult result) {
        // Only error code 00106 shows the server's message as a toast.
        if (StringUtils.isEquals(result.getErrorCode(), "00106")) {
            BaseToast.showToastNotRepeat(PictureCollectActivity.this, result.getErrorMessage(), 2000);
        }

        pageIndex--;

        // With data already shown the list stays as it is; with none, the empty view is shown and
        // the adapter is refreshed.
        if (checkItemList.size() > 0) {
            picCollectRefreshView.stopRefresh();
            picCollectRefreshView.stopLoadMore();
        } else {
            picCollectRefreshView.enableEmptyView(true);
            picCollectRefreshView.stopRefresh();
            picCollectRefreshView.stopLoadMore();
            pictureCollectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Groups are consecutive runs of equal dates, not full buckets: dates A, A, B, A give groups
     * [A, A], [B], [A]. The list must be non-empty, because the first date is read before the
     * loop.
     */
    private void groupByDate(List<CollectPic> list) {
        picsGroupList.clear();
        List<CollectPic> groupList = new ArrayList<>();
        picsGroupList.add(groupList);
        String date = getDate(list.get(0).getOpTime());
        for (CollectPic image : list) {
            String curDate = getDate(image.getOpTime());
            if (!curDate.equals(date)) {
                groupList = new ArrayList<>();
                picsGroupList.add(groupList);
                date = curDate;
            }
            groupList.add(image);
        }
    }

    /**
     * Returns the text before the first space, so a time written as date, space, clock gives just
     * its date part; text with no space is returned whole.
     */
    private String getDate(String str) {
        String[] strs = str.split(" ");
        return strs[0];
    }

    /**
     * Finds the tapped image by id in the flat list; its index there becomes the detail screen's
     * start page, and the full list is passed as JSON. An id that is not found opens nothing.
     */
    @Override
    public void getCollectPicDetail(String rsId) {
        for (int i = 0; i < checkItemList.size(); i++) {
            if (checkItemList.get(i).getId().equals(rsId)) {
                Intent intent = new Intent(PictureCollectActivity.this, PicCollectDetailActivity.class);
                intent.putExtra("CHECK_CLICK_POSTION", i);
                intent.putExtra("CHECK_IMAGE_LIST", new Gson().toJson(checkItemList));
                startActivity(intent);
                break;
            }
        }
    }

    @OnClick(R.id.title_back)
    public void drawBack() {
        finish();
    }

    @OnEvent(name = "COLLECT_FLAG_CHANGE", onBefore = true, ui = true)
    public void dataChange(List<CollectPic> mImageGroupList) {
        // This replaces the reference, so later load-more pages are appended to the list received
        // here.
        checkItemList = mImageGroupList;
        if (checkItemList.size() > 0) {
            groupByDate(checkItemList);
        } else {
            picsGroupList.clear();
        }
        pictureCollectAdapter.notifyDataSetChanged();
    }
}
