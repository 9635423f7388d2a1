/*
 * Shows one patient's fee breakdown. onCreate binds the views, attaches an adapter to an empty
 * list, then requests the fee detail for the patient last stored in CacheUtil. The JSON reply
 * fills the list rows, three money fields shown with a yuan sign and two decimals, and the
 * settlement status text. A server error code shows a toast and leaves the screen empty, while a
 * network error changes nothing.
 */
package com.iflytek.medicalassistant.p_patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_patient.adapter.FeeDetailAdapter;
import com.iflytek.medicalassistant.p_patient.bean.FeeDetailAllInfo;
import com.iflytek.medicalassistant.p_patient.bean.FeeDetailInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FeeDetailActivity extends MyBaseActivity {

    @BindView(R.id.lv_fee_detail)
    ListView lvFeeDetail;
    @BindView(R.id.tv_fee_sum)
    TextView tvFeeDetail;
    @BindView(R.id.tv_pre_pay)
    TextView tvPrePay;
    @BindView(R.id.tv_fee_balance)
    TextView tvBalance;
    @BindView(R.id.tv_is_balance)
    TextView tvIsBalance;
    @BindView(R.id.title_back)
    LinearLayout back;

    private FeeDetailAdapter feeDetailAdapter;
    private List<FeeDetailInfo> feeInfos;
    private FeeDetailAllInfo feeAllInfo;

    /**
     * Must run after initListView, because it pushes the parsed rows into the adapter created
     * there.
     */
    public void transData(String data) {
        feeAllInfo = new Gson().fromJson(data, FeeDetailAllInfo.class);
        feeInfos = feeAllInfo.getFeeDetail();
        feeDetailAdapter.update(feeInfos);
        if (StringUtils.isNotBlank(String.valueOf(feeAllInfo.getFeeTotal()))) {
            tvFeeDetail.setText("￥" + String.format("%.2f", Double.valueOf(feeAllInfo.getFeeTotal())));
        }
        // Amounts are parsed as doubles and formatted to two decimals, so a prepayment of "1234.5"
        // shows as "￥1234.50"; a blank field leaves its text view as laid out.
        if (StringUtils.isNotBlank(feeAllInfo.getPrepayment())) {
            tvPrePay.setText("￥" + String.format("%.2f", Double.valueOf(feeAllInfo.getPrepayment())));
        }
        if (StringUtils.isNotBlank(feeAllInfo.getFeeBalance())) {
            tvBalance.setText("￥" + String.format("%.2f", Double.valueOf(feeAllInfo.getFeeBalance())));
        }
        // The settlement status is shown exactly as received, with no formatting.
        tvIsBalance.setText(feeAllInfo.getIsSettlement());
    }

    @OnClick({R.id.title_back})
    public void onClick(View v) {
        finish();
    }

    public void initListView() {
        feeInfos = new ArrayList<>();
        feeDetailAdapter = new FeeDetailAdapter(this, feeInfos, R.layout.fee_detail_item);
        lvFeeDetail.setAdapter(feeDetailAdapter);
    }

    /**
     * 请求病患费用明细
     */
    public void getFeeDetail() {
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        // The hospital id comes from the patient held in CacheUtil, so a patient must be cached
        // before this screen opens.
        String hosId = CacheUtil.getInstance().getPatientInfo().getHosId();

        BusinessRetrofitWrapper.getInstance().getService()
                .getFeeDetail(userId, hosId, NetUtil.getRequestParam(this, null, "S0002"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(HttpResult t) throws Exception {
                        transData(t.getData());
                    }

                    @Override
                    protected void onCodeError(HttpResult t) throws Exception {
                        BaseToast.showToastNotRepeat(FeeDetailActivity.this, "无患者费用明细", 2000);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_detail);
        ButterKnife.bind(this);
        // The adapter has to exist before the request is sent, since the success handler calls
        // update on it.
        initListView();
        getFeeDetail();
    }
}
