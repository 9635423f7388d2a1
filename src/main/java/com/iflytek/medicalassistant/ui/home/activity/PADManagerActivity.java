/*
 * Shows the devices tied to the signed-in account and lets the user force one of them to log out.
 * Each pull-down refresh calls getAllPads, which fetches the device list from the business server
 * and refills padManagerBeanList, the list the adapter shows. A quit tap on a row stores that row
 * and opens one shared confirm dialog. Confirming calls forcePadOut on the SSO server, and a
 * successful logout starts a refresh, so the list reloads through the same path.
 */
package com.iflytek.medicalassistant.ui.home.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.net.ssoserver.SSORetrofitWrapper;
import com.iflytek.medicalassistant.net.ssoserver.SSOService;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.home.adapter.PADManagerAdapter;
import com.iflytek.medicalassistant.ui.home.bean.PADManagerBean;
import com.iflytek.medicalassistant.widget.CustomDialog;
import com.iflytek.medicalassistant.widget.CustomEmptyView;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.kelin.scrollablepanel.library.NoBugRecyclerViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PADManagerActivity extends MyBaseActivity {

    RecyclerView recyclerView;
    XRefreshView xRefreshView;
    LinearLayout backLayout;

    PADManagerAdapter padManagerAdapter;

    /**
     * The same list object is given to the adapter and to update(). It is refilled in place and
     * never reassigned, so the adapter keeps pointing at the current rows.
     */
    List<PADManagerBean> padManagerBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pad_manager);
        initView();
    }

    private void initView() {
        backLayout = findViewById(R.id.title_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One dialog is built here and reused for every quit tap. The right-button handler sends
        // the logout, the left one only closes the dialog, and the single-button callback does
        // nothing.
        customDialog = new CustomDialog(PADManagerActivity.this, "确定要退出该设备的登录吗？", "确定", "取消") {
            @Override
            public void onDoubleRightClick() {
                // selectedPad is set by the adapter's quit callback just before the dialog opens.
                // It is the row that was tapped, even if the list was reloaded since.
                forcePadOut(selectedPad.getUuid(), selectedPad.getPadMac(), selectedPad.getUserId(), selectedPad.getUserPhone(), selectedPad.getPhoneMac());
                // The logout request runs asynchronously, so the dialog closes straight away
                // without waiting for the server's answer.
                customDialog.dismiss();
            }

            @Override
            public void onDoubleLeftClick() {
                customDialog.dismiss();
            }

            @Override
            public void onSingleClick() {

            }
        };
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new NoBugRecyclerViewManager(PADManagerActivity.this));

        padManagerAdapter = new PADManagerAdapter(PADManagerActivity.this, padManagerBeanList);
        // A quit tap only records the position and the row and then opens the dialog. Nothing is
        // sent to the server until the user confirms.
        padManagerAdapter.setQuitClickListener(new PADManagerAdapter.QuitClickListener() {
            @Override
            public void quit(int index) {
                PADManagerActivity.this.index = index;
                selectedPad = padManagerBeanList.get(index);
                customDialog.show();
            }
        });
        recyclerView.setAdapter(padManagerAdapter);

        xRefreshView = findViewById(R.id.xrefresh_view);
        //设置是否可以上拉加载
        xRefreshView.setPullLoadEnable(false);

        xRefreshView.setCustomHeaderView(new CustomGifHeader(this));

        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        // The empty view and the network-error view stay hidden until the request callbacks in
        // getAllPads switch them on or off.
        CustomEmptyView customEmptyView = new CustomEmptyView.Builder(this).setHintText("暂无数据,请等待更新").invalidat();
        xRefreshView.setEmptyView(customEmptyView);
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Every refresh fetches the whole list again, using the identifier from CacheUtil
                // as the phoneMac parameter.
                getAllPads(CacheUtil.getInstance().getOAID());
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }
        });
        // Starting the refresh calls onRefresh above, which makes the first load. Without this
        // line the list stays empty until the user pulls down.
        xRefreshView.startRefresh();
    }

    /**
     * The user id from the cached login goes to the service as its own argument, and phoneMac goes
     * into the request parameters. The third argument to getRequestParam is null here.
     */
    private void getAllPads(String phoneMac) {
        Map<String, Object> param = new HashMap<>();
        param.put("phoneMac", phoneMac);
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        businessService.getAllPads(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), NetUtil.getRequestParam(PADManagerActivity.this, param, null))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(PADManagerActivity.this, false) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // Both overlays are switched off before the rows are replaced, so an
                        // earlier error or empty state does not stay on top of fresh data.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(false);
                        xRefreshView.enableEmptyView(false);

                        // The response data is parsed as a JSON array of PADManagerBean.
                        List<PADManagerBean> list = new Gson().fromJson(httpResult.getData(), new TypeToken<List<PADManagerBean>>() {
                        }.getType());
                        padManagerBeanList.clear();
                        padManagerBeanList.addAll(list);
                        padManagerAdapter.update(padManagerBeanList);

                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        //暂无数据
                        xRefreshView.enableEmptyView(true);
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        //显示网络错误页面
                        xRefreshView.enableNetWorkErrorView(true);
                    }
                });
    }

    /**
     * The five identifying fields of the chosen row go to the SSO logout service. Only a success
     * changes the screen, by reloading. The error-code and network-error handlers are empty, so a
     * failed logout leaves the list as it is.
     */
    private void forcePadOut(String uuid, String padMac, String userId, String phone, String phoneMac) {
        Map<String, Object> param = new HashMap<>();
        param.put("uuid", uuid);
        param.put("padMac", padMac);
        param.put("userId", userId);
        param.put("phone", phone);
        param.put("phoneMac", phoneMac);
        SSOService ssoService = SSORetrofitWrapper.getInstance().getService();
        ssoService.forcePadLogoutDirect(NetUtil.getRequestParam(PADManagerActivity.this, param, null))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(PADManagerActivity.this, false) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // This goes back through the onRefresh listener into getAllPads, so the
                        // device that was logged out drops off once the server stops returning it.
                        xRefreshView.startRefresh();

                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {

                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {

                    }
                });
    }

    /**
     * The dialog is created in initView and read from inside its own button handlers.
     */
    CustomDialog customDialog;

    /**
     * Position of the row whose quit button was tapped last. The quit callback writes it.
     */
    private int index;

    /**
     * Row whose quit button was tapped last. The quit callback writes it and the dialog's confirm
     * handler reads it.
     */
    private PADManagerBean selectedPad;

}
