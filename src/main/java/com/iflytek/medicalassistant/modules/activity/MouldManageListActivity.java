/*
 * Shows the user's templates in a letter-grouped list with pull-to-refresh, search, add, and
 * single or batch delete. onCreate binds the views, reads the cached user info and sets up the
 * list, the floating section titles and the refresh view, whose refresh listener calls
 * getCaseTemplateList; it then wires the side bar. Each successful fetch refills the same list
 * object that was given to the adapter, rebuilds the section keys and side-bar letters, and resets
 * the selection count. The adapter reports checkbox changes and delete requests through
 * buttonListener, which keeps checkedCount and the select-all box in step. A successful delete
 * starts another refresh.
 */
package com.iflytek.medicalassistant.modules.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.alloptionmodules.R2;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.modules.adapter.MouldManageListAdapter;
import com.iflytek.medicalassistant.modules.bean.QuoteMouldInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.FloatingItemDecoration;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.iflytek.medicalassistant.widget.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MouldManageListActivity extends MyBaseActivity {

    @BindView(R2.id.ll_confirm_layout)
    public LinearLayout ll_confirm_layout;

    @BindView(R2.id.checkBox)
    public CheckBox checkBox;

    @BindView(R2.id.select_layout)
    public LinearLayout ll_select_layout;

    @BindView(R2.id.search_ll_root)
    public LinearLayout searchRootLayout;

    @BindView(R2.id.rl_search_layout)
    public RelativeLayout searchLayout;

    @BindView(R2.id.ll_hidden)
    public LinearLayout ll_hidden;

    @BindView(R2.id.title_back)
    public LinearLayout back;

    @BindView(R2.id.title_right_add)
    public LinearLayout ll_add;

    @BindView(R2.id.ducor_cancel)
    public LinearLayout ll_cancel;

    @BindView(R2.id.tv_ward_round_count)
    public TextView tv_ward_round_count;

    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private CacheInfo cacheInfo;

    /**
     * Filled in place and never reassigned, so the adapter, select-all, cancel and batch delete
     * all work on this one list.
     */
    private List<QuoteMouldInfo> quoteMouldInfoList;
    private MouldManageListAdapter mouldManageListAdapter;

    // 列表点击删除的数量统计
    private int checkedCount = 0;

    // 列表分组所需
    private SideBar sideBar;
    private TextView letterDialog;
    private FloatingItemDecoration mItemDecoration;
    /**
     * Maps a list position to its section letter; entries are put in ascending position order, and
     * this same map object is handed to mItemDecoration.
     */
    private Map<Integer, String> keys = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mould_manager_list);
        ButterKnife.bind(this);
        // cacheInfo must be loaded before the list setup, because the refresh started there calls
        // getCaseTemplateList, which reads the user id and department code from it.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        initRecyclerViewAndXRefreshView();
        initSideBar();
    }

    @OnClick(R2.id.ll_confirm_layout)
    public void mouldDeleteConfirmClick() {
        // Builds one {"recordId": id} map per checked item; for example, with items A checked, B
        // unchecked and C checked, the list holds two maps.
        List<Map<String, String>> list = new ArrayList<>();
        for (QuoteMouldInfo mouldInfo : quoteMouldInfoList) {
            if (mouldInfo.isChecked()) {
                Map<String, String> map = new ArrayMap<>();
                map.put("recordId", mouldInfo.getId());
                list.add(map);
            }
        }
        // An empty selection only shows a toast and stays in edit mode. Otherwise the request is
        // sent and edit mode is left at once; the checked flags stay set until the refresh after a
        // successful delete replaces the list.
        if (list.size() > 0) {
            deleteManyMoulds(list);     // 删除多个模板
            clickBeforeManyDelete();
        } else {
            BaseToast.showToastNotRepeat(this, "请选择待删除内容!", 2000);
        }
    }

    // 整个列表的全选点击,和取消全选的逻辑
    @OnClick(R2.id.select_layout)
    public void selectAllClick() {
        checkBox.setChecked(!checkBox.isChecked());
        // The count becomes either the full list size or zero; for example, 12 templates shows
        // "(12项)".
        checkedCount = checkBox.isChecked() ? quoteMouldInfoList.size() : 0;
        if (checkedCount > 0) {
            tv_ward_round_count.setText("(" + String.valueOf(checkedCount) + "项)");
            tv_ward_round_count.setVisibility(View.VISIBLE);
        } else {
            tv_ward_round_count.setVisibility(View.GONE);
        }

        // Every item's flag is made to match the box before the adapter redraws, so the per-item
        // checks and checkedCount agree.
        for (QuoteMouldInfo mouldInfo : quoteMouldInfoList) {
            mouldInfo.setChecked(checkBox.isChecked());
        }
        mouldManageListAdapter.update(quoteMouldInfoList);
    }

    @OnClick(R2.id.rl_search_layout)
    public void mouldSearchClick() {
        Intent intent = new Intent(MouldManageListActivity.this, MouldSearchingActivity.class);
        // Scene transitions from makeSceneTransitionAnimation need API 21, so older devices get a
        // plain start with fade animations instead.
        if (Build.VERSION.SDK_INT < 21) {
            startActivity(intent);
            overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
        } else {
            //动画过渡适配(searchLayout为共享元素,"search"为其transitionName)
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(MouldManageListActivity.this, searchLayout, "search");
            startActivity(intent, options.toBundle());
        }
    }

    @OnClick(R2.id.ducor_cancel)
    public void newMouldCancelClick() {
        // Leaves edit mode without any server call: it clears every item's flag, resets the count
        // and box, then redraws and restores the normal title bar.
        for (QuoteMouldInfo mouldInfo : quoteMouldInfoList) {
            mouldInfo.setChecked(false);
        }
        resetCheckedCount();
        mouldManageListAdapter.update(quoteMouldInfoList);
        clickBeforeManyDelete();
    }


    @OnClick(R2.id.title_right_add)
    public void titleRightAddClick() {

        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xjmb", "118");

        Intent intent = new Intent(MouldManageListActivity.this, MouldManageActivity.class);
        // Empty record id, name and content open the editor for a new template; onResume reloads
        // the list on return.
        intent.putExtra("recordId", "");
        intent.putExtra("caseName", "");
        intent.putExtra("caseContent", "");
        startActivity(intent);
    }

    @OnClick(R2.id.title_back)
    public void drawBack() {
        finish();
    }


    /**
     * 列表点击删除时,恢复原界面状态.
     */
    private void clickBeforeManyDelete() {
        // Reverses what showEditLayout shows and hides, and also turns off the adapter's
        // checkboxes. It does not clear checked flags or checkedCount; its callers handle that.
        ll_add.setVisibility(View.VISIBLE);
        ll_cancel.setVisibility(View.GONE);
        searchRootLayout.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        ll_hidden.setVisibility(View.GONE);
        mouldManageListAdapter.setShowCheckBox(false);
    }

    /**
     * Resets only the counter, the select-all box and the count label; the items' own checked
     * flags are left as they are.
     */
    private void resetCheckedCount() {
        checkedCount = 0;
        checkBox.setChecked(false);
        tv_ward_round_count.setVisibility(View.GONE);
    }

    /**
     * 初始化右侧的控件
     */
    private void initSideBar() {
        sideBar = (SideBar) findViewById(R.id.sb_mould_list);
        letterDialog = (TextView) findViewById(R.id.tv_mould_list_dialog);
        sideBar.setTextView(letterDialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mouldManageListAdapter.getPositionForSection(s.charAt(0));
                // A position of -1 is skipped so that touching a letter with no templates does not
                // scroll.
                if (position != -1) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // An offset of 0 puts the first item of the touched letter at the top of the
                    // list.
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }



    private void initRecyclerViewAndXRefreshView() {
        quoteMouldInfoList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler_view);
        xRefreshView = findViewById(R.id.xrefreshview);

        mItemDecoration = new FloatingItemDecoration(this);
        mItemDecoration.setKeys(keys);
        // The floating title height is 40dp converted to pixels and truncated by the int cast; for
        // example, at density 3.0 it is 120 px.
        mItemDecoration.setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
                .getDisplayMetrics()));
        recyclerView.addItemDecoration(mItemDecoration);
        mouldManageListAdapter = new MouldManageListAdapter(this, quoteMouldInfoList, true);
        mouldManageListAdapter.setButtonListener(buttonListener);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(mouldManageListAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Only pull-down refresh is used; paging by pull-up is off.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Marks the adapter as scrolling during a refresh, the same state a drag sets,
                // until an idle scroll state clears it.
                mouldManageListAdapter.listviewScroll(true);
                // Edit mode and the count are cleared before reloading, because the reloaded list
                // replaces the items whose flags were counted.
                MouldManageListActivity.this.clickBeforeManyDelete();   // 下拉刷新之前先初始化点击删除状态
                checkedCount = 0;
                getCaseTemplateList();  // 下拉刷新的调用接口
            }
        });
        // Starting a refresh here makes the first load; onResume, which follows onCreate, also
        // fetches, so opening the screen sends two list requests.
        xRefreshView.startRefresh();    // 自动开始下拉刷新
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 静止时通知适配器停止滚动,拖动时通知适配器正在滚动
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: // The RecyclerView is not currently scrolling.
                        mouldManageListAdapter.listviewScroll(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING: // The RecyclerView is currently being dragged by outside input such as user touch input.
                        mouldManageListAdapter.listviewScroll(true);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING: // The RecyclerView is currently animating to a final position while not under outside control.
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * 获取模板列表,并更新侧边栏和悬浮标题数据
     */
    private void getCaseTemplateList() {
        // The list is requested for the cached department, with the user id passed to the service
        // separately.
        Map<String, Object> param = new HashMap<>();
        param.put("deptId", cacheInfo.getDptCode());
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.getCaseTemplateList(cacheInfo.getUserId(), NetUtil.getRequestParam(this, param, "S0015"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(MouldManageListActivity.this, false) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // The spinner stops and the network error view is hidden before the data
                        // is parsed, so a later success clears an earlier network failure.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(false);
                        // The data is parsed with Gson as a JSON array of QuoteMouldInfo.
                        List<QuoteMouldInfo> resultMouldInfoList = new Gson().fromJson(result.getData(), new TypeToken<List<QuoteMouldInfo>>() {
                        }.getType());
                        // The empty view is shown when the success result is empty.
                        xRefreshView.enableEmptyView(resultMouldInfoList.size() == 0);
                        // Uses clear and addAll rather than assigning a new list, so every holder
                        // of quoteMouldInfoList sees the new contents.
                        quoteMouldInfoList.clear();
                        quoteMouldInfoList.addAll(resultMouldInfoList);
                        List<String> sections = new ArrayList<>(); // sideBar更新数据源
                        keys.clear(); // mItemDecoration所需数据
                        // Each position gets a key, and a blank first letter becomes "#"; for
                        // example, letters A, A, B and blank give keys {0:A, 1:A, 2:B, 3:#} and
                        // sections [A, A, B, #], so sections keeps one entry per item, repeats
                        // included.
                        for (int i = 0; i < quoteMouldInfoList.size(); i++) {
                            if (StringUtils.isBlank(quoteMouldInfoList.get(i).getShouPin())) {
                                quoteMouldInfoList.get(i).setShouPin("#");
                                keys.put(i, "#");
                            } else {
                                keys.put(i, quoteMouldInfoList.get(i).getShouPin());
                            }
                            sections.add(quoteMouldInfoList.get(i).getShouPin());
                        }

                        sideBar.setLetter(sections);    // 更新sideBar字母列表数据
                        // keys then passes through CommUtil.removeDuplicate before it goes to the
                        // decoration, while the side bar already got the full sections list.
                        CommUtil.removeDuplicate(keys);        // mItemDecoration所需数据去余
                        mItemDecoration.setKeys(keys);
                        // Forces the floating titles to be redrawn with the new keys; without it,
                        // the old section positions would stay on screen.
                        recyclerView.invalidateItemDecorations();   // mItemDecoration所需数据更新

                        mouldManageListAdapter.update(quoteMouldInfoList);
                        // The count restarts at zero for the new list, matching the select-all box
                        // and the hidden label.
                        resetCheckedCount();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // A server error code shows the empty view but leaves the previously
                        // loaded list and keys unchanged.
                        xRefreshView.enableEmptyView(true);
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        // A network failure shows the network error view, whose retry button is
                        // the id set in the list setup; the old list stays.
                        xRefreshView.enableNetWorkErrorView(true);
                    }
                });
    }


    // 异步删除一个模板文件
    private void deleteOneMould(String mouldRecordId) {

        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        // Deletes a single record by id; the request parameters carry no body map.
        service.removeCaseTemplate(cacheInfo.getUserId(), mouldRecordId, NetUtil.getRequestParam(this, null, "S0004"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(MouldManageListActivity.this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(MouldManageListActivity.this, "删除模板成功", 2000);
                        // A successful delete restarts the refresh, which reloads the list and
                        // also leaves edit mode.
                        xRefreshView.startRefresh();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // A server error shows the message the server returned.
                        BaseToast.showToastNotRepeat(MouldManageListActivity.this, result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                    }
                });
    }

    // 异步删除多个模板文件
    private void deleteManyMoulds(List<Map<String, String>> recordIdList) {

        Map<String, Object> params = new HashMap<>();
        // The request body is {"recordIdList": [{"recordId": id}, ...]}, built by
        // mouldDeleteConfirmClick.
        params.put("recordIdList", recordIdList);

        BusinessService serviceParam = BusinessRetrofitWrapper.getInstance().getService();
        serviceParam.batchRemoveCaseTemplate(cacheInfo.getUserId(), NetUtil.getRequestParam(this, params, "S0004"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(MouldManageListActivity.this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(MouldManageListActivity.this, "删除模板成功", 2000);
                        xRefreshView.startRefresh();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(MouldManageListActivity.this, result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                    }
                });
    }

    /**
     * Callbacks from the adapter rows: single delete, entering edit mode, and checkbox changes.
     */
    private MouldManageListAdapter.ButtonListener buttonListener = new MouldManageListAdapter.ButtonListener() {

        @Override
        public void deleteMould(String mouldRecordId) {
            deleteOneMould(mouldRecordId);     // 删除一个模板文件
        }

        @Override
        public void showEditLayout() {
            // Enters edit mode by hiding add, search and back and by showing cancel and the delete
            // bar; clickBeforeManyDelete reverses exactly these views.
            ll_add.setVisibility(View.GONE);
            ll_cancel.setVisibility(View.VISIBLE);
            searchRootLayout.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
            ll_hidden.setVisibility(View.VISIBLE);
        }

        /**
         * 条目勾选状态变化时,更新选中数量、全选框状态和数量显示
         */
        @Override
        public void updateCount(boolean isIncrease) {

            // Each row toggle moves the count by exactly one, so it stays right only if the
            // adapter reports every change once.
            if (isIncrease) {
                checkedCount++;
            } else {
                checkedCount--;
            }
            // The select-all box is checked only when every item is checked; for example, 5 of 5
            // checks it and 4 of 5 clears it.
            if (checkedCount == quoteMouldInfoList.size()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            // The "(n项)" label is only updated while the delete bar is visible, so toggles outside
            // edit mode change the count silently.
            if (ll_hidden.getVisibility() == View.VISIBLE) {
                if (checkedCount > 0) {
                    String sum = "(" + String.valueOf(checkedCount) + "项)";
                    tv_ward_round_count.setText(sum);
                    tv_ward_round_count.setVisibility(View.VISIBLE);
                } else {
                    tv_ward_round_count.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects templates added or edited on other
        // screens.
        getCaseTemplateList();
    }
}
