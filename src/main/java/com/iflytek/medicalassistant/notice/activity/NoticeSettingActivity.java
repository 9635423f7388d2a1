package com.iflytek.medicalassistant.notice.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.alloptionmodules.R2;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.notice.adapter.NoticeSettingAdapter;
import com.iflytek.medicalassistant.notice.domain.NoticeSettingInfo;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets the user choose which push types to receive and clear read or unread messages.
 */
public class NoticeSettingActivity extends BaseActivity {
    /**
     * Sent as readState to the server: "0" clears unread messages, "1" clears read ones.
     */
    private static final String UNREAD = "0";
    private static final String READ = "1";
    NoticeSettingAdapter noticeSettingAdapter;
    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R2.id.title_back)
    LinearLayout backLayout;
    private List<NoticeSettingInfo> dataList;

    @BindView(R2.id.ll_notice_setting_delete_read)
    RelativeLayout clearReadMessgae;
    @BindView(R2.id.ll_notice_setting_delete_unread)
    RelativeLayout clearUnReadMessage;

    private List<String> closeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_setting);
        ButterKnife.bind(this);
        dataList = new ArrayList<>();
        closeList = new ArrayList<>();
        // The adapter is given dataList itself, so rows appear only after getSettingList fills it.
        noticeSettingAdapter = new NoticeSettingAdapter(this, dataList);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(noticeSettingAdapter);
        getSettingList();
    }

    private void getSettingList() {
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        service.getPushType(userId, NetUtil.getRequestParam(this,
                null, "S0004"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(HttpResult response) throws Exception {
                        // TypeToken keeps the generic element type, which List.class alone would
                        // lose, so Gson builds NoticeSettingInfo objects.
                        Type type = new TypeToken<List<NoticeSettingInfo>>() {
                        }.getType();
                        List<NoticeSettingInfo> infoList = new Gson().fromJson(response.getData(), type);
                        // Appends rather than replaces; the list is filled once per onCreate.
                        dataList.addAll(infoList);
                        noticeSettingAdapter.update(dataList);
                    }

                    @Override
                    protected void onCodeError(HttpResult response) throws Exception {
                        BaseToast.showToastNotRepeat(NoticeSettingActivity.this, response.getErrorMessage(), 2000);
                    }

                    // A network failure leaves the list empty and shows no message.
                    @Override
                    protected void onNetError(String error) throws Exception {

                    }
                });
    }

    private void updatePushType() {
        Map<String, Object> map = new HashMap<>();
        // closeList becomes the "filters" field of the request.
        map.put("filters", closeList);
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        // Subscribed without an observer, so no callback here handles the result.
        service.updatePushType(userId, NetUtil.getRequestParam(this,
                map, "S0004")).compose(NetUtil.<HttpResult>setThread())
                .subscribe();
    }

    @OnClick(R2.id.title_back)
    public void back() {
        onBackPressed();
    }

    /**
     * Every exit path, including the title back button, sends the settings before finishing.
     */
    @Override
    public void onBackPressed() {
        for (NoticeSettingInfo info :
                dataList) {
            // Each item whose state is "0" adds its id to the filters sent to the server.
            if (StringUtils.isEquals(info.getState(), "0")) {
                closeList.add(String.valueOf(info.getItemId()));
            }
        }
        // The request is not awaited; finish runs at once.
        updatePushType();
        finish();
    }

    @OnClick(R2.id.ll_notice_setting_delete_read)
    public void clearReadMessage() {
        clearMessage(READ);
    }

    @OnClick(R2.id.ll_notice_setting_delete_unread)
    public void clearUnReadMessage() {
        clearMessage(UNREAD);
    }

    private void clearMessage(String readState) {
        Map<String, Object> map = new HashMap<>();
        map.put("readState", readState);
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        service.deletePushTempByReadState(userId, NetUtil.getRequestParam(this,
                map, "S0004")).compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult response) throws Exception {
                        BaseToast.showToastNotRepeat(NoticeSettingActivity.this, "清空成功", 2000);
                    }

                    @Override
                    protected void onCodeError(HttpResult response) throws Exception {
                        BaseToast.showToastNotRepeat(NoticeSettingActivity.this, "清空失败", 2000);
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {

                    }
                });
    }
}
