/*
 * Shows the current department's template list in a pull-to-refresh RecyclerView with a letter
 * index bar, and lets the user delete templates one at a time or in a batch. Each refresh empties
 * the shared quoteMouldInfoList, leaves edit mode, zeroes checkedCount and requests the list
 * again. Response 1001 then refills the list, gives every blank index letter the value "#", and
 * pushes the letters to the SideBar and the items to the adapter. Delete responses 1002 and 1003
 * show a toast and start another refresh, so the list is reloaded from the server after each
 * successful delete. The adapter reports edit-mode entry and per-item check changes through
 * buttonListener, which keeps checkedCount and the select-all box in step.
 */
package com.iflytek.medicalassistant.ui.modules.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.modules.adapter.MouldManageListAdapter;
import com.iflytek.medicalassistant.ui.modules.bean.QuoteMouldInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.iflytek.medicalassistant.widget.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * <br>description :模板管理页面
 */
public class MouldManageListActivity extends MyBaseActivity {
    /**
     * Its methodName is btnClick, so a tap on this view is handled by the title_back case in
     * btnClick, like the other annotated views here that name btnClick.
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;
    @ViewInject(id = R.id.title_right_add, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_add;
    // 删除 右侧取消按钮
    @ViewInject(id = R.id.ll_new_mould, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_cancel;
    /**
     * The select-all box is set from code: updateCount checks it when every item is checked, and
     * the ll_select_all case in btnClick toggles it.
     */
    @ViewInject(id = R.id.cb_select_all)
    private CheckBox checkBox;
    /**
     * This is the bottom bar of edit mode. updateCount also reads its visibility to decide whether
     * to rewrite the count text.
     */
    @ViewInject(id = R.id.ll_hidden)
    private LinearLayout ll_hidden;
    @ViewInject(id = R.id.tv_mould_all_confirm, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_confirm_layout;
    /**
     * Shows the number of checked items in the form "（n项）".
     */
    @ViewInject(id = R.id.tv_mould_list_count)
    private TextView tv_ward_round_count;
    @ViewInject(id = R.id.root_ll_search)
    private LinearLayout searchRootLayout;
    @ViewInject(id = R.id.ll_select_all, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_select_layout;
    @ViewInject(id = R.id.mould_rl_search, listenerName = "onClick", methodName = "btnClick")
    private RelativeLayout searchLayout;
    private RecyclerView recyclerView;
    // 模板列表的Adapter
    private MouldManageListAdapter mouldManageListAdapter;
    // 模板列表的数据
    private List<QuoteMouldInfo> quoteMouldInfoList;
    // 下拉刷新控件
    private XRefreshView xRefreshView;
    //用户信息
    private CacheInfo cacheInfo;
    //侧滑排序
    private SideBar sideBar;
    // 字母提示框
    private TextView letterDialog;
    private VolleyTool volleyTool;
    private MedicalApplication application;
    /**
     * Number of items checked in edit mode. updateCount adds or subtracts one, select-all sets it
     * to the list size or 0, and cancel and every refresh reset it to 0. It is compared with
     * quoteMouldInfoList.size() to decide the select-all state.
     */
    private int checkedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mould_manager_list);
        // Supplies the department code and user id that every request below puts in its body or
        // path.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        application = (MedicalApplication) getApplication();
        //初始化RecyclerView\XRefreshView控件
        initRecyclerViewAndXRefreshView();
        initSideBar();
        initVolley();
    }

    /**
     * Builds the request handler used by getCaseTemplateList, deleteOneMould and deleteManyMoulds.
     * Every response comes back through the callbacks overridden here.
     */
    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // msgWhat is the first argument given to sendJsonRequest: 1001 loads the list,
                // 1002 is a single delete and 1003 is a batch delete.
                switch (msgWhat) {
                    case 1001:
                        xRefreshView.stopRefresh();
                        Gson gson = new Gson();
                        // The response data is parsed as a JSON array of QuoteMouldInfo.
                        List<QuoteMouldInfo> resultList = gson.fromJson(result.getData(), new TypeToken<List<QuoteMouldInfo>>() {
                        }.getType());
                        // The empty view is shown when the result is empty.
                        xRefreshView.enableEmptyView(resultList.size() == 0);
                        // onRefresh clears the list before the request is sent, so after this line
                        // the list holds only this response.
                        quoteMouldInfoList.addAll(resultList);
                        // Collects one index letter per item, in list order, for the SideBar.
                        List<String> list = new ArrayList<>();
                        for (QuoteMouldInfo quoteMouldInfo : quoteMouldInfoList) {
                            // The "#" is written into the item itself, so the adapter also
                            // receives "#" for that item. For example, a template with an empty
                            // ShouPin is indexed under "#".
                            if (StringUtils.isBlank(quoteMouldInfo.getShouPin())) {
                                quoteMouldInfo.setShouPin("#");
                            }
                            list.add(quoteMouldInfo.getShouPin());
                        }
                        //更新快速索引栏
                        sideBar.setLetter(list);
                        //更新列表
                        mouldManageListAdapter.update(quoteMouldInfoList);
                        break;
                    // The single delete has succeeded. startRefresh goes through onRefresh, which
                    // reloads the list without the removed template.
                    case 1002:
                        BaseToast.showToastNotRepeat(MouldManageListActivity.this, "删除模板成功", 2000);
                        xRefreshView.startRefresh();
                        break;
                    // The batch delete has succeeded. It reloads through startRefresh in the same
                    // way as case 1002.
                    case 1003:
                        BaseToast.showToastNotRepeat(MouldManageListActivity.this, "删除模板成功", 2000);
                        xRefreshView.startRefresh();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
                // Ends the refresh started by startRefresh so the header can close when there is
                // no network.
                xRefreshView.stopRefresh();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                xRefreshView.stopRefresh();
                // Closes the refresh header and shows the error name that the server returned.
                BaseToast.showToastNotRepeat(MouldManageListActivity.this, result.getErrorName(), 2000);
            }
        };
    }

    /**
     * The adapter calls these callbacks when a row's delete is chosen, when edit mode is entered
     * and when a row's checkbox changes.
     */
    private MouldManageListAdapter.ButtonListener buttonListener = new MouldManageListAdapter.ButtonListener() {
        @Override
        public void deleteMould(String Id) {//删除单个模板
            deleteOneMould(Id);
        }

        @Override
        public void showEditLayout() {
            ll_add.setVisibility(View.GONE);
            ll_cancel.setVisibility(View.VISIBLE);
            searchRootLayout.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
            ll_hidden.setVisibility(View.VISIBLE);
        }

        @Override
        public void updateCount(boolean isChecked) {
            // Example: with 3 items and 2 checked, checking the third gives 3, which equals the
            // size, so the select-all box turns on. Unchecking any item gives 2 and turns it off
            // again.
            if (isChecked) {
                checkedCount++;
            } else {
                checkedCount--;
            }
            if (checkedCount == quoteMouldInfoList.size()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            // The count text is rewritten only while the edit-mode bar is showing.
            if (ll_hidden.getVisibility() == View.VISIBLE) {
                tv_ward_round_count.setText("（" + String.valueOf(checkedCount) + "项）");
            }
        }
    };

    /**
     * Handles clicks for every view annotated with methodName btnClick, and chooses the action by
     * view id.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right_add:
                Intent mouldManagerIntent = new Intent(this, MouldManageActivity.class);
                // Empty recordId, caseName and caseContent open MouldManageActivity to create a
                // new template.
                mouldManagerIntent.putExtra("recordId", "");
                mouldManagerIntent.putExtra("caseName", "");
                mouldManagerIntent.putExtra("caseContent", "");
                startActivity(mouldManagerIntent);
                break;
            case R.id.ll_new_mould:
                // Cancel: drop every item's check flag and the count before leaving edit mode.
                for (QuoteMouldInfo quoteMouldInfo : quoteMouldInfoList) {
                    quoteMouldInfo.setChecked(false);
                }
                checkedCount = 0;
                // Restores the normal title bar and hides the row checkboxes after the flags and
                // the count were cleared above.
                clickBeforeManyDelete();
                break;
            case R.id.mould_rl_search:
                Intent searchIntent = new Intent(this, MouldSearchActivity.class);
                startActivity(searchIntent);
                // Uses the same fade pair that MouldSearchActivity plays when it closes.
                overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
                break;
            case R.id.ll_select_all:
                // 改变选择状态
                checkBox.setChecked(!checkBox.isChecked());
                // The count follows the new box state. For example, with 5 items, selecting all
                // gives 5 and clearing gives 0.
                checkedCount = checkBox.isChecked() ? quoteMouldInfoList.size() : 0;
                tv_ward_round_count.setText("（" + String.valueOf(checkedCount) + "项）");
                // Every item's flag is set to match the box, and update then redraws the rows.
                for (QuoteMouldInfo quoteMouldInfo : quoteMouldInfoList) {
                    quoteMouldInfo.setChecked(checkBox.isChecked());
                }
                mouldManageListAdapter.update(quoteMouldInfoList);
                break;
            case R.id.tv_mould_all_confirm://批量删除
                // Builds one {"recordId": id} map for each checked item. deleteManyMoulds sends
                // these maps as a list.
                List<Map<String, String>> idList = new ArrayList<>();
                for (QuoteMouldInfo quoteMouldInfo : quoteMouldInfoList) {
                    if (quoteMouldInfo.isChecked()) {
                        Map<String, String> idMap = new ArrayMap<>();
                        idMap.put("recordId", quoteMouldInfo.getId());
                        idList.add(idMap);
                    }
                }
                deleteManyMoulds(idList);
                // Edit mode is left right away. The list itself is reloaded only when response
                // 1003 arrives.
                clickBeforeManyDelete();
            default:
                break;
        }
    }

    /**
     * Restores the normal title bar and hides the checkboxes. It does not touch checkedCount or
     * the item flags, so callers reset those themselves.
     */
    private void clickBeforeManyDelete() {
        ll_add.setVisibility(View.VISIBLE);
        ll_cancel.setVisibility(View.GONE);
        searchRootLayout.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        ll_hidden.setVisibility(View.GONE);
        mouldManageListAdapter.setShowCheckBox(false);
    }

    /**
     * Connects the letter index bar to the floating letter dialog and to list scrolling.
     */
    private void initSideBar() {
        // 获取相应的控件
        sideBar = (SideBar) findViewById(R.id.sb_mould_list);
        letterDialog = (TextView) findViewById(R.id.tv_mould_list_dialog);
        // 设置SideBar相关参数
        sideBar.setTextView(letterDialog);
        // 设置SideBar触摸事件回调
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 根据SideBar的onTouchingLetterChanged回调找到Adapter中相应的position（items中的位置）
                int position = mouldManageListAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    recyclerView.scrollToPosition(position);
                }
            }
        });
    }


    /**
     * 初始化列表
     */
    private void initRecyclerViewAndXRefreshView() {
        //初始化数据列表
        quoteMouldInfoList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        // The adapter is built on quoteMouldInfoList, which the 1001 response and the select-all
        // case later fill and pass to update.
        mouldManageListAdapter = new MouldManageListAdapter(this, quoteMouldInfoList);
        mouldManageListAdapter.setButtonListener(buttonListener);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(mouldManageListAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//不播放动画
        // 不允许上拉加载
        xRefreshView.setPullLoadEnable(false);
        // 刷新完成后头部停留时间
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        // The empty view is switched on in response 1001 only when the server returns no
        // templates.
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                mouldManageListAdapter.listviewScroll(true);
                quoteMouldInfoList.clear();
                clickBeforeManyDelete();
                checkedCount = 0;
                getCaseTemplateList();
            }
        });
        // Starts the first load. onRefresh sends the list request.
        xRefreshView.startRefresh();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Tells the adapter whether the user is dragging the list: idle sends false and
                // dragging sends true. Settling leaves the last value in place.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mouldManageListAdapter.listviewScroll(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        mouldManageListAdapter.listviewScroll(true);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                    default:
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Sends the department id in the body under service code S0015, with
     * userId/getCaseTemplateList as the path. The answer arrives as msgWhat 1001.
     */
    private void getCaseTemplateList() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("deptId", cacheInfo.getDptCode());
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = cacheInfo.getUserId() + "/getCaseTemplateList";
        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0015", list)), 1, requestMethod);
    }

    private void deleteOneMould(String id) {
        // The template id goes into the path, and the body carries service code S0004 with empty
        // data.
        String requestMethod = cacheInfo.getUserId() + "/removeCaseTemplate/" + id;
        volleyTool.sendJsonRequest(1002, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", "")), 1, requestMethod);
    }

    /**
     * The body has the shape {"recordIdList":[{"recordId":…},…]}, posted to
     * userId/batchRemoveCaseTemplate/. The answer arrives as msgWhat 1003.
     */
    private void deleteManyMoulds(List<Map<String, String>> idList) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("recordIdList", idList);
        String list = CommUtil.changeJsonByObj(dataMap);
        String requestMethod = cacheInfo.getUserId() + "/batchRemoveCaseTemplate/";
        volleyTool.sendJsonRequest(1003, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, requestMethod);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the screen returns to the foreground, for example after the
        // template editor or the search screen closes. The null check only runs startRefresh once
        // the view has been looked up.
        if (xRefreshView != null) {
            xRefreshView.startRefresh();
        }
    }
}
