/*
 * Lets the user reorder the sign types of the current user's department and save that order.
 * onCreate wires the views, builds a drag-enabled list over mSignTypeInfoList, loads the types
 * from the business service, and shows a long-press hint over the title bar half a second later.
 * The loaded strings become SignTypeInfo entries in that shared list. Pressing confirm sends the
 * type names in the list's current order back to the server and logs an analytics event. On
 * success the activity finishes with RESULT_OK.
 */
package com.iflytek.medicalassistant.signtable.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.alloptionmodules.R;

import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.signtable.adapter.SignTypeDragAdapter;
import com.iflytek.medicalassistant.signtable.bean.SignTypeInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.CustomHintPopupWindow;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignTypeSortActivity extends MyBaseActivity {

    private RelativeLayout mTitleLayout;
    private RecyclerView mRecyclerView;
    private SignTypeDragAdapter mSignTypeDragAdapter;
    /**
     * Backs both the drag adapter and the confirm button: the button reads type names from it in
     * its present order, so it must stay the same instance the adapter was given.
     */
    private List<SignTypeInfo> mSignTypeInfoList = new ArrayList<>();
    /**
     * Created only when the delayed hint runnable runs, so it can still be null when onDestroy
     * checks it.
     */
    private CustomHintPopupWindow mCustomHintPopupWindow;
    private LinearLayout mConfirmLayout;
    /**
     * Created on the main thread, so the delayed hint runs there; onDestroy clears its queue.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_type_sign);
        // initView must run first because it finds mRecyclerView, which initRecyclerView
        // configures; the adapter must exist before getSignTypeList's callback calls updateList on
        // it.
        initView();
        initRecyclerView();
        getSignTypeList();
        // The hint is posted 500 ms later instead of shown at once and anchored on the title bar;
        // if the activity is destroyed first, onDestroy removes the pending runnable.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCustomHintPopupWindow = new CustomHintPopupWindow(SignTypeSortActivity.this, 2000, "长按选项可上下拖动位置", R.color.color_sign_unnormal_text);
                mCustomHintPopupWindow.showPopupWindow(mTitleLayout);
            }
        }, 500);
    }

    /**
     * 初始化数据显示列表
     */
    private void initRecyclerView() {
        // Dragging starts on long press only, not on a plain move, which matches the hint shown at
        // startup.
        RecyclerViewDragDropManager dragMgr = new RecyclerViewDragDropManager();
        dragMgr.setInitiateOnMove(false);
        dragMgr.setInitiateOnLongPress(true);
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(SignTypeSortActivity.this));
        mSignTypeDragAdapter = new SignTypeDragAdapter(mSignTypeInfoList, this);
        // The drag manager wraps the real adapter; the wrapper goes to the RecyclerView, and the
        // manager is attached only after the adapter is set.
        RecyclerView.Adapter wrappedAdapter = dragMgr.createWrappedAdapter(mSignTypeDragAdapter);
        mRecyclerView.setAdapter(wrappedAdapter);
        dragMgr.attachRecyclerView(mRecyclerView);
    }

    private void initView() {
        mTitleLayout = (RelativeLayout) findViewById(R.id.rl_title_layout);
        LinearLayout mBackLayout = (LinearLayout) findViewById(R.id.title_back);
        mConfirmLayout = (LinearLayout) findViewById(R.id.ll_sign_type_confirm);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_sign_type);
        // 返回按钮监听
        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //保存按钮监听
        mConfirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects just the type names, in the list's order after any dragging, as the
                // order to save.
                List<String> list = new ArrayList<>();
                for (SignTypeInfo info : mSignTypeInfoList) {
                    list.add(info.getType());
                }
                saveSignTypeInfo(list);
            }
        });
    }

    /**
     * 获取体征类型列表
     */
    private void getSignTypeList() {
        // The request carries the department code from the cached user info and the user id, under
        // request code S0036, the same code the save uses.
        Map<String, Object> map = new HashMap<>();
        CacheInfo copyCacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        map.put("dept", copyCacheInfo.getDptCode());
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        businessService.getPatientSignInfo(copyCacheInfo.getUserId(), NetUtil.getRequestParam(this, map, "S0036"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        Gson mGson = new Gson();
                        // The response data is read as a JSON array of strings; each string
                        // becomes a SignTypeInfo with its position as the second value, so
                        // ["T","P"] gives T at 0 and P at 1.
                        List<String> signTypeList = mGson.fromJson(httpResult.getData(), new TypeToken<List<String>>() {
                        }.getType());
                        // Clearing and refilling, rather than assigning a new list, keeps the
                        // instance the adapter and the confirm button share.
                        mSignTypeInfoList.clear();
                        for (int i = 0; i < signTypeList.size(); i++) {
                            mSignTypeInfoList.add(new SignTypeInfo(signTypeList.get(i), i));
                        }
                        mSignTypeDragAdapter.updateList(mSignTypeInfoList);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        // A business error from the server only shows its message as a toast; the
                        // list stays as it was.
                        BaseToast.showToastNotRepeat(SignTypeSortActivity.this, httpResult.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String e) throws Exception {

                    }
                });
    }

    /**
     * Logs an analytics event first, then posts the save; the activity closes only after the
     * server reports success.
     */
    private void saveSignTypeInfo(final List<String> signTypeList) {
        Map<String, Object> map = new HashMap<>();
        CacheInfo copyCacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        map.put("dept", copyCacheInfo.getDptCode());
        // The full ordered list goes to the server as signNameList, alongside the department code.
        map.put("signNameList", signTypeList);
        StringBuilder stringBuilder = new StringBuilder();
        // Only indexes 0 to 2 are appended, each followed by a space: ["A","B","C","D"] gives "A B
        // C ", and fewer than three types just give fewer names.
        for (int i = 0; i < signTypeList.size(); i++) {
            if (i <= 2) {
                stringBuilder.append(signTypeList.get(i)).append(" ");
            }
        }
        Map<String, String> params = IDataUtil.getInstance().getMap();
        params.put("filter", stringBuilder.toString());
        IDataUtil.getInstance().onEvent("sign", "sign_0001", params);
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();

        businessService.savePatientSignInfo(copyCacheInfo.getUserId(), NetUtil.getRequestParam(this, map, "S0036"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        Intent intent = new Intent();
                        // RESULT_OK with an empty intent tells the caller the order was saved; no
                        // extras are passed back.
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        BaseToast.showToastNotRepeat(SignTypeSortActivity.this, httpResult.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String e) throws Exception {

                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a hint runnable that has not run yet, so no popup is built for a destroyed
        // activity; a popup that already exists is dismissed below.
        mHandler.removeCallbacksAndMessages(null);

        if (mCustomHintPopupWindow != null) {
            mCustomHintPopupWindow.dismissPopupWindow();
        }
    }

}
